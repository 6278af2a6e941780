/*
 * Converts a fen price string to yuan text: "1999" gives "19.99", "100" gives "1.0", and null or
 * empty gives "0".
 */
package com.valrerel.tongleying.Utils;

public class DataUtils {

    public static String priceFenToYuan(String currencyPriceStr) {
        if (currencyPriceStr == null || "".equals(currencyPriceStr)) {
            return "0";
        }
        Double price = Double.valueOf(currencyPriceStr) / 100;
        return String.valueOf(price);
    }
}
