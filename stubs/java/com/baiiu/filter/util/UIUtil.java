/*
 * Stand-in written for this project: replaces UIUtil of the baiiu DropDownMenu filter library
 * (com.baiiu.filter), which no reachable registry serves. dp converts density-independent pixels to
 * pixels for the screen of the context.
 */
package com.baiiu.filter.util;

import android.content.Context;

public class UIUtil {

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
