/*
 * Plain stand-in written for this project: replaces Bugtags (com.bugtags.library), a crash and bug
 * reporting service's SDK that no reachable registry serves and whose service is not rebuilt here.
 * The activity hooks the app calls report nothing.
 */
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
