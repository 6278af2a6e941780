/*
 * Plain stand-in written for this project: replaces PayTask of the Alipay SDK (com.alipay.sdk.app).
 * The SDK is served, but the payment it reaches (the Alipay app and billing service) is not rebuilt
 * here, so this stand-in answers every payment unpaid: resultStatus 6001, the user left the payment.
 * Only test code may set answerPaid; then pay() first sends Alipay's notification for the order
 * (POST {"out_trade_no","trade_status":"TRADE_SUCCESS"} as JSON to the notify_url of the signed
 * order string, off the main thread) and answers paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class PayTask {

    /**
     * Set only by test code: true makes the stand-in notify the order's server and answer paid.
     */
    public static boolean answerPaid = false;

    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static final String PAID = "resultStatus={9000};memo={};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * 支付，返回 "resultStatus={..};memo={..};result={..}"
     *
     * @param orderInfo 签好名的订单串（URL编码的 key=value，以&连接）
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (!answerPaid) {
            return UNPAID;
        }
        final String notifyUrl = param(orderInfo, "notify_url");
        final String outTradeNo = param(orderInfo, "out_trade_no");
        Thread notifier = new Thread(new Runnable() {
            @Override
            public void run() {
                notifyPaid(notifyUrl, outTradeNo);
            }
        });
        notifier.start();
        try {
            notifier.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return PAID;
    }

    private static String param(String orderInfo, String key) {
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    private static void notifyPaid(String notifyUrl, String outTradeNo) {
        try {
            JSONObject body = new JSONObject();
            body.put("out_trade_no", outTradeNo);
            body.put("trade_status", "TRADE_SUCCESS");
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
            System.err.println("Alipay stand-in: notification to " + notifyUrl + " failed: " + e);
        }
    }
}
