/*
 * Receives WeChat Pay results. onCreate and onNewIntent both pass the incoming intent to a WeChat
 * API built with the appid that WeiChatPayUtil stored for the latest payment. onResp then opens
 * the pay result screen with a success flag and closes this activity.
 */
package com.valrerel.tongleying.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.PayResultActivity;

/**
 * 微信支付结果回调（微信SDK固定启动 包名.wxapi.WXPayEntryActivity），
 * 收到结果后打开支付结果页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on WeiChatPayUtil.pay having already run in this process, since that call is what
        // sets sAppId.
        api = WXAPIFactory.createWXAPI(this, WeiChatPayUtil.sAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result that is being
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * 微信发来的请求，支付回调中没有
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 支付结果：errCode为0是成功，-1失败，-2用户取消
     */
    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(this, PayResultActivity.class);
        // Only errCode 0 counts as success, so both failure and user cancel pass false.
        intent.putExtra(PayResultActivity.PAY_RESULT, resp.errCode == 0);
        startActivity(intent);
        finish();
    }
}
