/*
 * A RecyclerView that reports vertical drag and scroll gestures as open or shrink requests to
 * OnOpenOrShrinkListener. A drag or over-scroll downward at the top asks to open, and a drag
 * upward or a downward scroll in the middle of the list asks to shrink. The isEffect flag limits
 * drag callbacks to one per gesture and is cleared on each DOWN, UP or CANCEL.
 */
package com.valrerel.tongleying.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CalendarRecyclerView extends RecyclerView{
    private float mDownY;
    private boolean isTop;

    public void setOnOpenOrShrinkListener(OnOpenOrShrinkListener onOpenOrShrinkListener) {
        this.onOpenOrShrinkListener = onOpenOrShrinkListener;
    }

    private OnOpenOrShrinkListener onOpenOrShrinkListener;
    /**
     * Set once a drag or scroll has fired a callback, so the same gesture does not fire another.
     */
    private boolean isEffect;

    public CalendarRecyclerView(Context context) {
        super(context);
    }

    public CalendarRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A negative vertical over-scroll means the list was pulled down past its top, so this
        // asks to open. It is not limited by isEffect.
        if (scrollY < 0) {
            if (onOpenOrShrinkListener != null) {
                onOpenOrShrinkListener.onOpen();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fling of the last gesture may have set isEffect after its UP.
                isEffect = false;
                result = super.onTouchEvent(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isEffect = false;
                mDownY = 0;
                result = super.onTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                // Zero marks no start point yet, so the first MOVE of each gesture records it and
                // UP or CANCEL resets it.
                if (mDownY == 0) {
                    mDownY = e.getY();
                }

                // A drag of more than 20 pixels down counts only when the list cannot scroll up
                // any further. For example, starting at y 100, a move to y 121 at the top opens
                // once.
                if (e.getY() > mDownY + 20 && !canScrollVertically(-1)) {
                    if (onOpenOrShrinkListener != null && !isEffect) {
                        isEffect = true;
                        onOpenOrShrinkListener.onOpen();
                    }
                    // Returning true without calling super consumes the move, so the list itself
                    // does not scroll during the open or shrink drag.
                    result = true;
                } else if (e.getY() + 20 < mDownY) {
                    if (onOpenOrShrinkListener != null && !isEffect) {
                        isEffect = true;
                        onOpenOrShrinkListener.onShrink();
                    }
                    result = true;
                } else {
                    result = super.onTouchEvent(e);
                }
                break;
            default:
                result = super.onTouchEvent(e);
                break;
        }
        return result;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // At the top, every scroll event asks to open, with no isEffect check.
        if (!canScrollVertically(-1)) {
            isTop = true;

            if (onOpenOrShrinkListener != null) {
                onOpenOrShrinkListener.onOpen();
            }
        } else if (!canScrollVertically(1)) {
            isTop = false;
        } else {
            if (dy < 0) {
                isTop = false;
            } else if (dy > 0) {
                isTop = false;
                // A downward scroll in the middle of the list shrinks once, until the next touch
                // clears isEffect.
                if (onOpenOrShrinkListener != null && !isEffect) {
                    isEffect = true;
                    onOpenOrShrinkListener.onShrink();
                }
            }
        }
    }

    public interface OnOpenOrShrinkListener {
        void onOpen();
        void onShrink();
    }
}
