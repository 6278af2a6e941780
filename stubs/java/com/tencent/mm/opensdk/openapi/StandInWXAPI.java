/*
 * Plain stand-in written for this project: the IWXAPI that WXAPIFactory makes in place of the
 * WeChat open SDK's (com.tencent.mm.opensdk.openapi); WXAPIFactory tells what it answers. The
 * answer travels in the extras of the intent that opens the app's wxapi.WXPayEntryActivity, and
 * handleIntent reads it back from there.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class StandInWXAPI implements IWXAPI {

    private static final String EXTRA_TYPE = "stand_in_wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "stand_in_wxapi_resp_err_code";
    private static final String EXTRA_ERR_STR = "stand_in_wxapi_resp_err_str";

    private static final int ERR_OK = 0;
    private static final int ERR_USER_CANCEL = -2;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    StandInWXAPI(Context context) {
        mContext = context;
    }

    /**
     * 没有微信可注册，appid不为空即成功
     */
    @Override
    public boolean registerApp(String appId) {
        return appId != null && appId.length() > 0;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        final PayReq payReq = (PayReq) req;
        // Unlike the WeChat SDK, whose sendReq only hands the request to the WeChat app, this stub
        // sends the payment notification itself when answerPaid is set, and the calling thread
        // waits for that POST to end before the answer is posted to the main looper.
        final boolean paid = WXAPIFactory.answerPaid;
        if (paid) {
            Thread notifier = new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyPaid(payReq.extData, payReq.prepayId);
                }
            });
            notifier.start();
            try {
                notifier.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(paid ? ERR_OK : ERR_USER_CANCEL, paid ? null : "用户取消");
            }
        });
        return true;
    }

    /**
     * 像微信一样打开 包名.wxapi.WXPayEntryActivity，回应放在intent中
     */
    private void deliver(int errCode, String errStr) {
        String packageName = mContext.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_TYPE, new PayResp().getType());
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_ERR_STR, errStr);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != new PayResp().getType()) {
            return false;
        }
        // The SDK's PayResp gives back the request's extData and prepayId, but this stub's answer
        // carries only errCode and errStr.
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }

    private static void notifyPaid(String notifyUrl, String prepayId) {
        try {
            JSONObject body = new JSONObject();
            body.put("prepay_id", prepayId);
            body.put("result_code", "SUCCESS");
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException | JSONException e) {
            System.err.println("WeChat pay stand-in: notification to " + notifyUrl + " failed: " + e);
        }
    }
}
