package com.valrerel.tongleying.PullToZoomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a header on top of its content. The header is a zoom view (e.g. a
 * picture) with the header view laid over it. Pulled down while the page is at its top, the
 * header grows with the pull and its zoom view is scaled up to fill it; let go and it shrinks back
 * to the height given by setHeaderLayoutParams.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /** The header grows by this share of the pull. */
    private static final float PULL_RATIO = 0.5f;
    private static final long RESET_DURATION = 200;

    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;

    /** Height of the header when not pulled; from setHeaderLayoutParams or its first layout. */
    private int mHeaderHeight;
    private final int mTouchSlop;
    private float mDownY;
    private float mZoomStartY;
    private boolean mZooming;
    private ValueAnimator mResetAnimator;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_NEVER);

        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setClipChildren(true);
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(mRootContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Size of the header when it is not pulled.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
        mHeaderHeight = layoutParams.height > 0 ? layoutParams.height : 0;
        if (mZoomView != null && mHeaderHeight > 0) {
            mZoomView.getLayoutParams().height = mHeaderHeight;
            mZoomView.requestLayout();
        }
    }

    /** The views over the zoom view (e.g. avatar and name). */
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** The view at the back of the header that zooms when pulled. */
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        int height = mHeaderHeight > 0 ? mHeaderHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        // Always behind the header view.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    /** The page below the header. */
    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        mRootContainer.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private boolean canZoom() {
        return mZoomView != null && getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canZoom() && ev.getY() - mDownY > mTouchSlop) {
                    // A pull down at the top: taken even when the content could not scroll.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!mZooming && canZoom() && y - mDownY > mTouchSlop) {
                    startZoom(y);
                }
                if (mZooming) {
                    float pull = y - mZoomStartY;
                    if (pull >= 0) {
                        setHeaderHeight(mHeaderHeight + (int) (pull * PULL_RATIO));
                        return true;
                    }
                    // Pushed back above the start: the page scrolls normally again.
                    mZooming = false;
                    setHeaderHeight(mHeaderHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    resetHeader();
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startZoom(float y) {
        if (mResetAnimator != null) {
            mResetAnimator.cancel();
        }
        if (mHeaderHeight <= 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        if (mHeaderHeight <= 0) {
            return;
        }
        mZooming = true;
        mZoomStartY = y;
    }

    /**
     * Sets the header's height and scales the zoom view (kept at the normal height, pinned to the
     * top centre) so it fills that height.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
        if (mZoomView != null && mHeaderHeight > 0) {
            ViewGroup.LayoutParams zoomParams = mZoomView.getLayoutParams();
            if (zoomParams.height != mHeaderHeight) {
                zoomParams.height = mHeaderHeight;
                mZoomView.setLayoutParams(zoomParams);
            }
            float scale = (float) height / mHeaderHeight;
            mZoomView.setPivotX(mHeaderContainer.getWidth() / 2f);
            mZoomView.setPivotY(0f);
            mZoomView.setScaleX(scale);
            mZoomView.setScaleY(scale);
        }
    }

    /** Shrinks the header back to its normal height. */
    private void resetHeader() {
        int from = mHeaderContainer.getLayoutParams().height;
        if (from <= mHeaderHeight) {
            setHeaderHeight(mHeaderHeight);
            return;
        }
        mResetAnimator = ValueAnimator.ofInt(from, mHeaderHeight);
        mResetAnimator.setDuration(RESET_DURATION);
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mResetAnimator.start();
    }
}
