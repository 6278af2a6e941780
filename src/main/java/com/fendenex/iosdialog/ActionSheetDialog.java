/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a column of tappable text
 * rows and a cancel row. builder() inflates the layout and creates the Dialog. addSheetItem() only
 * queues SheetItem entries in mSheetItems, and show() turns the queued entries into TextViews
 * before it displays the dialog. Call builder() before addSheetItem() and show(), because show()
 * and setSheetItems() use mDialog and mLlContent, which only builder() assigns. A row click calls
 * that row's listener, if it has one, with the row's index and then dismisses the dialog.
 */
package com.fendenex.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿iOS的底部操作菜单：一列选项，下方一个"取消"。
 * 用法：new ActionSheetDialog(context).builder().addSheetItem(...).show()
 */
public class ActionSheetDialog {

    /**
     * 选项行高（dp）
     */
    private static final int ITEM_HEIGHT = 45;

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mLlContent;
    /**
     * Items are kept in insertion order, and each item's list position becomes the which value
     * passed to its listener.
     */
    private List<SheetItem> mSheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /**
     * 创建对话框，须在addSheetItem、show之前调用
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
        mLlContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
        // The cancel row only closes the dialog and calls no item listener.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        // 占满屏幕宽度，贴在底部
        Window window = mDialog.getWindow();
        // Gravity together with x and y of 0 and a MATCH_PARENT width pins the window to the
        // bottom edge across the full screen width.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return this;
    }

    /**
     * 添加一个选项
     *
     * @param strItem  选项文字
     * @param color    文字颜色，null为蓝色
     * @param listener 点击回调，which为选项序号（从0开始）
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // No row is built here; the item appears the next time show() runs.
        mSheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt from mSheetItems on every show, so items added after an earlier show
        // are included.
        setSheetItems();
        mDialog.show();
    }

    /**
     * 把选项加到列表中：第一行上圆角，最后一行下圆角，只有一行时四角圆角
     */
    private void setSheetItems() {
        // Clears the rows from an earlier show so that repeated calls don't duplicate them.
        mLlContent.removeAllViews();
        int size = mSheetItems.size();
        // Converts the 45 dp row height to pixels; on a screen with density 2.0 that gives 90 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT,
                mContext.getResources().getDisplayMetrics());
        for (int i = 0; i < size; i++) {
            // The index is copied into a final local so the click listener below captures this
            // row's index rather than the loop variable.
            final int which = i;
            final SheetItem sheetItem = mSheetItems.get(i);

            TextView textView = new TextView(mContext);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            // With three items the rows get the top, middle and bottom backgrounds in that order;
            // a lone item gets the single background with all four corners rounded.
            if (size == 1) {
                textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
            } else if (i == 0) {
                textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
            } else if (i == size - 1) {
                textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            } else {
                textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
            }
            // Only Red selects the red color, so Blue and a null color both give blue.
            int colorRes = sheetItem.color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue;
            textView.setTextColor(ContextCompat.getColor(mContext, colorRes));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed, and the dialog still closes.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(which);
                    }
                    mDialog.dismiss();
                }
            });
            mLlContent.addView(textView);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue, Red
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
