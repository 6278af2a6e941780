/*
 * Stand-in written for this project: replaces TagAdapter of the zhy flowlayout library
 * (com.zhy.view.flowlayout), which no reachable registry serves. Holds the tags (from a List or an
 * array) and makes one view per tag through getView; TagFlowLayout shows them.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        mTagDatas = Arrays.asList(datas);
    }

    /**
     * 标签个数，没有数据时为0
     */
    int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * 生成第position个标签的View
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
