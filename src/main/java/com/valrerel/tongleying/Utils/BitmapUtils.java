/*
 * Shrinks an image file in two decode passes, one that reads only the size and one that decodes at
 * a power-of-two sample size, then writes it as JPEG at quality 80 to the destination path. A
 * missing or undecodable source, or a destination that cannot be opened, ends in
 * FileNotFoundException, while errors during writing are only printed and the file is still
 * returned.
 */
package com.valrerel.tongleying.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtils {

    /**
     * 压缩后图片的最大边长（px）
     */
    private static final int MAX_SIZE = 1280;

    /**
     * 压缩质量
     */
    private static final int QUALITY = 80;

    /**
     * 读取srcPath的图片，缩小并压缩后保存到destPath
     *
     * @return 压缩后的文件
     * @throws FileNotFoundException 源图片不存在或无法读取，或目标文件无法写入
     */
    public static File getComFileFromImagePath(String srcPath, String destPath, Context context) throws FileNotFoundException {
        if (srcPath == null || !new File(srcPath).exists()) {
            throw new FileNotFoundException("图片不存在：" + srcPath);
        }
        // 先只读尺寸，算出缩放比例
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int inSampleSize = 1;
        // The sample size doubles until both sides fit: for 4000×3000, 4000/2 = 2000 is still too
        // wide, 4000/4 = 1000 and 3000/4 = 750 fit, so inSampleSize is 4.
        while (options.outWidth / inSampleSize > MAX_SIZE || options.outHeight / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new FileNotFoundException("无法读取图片：" + srcPath);
        }

        File destFile = new File(destPath);
        File parent = destFile.getParentFile();
        // Missing parent directories are made first so the stream can be opened; the result of
        // mkdirs is not checked, so a failure surfaces as FileNotFoundException on the next line.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(destFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is recycled in the finally block, so it is released whether compress
            // succeeded or threw.
            bitmap.recycle();
        }
        return destFile;
    }
}
