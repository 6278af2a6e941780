/*
 * Serves both as a frequent-traveller record that Gson parses and as the request object for that
 * record's server calls. A caller sets requestType to "add", "del", "list" or "edit", fills the
 * person fields and calls onRequestData, which dispatches to a private method. That method builds
 * RequestParams through HttpHelper, sends them with xUtils and passes the response data to the
 * listener on success. The list request parses the data into a List of these models, and the other
 * requests pass the raw data string.
 */
package com.valrerel.tongleying.Me.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.Utils.UserUtil;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**[常用出行人]
 *
 */

public class TravelPersonModel implements IMVPExtendModel, Serializable {

    /**
     * Sent as "id" by edit and as "pedestrianId" by del; add does not send it.
     */
    private String id;//出行人id
    private String name;//出行人姓名
    private String sex;//出行人性别
    private String birthday;//出行人生日
    private String type;//出行人类别
    private String userId;//用户ID
    private String validFlag;//记录可用状态
    /**
     * UI selection flag; it is never added to any request body.
     */
    private boolean isChoice;//是否选择

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    /**
     * Transient fields are skipped by Gson and Java serialization, so only the person fields are
     * parsed or serialized.
     */
    private transient String requestType;
    /**
     * Overwritten by every request method, so a value passed to setRequestParams is replaced
     * before any call is sent.
     */
    private transient RequestParams requestParams;


    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void onRequestData(Context context, OnRequestDataListener onLoadDataListener) {
        // A string switch throws NullPointerException if requestType is null, and any other
        // unknown value does nothing.
        switch (requestType) {
            case "add":
                add(context, onLoadDataListener);
                break;
            case "del":
                del(context, onLoadDataListener);
                break;
            case "list":
                list(context, onLoadDataListener);
                break;
            case "edit":
                edit(context, onLoadDataListener);
                break;
            default:
                break;

               }
    }

    private void edit(Context context, OnRequestDataListener onLoadDataListener) {
        requestParams = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.EDIT_TRAVEL_PERSON);
        requestParams.addBodyParameter("id", id);
        requestParams.addBodyParameter("birthday", birthday);
        requestParams.addBodyParameter("name", name);
        // Converts the field in place, so after the call sex holds UserUtil's converted value
        // rather than what the caller set.
        sex = UserUtil.sexForInt(sex);//性别转int
        requestParams.addBodyParameter("sex", sex);

        x.http().post(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // Only the success callback is overridden; the listener receives the response's
                // data string.
                onLoadDataListener.onSuccess(data);
            }
        });
    }

    private void list(Context context, OnRequestDataListener onLoadDataListener) {
        requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.SELECT_TRAVEL_PERSON_LIST);

        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                try {
                    // The anonymous subclass keeps the generic List<TravelPersonModel> type, so
                    // Gson builds typed elements instead of maps.
                    TypeToken<List<TravelPersonModel>> typeToken = new TypeToken<List<TravelPersonModel>>(){
                    };
                    List<TravelPersonModel> mDataSource = new Gson().fromJson(data, typeToken.getType());
                    onLoadDataListener.onSuccess(mDataSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void del(Context context, OnRequestDataListener onLoadDataListener) {
        requestParams = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.DEL_TRAVEL_PERSON);
        // The server expects the traveller id under the name "pedestrianId" here.
        requestParams.addBodyParameter("pedestrianId", id);
        x.http().post(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                onLoadDataListener.onSuccess(data);
            }
        });
    }

    private void add(Context context, OnRequestDataListener onLoadDataListener) {
        // Unlike edit, add sends only birthday, name and sex, with no id.
        requestParams = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.ADD_TRAVEL_PERSON);
        requestParams.addBodyParameter("birthday", birthday);
        requestParams.addBodyParameter("name", name);
        sex = UserUtil.sexForInt(sex);//性别转int
        requestParams.addBodyParameter("sex", sex);

        x.http().post(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                onLoadDataListener.onSuccess(data);
            }
        });
    }
}
