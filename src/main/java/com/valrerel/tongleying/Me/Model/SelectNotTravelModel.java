/*
 * Loads the user's orders for one shop that are still open for redemption, and carries the user's
 * choice of what to redeem. onRequestData sends the shop id in a GET and parses the response data
 * into a new object whose list holds orders. Each order has either a package (orderProductDTO) or
 * ticket items (productList), as productType tells. The taoCanSelect and taoPiaoSelect flags are
 * transient: never read from or written to JSON, they start false and are toggled in memory. Every
 * selectable entry carries its own orderProductRelId.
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
 * [商家核销] 用户在该商家下未出行的订单
 */
public class SelectNotTravelModel implements IMVPExtendModel {

    private List<ListBean> list;

    /**
     * Transient and set only by the constructor, so it is null on the parsed copy.
     */
    private transient String shopId;    //商家id

    public SelectNotTravelModel(String shopId) {
        this.shopId = shopId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.QUERY_SHOP_ORDER);
        requestParams.addBodyParameter("shopId", shopId);
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // Unlike OrderModel, an empty list or a null result from Gson is passed straight
                // to onSuccess, so callers handle those cases themselves.
                SelectNotTravelModel selectNotTravelModel = new Gson().fromJson(data, SelectNotTravelModel.class);
                onLoadDataListener.onSuccess(selectNotTravelModel);
            }
        });
    }

    public static class ListBean {
        private String orderId;                     //订单id
        private String orderCode;                   //订单编号
        private String orderTitle;                  //订单标题
        private String orderPlatformPrice;          //订单价格（分）
        /**
         * Compare as a string: "0" makes orderProductDTO the redeemable part, and "1" makes
         * productList the redeemable part.
         */
        private String productType;                 //产品类型 0 套餐 1 套票
        private OrderProductDTOBean orderProductDTO;//套餐
        private List<ProductListBean> productList;  //套票单品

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

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * The package of a type-"0" order; one selection flag covers the whole package.
         */
        public static class OrderProductDTOBean {
            private String title;                   //套餐名称
            private String orderProductRelId;       //订单产品关联id
            /**
             * Transient, so Gson neither reads nor writes it, and a freshly parsed list has
             * nothing selected.
             */
            private transient boolean taoCanSelect; //是否选中核销

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getOrderProductRelId() {
                return orderProductRelId;
            }

            public void setOrderProductRelId(String orderProductRelId) {
                this.orderProductRelId = orderProductRelId;
            }

            public boolean isTaoCanSelect() {
                return taoCanSelect;
            }

            public void setTaoCanSelect(boolean taoCanSelect) {
                this.taoCanSelect = taoCanSelect;
            }
        }

        /**
         * One ticket item of a type-"1" order, selectable on its own; "0" in validateFlag marks it
         * as not yet used.
         */
        public static class ProductListBean {
            private String title;                   //单品名称
            private String validateCode;            //验证码
            private String validateFlag;            //验证状态 0 未消费
            private String orderProductRelId;       //订单产品关联id
            /**
             * Same rule as taoCanSelect: false after every fetch, so selections do not survive a
             * reload.
             */
            private transient boolean taoPiaoSelect;//是否选中核销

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

            public String getOrderProductRelId() {
                return orderProductRelId;
            }

            public void setOrderProductRelId(String orderProductRelId) {
                this.orderProductRelId = orderProductRelId;
            }

            public boolean isTaoPiaoSelect() {
                return taoPiaoSelect;
            }

            public void setTaoPiaoSelect(boolean taoPiaoSelect) {
                this.taoPiaoSelect = taoPiaoSelect;
            }
        }
    }
}
