package com.valrerel.tongleying.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages, one above the other, each as tall as this layout: its first child is the first page,
 * its second child the second page. Dragging the first page up once its content is scrolled to
 * the end pulls the second page in; let go far enough (or fast enough) and the second page stays,
 * and ShowNextPageNotifier.onDragNext() is called once for that arrival. On the second page,
 * dragging down while its content is at its top brings the first page back.
 */
public class DragLayout extends ViewGroup {

    /** Share of the height a drag must cover to change the page. */
    private static final float SWITCH_RATIO = 0.2f;
    private static final int SNAP_VELOCITY = 1000;
    private static final int SLIDE_DURATION = 400;

    private ShowNextPageNotifier mNextPageListener;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;

    /** 0 = first page shown, 1 = second page shown. */
    private int mPage = 0;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.mNextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, width, (i + 1) * height);
        }
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(0, mPage * height);
        }
    }

    /**
     * True when the page, or a view inside it under the given point, can still scroll in that
     * direction (positive: towards its end).
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + view.getScrollX() - child.getLeft();
                float childY = y + view.getScrollY() - child.getTop();
                if (childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
                        && canScroll(child, direction, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a vertical move of dy (positive: finger down) starts a page drag. */
    private boolean startsDrag(float dy, float x, float y) {
        if (getChildCount() < 2) {
            return false;
        }
        View page = getChildAt(mPage);
        // The point inside the page shown.
        float pageX = x - page.getLeft() + getScrollX();
        float pageY = y - page.getTop() + getScrollY();
        if (mPage == 0 && dy < 0) {
            return !canScroll(page, 1, pageX, pageY);
        }
        if (mPage == 1 && dy > 0) {
            return !canScroll(page, -1, pageX, pageY);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                        && startsDrag(dy, mDownX, mDownY)) {
                    mDragging = true;
                    mLastY = ev.getY();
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
        if (getChildCount() < 2) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!mDragging) {
                    float dy = y - mDownY;
                    if (Math.abs(dy) <= mTouchSlop || !startsDrag(dy, mDownX, mDownY)) {
                        return true;
                    }
                    mDragging = true;
                    mLastY = y;
                }
                int newScrollY = getScrollY() + (int) (mLastY - y);
                mLastY = y;
                scrollTo(0, Math.max(0, Math.min(newScrollY, height)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocityY = mVelocityTracker.getYVelocity();
                    int pageTop = mPage * height;
                    int moved = getScrollY() - pageTop;
                    int target = mPage;
                    if (mPage == 0 && (moved > height * SWITCH_RATIO || velocityY < -SNAP_VELOCITY)) {
                        target = 1;
                    } else if (mPage == 1 && (-moved > height * SWITCH_RATIO || velocityY > SNAP_VELOCITY)) {
                        target = 0;
                    }
                    slideToPage(target);
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        return true;
    }

    private void slideToPage(int page) {
        boolean arrivesAtNext = page == 1 && mPage == 0;
        mPage = page;
        int dy = page * getHeight() - getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, dy, SLIDE_DURATION);
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
        if (arrivesAtNext && mNextPageListener != null) {
            mNextPageListener.onDragNext();
        }
    }

    /** One frame of a slide; the next frame is asked for until the slide ends. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    /**
     * Told when the second page has been dragged in.
     */
    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
