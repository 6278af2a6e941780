/*
 * Builds xUtils RequestParams for a URL with a Datetime header, JSON headers, an 8-second connect
 * timeout and a JSON body. When the user is logged in, it also adds an Authorization header of the
 * form accessKeyID:signature.
 */
package com.valrerel.tongleying.Constants;

import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Utils.DateUtils;

import org.xutils.http.RequestParams;

public class HttpHelper {

    public static RequestParams settingRequesParamsHeader(String method,String path) {//获取参数
        RequestParams params = new RequestParams(path);
        //指定当前的请求时间 格式指定为ISO8601标准时间格式
        String datatime = DateUtils.getISO8601();

        params.addHeader("Datetime",datatime);

        if (UserManage.getInstance().isLogin()){

            // The string to sign is the method, then the path, then the same datetime sent in the
            // header. For example, "POST" + "/ws/getSecurityKey" + d gives
            // "POST/ws/getSecurityKey" + d.
            String signatureStr = method +path.replace(HTTPConstants.BASE_URL,"")+datatime;

            // The digest is keyed by the logged-in user's secret key, so login state must already
            // be stored in UserManage.
            String signature = HmacSHA256Utils.digest(UserManage.getInstance().getSecretKey(),signatureStr);

            params.addHeader("Authorization",UserManage.getInstance().getAccessKeyID()+":"+signature);

        }

        params.addHeader("Accept", "application/json");

        params.addHeader("Content-Type", "application/json;charset=utf-8");

        params.setConnectTimeout(8000);

        params.setAsJsonContent(true);

        return params;
    }


}
