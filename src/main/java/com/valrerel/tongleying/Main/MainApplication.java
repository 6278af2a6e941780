/*
 * Sets up app-wide services once at process start and makes the Application object reachable
 * through a static accessor. onCreate stores the instance, then initialises xUtils HTTP, the image
 * loader with its default configuration and the shared location service, and finally restores the
 * saved login state into UserManage.
 */
package com.valrerel.tongleying.Main;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrerel.tongleying.BaiDuMap.LocationService;

import org.xutils.x;

/**
 * 应用入口：初始化网络请求、图片加载、定位服务，读取保存的用户信息
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /**
     * 定位服务，BaiDuMapLocation共用
     */
    public LocationService locationService;

    /**
     * Returns null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisers, so getInstance is already non-null for anything they
        // call.
        instance = this;
        // xUtils网络请求
        x.Ext.init(this);
        // 图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 定位
        locationService = new LocationService(getApplicationContext());
        // 上次保存的登录信息
        UserManage.loadUserDataFromSandBox(this);
    }
}
