/*
 * Hides the soft keyboard for the window that the given view belongs to.
 */
package com.valrerel.tongleying.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘相关
 */
public class SoftInputMethodUtils {

    /**
     * 隐藏软键盘
     *
     * @param view 当前窗口中的任一控件
     */
    public static void hideKeyboard(View view) {
        // The service is found through the view's own context, so any view in the window can be
        // passed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 hide the keyboard whether it was opened by the user or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
