/*
 * Plain stand-in written for this project: replaces BaseReq of the WeChat open SDK
 * (com.tencent.mm.opensdk.modelbase). The SDK is served, but the payment behind it is a billing
 * service that is not rebuilt here (see openapi.WXAPIFactory). A request sent through IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
