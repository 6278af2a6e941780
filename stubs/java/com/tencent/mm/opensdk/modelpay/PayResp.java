/*
 * Plain stand-in written for this project: replaces PayResp of the WeChat open SDK
 * (com.tencent.mm.opensdk.modelpay). The SDK is served, but the payment behind it is a billing
 * service that is not rebuilt here (see openapi.WXAPIFactory). The answer to a PayReq.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    /**
     * 微信支付的回应类型
     */
    private static final int TYPE_PAY_BY_WX = 5;

    @Override
    public int getType() {
        return TYPE_PAY_BY_WX;
    }
}
