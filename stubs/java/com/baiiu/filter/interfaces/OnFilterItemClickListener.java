/*
 * Stand-in written for this project: replaces OnFilterItemClickListener of the baiiu DropDownMenu
 * filter library (com.baiiu.filter), which no reachable registry serves. Told which item of a
 * SingleListView was picked and at which position.
 */
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {

    void onItemClick(T item, int position);
}
