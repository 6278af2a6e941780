/*
 * Sets the refresh layout's indicator colors to the google_blue, google_green, google_red and
 * google_yellow resources, in that order.
 */
package com.valrerel.tongleying.Utils;

import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;

public class CustomSwipeRefreshLayoutUtil {
    public static final void createRefreshLayout(CustomSwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(
                R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow);
    }
}
