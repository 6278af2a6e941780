package com.valrerel.tongleying.View;

import android.view.View;

/**
 * Links a HeaderViewPager to the scrolling list of the page it currently shows.
 */
public class HeaderScrollHelper {

    /**
     * A page that holds a scrolling view (a list); HeaderViewPager lets the header come back only
     * when that view is scrolled to its top.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
