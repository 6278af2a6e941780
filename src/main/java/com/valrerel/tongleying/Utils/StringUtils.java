/*
 * Parses strings into numbers, logging the input and returning 0 when parsing fails with
 * NumberFormatException.
 */
package com.valrerel.tongleying.Utils;

import android.util.Log;

import java.util.Locale;

public class StringUtils {


    public static int getIntFromString(String str) {
        int ret = 0;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException nfe) {
            Log.d("StringUtils", str);
        }

        return ret;
    }

    public static double getDoubleFromString(String str) {

        double ret = 0;
        try {
            // Rounding goes through a Locale.US format so the decimal separator is always '.',
            // which Double.valueOf can parse; "2.71828" becomes 2.718.
            ret = Double.valueOf(String.format(Locale.US, "%.3f", Double.valueOf(str)));
        } catch (NumberFormatException nfe) {
            Log.d("StringUtils", str);
        }
        return ret;
    }
}
