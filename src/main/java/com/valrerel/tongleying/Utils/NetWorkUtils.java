/*
 * Reports whether the Wi-Fi network is connected or still connecting, and returns false for a null
 * context. Other network types, such as mobile data, never count as Wi-Fi.
 */
package com.valrerel.tongleying.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetWorkUtils {
    /**
     * 判断是否是wifi联网
     * @param context
     * @return
     */
    public static boolean isWiFiNetWorking(Context context){
        if(context == null){
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
    }

}
