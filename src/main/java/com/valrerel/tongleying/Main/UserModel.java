/*
 * A user profile bean that can load itself from the server. onRequestData sends an xUtils GET with
 * the shared header and parses the response data with Gson into a new UserModel. The listener
 * receives that new object, not this one, so the caller decides what to keep.
 */
package com.valrerel.tongleying.Main;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户资料。userLogo、userNickname、sex、birthday、phoneNum来自服务器，
 * payMobile（下单联系电话）和addressCity（定位城市）只保存在本地
 */
public class UserModel extends BaseModel {

    private String userLogo;
    private String userNickname;
    private String sex;
    private String birthday;
    private String phoneNum;
    private String payMobile;
    private String addressCity;

    /**
     * 从服务器获取个人信息，成功时回调解析好的UserModel
     */
    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.GET_PERSON_INFO);
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String resultData) {
                // payMobile and addressCity are local only, so they come back null in the parsed
                // object; merging them with the saved profile is left to the caller.
                UserModel userModel = new Gson().fromJson(resultData, UserModel.class);
                // Only success reaches the listener here, and its onFailure is never called from
                // this method.
                onLoadDataListener.onSuccess(userModel);
            }
        });
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPayMobile() {
        return payMobile;
    }

    public void setPayMobile(String payMobile) {
        this.payMobile = payMobile;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }
}
