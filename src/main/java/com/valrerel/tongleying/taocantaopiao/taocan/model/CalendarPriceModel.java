/*
 * Holds one day's package price entry (adult and child price, sku, stock, time slot, date, person
 * type) and also fetches those entries. onRequestData sends a GET to the package detail endpoint
 * with this instance's date and packageId, then parses the response data as a JSON list of this
 * same class. Callers set packageId and date before calling onRequestData. TaoCanPayPresenter
 * keeps one instance for making requests and receives a new instance for each calendar day.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.model;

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

public class CalendarPriceModel implements IMVPExtendModel {

    /**
     * Prices and stock are stored as strings. Gson fills all these fields from JSON keys that have
     * the same names.
     */
    private String adultSkuPrice;
    private String kidSkuPrice;
    private String skuId;
    private String stockNum;
    private String timeSlot;
    private String date;
    private String packageId;
    private String personType;

    public String getAdultSkuPrice() {
        return adultSkuPrice;
    }

    public void setAdultSkuPrice(String adultSkuPrice) {
        this.adultSkuPrice = adultSkuPrice;
    }

    public String getKidSkuPrice() {
        return kidSkuPrice;
    }

    public void setKidSkuPrice(String kidSkuPrice) {
        this.kidSkuPrice = kidSkuPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.GET_PACKAGE_DETAIL);
        // Both values are read from this instance when the call is made, so the setters must be
        // called first.
        requestParams.addBodyParameter("date", date);
        requestParams.addBodyParameter("packageId", packageId);
        // Only the success path is overridden here. The listener's onFailure is not called from
        // this method.
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // The anonymous TypeToken subclass keeps the generic List<CalendarPriceModel>
                // type, so Gson builds model objects instead of maps.
                TypeToken<List<CalendarPriceModel>> typeToken = new TypeToken<List<CalendarPriceModel>>() {
                };
                List<CalendarPriceModel> dataSource = new Gson().fromJson(data, typeToken.getType());
                onLoadDataListener.onSuccess(dataSource);
            }
        });
    }
}
