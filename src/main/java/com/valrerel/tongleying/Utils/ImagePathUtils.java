package com.valrerel.tongleying.Utils;

import android.os.Environment;

/**
 * 图片请求地址相关
 */
public class ImagePathUtils {

    /**
     * 得到图片Uri
     *
     * @param mPath
     * @return
     */
    public static String getLoaderImagePath(String mPath) {


        if (mPath == null) {
            mPath = "";
        } else {
            if (mPath.contains(Environment.getExternalStorageDirectory().getPath())) {
                mPath = "file://" + mPath;
            }
        }

        return mPath;
    }

}
