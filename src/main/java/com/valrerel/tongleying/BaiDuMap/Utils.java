/*
 * Holds string constants naming three coordinate types and a mutable five-entry weight array.
 */
package com.valrerel.tongleying.BaiDuMap;

public class Utils {

    public final static String CoorType_BD09MC = "bd09";
    public final static String CoorType_BD09LL = "bd09ll";
    public final static String CoorType_GCJ02 = "gcj02";

    /**
     * 低到高，5级.权重
     */
    public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };
}
