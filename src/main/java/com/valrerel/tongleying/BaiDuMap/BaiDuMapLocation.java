/*
 * Wraps the application-wide location service for one Activity. The constructor fetches the shared
 * service, registers a callback and picks an option set from the launching intent, and start() and
 * stop() then drive it. Each result reaches an optional OnLocationListener as success or error.
 */
package com.valrerel.tongleying.BaiDuMap;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valrerel.tongleying.Main.MainApplication;

public class BaiDuMapLocation {
    private LocationService locationService;
    private TextView LocationResult;
    private Context mContext;
    private Activity mActivity;
    private OnLocationListener onLocationListener;

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }

    public interface OnLocationListener{
        void onSuccess(BDLocation location);
        void onError(String errorMsg);
    }

    public BaiDuMapLocation(Context context){
        this.mContext=context;
        // The context must be an Activity; any other Context throws ClassCastException here, since
        // init needs its Application and Intent.
        this.mActivity= (Activity) mContext;
        init();
    }

    private void init(){
        // -----------location config ------------
        locationService = ((MainApplication) mActivity.getApplication()).locationService;
        //获取locationservice实例

        locationService.registerListener(mListener);
        //注册监听
        int type = mActivity.getIntent().getIntExtra("from", 0);
        // An intent extra "from" of 0 (also used when it is absent) picks the default option and 1
        // picks getOption(); any other value leaves the option unchanged.
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
    }

    public void stop(){
        // The listener is unregistered before stopping, so a later start() on this object runs the
        // service without this callback.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
    }

    public void start(){
        locationService.start();
    }

    /*****
     *
     * 定位结果回调
     *
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a server-error type counts as failure; results arriving with no
            // listener set are dropped.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                if (onLocationListener != null) {
                    onLocationListener.onSuccess(location);
                }
            }else{
                if (onLocationListener != null) {
                    onLocationListener.onError("获取位置失败");
                }
            }
        }

    };
}
