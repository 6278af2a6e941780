/*
 * Asks the server, through an xUtils POST carrying the shared request header, to send a
 * verification code to a phone number, and shows a toast once the server reports success.
 */
package com.valrerel.tongleying.Main;

import android.content.Context;
import android.widget.Toast;

import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 短信验证码：请求服务器给手机发送验证码
 */
public class SMSPresenter {

    /**
     * Held for the lifetime of the request; it is both the CommonCallBack context and the context
     * for the Toast.
     */
    private Context mContext;

    /**
     * @param context 当前的BaseActivity
     */
    public SMSPresenter(Context context) {
        mContext = context;
    }

    /**
     * 给手机号发送验证码
     */
    public void sendSmsToUserPhone(String phone) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.SEND_SMS);
        // The number is sent exactly as given, in the phoneNum body field.
        requestParams.addBodyParameter("phoneNum", phone);
        x.http().post(requestParams, new CommonCallBack(mContext) {
            @Override
            public void onSuccessed(String result, String resultData) {
                Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
