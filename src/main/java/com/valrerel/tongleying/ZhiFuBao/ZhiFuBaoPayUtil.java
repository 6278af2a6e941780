/*
 * Runs an Alipay payment on a new background thread and reports the outcome on the main thread.
 * pay() builds a PayTask from the stored context, waits for the raw result, and wraps it in
 * PayResult. It then posts to a main-looper Handler, which calls onSuccess for status "9000" and
 * onFailue for anything else, including a missing status.
 */
package com.valrerel.tongleying.ZhiFuBao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在子线程中调起支付，结果回到主线程交给OnPayListener
 */
public class ZhiFuBaoPayUtil {

    /**
     * 支付成功的结果码
     */
    private static final String PAY_SUCCESS = "9000";

    private Context mContext;
    private OnPayListener onPayListener;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread even though the
     * result comes from a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnPayListener {
        void onSuccess(PayResult payResult);

        void onFailue(PayResult payResult);
    }

    /**
     * @param context 发起支付的Activity
     */
    public ZhiFuBaoPayUtil(Context context) {
        mContext = context;
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    /**
     * 支付
     *
     * @param payInfo 服务器签好名的订单信息
     */
    public void pay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity, or this cast throws ClassCastException on the
                // worker thread.
                PayTask payTask = new PayTask((Activity) mContext);
                String result = payTask.pay(payInfo, true);
                final PayResult payResult = new PayResult(result);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read only when the result arrives, so one set after
                        // pay() still gets it; with none set, the result is dropped.
                        if (onPayListener == null) {
                            return;
                        }
                        if (PAY_SUCCESS.equals(payResult.getResultStatus())) {
                            onPayListener.onSuccess(payResult);
                        } else {
                            onPayListener.onFailue(payResult);
                        }
                    }
                });
            }
        }).start();
    }
}
