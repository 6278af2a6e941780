/*
 * Draws the ImageView's drawable as a circle: the drawable is turned into a bitmap once and
 * wrapped in a clamped BitmapShader, and each draw sets a matrix that scales and centres that
 * bitmap to cover a circle as wide as the smaller side of the padded box. Setting a drawable or
 * changing size clears mShaderDrawable, so the next draw rebuilds the bitmap. onDraw never calls
 * super, so ImageView's own scaleType and image matrix have no effect on what is drawn.
 */
package com.valrerel.tongleying.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image cropped to a circle (centre-crop, diameter = the smaller
 * side), e.g. a user's avatar.
 */
public class CircularImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One matrix is reused for every draw instead of allocating a new one each frame.
     */
    private final Matrix mShaderMatrix = new Matrix();

    /** The drawable the shader was made from, and its bitmap. */
    private Drawable mShaderDrawable;
    private Bitmap mBitmap;

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Clearing the cache forces a rebuild on the next draw even when the same drawable
        // instance is set again.
        mShaderDrawable = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A drawable with no intrinsic size is rendered at the content size, so a new size needs a
        // new bitmap.
        mShaderDrawable = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // The bitmap and shader are rebuilt only when the drawable differs from the one they were
        // made from; mBitmap is non-null exactly when a shader has been set here, so getShader()
        // below cannot be null.
        if (drawable != mShaderDrawable) {
            mBitmap = toBitmap(drawable, contentWidth, contentHeight);
            mShaderDrawable = drawable;
            if (mBitmap == null) {
                mPaint.setShader(null);
            } else {
                mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
        }
        if (mBitmap == null) {
            return;
        }
        // Centre-crop the bitmap into the content box.
        float diameter = Math.min(contentWidth, contentHeight);
        // The larger of the two scales makes the bitmap's shorter side span the diameter: content
        // 200×150 with a 400×300 bitmap gives diameter 150 and scale max(0.375, 0.5) = 0.5, a
        // 200×150 image whose sides are cropped by the circle.
        float scale = Math.max(diameter / mBitmap.getWidth(), diameter / mBitmap.getHeight());
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        mShaderMatrix.setScale(scale, scale);
        // The translation puts the scaled bitmap's centre on the circle's centre, so the crop is
        // even on both sides.
        mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
        mPaint.getShader().setLocalMatrix(mShaderMatrix);
        canvas.drawCircle(cx, cy, diameter / 2f, mPaint);
    }

    private static Bitmap toBitmap(Drawable drawable, int fallbackWidth, int fallbackHeight) {
        // A BitmapDrawable's own bitmap is used as it is; any other drawable is drawn into a new
        // ARGB_8888 bitmap at its intrinsic size, using the content size for a side it does not
        // report.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallbackWidth;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallbackHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds, as set by ImageView, are saved and restored so drawing it here
        // does not move it.
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }
}
