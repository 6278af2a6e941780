/*
 * Plain stand-in written for this project: replaces WXAPIFactory of the WeChat open SDK
 * (com.tencent.mm.opensdk.openapi). The SDK is served, but the payment it reaches (the WeChat app
 * and billing service) is not rebuilt here, so the IWXAPI made here answers every PayReq unpaid:
 * it opens <the context's package>.wxapi.WXPayEntryActivity, as WeChat does, with a PayResp of
 * errCode -2 (the user cancelled) in the intent, which handleIntent hands to onResp. Only test code
 * may set answerPaid; then sendReq first sends WeChat's notification for the payment (POST
 * {"prepay_id","result_code":"SUCCESS"} as JSON to the notify address in PayReq.extData, off the
 * main thread) and answers paid (errCode 0).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * Set only by test code: true makes the stand-in notify the order's server and answer paid.
     */
    public static boolean answerPaid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }
}
