/*
 * Plain stand-in written for this project: replaces BaseResp of the WeChat open SDK
 * (com.tencent.mm.opensdk.modelbase). The SDK is served, but the payment behind it is a billing
 * service that is not rebuilt here (see openapi.WXAPIFactory). An answer handed to
 * IWXAPIEventHandler.onResp: errCode 0 is success, -2 the user cancelled.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public String errStr;

    /**
     * 回应的类型（哪种请求的结果）
     */
    public abstract int getType();
}
