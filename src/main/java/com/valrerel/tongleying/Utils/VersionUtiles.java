/*
 * Reports whether the device runs API 19 or later, and reads this app's versionName from the
 * package manager.
 */
package com.valrerel.tongleying.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统及应用版本相关
 */
public class VersionUtiles {

    /**
     * 系统版本是否为4.4（KitKat）及以上
     */
    public static boolean isLargeAndroidKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 应用的版本名称（versionName），取不到时为""
     */
    public static String getAppVersionName(Context context) {
        try {
            // A NameNotFoundException is printed and turned into an empty string, so callers never
            // receive that exception from here.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
