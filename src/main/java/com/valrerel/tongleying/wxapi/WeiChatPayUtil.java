/*
 * Starts a WeChat Pay request from the server's prepay JSON. pay reads the appid and stores it in
 * the static field that WXPayEntryActivity reads later. It then registers that appid and sends a
 * PayReq built from the JSON fields.
 */
package com.valrerel.tongleying.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：用服务器返回的预支付信息调起微信，结果回到WXPayEntryActivity
 */
public class WeiChatPayUtil {

    /**
     * 最近一次支付用的appid，WXPayEntryActivity接收结果时用
     */
    static String sAppId;

    private Context mContext;

    public WeiChatPayUtil(Context context) {
        mContext = context;
    }

    /**
     * 支付
     *
     * @param json 服务器返回的预支付信息：appid、partnerid、prepayid、package、noncestr、timestamp、sign、notify_url
     */
    public void pay(String json) throws JSONException {
        JSONObject payInfo = new JSONObject(json);
        String appId = payInfo.getString("appid");
        // Stored before the request is sent, so the result activity builds its API with the same
        // appid.
        sAppId = appId;

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
        api.registerApp(appId);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = payInfo.getString("partnerid");
        req.prepayId = payInfo.getString("prepayid");
        req.packageValue = payInfo.getString("package");
        req.nonceStr = payInfo.getString("noncestr");
        req.timeStamp = payInfo.getString("timestamp");
        req.sign = payInfo.getString("sign");
        // Every other key is read with getString, which throws JSONException when the key is
        // missing. notify_url uses optString, so a missing one does not stop the payment.
        req.extData = payInfo.optString("notify_url");
        api.sendReq(req);
    }
}
