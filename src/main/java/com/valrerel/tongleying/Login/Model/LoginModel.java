/*
 * Sends the phone-number login request and, on success, replaces the shared UserManage with the
 * returned user data, marks it logged in and saves it before telling the listener. Callers must
 * set phoneNum and code first, because onRequestData reads both.
 */
package com.valrerel.tongleying.Login.Model;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.Main.BaseModel;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Utils.PhoneConfigUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginModel extends BaseModel {

    private String phoneNum;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public void onRequestData(final Context context, final IMVPExtendModel.OnRequestDataListener onLoadDataListener) {
        // Builds a POST to the phone-login endpoint. The Authorization header is the Base64 phone
        // and the Base64 code joined by a colon, and NO_WRAP keeps line breaks out of each part.
        // For example, phone "123" and code "4567" give "MTIz:NDU2Nw==".
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.PHONE_LOGIN);
        String phone = Base64.encodeToString(phoneNum.getBytes(), Base64.NO_WRAP);
        String password = Base64.encodeToString(code.getBytes(), Base64.NO_WRAP);
        String autorize = phone + ":" + password;
        String deviceId = PhoneConfigUtils.getDeviceId();
        requestParams.addHeader("deviceId", deviceId);
        requestParams.addHeader("Authorization", autorize);
        requestParams.addParameter("phoneNum", phoneNum);
        requestParams.addParameter("address", "");
        requestParams.addParameter("deviceName", Build.MODEL);
        requestParams.addParameter("deviceType", "Android");
        // Latitude and longitude come from the address held by the UserManage singleton and are
        // sent as strings by concatenating each with an empty string.
        requestParams.addBodyParameter("lat", UserManage.getInstance().getAddress().getLatitude() + "");
        requestParams.addBodyParameter("lng", UserManage.getInstance().getAddress().getLongitude() + "");

        x.http().post(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String resultData) {
                Gson gson = new Gson();
                // The parsed object becomes the singleton first, so setLogin and
                // saveUserDataToSandBox act on the new user before the listener hears of success.
                UserManage.setUserManage(gson.fromJson(resultData, UserManage.class));
                UserManage.getInstance().setLogin(true);
                UserManage.getInstance().saveUserDataToSandBox(context);
                onLoadDataListener.onSuccess(resultData);
            }
        });
    }
}
