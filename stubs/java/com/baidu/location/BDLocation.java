/*
 * Plain stand-in written for this project: replaces BDLocation of the Baidu location SDK
 * (com.baidu.location), which no reachable registry serves and whose device/service location is
 * not available here. One location result: its type, city and coordinates. A new BDLocation has no
 * city and coordinates 0; LocationClient fills the results it reports.
 */
package com.baidu.location;

public class BDLocation {

    /**
     * 定位失败（服务端错误）
     */
    public static final int TypeServerError = 167;

    /**
     * 网络定位成功
     */
    static final int TypeNetWorkLocation = 161;

    int locType;
    String city;
    double latitude;
    double longitude;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
