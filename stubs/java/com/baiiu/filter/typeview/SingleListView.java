/*
 * Stand-in written for this project: replaces SingleListView of the baiiu DropDownMenu filter
 * library (com.baiiu.filter), which no reachable registry serves. A single-choice list: tapping a
 * row checks it (and unchecks the row checked before) and hands the row's item and position to the
 * OnFilterItemClickListener. adapter() and onItemClick() return the list so calls can be chained.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;

public class SingleListView<T> extends ListView {

    private SimpleTextAdapter<T> mAdapter;
    private OnFilterItemClickListener<T> mOnItemClickListener;

    public SingleListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setDividerHeight(0);
        setBackgroundColor(0xFFFFFFFF);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mAdapter.getItem(position), position);
                }
            }
        });
    }

    public SingleListView<T> adapter(SimpleTextAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<T> onItemClick(OnFilterItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }
}
