/*
 * Plain stand-in written for this project: replaces LocationClient of the Baidu location SDK
 * (com.baidu.location), which no reachable registry serves and whose device/service location is
 * not available here. A started client posts one result to the main looper for its listeners: the
 * location given by the system property tongleying.location ("city,lat,lng", e.g.
 * "济南,36.65,117.12"; the city only when the option asks for the address), or, without that
 * property or with a value not of that form, a result of type BDLocation.TypeServerError.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String LOCATION_PROPERTY = "tongleying.location";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * 开始定位：主线程稍后收到一次结果（停止后不再发送）
     */
    public void start() {
        mStarted = true;
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeServerError;
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) {
            return location;
        }
        String[] parts = value.split(",");
        if (parts.length != 3) {
            return location;
        }
        try {
            location.latitude = Double.parseDouble(parts[1].trim());
            location.longitude = Double.parseDouble(parts[2].trim());
        } catch (NumberFormatException e) {
            location.latitude = 0;
            location.longitude = 0;
            return location;
        }
        if (mOption.isNeedAddress()) {
            location.city = parts[0].trim();
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        return location;
    }
}
