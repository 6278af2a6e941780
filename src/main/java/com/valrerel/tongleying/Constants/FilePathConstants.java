/*
 * Builds paths under a TongLeYing folder on external storage. Each call to getCacheImageUrl names
 * a PNG in imgs by the current time in milliseconds.
 */
package com.valrerel.tongleying.Constants;

import android.os.Environment;

public class FilePathConstants {
    public static final String BASE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/TongLeYing";
    public static final String FILE_IMAGES_PATH =BASE_FILE_PATH+ "/imgs";


    public static String getCacheImageUrl() {

        return FILE_IMAGES_PATH + "/" + System.currentTimeMillis() + "image.png";

    }
}
