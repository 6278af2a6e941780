/*
 * Stand-in written for this project: replaces OnFilterDoneListener of the baiiu DropDownMenu filter
 * library (com.baiiu.filter), which no reachable registry serves. Told that a filter choice is made:
 * the menu position, its title and the chosen value.
 */
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {

    void onFilterDone(int position, String positionTitle, String urlValue);
}
