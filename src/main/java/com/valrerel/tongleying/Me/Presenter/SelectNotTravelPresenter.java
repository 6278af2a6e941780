/*
 * Lists the orders for a shop through SelectNotTravelModel(shopId) and sends validation requests
 * for the items the user selected. getList fills a RecyclerView and hands the same model to the
 * activity. getPos later walks that model: a productType "0" order sends its single
 * OrderProductDTO when it is selected, and a type "1" order sends the selected entries of its
 * product list. Each request POSTs the order id, the order type and a JSON array of
 * orderProductRelId objects. Every successful response calls onBackPressed and shows a toast.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Activity.SelectNotTravelActivity;
import com.valrerel.tongleying.Me.Adapter.SelectNotTravelAdapt;
import com.valrerel.tongleying.Me.Model.SelectNotTravelModel;
import com.valrerel.tongleying.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectNotTravelPresenter extends MVPExtendPresenter<SelectNotTravelModel, SelectNotTravelActivity> {

    /**
     * Replaced each time setDataToView runs.
     */
    private SelectNotTravelAdapt selectNotTravelAdapt;

    public SelectNotTravelPresenter(SelectNotTravelActivity mainView) {
        super(mainView);
    }

    /**
     * The view is looked up on every call, and a new adapter is built over the model's list each
     * time.
     */
    @Override
    protected void setDataToView(SelectNotTravelModel data) {
        RecyclerView recyclerView = (RecyclerView) mMainView.getView(R.id.recyv_select_nottraval_taopiao);
        recyclerView.setLayoutManager(new LinearLayoutManager(mMainView));

        selectNotTravelAdapt = new SelectNotTravelAdapt(mMainView, data.getList());
        recyclerView.setAdapter(selectNotTravelAdapt);
        // The activity gets the same model instance that the adapter shows.
        mMainView.setModel(data);
    }

    /**
     * Sends at most one request per order, and orders of any other productType are skipped.
     * Example: a type "1" order with three products, two selected, gives one request with two
     * orderProductRelId entries; with none selected, no request is sent. JSONException comes from
     * building the payload.
     */
    public void getPos(SelectNotTravelModel model) throws JSONException {
        for (int i = 0; i < model.getList().size(); i++) {
            if ("0".equals(model.getList().get(i).getProductType())) {
                if (model.getList().get(i).getOrderProductDTO().isTaoCanSelect()) {
                    yanzhengchanpinTaoCan(model.getList().get(i).getOrderId(), "0", model.getList().get(i).getOrderProductDTO());
                }
            } else if ("1".equals(model.getList().get(i).getProductType())) {

                List<SelectNotTravelModel.ListBean.ProductListBean> list = new ArrayList<>();
                for (int j = 0; j < model.getList().get(i).getProductList().size(); j++) {
                    if (model.getList().get(i).getProductList().get(j).isTaoPiaoSelect() == true) {
                        list.add(model.getList().get(i).getProductList().get(j));
                    }
                }
                // An empty selection sends no request for this order.
                if (list.size() > 0) {
                    yanzhengchanpinTaoPiao(model.getList().get(i).getOrderId(), "1", list);
                }
            }
        }
    }

    /**
     * Each selected item becomes one {orderProductRelId} object in the array. The id and the type
     * go in as body parameters, and the array goes in through addParameter.
     */
    public void yanzhengchanpinTaoPiao(String orderId, String orderType, List<SelectNotTravelModel.ListBean.ProductListBean> list) throws JSONException {
        RequestParams params = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.VALIDATE_USER_ORDER);

        JSONArray productLists = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderProductRelId", list.get(i).getOrderProductRelId());
            productLists.put(jsonObject);
        }
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("orderType", orderType);
        params.addParameter("productList", productLists);
        x.http().post(params, new CommonCallBack(mMainView) {

            @Override
            public void onSuccessed(String result, String data) {
                mMainView.onBackPressed();
                Toast.makeText(mMainView, "验证成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request as the TaoPiao variant, but the array always holds exactly one object, taken
     * from the order's DTO.
     */
    public void yanzhengchanpinTaoCan(String orderId, String orderType, SelectNotTravelModel.ListBean.OrderProductDTOBean orderProductDTOBean) throws JSONException {
        RequestParams params = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.VALIDATE_USER_ORDER);

        JSONArray productLists = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderProductRelId", orderProductDTOBean.getOrderProductRelId());
        productLists.put(jsonObject);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("orderType", orderType);
        params.addParameter("productList", productLists);
        x.http().post(params, new CommonCallBack(mMainView) {
            @Override
            public void onSuccessed(String result, String data) {
                mMainView.onBackPressed();
                Toast.makeText(mMainView, "验证成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No loading indicator is shown, and a failure leaves the list empty without any message.
     */
    public void getList(String shopId) {
        SelectNotTravelModel model = new SelectNotTravelModel(shopId);
        model.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<SelectNotTravelModel>() {
            @Override
            public void onSuccess(SelectNotTravelModel selectNotTravelModel) {
                setDataToView(selectNotTravelModel);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
