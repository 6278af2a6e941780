/*
 * Plain stand-in written for this project: replaces PayReq of the WeChat open SDK
 * (com.tencent.mm.opensdk.modelpay). The SDK is served, but the payment behind it is a billing
 * service that is not rebuilt here (see openapi.WXAPIFactory). A pay request built from the
 * server's prepay answer; extData carries the notify address the stand-in reports a payment to.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
