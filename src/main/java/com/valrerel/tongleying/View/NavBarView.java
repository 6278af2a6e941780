/*
 * Builds a four-item bottom navigation bar from an inflated layout, and after any tap exactly one
 * icon shows its selected image. Each item's click handler first resets all four icons to their
 * unselected images. It then sets the tapped item's selected image and reports the item's
 * zero-based index to the registered listener. Until the first tap, the icons show whatever the
 * layout gives them.
 */
package com.valrerel.tongleying.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrerel.tongleying.R;

public class NavBarView extends FrameLayout {

    /**
     * Root of the inflated nav bar layout; each item container and icon below is looked up inside
     * it.
     */
    private View subView;
    /**
     * Tappable containers for the four items, in the order that maps to indices 0 to 3.
     */
    private LinearLayout ll1,ll2,ll3,ll4;
    /**
     * Icon views whose images carry the selected or unselected state of each item.
     */
    private ImageView iv1,iv2,iv3,iv4;
    /**
     * May stay null: taps still update the icons, and only the index callback is skipped.
     */
    private OnNavBarItemSelectListener navBarItemSelectListener;

    /**
     * 设置OnNavBarItemSelectListener
     * @param navBarItemSelectListener
     */
    public void setOnNavBarItemSelectListener(OnNavBarItemSelectListener navBarItemSelectListener) {
        this.navBarItemSelectListener = navBarItemSelectListener;
    }

    /**
     * Every constructor ends in init, so the bar is built whether the view is created in code or
     * from XML.
     */
    public NavBarView(Context context) {
        super(context);
        init(context);
    }

    public NavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NavBarView(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent and then added as this view's child.
        subView = LayoutInflater.from(context).inflate(R.layout.layout_nav_bar,null);
        addView(subView);
        ll1 = (LinearLayout) subView.findViewById(R.id.ll_nav_1);
        ll2 = (LinearLayout) subView.findViewById(R.id.ll_nav_2);
        ll3 = (LinearLayout) subView.findViewById(R.id.ll_nav_3);
        ll4 = (LinearLayout) subView.findViewById(R.id.ll_nav_4);
        iv1 = (ImageView)subView.findViewById(R.id.iv_nav_1);
        iv2 = (ImageView)subView.findViewById(R.id.iv_nav_2);
        iv3 = (ImageView)subView.findViewById(R.id.iv_nav_3);
        iv4 = (ImageView)subView.findViewById(R.id.iv_nav_4);

        // First item: reset all icons, mark this one selected, then report index 0. The other
        // three handlers follow the same order with indices 1, 2 and 3.
        ll1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The reset has to run before the selected image is set, or it would overwrite the
                // image just chosen.
                initNavBarItem();
                iv1.setImageResource(R.mipmap.ic_shouye_xuanze);
                if (navBarItemSelectListener != null)
                    navBarItemSelectListener.onItemSelect(0);
            }
        });

        ll2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                initNavBarItem();
                iv2.setImageResource(R.mipmap.ic_find_xuanze);
                if (navBarItemSelectListener != null)
                    navBarItemSelectListener.onItemSelect(1);
            }
        });

        ll3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                initNavBarItem();
                iv3.setImageResource(R.mipmap.ic_rili_xuanze);
                if (navBarItemSelectListener != null)
                    navBarItemSelectListener.onItemSelect(2);
            }
        });

        ll4.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                initNavBarItem();
                iv4.setImageResource(R.mipmap.ic_wode_xuanze);
                if (navBarItemSelectListener != null)
                    navBarItemSelectListener.onItemSelect(3);
            }
        });
    }

    /**
     * 将四个已经选中的图标变回原来的样子
     */
    private void initNavBarItem() {
        // Runs on every tap, so the previously selected icon is cleared without tracking which one
        // it was.
        iv1.setImageResource(R.mipmap.ic_shouye_weixuanze);
        iv2.setImageResource(R.mipmap.ic_find_weixuanze);
        iv3.setImageResource(R.mipmap.ic_rili_weixuanze);
        iv4.setImageResource(R.mipmap.ic_wode_weixuanze);
    }

    /**
     * Receives the tapped item's index, 0 for the first item through 3 for the fourth, after the
     * icons have already changed.
     */
    public interface OnNavBarItemSelectListener {
        void onItemSelect(int position);
    }
}
