/*
 * Stand-in written for this project: replaces FilterCheckedTextView of the baiiu DropDownMenu filter
 * library (com.baiiu.filter), which no reachable registry serves. One row of a filter list; the
 * checked row shows its text in the highlight colour.
 */
package com.baiiu.filter.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.CheckedTextView;

public class FilterCheckedTextView extends CheckedTextView {

    private static final int TEXT_CHECKED_COLOR = 0xFFFF6600;
    private static final int TEXT_COLOR = 0xFF333333;

    public FilterCheckedTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(TEXT_COLOR);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setTextColor(checked ? TEXT_CHECKED_COLOR : TEXT_COLOR);
    }
}
