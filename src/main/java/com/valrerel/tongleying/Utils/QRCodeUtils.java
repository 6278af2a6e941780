/*
 * Encodes text as a QR code with ZXing at the smaller side of the target ImageView, or 400 px
 * before the view has a size, turns the module matrix into a black-and-white bitmap, optionally
 * stamps a logo in the middle and sets the result on the view. Empty content returns at once, and
 * an encoding error is only printed, leaving the view's image unchanged.
 */
package com.valrerel.tongleying.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class QRCodeUtils {

    /**
     * 控件还没有尺寸时二维码的边长（px）
     */
    private static final int DEFAULT_SIZE = 400;

    /**
     * 把content生成二维码显示在imageView中
     *
     * @param imageView 显示二维码的控件
     * @param content   二维码内容，为空时不生成
     * @param logo      二维码中间的图标，可为null
     */
    public static void createQRCode(ImageView imageView, String content, Bitmap logo) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The smaller side keeps the square code inside the view; a view not yet laid out reports
        // 0 and falls back to DEFAULT_SIZE.
        int size = Math.min(imageView.getWidth(), imageView.getHeight());
        if (size <= 0) {
            size = DEFAULT_SIZE;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module keeps the white border around the code thin.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Pixels are stored row by row, so module (x, y) goes to index y * width + x, the
            // layout createBitmap expects.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // 图标占二维码边长的1/5，画在正中
                Bitmap withLogo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(withLogo);
                // For a 400 px code the logo is 80 px square with its top-left corner at (160,
                // 160), centring it.
                int logoSize = width / 5;
                int left = (width - logoSize) / 2;
                int top = (height - logoSize) / 2;
                canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
                bitmap = withLogo;
            }
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
