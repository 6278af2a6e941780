/*
 * Fetches payment info for an order from the server and hands it to the Alipay helper, reporting
 * the outcome through the pay activity. pay shows loading and posts the order id; on success the
 * response body goes to ZhiFuBaoPayUtil, while an error or cancel shows a failure dialog. The
 * helper's own success and failure callbacks call the activity directly.
 */
package com.valrerel.tongleying.ZhiFuBao;

import android.content.Context;

import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhiFuBaoPresenter {

    private Context mContext;

    private TaoCanTaoPiaoPayActivity mActivity;

    private ZhiFuBaoPayUtil mAlipay;


    /**
     * The context must be a TaoCanTaoPiaoPayActivity, or the cast below throws. The listener reads
     * mActivity only when a payment result arrives, after the cast has set it.
     */
    public ZhiFuBaoPresenter(Context context) {
        mContext = context;
        mAlipay = new ZhiFuBaoPayUtil(mContext);
        mAlipay.setOnPayListener(new ZhiFuBaoPayUtil.OnPayListener() {
            @Override
            public void onSuccess(PayResult payResult) {
                mActivity.onPaySuccess();
            }

            @Override
            public void onFailue(PayResult payResult) {
                mActivity.onPayFuaile();
            }
        });
        mActivity = (TaoCanTaoPiaoPayActivity) mContext;
    }

    /**
     * 请求支付宝签名并支付
     * @param orderId
     */
    public void pay(String orderId) {

        mActivity.showLoading(mContext);

        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("POST",
                HTTPConstants.ALI_PAY_INFO);

        // Added on top of the request headers built by HttpHelper for a POST.
        requestParams.addBodyParameter("orderId",orderId);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String payInfo) {
                // The raw response string is passed unchanged to the Alipay helper, which starts
                // the payment flow.
                mAlipay.pay(payInfo);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mActivity.showAlertDialog("支付失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                mActivity.showAlertDialog("支付失败");
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so loading is dismissed on every path.
                mActivity.dismissLoading();
            }
        });

    }
}
