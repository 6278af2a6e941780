/*
 * Holds a ticket-package order and submits it. Callers fill the order through the setters, then
 * call onRequestData. That method turns productList into a JSON array of productId, productNum and
 * price, and posts it to the order-submit endpoint together with the contact, departure type,
 * product and remark fields. On success, Gson parses the response's data string into a new
 * instance of this same class, and that instance goes to the listener. Its orderId, orderTitle and
 * orderPlatformPrice are then read through the getters. The class and its nested ProductBean are
 * Serializable, so an order can travel as an Intent extra.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.model;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * [套票订单] 先设置下单内容再提交，提交后返回的订单同样解析为本类，作为Intent extra传递
 */
public class TaoPiaoPayModel implements IMVPExtendModel, Serializable {

    private String orderDepartType;         //出发类型
    private String productType;             //产品类型 1 套票
    private String productId;               //产品id
    private List<ProductBean> productList;  //购买的单品
    private String contact;                 //联系人
    private String contactTelPhone;         //联系电话
    private String remarks;                 //备注
    /**
     * No setter writes orderId, orderTitle or orderPlatformPrice, so they only hold values on an
     * instance that Gson builds from the submit response.
     */
    private String orderId;                 //订单id
    private String orderTitle;              //订单标题
    private String orderPlatformPrice;      //订单价格（分）

    public void setOrderDepartType(String orderDepartType) {
        this.orderDepartType = orderDepartType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactTelPhone() {
        return contactTelPhone;
    }

    public void setContactTelPhone(String contactTelPhone) {
        this.contactTelPhone = contactTelPhone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getOrderPlatformPrice() {
        return orderPlatformPrice;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) throws JSONException {
        JSONArray productjsonArray = new JSONArray();
        // productList must be set before this call, because the loop iterates it directly and a
        // null list throws before any request is built. An empty list sends an empty array.
        for (ProductBean productBean : productList) {
            JSONObject productjsonObject = new JSONObject();
            productjsonObject.put("productId", productBean.getProductId());
            productjsonObject.put("productNum", productBean.getProductNum());
            productjsonObject.put("price", productBean.getPrice());
            productjsonArray.put(productjsonObject);
        }
        // HttpHelper builds the params from only the method and the endpoint. The body fields are
        // added afterwards.
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.GET_ORDER_SUBMIT);
        requestParams.addBodyParameter("contact", contact);
        requestParams.addBodyParameter("contactTelPhone", contactTelPhone);
        requestParams.addBodyParameter("orderDepartType", orderDepartType);
        requestParams.addBodyParameter("productId", productId);
        // Unlike the other fields, the product array goes through addParameter as a JSONArray
        // object, not through addBodyParameter as a string.
        requestParams.addParameter("productList", productjsonArray);
        requestParams.addBodyParameter("productType", productType);
        requestParams.addBodyParameter("remarks", remarks);
        x.http().post(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // The data payload is parsed into a fresh TaoPiaoPayModel rather than into this
                // one. This instance keeps only what was submitted, and any fields the server
                // fills arrive on the new instance.
                TaoPiaoPayModel taoPiaoPayModel = new Gson().fromJson(data, TaoPiaoPayModel.class);
                // Only the success path shown here reaches the listener. Other outcomes are left
                // to CommonCallBack.
                onLoadDataListener.onSuccess(taoPiaoPayModel);
            }
        });
    }

    /**
     * 购买的单品
     */
    public static class ProductBean implements Serializable {
        private String productId;   //单品id
        /**
         * Quantity and price are kept as strings and copied into the JSON exactly as given. Price
         * is in fen, per the field note.
         */
        private String productNum;  //购买数量
        private String price;       //单品价格（分）

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
