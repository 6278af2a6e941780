/*
 * Fetches one page of the user's orders, filtered by status, as a list of beans. The constructor
 * fixes the status, page number and page size, and onRequestData sends them as strings in a GET,
 * then parses the response data into a new OrderModel. A missing or empty list is turned into
 * onFailure with a no-data message, so onSuccess always carries at least one order. The query
 * fields are transient, so the parsed copy has them all at zero.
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
 * [用户订单列表] 按订单状态分页查询：1 待付款，2 未出行，4 已完成
 */
public class OrderModel implements IMVPExtendModel {

    /**
     * Filled only by Gson, so it is null on the instance that made the request.
     */
    private List<ListBean> list;

    /**
     * Not checked here; whatever int is given is sent.
     */
    private transient int orderStatus;  //订单状态
    private transient int pageNo;       //页码
    private transient int pageSize;     //每页条数

    public OrderModel(int orderStatus, int pageNo, int pageSize) {
        this.orderStatus = orderStatus;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.QUERY_USER_ORDER);
        // Ints are sent as decimal strings, for example pageNo 2 becomes "2".
        requestParams.addBodyParameter("orderStatus", orderStatus + "");
        requestParams.addBodyParameter("pageNo", pageNo + "");
        requestParams.addBodyParameter("pageSize", pageSize + "");
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                OrderModel orderModel = new Gson().fromJson(data, OrderModel.class);
                // 没有订单时走onFailure，页面显示暂无数据
                if (orderModel == null || orderModel.getList() == null || orderModel.getList().isEmpty()) {
                    onLoadDataListener.onFailure("暂无订单数据");
                } else {
                    onLoadDataListener.onSuccess(orderModel);
                }
            }
        });
    }

    /**
     * One order in the page. Price and date are strings, in fen and milliseconds, so parse them
     * before arithmetic or formatting.
     */
    public static class ListBean {
        private String orderId;                     //订单id
        private String orderCode;                   //订单编号
        private String orderTitle;                  //订单标题
        private String orderPlatformPrice;          //订单价格（分）
        private String orderDate;                   //下单时间（毫秒）
        /**
         * Compare as a string with "0" or "1".
         */
        private String productType;                 //产品类型 0 套餐 1 套票
        private OrderProductDTOBean orderProductDTO;//订单产品

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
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

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public OrderProductDTOBean getOrderProductDTO() {
            return orderProductDTO;
        }

        public void setOrderProductDTO(OrderProductDTOBean orderProductDTO) {
            this.orderProductDTO = orderProductDTO;
        }

        /**
         * Only productId is mapped, and Gson ignores any other keys in this JSON object.
         */
        public static class OrderProductDTOBean {
            private String productId;   //产品id

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }
        }
    }
}
