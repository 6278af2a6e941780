/*
 * Draws a centred row of dots for a ViewFlow, one per side-buffer slot, with the dot of the
 * current position in solid white and the rest in white at alpha 0x66. The flow drives it:
 * setViewFlow takes the starting position, onScrolled turns the horizontal scroll offset into a
 * position while the user drags, and onSwitched sets it once a view settles; each change only
 * invalidates. The measured width depends on the dot count, so it is only right once a flow is
 * set.
 */
package com.valrerel.tongleying.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots for a ViewFlow, one per distinct item (the flow's side buffer); the dot of the
 * item shown is drawn solid white, the others translucent.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are fixed in dp and converted to pixels once: at density 2 the radius is 7 px
     * and the gap between dot edges 16 px.
     */
    private final float mRadius;
    private final float mSpacing;

    private ViewFlow mViewFlow;
    /** Adapter position of the flow's view most on screen. */
    private int mCurrentPosition;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, getResources().getDisplayMetrics());
        mSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        mActivePaint.setStyle(Paint.Style.FILL);
        mActivePaint.setColor(Color.WHITE);
        mInactivePaint.setStyle(Paint.Style.FILL);
        mInactivePaint.setColor(0x66FFFFFF);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        mCurrentPosition = view.getCurrentPosition();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        // h runs along the whole adapter, one flow width per position.
        if (mViewFlow != null && mViewFlow.getWidth() > 0) {
            // Rounding moves the dot as soon as more than half of the next view is showing: with a
            // 720 px flow, h = 1100 gives 1.53, so position 2.
            int position = Math.round((float) h / mViewFlow.getWidth());
            if (position != mCurrentPosition) {
                mCurrentPosition = position;
                invalidate();
            }
        }
    }

    @Override
    public void onSwitched(View view, int position) {
        mCurrentPosition = position;
        invalidate();
    }

    private int getDotCount() {
        // A negative side buffer counts as no dots, which also keeps the measured width from going
        // negative.
        return mViewFlow == null ? 0 : Math.max(0, mViewFlow.getSideBuffer());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        int desiredWidth = getPaddingLeft() + getPaddingRight()
                + (int) Math.ceil(count * 2 * mRadius + Math.max(0, count - 1) * mSpacing);
        int desiredHeight = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        // The double modulo maps any position, including ones past the end or negative, into
        // 0..count-1: with 3 dots, position 7 gives 1 and -1 gives 2.
        int active = ((mCurrentPosition % count) + count) % count;
        float rowWidth = count * 2 * mRadius + (count - 1) * mSpacing;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The row is centred in the padded box; if it is wider than the box, left moves past the
        // padding and the dots overflow equally on both sides.
        float left = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each dot's centre is one radius past its left edge, and successive dots are one
            // diameter plus one gap apart.
            float cx = left + mRadius + i * (2 * mRadius + mSpacing);
            canvas.drawCircle(cx, cy, mRadius, i == active ? mActivePaint : mInactivePaint);
        }
    }
}
