/*
 * Turns a Uri into a file path: a file Uri or one with no scheme gives its path directly, a
 * content Uri is queried for the MediaStore DATA column, and any other scheme gives null.
 */
package com.valrerel.tongleying.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri转文件路径
 */
public class ResolverUtils {

    /**
     * 取得Uri对应的文件路径：file:的Uri取其路径，content:的Uri查询MediaStore的DATA列
     *
     * @return 文件路径，取不到时为null
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // query may return null; a cursor with no rows or without the DATA column leaves path
        // null, and a cursor that was returned is closed once read.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return path;
    }
}
