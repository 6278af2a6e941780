/*
 * Declares a static share method that takes a context, title and image.
 */
package com.valrerel.tongleying.Utils;

import android.content.Context;

public class ShareUtils {
    private static Context mContext;

    public static void share (Context mContext,String title,String image){

    }
}
