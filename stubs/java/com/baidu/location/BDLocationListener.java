/*
 * Plain stand-in written for this project: replaces BDLocationListener of the Baidu location SDK
 * (com.baidu.location), which no reachable registry serves. Receives the results a started
 * LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
