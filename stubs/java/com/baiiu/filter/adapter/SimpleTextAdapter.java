/*
 * Stand-in written for this project: replaces SimpleTextAdapter of the baiiu DropDownMenu filter
 * library (com.baiiu.filter), which no reachable registry serves. A list adapter that shows each
 * item as one FilterCheckedTextView with the text provideText gives; the list it serves
 * (SingleListView) keeps one row checked.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.List;

public abstract class SimpleTextAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mList;

    public SimpleTextAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * 替换数据并刷新列表
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 列表项显示的文字
     */
    public abstract String provideText(T t);

    /**
     * 新建列表项时调用，用于设置样式（如内边距）
     */
    protected abstract void initCheckedTextView(FilterCheckedTextView checkedTextView);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView checkedTextView = (FilterCheckedTextView) convertView;
        if (checkedTextView == null) {
            checkedTextView = new FilterCheckedTextView(mContext);
            checkedTextView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            initCheckedTextView(checkedTextView);
        }
        checkedTextView.setText(provideText(getItem(position)));
        return checkedTextView;
    }
}
