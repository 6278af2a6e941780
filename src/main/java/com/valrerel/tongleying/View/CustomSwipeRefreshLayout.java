package com.valrerel.tongleying.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout that also reports load-more: when the RecyclerView inside it is scrolled
 * up to its last row, OnLoadListener.onLoad() is called once. The layout keeps its own loading
 * state: it is cleared as soon as the list is no longer at its bottom (for example because the
 * loaded rows were appended), so the next time the bottom is reached onLoad() is called again.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnLoadListener mOnLoadListener;

    /** The list whose scrolling is watched; found among the children on the first layout. */
    private RecyclerView mRecyclerView;

    /** True from the call of onLoad() until the list leaves its bottom or gets other rows. */
    private boolean mLoading;

    /** The row count when onLoad() was called. */
    private int mLoadItemCount = -1;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int itemCount = adapter == null ? 0 : adapter.getItemCount();
            boolean atBottom = itemCount > 0 && !recyclerView.canScrollVertically(1);
            if (!atBottom) {
                mLoading = false;
                return;
            }
            if (mLoading && itemCount == mLoadItemCount) {
                // Still the same arrival at the bottom.
                return;
            }
            // A scroll towards the end, or a jump to it (scrollToPosition reports dy 0); a short
            // list that fits the screen has no bottom to reach.
            boolean reached = dy > 0 || (dy == 0 && recyclerView.canScrollVertically(-1));
            if (reached && mOnLoadListener != null) {
                mLoading = true;
                mLoadItemCount = itemCount;
                mOnLoadListener.onLoad();
            }
        }
    };

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRecyclerView == null) {
            mRecyclerView = findRecyclerView(this);
            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(mScrollListener);
            }
        }
    }

    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Called when the list has been scrolled to its last row.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
