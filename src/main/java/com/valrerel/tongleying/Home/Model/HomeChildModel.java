/*
 * Fetches the home product list page by page and hands each parsed page to the listener.
 * setPullDown chooses between a refresh, which asks for PAGENO, and a next-page, which asks for
 * pageNo + 1. pageNo is the only state kept between calls. Gson fills count and list from data and
 * skips the transient fields.
 */
package com.valrerel.tongleying.Home.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页产品列表Model，分页：下拉刷新取第一页，上拉加载取下一页
 */
public class HomeChildModel implements IMVPExtendModel {

    private String count;           //产品总数
    private List<ItemModel> list;   //当前页的产品

    private transient boolean isPullDown = true;            //是否下拉刷新
    private transient int pageNo = HTTPConstants.PAGENO;    //已加载到的页码

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ItemModel> getList() {
        return list;
    }

    public void setList(List<ItemModel> list) {
        this.list = list;
    }

    public void setPullDown(boolean pullDown) {
        isPullDown = pullDown;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        // 页码在请求成功后才记下，失败的上拉加载下次仍取同一页
        final int requestPageNo = isPullDown ? HTTPConstants.PAGENO : pageNo + 1;
        // After a refresh pageNo equals PAGENO, so the next pull-up asks for PAGENO + 1.
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.GETPRODUCTLIST);
        requestParams.addBodyParameter("pageNo", requestPageNo + "");
        requestParams.addBodyParameter("pageSize", HTTPConstants.PAGESIZE + "");
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // This is set on this instance; the object passed to the listener is a new one
                // parsed from data.
                pageNo = requestPageNo;
                // Its count is the server's total, and its list holds only this page, not every
                // page loaded so far.
                HomeChildModel homeChildModel = new Gson().fromJson(data, HomeChildModel.class);
                onLoadDataListener.onSuccess(homeChildModel);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The base callback handles the error first, and then the listener gets
                // throwable.toString().
                super.onError(throwable, b);
                onLoadDataListener.onFailure(throwable.toString());
            }
        });
    }
}
