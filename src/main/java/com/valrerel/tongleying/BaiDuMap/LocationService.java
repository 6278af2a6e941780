/*
 * Wraps one location client: listeners are registered and removed through it, options are applied
 * to it, and start and stop are guarded by its started state so that repeated calls do nothing.
 * The default option object is created on first request and cached on this instance.
 */
package com.valrerel.tongleying.BaiDuMap;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，整个应用共用一个（MainApplication.locationService）
 */
public class LocationService {

    private LocationClient mClient;
    private LocationClientOption mDefaultOption;

    public LocationService(Context context) {
        mClient = new LocationClient(context);
    }

    /**
     * 注册定位结果监听
     */
    public boolean registerListener(BDLocationListener listener) {
        // A null listener is rejected with false and is not passed to the client.
        if (listener == null) {
            return false;
        }
        mClient.registerLocationListener(listener);
        return true;
    }

    /**
     * 注销定位结果监听
     */
    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            mClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数，定位中时先停止
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // A running client is stopped before the option is applied and is not restarted here, so
        // start() must be called again to resume locating.
        if (mClient.isStarted()) {
            mClient.stop();
        }
        mClient.setLocOption(option);
        return true;
    }

    /**
     * 默认定位参数：高精度、百度经纬度坐标、定位一次、需要地址（城市）
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built on the first call and then reused, so every caller gets the same instance and
        // changes made to it are seen by later callers.
        if (mDefaultOption == null) {
            mDefaultOption = new LocationClientOption();
            mDefaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mDefaultOption.setCoorType("bd09ll");
            mDefaultOption.setScanSpan(0);
            mDefaultOption.setIsNeedAddress(true);
        }
        return mDefaultOption;
    }

    /**
     * 当前使用的定位参数
     */
    public LocationClientOption getOption() {
        return mClient.getLocOption();
    }

    /**
     * 开始定位
     */
    public void start() {
        // The isStarted check makes a second start while running do nothing.
        if (!mClient.isStarted()) {
            mClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (mClient.isStarted()) {
            mClient.stop();
        }
    }
}
