/*
 * Plain stand-in written for this project: replaces UMShareAPI of the UMeng social SDK
 * (com.umeng.socialize), which no reachable registry serves; the WeChat app and the UMeng/WeChat
 * sign-in service behind it are not available here. doOauthVerify signs in at once: it completes on
 * the main looper with an access_token and a refresh_token it makes up for each sign-in and an
 * openid that stays the same for the whole run (one user on this device).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /**
     * 授权动作
     */
    private static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI instance;

    private final String mOpenId = "stand-in-openid-" + UUID.randomUUID().toString().replace("-", "");
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * 授权登录，结果在主线程交给listener
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("access_token", "stand-in-access-" + UUID.randomUUID().toString().replace("-", ""));
        data.put("refresh_token", "stand-in-refresh-" + UUID.randomUUID().toString().replace("-", ""));
        data.put("openid", mOpenId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    /**
     * 授权结果不经其他应用返回（doOauthVerify自己完成），这里没有要接收的
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
