/*
 * Holds the server endpoint URLs as constants, each formed by joining a root with a path. They are
 * computed once when the class is first loaded, so a system property set after that has no effect.
 * The "tongleying.base_url", "tongleying.weixin_api" and "tongleying.web_url" properties can
 * replace the three roots. HTML_DETAILS defaults to BASE_URL on port 8501 and ends in "?id=", so
 * callers add a product id. PAGENO and PAGESIZE give the default paging: page 1, 16 items per
 * page.
 */
package com.valrerel.tongleying.Constants;

/**
 * HttpHelper removes BASE_URL from a full URL before signing. For BASE_URL +
 * "/ws/v1.0/user/addPedestrian", the signed part is "/ws/v1.0/user/addPedestrian". A URL built on
 * WEIXIN_API or the web root keeps its full text in the signature.
 */
public class HTTPConstants {
    /**
     * The default root has no trailing slash, and every path added to it starts with "/", so the
     * joined URLs contain exactly one slash there. An override that ends in "/" would produce "//"
     * in every endpoint.
     */
    public static final String BASE_URL = System.getProperty("tongleying.base_url", "http://203.0.113.10");

    /**
     * 微信开放平台接口地址
     */
    public static final String WEIXIN_API = System.getProperty("tongleying.weixin_api", "https://api.weixin.qq.com");

    /**
     * 获取微信支付所需信息
     */
    public static final String WEI_CHAT_PAY_INFO = BASE_URL + "/order/prepay/wxpay/sign";

    /**
     * 获取支付宝支付所需信息
     */
    public static final String ALI_PAY_INFO = BASE_URL + "/order/prepay/alipay/sign";

    /**
     * 微信登陆
     */
    public static final String WEI_CHAT_LOGIN = BASE_URL + "/the3partyAuth";

    /**
     * 手机验证码验证登陆
     */
    public static final String PHONE_LOGIN = BASE_URL + "/ws/getSecurityKey";

    /**
     * 获取行游人信息列表
     */
    public static final String SELECT_TRAVEL_PERSON_LIST = BASE_URL + "/ws/v1.0/user/qryPedestrian";

    /**
     * 编辑行游人
     */
    public static final String EDIT_TRAVEL_PERSON = BASE_URL + "/ws/v1.0/user/modPedestrian";

    /**
     * 添加行游人
     */
    public static final String ADD_TRAVEL_PERSON = BASE_URL + "/ws/v1.0/user/addPedestrian";

    /**
     * 删除行游人
     */
    public static final String DEL_TRAVEL_PERSON = BASE_URL + "/ws/v1.0/user/delPedestrian";

    /**
     * 获取最新版本
     */
    public static final String NEW_VERSION = BASE_URL + "/common/getNewerVersion";

    /**
     * 获取发现列表数据
     */
    public static final String GETDISCOVERPRODUCTLIST = BASE_URL + "/v1.0/product/getDiscoveryProductList";

    /**
     * 获取产品列表
     */
    public static final String GETPRODUCTLIST = BASE_URL + "/v1.0/product/getProductList";

    /**
     * 获取每日一游时的数据
     */
    public static final String GETPRODUCTLISTBYDAY = BASE_URL + "/v1.0/product/getProductListByday";

    /**
     * 获取产品详情
     */
    public static final String GETPRODUCTDETAIL = BASE_URL + "/v1.0/product/getProductDetail";

    /**
     * 获取套票列表
     */
    public static final String GET_TAOPIAO_LIST = BASE_URL + "/v1.0/product/getThroughTicketDetail";

    /**
     * 获取套餐详情
     */
    public static final String GET_PACKAGE_DETAIL = BASE_URL + "/v1.0/product/getPackageDetail";

    /**
     * 请求验证码
     */
    public static final String SEND_SMS = BASE_URL + "/sms/getReCaptcha";

    /**
     * 获取产品数量
     */
    public static final String GETPRODUCTNUMCNT = BASE_URL + "/v1.0/product/getProductNumCnt";

    /**
     * 获取省份地区
     */
    public static final String GET_AREA = BASE_URL + "/common/getArea";

    /**
     * 获取OSS的Token
     */
    public static final String GET_OSS_TOKEN = BASE_URL + "/ws/oss/getStsSecretToken";

    /**
     * 获取个人信息
     */
    public static final String GET_PERSON_INFO = BASE_URL + "/ws/v1.0/user/getPersonInfo";

    /**
     * 提交订单
     */
    public static final String GET_ORDER_SUBMIT = BASE_URL + "/ws/v1.0/order/submit";

    /**
     * 修改个人信息
     */
    public static final String MODIFYPERSONINFO = BASE_URL + "/ws/v1.0/user/modifyPersonInfo";

    /**
     * 修改绑定手机号
     */
    public static final String EDIT_PHONE_NUM = BASE_URL + "/ws/v1.0/user/bindNewPhone";

    /**
     * 删除订单
     */
    public static final String DEL_USER_ORDER = BASE_URL + "/ws/v1.0/order/deleteUserOrder";


    /**
     * 查询用户下的所有订单
     */
    public static final String QUERY_USER_ORDER = BASE_URL + "/ws/v1.0/order/queryUserOrder";


    /**
    * 查询订单详情
    */
    public static final String QUERY_USER_ORDER_DETAIL = BASE_URL + "/ws/v1.0/order/queryUserOrderDetail";

    /**
     * 核销门票接口
     */
    public static final String VALIDATE_USER_ORDER = BASE_URL +"/ws/v1.0/order/validateUserOrder";

    /**
     * 每日一游头部html链接
     */
    public static final String HTML_DETAILS = System.getProperty("tongleying.web_url", BASE_URL + ":8501") + "/appFront?id=";

    /**
     * 查询用户商城订单
     */
    public static final String QUERY_SHOP_ORDER = BASE_URL +"/ws/v1.0/order/queryUserShopOrder";



    /**
     * 默认页码
     */
    public static final int PAGENO =1;
//        默认页面大小
    public static final int PAGESIZE = 16;


}
