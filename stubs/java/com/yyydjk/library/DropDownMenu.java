/*
 * Stand-in written for this project: replaces DropDownMenu of the dongjunkun DropDownMenu library
 * (com.yyydjk.library), which no reachable registry serves. A row of tabs over a content view;
 * tapping a tab opens its popup view over the content (with a dimmed mask below it), tapping it
 * again, tapping the mask or closeMenu() closes it. The tab row holds the tabs at even child indexes
 * with a divider between two tabs (tab, divider, tab, divider, tab), which is the index
 * setWhichTabText takes. Its views are built in code; it reads no attributes.
 */
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    private static final int TEXT_SELECTED_COLOR = 0xFFFF6600;
    private static final int TEXT_UNSELECTED_COLOR = 0xFF333333;
    private static final int DIVIDER_COLOR = 0xFFDDDDDD;
    private static final int MASK_COLOR = 0x88000000;

    // 顶部菜单：tab、分隔线、tab……
    private final LinearLayout tabMenuView;
    // 内容区：内容View、遮罩、弹出菜单
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    // 当前打开的tab在tabMenuView中的位置，-1为没有打开
    private int currentTabPosition = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(0xFFFFFFFF);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View underLine = new View(context);
        underLine.setBackgroundColor(DIVIDER_COLOR);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * 初始化菜单：每个tab一个弹出View，contentView在菜单下方
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Unlike the library's setDropDownMenu, which throws IllegalArgumentException when
        // tabTexts and popupViews differ in size, this stub does not compare the two counts.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        currentTabPosition = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i));
            if (i < tabTexts.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(DIVIDER_COLOR);
                LayoutParams dividerParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
                dividerParams.topMargin = dp(10);
                dividerParams.bottomMargin = dp(10);
                tabMenuView.addView(divider, dividerParams);
            }
        }

        containerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setBackgroundColor(0xFFFFFFFF);
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text) {
        final TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_UNSELECTED_COLOR);
        tab.setText(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * 点击tab：打开它的弹出View；已打开时关闭
     */
    private void switchMenu(View target) {
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            TextView tab = (TextView) tabMenuView.getChildAt(i);
            View popupView = popupMenuViews.getChildAt(i / 2);
            if (tab == target) {
                if (currentTabPosition == i) {
                    closeMenu();
                } else {
                    currentTabPosition = i;
                    tab.setTextColor(TEXT_SELECTED_COLOR);
                    // The popup and mask appear at once here, and the tab changes only its text
                    // colour. The library also plays slide-in and fade-in animations on the popup
                    // and mask, and swaps the tab's arrow icon.
                    popupView.setVisibility(VISIBLE);
                    popupMenuViews.setVisibility(VISIBLE);
                    maskView.setVisibility(VISIBLE);
                }
            } else {
                tab.setTextColor(TEXT_UNSELECTED_COLOR);
                popupView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置当前打开的tab的文字
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    /**
     * 设置tab文字；index为tab在顶部菜单中的位置（tab在0、2、4……，中间是分隔线）
     */
    public void setWhichTabText(int index, String text) {
        ((TextView) tabMenuView.getChildAt(index)).setText(text);
    }

    /**
     * 关闭打开的菜单
     */
    public void closeMenu() {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(TEXT_UNSELECTED_COLOR);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
