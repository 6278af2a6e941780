package com.valrerel.tongleying.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Shows one view of its adapter at a time, side by side with its neighbours: a horizontal swipe
 * (or the auto-flow timer) moves to the previous or next one. The neighbours are kept as children
 * so they slide in with the current view. setmSideBuffer gives the number of distinct items (for
 * an adapter that repeats its items in a loop), which the FlowIndicator draws as dots.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private static final int SNAP_VELOCITY = 600;
    private static final int FLOW_DURATION = 500;

    private Adapter mAdapter;
    private FlowIndicator mIndicator;

    /** Adapter position of the view shown. */
    private int mCurrentPosition = 0;
    /** Adapter position of the first child (the left neighbour, when there is one). */
    private int mFirstChildPosition = 0;
    /** Number of distinct items; the dots of the indicator. */
    private int mSideBuffer = 1;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    /** Adapter position the running scroll settles on, or -1. */
    private int mNextPosition = -1;

    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoFlow && mAdapter != null && mCurrentPosition + 1 < mAdapter.getCount()) {
                snapToPosition(mCurrentPosition + 1);
            }
            if (mAutoFlow) {
                mHandler.postDelayed(this, mTimeSpan);
            }
        }
    };

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The number of distinct items the adapter shows (it may repeat them in a loop).
     */
    public void setmSideBuffer(int sideBuffer) {
        this.mSideBuffer = sideBuffer;
    }

    int getSideBuffer() {
        return mSideBuffer;
    }

    int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        mIndicator.setViewFlow(this);
    }

    /** Time between two automatic moves, in milliseconds. */
    public void setTimeSpan(long timeSpan) {
        this.mTimeSpan = timeSpan;
    }

    /**
     * Moves to the next view every time span; the timer waits while a finger is on the view and
     * while the view is off the window.
     */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        mHandler.removeCallbacks(mFlowRunnable);
        mHandler.postDelayed(mFlowRunnable, mTimeSpan);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mCurrentPosition = 0;
        fillChildren();
    }

    @Override
    public View getSelectedView() {
        int index = mCurrentPosition - mFirstChildPosition;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mScroller.forceFinished(true);
        mNextPosition = -1;
        mCurrentPosition = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        fillChildren();
    }

    /**
     * Rebuilds the children around the current position (left neighbour, current, right
     * neighbour), reusing the views already there, and reports the switch.
     */
    private void fillChildren() {
        View[] oldChildren = new View[getChildCount()];
        for (int i = 0; i < oldChildren.length; i++) {
            oldChildren[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            mCurrentPosition = 0;
            mFirstChildPosition = 0;
            requestLayout();
            return;
        }
        if (mCurrentPosition >= count) {
            mCurrentPosition = count - 1;
        }
        mFirstChildPosition = Math.max(0, mCurrentPosition - 1);
        int last = Math.min(count - 1, mCurrentPosition + 1);
        for (int position = mFirstChildPosition, i = 0; position <= last; position++, i++) {
            View convertView = i < oldChildren.length ? oldChildren[i] : null;
            View child = mAdapter.getView(position, convertView, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        scrollTo((mCurrentPosition - mFirstChildPosition) * getWidth(), 0);
        invalidate();
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrentPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, heightMode);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(maxChildHeight, height) : maxChildHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, height);
        }
        if (mScroller.isFinished() && !mDragging) {
            scrollTo((mCurrentPosition - mFirstChildPosition) * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dx > mTouchSlop && dx > dy) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        if (mDragging) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                finishFlow();
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                // The timer waits while a finger is on the view.
                mHandler.removeCallbacks(mFlowRunnable);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (!mDragging) {
                    // A vertical move is left to the parent (e.g. the page's scroll view).
                    float dx = Math.abs(x - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    if (dx <= mTouchSlop || dx <= dy) {
                        return true;
                    }
                    mDragging = true;
                    mLastX = x;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int delta = (int) (mLastX - x);
                mLastX = x;
                int maxScroll = (getChildCount() - 1) * getWidth();
                int newScrollX = Math.max(0, Math.min(getScrollX() + delta, maxScroll));
                scrollTo(newScrollX, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                int width = getWidth();
                int target = mCurrentPosition;
                int currentLeft = (mCurrentPosition - mFirstChildPosition) * width;
                if (velocityX > SNAP_VELOCITY || getScrollX() < currentLeft - width / 2) {
                    target = mCurrentPosition - 1;
                } else if (velocityX < -SNAP_VELOCITY || getScrollX() > currentLeft + width / 2) {
                    target = mCurrentPosition + 1;
                }
                snapToPosition(target);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                if (mAutoFlow) {
                    mHandler.removeCallbacks(mFlowRunnable);
                    mHandler.postDelayed(mFlowRunnable, mTimeSpan);
                }
                return true;
        }
        return true;
    }

    /**
     * Slides to the given adapter position (the current one or a neighbour).
     */
    private void snapToPosition(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, count - 1));
        position = Math.max(mFirstChildPosition, Math.min(position, mFirstChildPosition + getChildCount() - 1));
        int width = getWidth();
        if (width == 0) {
            // Not laid out yet: nothing to slide, switch at once.
            setSelection(position);
            return;
        }
        mNextPosition = position;
        int targetX = (position - mFirstChildPosition) * width;
        int dx = targetX - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, dx == 0 ? 0 : FLOW_DURATION);
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    /** One frame of a slide; the next frame is asked for until the slide ends. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    /** Ends a running slide at once, on the view it was sliding to. */
    private void finishFlow() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            scrollTo(mScroller.getCurrX(), 0);
        }
        settle();
    }

    /** Makes the view a finished slide arrived at the current one. */
    private void settle() {
        if (mNextPosition != -1) {
            int position = mNextPosition;
            mNextPosition = -1;
            if (position != mCurrentPosition) {
                mCurrentPosition = position;
                fillChildren();
            }
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Passed on as positions along the whole adapter, not within the few children.
            int offset = mFirstChildPosition * getWidth();
            mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNextPosition != -1) {
            // A slide was cut off by a detach: let it run to its end.
            postOnAnimation(mScrollStep);
        }
        if (mAutoFlow) {
            mHandler.removeCallbacks(mFlowRunnable);
            mHandler.postDelayed(mFlowRunnable, mTimeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mFlowRunnable);
        removeCallbacks(mScrollStep);
    }

    /**
     * Told which view (and adapter position) became the shown one.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
