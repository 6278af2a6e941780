/*
 * Stand-in written for this project: replaces TagFlowLayout of the zhy flowlayout library
 * (com.zhy.view.flowlayout), which no reachable registry serves. A FlowLayout whose children are
 * the tag views of a TagAdapter; with an OnTagClickListener set, tapping a tag reports it.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用adapter的数据重建所有标签
     */
    public void setAdapter(TagAdapter<?> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(createTagView(adapter, i));
        }
        bindTagClicks();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
        bindTagClicks();
    }

    private <T> View createTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    /**
     * 只有设置了监听时标签才可点击，否则点击交给外层（如列表项）
     */
    private void bindTagClicks() {
        for (int i = 0; i < getChildCount(); i++) {
            View tagView = getChildAt(i);
            if (mOnTagClickListener == null) {
                tagView.setOnClickListener(null);
                tagView.setClickable(false);
            } else {
                final int position = i;
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                });
            }
        }
    }
}
