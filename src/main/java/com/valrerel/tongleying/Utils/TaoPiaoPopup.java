/*
 * Builds a full-screen, focusable popup from the popup_taopiao_use layout once, in the
 * constructor, and shows it centred over the Activity's window each time showPopupWindow is
 * called. The close text and the frame around the notice both dismiss it, so the same instance can
 * be shown again.
 */
package com.valrerel.tongleying.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valrerel.tongleying.R;

/**
 * 通票使用说明弹窗
 */
public class TaoPiaoPopup {

    private Activity mActivity;
    private PopupWindow mPopupWindow;

    public TaoPiaoPopup(Activity activity) {
        mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_taopiao_use, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The transparent background lets the layout's own backdrop show through and, on older
        // platforms, is what lets outside touches and Back dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        };
        // 点击"知道了"或说明框外的阴影处关闭
        contentView.findViewById(R.id.tv_taopiao_use_close).setOnClickListener(dismissListener);
        contentView.findViewById(R.id.fl_taopiao_use).setOnClickListener(dismissListener);
    }

    /**
     * 显示在屏幕中间
     */
    public void showPopupWindow() {
        // The decor view only supplies the window to attach to; the Activity's window must already
        // be showing, or the popup cannot be added.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
