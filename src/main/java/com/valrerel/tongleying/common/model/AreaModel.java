/*
 * An area node that Gson fills from JSON, which also serves as the request that loads the next
 * level. Each entry can carry its own children list, so city, district and business circle nest in
 * one type. onRequestData sends this node's code to the area endpoint and hands the parsed list to
 * the listener.
 */
package com.valrerel.tongleying.common.model;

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
 * 省份地区：城市 → 区域 → 商圈
 */
public class AreaModel implements IMVPExtendModel {

    private String id;                  //地区id
    private String parentId;            //上级地区id
    private String code;                //地区code
    private String name;                //地区名称
    private List<AreaModel> children;   //下级地区

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaModel> getChildren() {
        return children;
    }

    public void setChildren(List<AreaModel> children) {
        this.children = children;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.GET_AREA);
        // Only code is sent, so set it on the node whose sub-areas are wanted before calling; the
        // other fields play no part in the request.
        requestParams.addBodyParameter("code", code);
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // Gson needs a TypeToken subclass to keep the List<AreaModel> element type;
                // erasure would otherwise lose it and the elements would come back as maps.
                TypeToken<List<AreaModel>> typeToken = new TypeToken<List<AreaModel>>() {
                };
                List<AreaModel> dataSource = new Gson().fromJson(data, typeToken.getType());
                // The listener receives a newly parsed list; this instance's children field is not
                // filled in.
                onLoadDataListener.onSuccess(dataSource);
            }
        });
    }
}
