/*
 * Package detail that Gson fills from the product-detail response, carried between screens as a
 * Serializable object. The caller sets productId first. onRequestData sends it, parses the JSON in
 * data into a fresh TaoCanModel, copies productId onto that result and passes it to the listener.
 * The nested types hold the banner images, text sections, organizer and purchasable packages, and
 * each one implements Serializable so the whole object graph can be written out.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.model;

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
 * [套餐详情] 作为Intent extra传递，所有内部类都要可序列化
 */
public class TaoCanModel implements IMVPExtendModel, Serializable {

    private String productId;                       //产品id
    private String title;                           //标题
    private String description;                     //描述
    /**
     * Held as a string of fen, so "9900" is 99.00 yuan; parse it before comparing, because as
     * strings "10000" sorts before "9900".
     */
    private String price;                           //最低价格（分）
    private List<Image> imageList;                  //轮播图
    private List<Introduction> introductionList;    //套餐描述
    private ZhuBanFangModel shopManager;            //主办方
    private List<TaoCanZuHeModel> packageList;      //套餐组合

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

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public List<Introduction> getIntroductionList() {
        return introductionList;
    }

    public void setIntroductionList(List<Introduction> introductionList) {
        this.introductionList = introductionList;
    }

    public ZhuBanFangModel getShopManager() {
        return shopManager;
    }

    public void setShopManager(ZhuBanFangModel shopManager) {
        this.shopManager = shopManager;
    }

    public List<TaoCanZuHeModel> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<TaoCanZuHeModel> packageList) {
        this.packageList = packageList;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.GETPRODUCTDETAIL);
        // Only productId is sent; every other field of this instance is ignored by the request.
        requestParams.addBodyParameter("productId", productId);
        x.http().get(requestParams, new CommonCallBack(context) {
            @Override
            public void onSuccessed(String result, String data) {
                // Gson builds a new object by matching JSON keys to these field names; this
                // instance is not updated.
                TaoCanModel taoCanModel = new Gson().fromJson(data, TaoCanModel.class);
                // 下单时用到的产品id即请求的产品id
                taoCanModel.setProductId(productId);
                // Callers must use the object passed here, not the model they called onRequestData
                // on, to read the loaded detail.
                onLoadDataListener.onSuccess(taoCanModel);
            }
        });
    }

    /**
     * 轮播图片
     */
    public static class Image implements Serializable {
        private String imageURL;

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }
    }

    /**
     * 套餐描述，introType 1~4
     */
    public static class Introduction implements Serializable {
        /**
         * Kept as a string, so compare it with string values such as "1" rather than with ints.
         */
        private String introType;
        private String introTitle;
        private String introContent;

        public String getIntroType() {
            return introType;
        }

        public void setIntroType(String introType) {
            this.introType = introType;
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

    /**
     * 主办方
     */
    public static class ZhuBanFangModel implements Serializable {
        private String shopLogo;    //主办方logo
        private String shopName;    //主办方名称
        /**
         * Counts arrive as text and are stored unparsed; convert them before doing any arithmetic.
         */
        private String enrollment;  //报名人数
        private String productNum;  //产品数
        private String shopDetail;  //主办方介绍

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getEnrollment() {
            return enrollment;
        }

        public void setEnrollment(String enrollment) {
            this.enrollment = enrollment;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public String getShopDetail() {
            return shopDetail;
        }

        public void setShopDetail(String shopDetail) {
            this.shopDetail = shopDetail;
        }
    }

    /**
     * 套餐组合
     */
    public static class TaoCanZuHeModel implements Serializable {
        private String packageId;   //套餐id
        private String packageName; //套餐名称
        /**
         * Stored exactly as received; nothing here parses or checks the format.
         */
        private String date;        //可选日期
        /**
         * Also in fen as a string, so "12345" is shown as 123.45 yuan after dividing by 100.
         */
        private String skuPrice;    //价格（分）

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSkuPrice() {
            return skuPrice;
        }

        public void setSkuPrice(String skuPrice) {
            this.skuPrice = skuPrice;
        }
    }
}
