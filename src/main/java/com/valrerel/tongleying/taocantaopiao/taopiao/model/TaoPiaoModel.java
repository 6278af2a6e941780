/*
 * The ticket list for one area. The caller sets code, onRequestData sends it to the ticket-list
 * endpoint, and Gson parses data into a new TaoPiaoModel whose ListBean items go to the listener.
 * Each ListBean is a product with price, stock, image and usage notes, plus selectNum, which the
 * app fills in locally. Every class here is Serializable, so the list can be passed between
 * screens.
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

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * [套票列表] 按地区code查询，作为Intent extra传递
 */
public class TaoPiaoModel implements IMVPExtendModel, Serializable {

    private List<ListBean> list;

    /**
     * Being transient keeps code out of Java serialization and, by Gson's default, out of JSON
     * parsing. The parsed result and any deserialized copy therefore have a null code, so set it
     * again before making another request.
     */
    private transient String code;  //地区code

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.GET_TAOPIAO_LIST);
        // code is the only parameter sent; the list field of this instance does not affect the
        // request.
        requestParams.addBodyParameter("code", code);
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // A new object reaches the listener; this instance's own list is not filled and
                // stays null unless it is set.
                TaoPiaoModel taoPiaoModel = new Gson().fromJson(data, TaoPiaoModel.class);
                onLoadDataListener.onSuccess(taoPiaoModel);
            }
        });
    }

    /**
     * One purchasable ticket: Gson fills the server fields, and the same object then carries the
     * user's selectNum.
     */
    public static class ListBean implements Serializable {
        private String productId;                           //单品id
        private String title;                               //标题
        private String description;                         //描述
        private String price;                               //价格（分）
        /**
         * Stock is a string; convert both this and selectNum to numbers before comparing them,
         * e.g. "5" against "3".
         */
        private String stockNum;                            //库存
        private String imageURL;                            //图片
        private List<IntroductionListBean> introductionList;//使用说明
        /**
         * 用户选择的购买数量，只在本地设置；随"taoPiaoList"一起序列化到支付页面，所以不是transient
         */
        private String selectNum;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStockNum() {
            return stockNum;
        }

        public void setStockNum(String stockNum) {
            this.stockNum = stockNum;
        }

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public List<IntroductionListBean> getIntroductionList() {
            return introductionList;
        }

        public void setIntroductionList(List<IntroductionListBean> introductionList) {
            this.introductionList = introductionList;
        }

        public String getSelectNum() {
            return selectNum;
        }

        public void setSelectNum(String selectNum) {
            this.selectNum = selectNum;
        }

        /**
         * 使用说明，introOrder "0" 第一行，"1" 第二行
         */
        public static class IntroductionListBean implements Serializable {
            /**
             * Compared as a string, so "0" comes before "1"; the introduction list itself is not
             * sorted here.
             */
            private String introOrder;
            private String introTitle;
            private String introContent;

            public String getIntroOrder() {
                return introOrder;
            }

            public void setIntroOrder(String introOrder) {
                this.introOrder = introOrder;
            }

            public String getIntroTitle() {
                return introTitle;
            }

            public void setIntroTitle(String introTitle) {
                this.introTitle = introTitle;
            }

            public String getIntroContent() {
                return introContent;
            }

            public void setIntroContent(String introContent) {
                this.introContent = introContent;
            }
        }
    }
}
