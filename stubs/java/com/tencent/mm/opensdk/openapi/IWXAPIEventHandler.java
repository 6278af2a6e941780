/*
 * Plain stand-in written for this project: replaces IWXAPIEventHandler of the WeChat open SDK
 * (com.tencent.mm.opensdk.openapi). The SDK is served, but the payment behind it is a billing
 * service that is not rebuilt here (see WXAPIFactory). Receives what IWXAPI.handleIntent finds in
 * the intent that opened the app's wxapi activity.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
