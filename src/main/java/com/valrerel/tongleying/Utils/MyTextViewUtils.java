/*
 * Measures a string's width in pixels from its text bounds, using a new Paint at the default text
 * size rather than any view's size.
 */
package com.valrerel.tongleying.Utils;

import android.graphics.Paint;
import android.graphics.Rect;

public class MyTextViewUtils {
    /**
     * 测量文字长度
     *
     * @param str
     * @return
     */
    public static int getTextWidth(String str) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }
}
