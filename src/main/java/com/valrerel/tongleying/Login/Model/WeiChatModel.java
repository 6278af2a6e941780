/*
 * Sends the WeChat user profile and the two authorization tokens to the server's WeChat login
 * endpoint as a POST, and passes the server's data string to the listener on success. The tokens
 * come in through their setters, while the profile fields have no setters in this class.
 */
package com.valrerel.tongleying.Login.Model;

import android.content.Context;

import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.Main.BaseModel;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * 微信用户信息（微信 sns/userinfo 接口返回），加上授权得到的access_token、refresh_token；
 * 用它向服务器做微信登录
 */
public class WeiChatModel extends BaseModel {

    private String openid;
    private String nickname;
    /**
     * Sent as its decimal text, so an unset value goes out as "0".
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    /**
     * privilege, province, city and country are held here but not sent with the login request.
     */
    private List<String> privilege;
    private String unionid;
    private String access_token;
    private String refresh_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * 微信登录，成功时回调服务器返回的data（登录密钥，与手机号登录相同）
     */
    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        // The shared helper builds the request with the POST method and the login address.
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.WEI_CHAT_LOGIN);
        requestParams.addBodyParameter("openid", openid);
        requestParams.addBodyParameter("unionid", unionid);
        requestParams.addBodyParameter("nickname", nickname);
        requestParams.addBodyParameter("headimgurl", headimgurl);
        requestParams.addBodyParameter("sex", String.valueOf(sex));
        requestParams.addBodyParameter("access_token", access_token);
        requestParams.addBodyParameter("refresh_token", refresh_token);
        x.http().post(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String resultData) {
                // Only the data part is passed on, not the full result string.
                onLoadDataListener.onSuccess(resultData);
            }
        });
    }
}
