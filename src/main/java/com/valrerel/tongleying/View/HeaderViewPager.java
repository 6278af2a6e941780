package com.valrerel.tongleying.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout of a header (its first child) above a pager. Dragging up first scrolls the
 * header away, up to its height (maxY); once it is gone, the drag goes to the list of the current
 * page. Dragging down brings the header back only when that list
 * (setCurrentScrollableContainer) is at its top. Each change of the scroll position is reported
 * through OnScrollListener.onScroll(currentY, maxY).
 */
public class HeaderViewPager extends LinearLayout {

    private HeaderScrollHelper.ScrollableContainer mScrollableContainer;
    private OnScrollListener mOnScrollListener;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;

    /** How far the header can scroll: its height. */
    private int mMaxY;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        this.mScrollableContainer = scrollableContainer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildAt(0);
        mMaxY = header == null ? 0 : header.getMeasuredHeight();
        // Taller than the screen by the header, so the pager fills the screen once the header is
        // scrolled away.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    /** True when the current page's list shows its first row (or there is no list). */
    private boolean isListAtTop() {
        if (mScrollableContainer == null) {
            return true;
        }
        View scrollableView = mScrollableContainer.getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    if ((up && getScrollY() < mMaxY) || (!up && getScrollY() > 0 && isListAtTop())) {
                        mDragging = true;
                        mLastY = ev.getY();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                scrollBy(0, (int) (mLastY - y));
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxY);
                    removeCallbacks(mScrollStep);
                    postOnAnimation(mScrollStep);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** One frame of a fling; the next frame is asked for until the fling ends. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    @Override
    public void scrollTo(int x, int y) {
        int newY = Math.max(0, Math.min(y, mMaxY));
        int oldY = getScrollY();
        super.scrollTo(x, newY);
        if (newY != oldY && mOnScrollListener != null) {
            mOnScrollListener.onScroll(newY, mMaxY);
        }
    }

    /**
     * Reports the header's scroll position: currentY from 0 (header fully shown) to maxY (header
     * scrolled away).
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
