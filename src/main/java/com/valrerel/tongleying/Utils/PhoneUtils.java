package com.valrerel.tongleying.Utils;

import android.text.TextUtils;

/**
 * 手机号相关
 */
public class PhoneUtils {

    /**
     * 是否为大陆手机号：11位，1开头，第二位为3-9
     *
     * @param mobile 手机号，null或空返回false
     */
    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // matches() needs the whole string to fit the pattern, so a number with a space or a
        // country code fails.
        return mobile.matches("1[3-9]\\d{9}");
    }
}
