/*
 * Fetches the discovery product list page by page for a column id and a type, using the same
 * refresh and next-page scheme as the other list models. Callers set the column id, the type and
 * the pull direction, then call onRequestData. On success a new FindChildModel is parsed from data
 * and the page number is stored; on failure the error text goes to onFailure. Only count and list
 * come from the JSON, because Gson skips the transient request state.
 */
package com.valrerel.tongleying.Find.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发现列表Model，按栏目id和类型取产品，分页同首页列表
 */
public class FindChildModel implements IMVPExtendModel {

    private String count;           //产品总数
    private List<ItemModel> list;   //当前页的产品

    private transient String columnId;                      //栏目id
    /**
     * Sent as a decimal string; if it is never set it stays 0.
     */
    private transient int type;                             //类型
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

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPullDown(boolean pullDown) {
        isPullDown = pullDown;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        // A refresh asks for PAGENO, and a next-page asks for the last successful page plus one.
        final int requestPageNo = isPullDown ? HTTPConstants.PAGENO : pageNo + 1;
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.GETDISCOVERPRODUCTLIST);
        // 没有栏目id时不带该参数
        if (columnId != null) {
            requestParams.addBodyParameter("columnId", columnId);
        }
        requestParams.addBodyParameter("type", type + "");
        requestParams.addBodyParameter("pageNo", requestPageNo + "");
        requestParams.addBodyParameter("pageSize", HTTPConstants.PAGESIZE + "");
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // The page is recorded only on success, so after an error the next pull-up retries
                // the same page.
                pageNo = requestPageNo;
                FindChildModel findChildModel = new Gson().fromJson(data, FindChildModel.class);
                onLoadDataListener.onSuccess(findChildModel);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The shared callback handles the error first, and then throwable.toString() is
                // reported to the listener.
                super.onError(throwable, b);
                onLoadDataListener.onFailure(throwable.toString());
            }
        });
    }
}
