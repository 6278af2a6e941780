/*
 * Stand-in written for this project: replaces MenuAdapter of the baiiu DropDownMenu filter library
 * (com.baiiu.filter), which no reachable registry serves. What a filter menu asks of its adapter:
 * how many menus, each menu's title, the bottom margin under its list, and its list view.
 */
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {

    int getMenuCount();

    String getMenuTitle(int position);

    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
