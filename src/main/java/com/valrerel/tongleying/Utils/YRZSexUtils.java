/*
 * Maps "男" to "1", "女" to "0" and anything else to "2"; null input throws.
 */
package com.valrerel.tongleying.Utils;

/**
 * 将男女转换成0 1 2
 */
public class YRZSexUtils {
    public static String getSexTypeFromSexStr(String sexStr) {
        return sexStr.equals("男") ? "1" : sexStr.equals("女") ? "0" : "2";
    }
}
