/*
 * Requests payment details for an order from the server and hands the raw response string to
 * WeiChatPayUtil.pay. pay shows a loading indicator, then posts the order id asynchronously
 * through xUtils. A JSON parse failure, a network error and a cancellation each show the same
 * failure alert.
 */
package com.valrerel.tongleying.wxapi;

import android.content.Context;

import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.Main.BaseActivity;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeiChatPayPresenter {

    private Context mContext;
    private BaseActivity mBaseActivity;
    private WeiChatPayUtil mWeiChat;

    public WeiChatPayPresenter(Context context) {
        mContext = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        mBaseActivity = (BaseActivity) context;
        mWeiChat = new WeiChatPayUtil(mContext);
    }

    public void pay(String orderId){
        // Paired with dismissLoading in onFinished, which xUtils calls after success, error or
        // cancellation.
        mBaseActivity.showLoading(mContext);
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("POST",
                HTTPConstants.WEI_CHAT_PAY_INFO);
        requestParams.addBodyParameter("orderId", orderId);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    mWeiChat.pay(result);
                } catch (JSONException e) {
                    mBaseActivity.showAlertDialog("支付失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mBaseActivity.showAlertDialog("支付失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mBaseActivity.showAlertDialog("支付失败");
            }

            @Override
            public void onFinished() {
                mBaseActivity.dismissLoading();
            }
        });
    }
}
