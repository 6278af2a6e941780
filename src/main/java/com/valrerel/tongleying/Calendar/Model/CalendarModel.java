/*
 * Carries one calendar day's course count and also fetches those counts for a month.
 * setRequestMonth stores the month. onRequestData then sends it as the month parameter of a GET
 * request and has Gson turn the response's data string into a list of this same class. Each entry
 * is filled only with day and productNum, and the list goes to the listener's onSuccess. The month
 * must be set before onRequestData is called.
 */
package com.valrerel.tongleying.Calendar.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 日历Model
 */

public class CalendarModel implements IMVPExtendModel {

    /**
     * Dash-separated date; the calendar adapter reads its third part as the day of month.
     */
    private String day;         //日期
    private String productNum;  //日期下的课程数
    private String month;       //请求的月份

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET",
                HTTPConstants.GETPRODUCTNUMCNT);
        requestParams.addBodyParameter("month", month);
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                TypeToken<List<CalendarModel>> typeToken = new TypeToken<List<CalendarModel>>() {
                };
                List<CalendarModel> dataSource = new Gson().fromJson(data, typeToken.getType());
                onLoadDataListener.onSuccess(dataSource);
            }
        });
    }

    public void setRequestMonth(String requestMonth) {
        this.month = requestMonth;
    }
}
