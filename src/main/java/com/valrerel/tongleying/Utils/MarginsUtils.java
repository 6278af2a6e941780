/*
 * Sets a view's four margins in pixels and asks for a new layout so they take effect.
 */
package com.valrerel.tongleying.Utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 设置控件外边距
 */
public class MarginsUtils {

    /**
     * 设置外边距（px），控件的LayoutParams须为MarginLayoutParams
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A view whose layout params are null or not MarginLayoutParams is left as it is.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
