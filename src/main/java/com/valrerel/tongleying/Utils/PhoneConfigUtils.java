/*
 * Returns the telephony device identifier through MainApplication's application context; the
 * platform requires the phone-state permission for this call.
 */
package com.valrerel.tongleying.Utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.valrerel.tongleying.Main.MainApplication;

public class PhoneConfigUtils {


    /**
     * 获取设备唯一标识符
     *
     * @return
     */
    public static String getDeviceId() {
        TelephonyManager TelephonyMgr = (TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyMgr.getDeviceId();
    }
}
