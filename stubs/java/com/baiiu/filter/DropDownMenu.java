/*
 * Stand-in written for this project: replaces DropDownMenu of the baiiu DropDownMenu filter library
 * (com.baiiu.filter), which no reachable registry serves. The app names this class only as the type
 * of a field it never assigns (TaoPiaoActivity); the filter lists themselves are SingleListView with
 * a SimpleTextAdapter, shown by the app's own menu. So it is only a view that can be inflated.
 */
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DropDownMenu extends LinearLayout {

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
