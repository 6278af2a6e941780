/*
 * An order detail bean that also fetches itself. It is built with an order id, and onRequestData
 * sends that id in a GET to the order-detail endpoint, then lets Gson build a new BillDetailModel
 * from the response data. The fields mirror the JSON keys, with nested beans for the product, the
 * travellers and the ticket items. orderId is transient, so the parsed copy handed to the listener
 * has it null; only the requesting instance holds the id.
 */
package com.valrerel.tongleying.Me.Model;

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
 * [订单详情]
 */
public class BillDetailModel implements IMVPExtendModel {

    private String orderTitle;                                  //订单标题
    private String orderCode;                                   //订单编号
    /**
     * A string of fen, for example "1990" for 19.90 yuan, so parse and divide by 100 before
     * display.
     */
    private String orderPlatformPrice;                          //订单价格（分）
    /**
     * Epoch milliseconds as a string; parse it to a long before formatting a date.
     */
    private String orderDate;                                   //下单时间（毫秒）
    private String contact;                                     //联系人
    private String contactTelPhone;                             //联系电话
    private String remarks;                                     //备注
    private ProductDTOBean productDTO;                          //订单产品
    private List<TravelPersonDtoListBean> travelPersonDtoList;  //出行人
    private List<ProductListBean> productList;                  //套票单品

    /**
     * Being transient, it is skipped by Gson and set only by the constructor.
     */
    private transient String orderId;                           //请求的订单id

    public BillDetailModel(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderPlatformPrice() {
        return orderPlatformPrice;
    }

    public void setOrderPlatformPrice(String orderPlatformPrice) {
        this.orderPlatformPrice = orderPlatformPrice;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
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

    public ProductDTOBean getProductDTO() {
        return productDTO;
    }

    public void setProductDTO(ProductDTOBean productDTO) {
        this.productDTO = productDTO;
    }

    public List<TravelPersonDtoListBean> getTravelPersonDtoList() {
        return travelPersonDtoList;
    }

    public void setTravelPersonDtoList(List<TravelPersonDtoListBean> travelPersonDtoList) {
        this.travelPersonDtoList = travelPersonDtoList;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.QUERY_USER_ORDER_DETAIL);
        // orderId comes only from the constructor, and the server reply never changes it.
        requestParams.addBodyParameter("orderId", orderId);
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // Builds a new object instead of filling this one. If data is null or empty, Gson
                // returns null, and that null reaches onSuccess.
                BillDetailModel billDetailModel = new Gson().fromJson(data, BillDetailModel.class);
                onLoadDataListener.onSuccess(billDetailModel);
            }
        });
    }

    /**
     * Product part of the detail: its picture and the order-level verification code.
     */
    public static class ProductDTOBean {
        private String imageURL;        //产品图片
        private String validateCode;    //验证码

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public String getValidateCode() {
            return validateCode;
        }

        public void setValidateCode(String validateCode) {
            this.validateCode = validateCode;
        }
    }

    /**
     * One traveller on the order; every value is kept as the string the server sent.
     */
    public static class TravelPersonDtoListBean {
        private String name;        //姓名
        private String type;        //类别
        private String sex;         //性别
        private String birthday;    //生日

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
    }

    /**
     * One item of a ticket bundle with its own verification code. validateFlag is a string, so
     * compare it with "0", "1" or "2", not with numbers.
     */
    public static class ProductListBean {
        private String title;           //单品名称
        private String validateCode;    //验证码
        private String validateFlag;    //验证状态 0 未消费 1 已完成 2 已退费

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValidateCode() {
            return validateCode;
        }

        public void setValidateCode(String validateCode) {
            this.validateCode = validateCode;
        }

        public String getValidateFlag() {
            return validateFlag;
        }

        public void setValidateFlag(String validateFlag) {
            this.validateFlag = validateFlag;
        }
    }
}
