/*
 * Plain stand-in written for this project: replaces IWXAPI of the WeChat open SDK
 * (com.tencent.mm.opensdk.openapi). The SDK is served, but the payment behind it is a billing
 * service that is not rebuilt here (see WXAPIFactory for what the stand-in answers).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * 发送请求；回应由 包名.wxapi.WXPayEntryActivity 收到
     */
    boolean sendReq(BaseReq req);

    /**
     * 读出intent中的回应交给handler；intent中没有时返回false
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
