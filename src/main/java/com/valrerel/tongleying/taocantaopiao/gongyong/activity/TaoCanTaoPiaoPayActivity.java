/*
 * Displays one unpaid order and starts payment through ZhiFuBaoPresenter or WeiChatPayPresenter.
 * onCreate reads the intent extras into fields: a TaoPiaoPayModel for TAOPIAO, or strings, a
 * traveller list and a TaoCanPayModel for TAOCAN. When an "orderId" extra is present, onCreate
 * also requests that order's details. init then builds the payment presenters, toolbar,
 * payment-method handlers and view references, and fills the views for the chosen product type.
 * The pay button reads the shared fields orderId and status at click time, so the last value
 * written to orderId is the order that gets paid.
 */
package com.valrerel.tongleying.taocantaopiao.gongyong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Model.BillDetailModel;
import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DataUtils;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.ZhiFuBao.ZhiFuBaoPresenter;
import com.valrerel.tongleying.taocantaopiao.gongyong.presenter.TaoCanTaoPiaoPayPresenter;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanPayModel;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoPayModel;
import com.valrerel.tongleying.wxapi.WeiChatPayPresenter;

import java.util.List;

/**
 * Shows and pays one order. TAOCAN (0) and TAOPIAO (1) are the "productType" extra values that
 * onCreate compares.
 */
public class TaoCanTaoPiaoPayActivity extends BaseActivity {
    public static final int TAOCAN = 0;
    public static final int TAOPIAO = 1;

    /**
     * Stays -1 until onCreate matches the productType extra; while it is -1, init's switch fills
     * no product-specific views.
     */
    private int TCTPType = -1;
    /**
     * Selected payment method: 0 pays through mAliPay and 1 through mWeiChatPay. It starts at 0,
     * so mAliPay is used if the user never taps a method.
     */
    private int status = 0;
    private LinearLayout llChuxingren;
    private TextView tvChuxingren;
    private TextView tvName;
    private TextView tvPhoneNum;
    private TextView tvTitle;
    private TextView tvTime;
    private LinearLayout llTime;
    private ImageView ivImg;
    private TextView tvPrice;

    private ImageView zhifubaoXuanze;
    private ImageView weixinXuanze;
    private TaoPiaoPayModel taoPiaoPayModel;
    private TextView zhifuBtn;
    private TextView tvRemarks;   //备注
    private ZhiFuBaoPresenter mAliPay;
    private WeiChatPayPresenter mWeiChatPay;


    //套餐支付
    //旅行人们的选择;
    private List<TravelPersonModel> mSelectTravelPersonModels;
    private String title;
    private String imgUrl;

    private String remarks;
    private String name;
    private String phoneNum;
    private String orderId;
    private String time;
    private String totalPrice;

    private TaoCanPayModel taocanpaymodel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taocantaopiao_pay);
        if (this.getIntent() != null) {
            Intent intent = this.getIntent();
            // A missing productType extra reads as -1 and matches neither branch, so TCTPType
            // keeps -1.
            if (intent.getIntExtra("productType", -1) == TAOPIAO) {
                this.TCTPType = TAOPIAO;
                this.taoPiaoPayModel = (TaoPiaoPayModel) intent.getSerializableExtra("model");
            } else if (intent.getIntExtra("productType", -1) == TAOCAN) {
                this.TCTPType = TAOCAN;
                title = intent.getStringExtra("title");
                imgUrl = intent.getStringExtra("imgUrl");
                time = intent.getStringExtra("activitytime");
                mSelectTravelPersonModels = (List<TravelPersonModel>) intent.getSerializableExtra("travelpersons");
                taocanpaymodel = (TaoCanPayModel) intent.getSerializableExtra("taocanpaymodel");
                // TAOCAN takes its order id from the TaoCanPayModel here; the TAOPIAO id is copied
                // later, in initTaoPiaoViewToData.
                this.orderId = taocanpaymodel.getOrderId();
            }
            // This runs before init(), so the request starts before any view is looked up. For
            // TAOPIAO, the orderId it stores is later overwritten by the model's id in
            // initTaoPiaoViewToData.
            if (intent.getStringExtra("orderId") != null) {
                findOrderDetailByOrderId(intent.getStringExtra("orderId"));
            }
        }
        init();
    }

    /**
     * Stores orderId for the pay button and asks the presenter for the order's BillDetailModel.
     * The listener registered below fills the views when the presenter delivers the result.
     */
    private void findOrderDetailByOrderId(String orderId) {
        this.orderId = orderId;
        final TaoCanTaoPiaoPayPresenter taoCanTaoPiaoPayPresenter = new TaoCanTaoPiaoPayPresenter(this);
        taoCanTaoPiaoPayPresenter.getOrderDetailByOrderId(orderId);
        taoCanTaoPiaoPayPresenter.setmOnSetDataToViewListener(new TaoCanTaoPiaoPayPresenter.OnSetDataToViewListener() {
            @Override
            public void onSetDataToViewListener(BillDetailModel model) {
                // The callback writes to views that initView assigns during init. It hides the
                // traveller and time rows, as the TAOPIAO path does.
                llChuxingren.setVisibility(View.GONE);
                llTime.setVisibility(View.GONE);
                tvTitle.setText(model.getOrderTitle());
                tvName.setText(model.getContact());
                tvPhoneNum.setText(model.getContactTelPhone());
                tvRemarks.setText(model.getRemarks());
                // Keeps the imgUrl field in step with the product image that is actually shown.
                imgUrl = model.getProductDTO().getImageURL();
                ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(imgUrl), ivImg);
                String price = DataUtils.priceFenToYuan(model.getOrderPlatformPrice());
                tvPrice.setText("￥" + price);
            }
        });

    }

    /**
     * Order matters: initData and initView must look up the views before the product-specific
     * method writes into them.
     */
    private void init() {
        this.mAliPay = new ZhiFuBaoPresenter(this);
        this.mWeiChatPay = new WeiChatPayPresenter(this);
        this.initTopBar();
        this.initData();
        this.initView();
        switch (TCTPType) {
            case TAOCAN:
                this.initTaoCanViewToData();
                break;
            case TAOPIAO:
                this.initTaoPiaoViewToData();
                break;
        }
    }

    private void initView() {
        //支付姓名 电话 时间 价格
        tvTitle = (TextView) findViewById(R.id.taocantaopiao_pay_title_tv);
        tvName = (TextView) findViewById(R.id.taocantaopiao_pay_name_tv);
        tvPhoneNum = (TextView) findViewById(R.id.taocantaopiao_pay_phoneNum_tv);
        tvChuxingren = (TextView) findViewById(R.id.taocantaopiao_pay_travel_tv);
        tvRemarks = (TextView) findViewById(R.id.taocantaopiao_pay_beizhu_tv);
        llChuxingren = (LinearLayout) findViewById(R.id.taocantaopiao_pay_travel_ll);
        ivImg = (ImageView) findViewById(R.id.taocantaopiao_pay_iv);
        llTime = (LinearLayout) findViewById(R.id.taocantaopiao_pay_time_ll);
        tvPrice = (TextView) findViewById(R.id.taocantaopiao_pay_price_tv);
        tvTime = (TextView) findViewById(R.id.taocantaopiao_pay_time_tv);
    }

    /**
     * Fills the layout from taoPiaoPayModel and shows a fixed default image rather than loading
     * one.
     */
    private void initTaoPiaoViewToData() {
        this.orderId = taoPiaoPayModel.getOrderId();
        llChuxingren.setVisibility(View.GONE);
        llTime.setVisibility(View.GONE);
        tvTitle.setText(taoPiaoPayModel.getOrderTitle());
        tvName.setText(taoPiaoPayModel.getContact());
        tvPhoneNum.setText(taoPiaoPayModel.getContactTelPhone());
        tvRemarks.setText(taoPiaoPayModel.getRemarks());
        // The price field goes through DataUtils.priceFenToYuan before the ￥ sign is prepended.
        String price = DataUtils.priceFenToYuan(taoPiaoPayModel.getOrderPlatformPrice());
        tvPrice.setText("￥" + price);
        ivImg.setImageResource(R.mipmap.img_shujiataopiao_default);
    }

    /**
     * Fills the TAOCAN layout, including the time and traveller rows that the other paths hide.
     */
    private void initTaoCanViewToData() {
        //添加图片 需要图片路径
        ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(imgUrl), ivImg);
        tvTitle.setText(title);
        tvTime.setText(time);
        tvName.setText(taocanpaymodel.getContact());
        tvPhoneNum.setText(taocanpaymodel.getContactTelPhone());
        tvRemarks.setText(taocanpaymodel.getRemarks());
        String orderPlatformPrice = taocanpaymodel.getOrderPlatformPrice();
        // The price is parsed as a double and divided by 100: "12345" becomes 12345.0 / 100 =
        // 123.45, shown as ￥123.45.
        double orderPlatformPriceDouble = Double.parseDouble(orderPlatformPrice);
        tvPrice.setText("￥" + String.valueOf(orderPlatformPriceDouble / 100));

        // Builds one line per traveller: the name, a type label ("0" child, "1" adult), a sex
        // label ("0" female, "1" male) and the birthday, joined by two spaces. Any other type or
        // sex code adds no label.
        StringBuilder travelStr = new StringBuilder();
        for (int i = 0; i < mSelectTravelPersonModels.size(); i++) {
            TravelPersonModel travelPersonModel = mSelectTravelPersonModels.get(i);
            String name = travelPersonModel.getName();

            if ("0".equals(travelPersonModel.getType())) {
                name += "  " + "儿童";
            } else if ("1".equals(travelPersonModel.getType())) {
                name += "  " + "成人";
            }

            if ("0".equals(travelPersonModel.getSex())) {
                name += "  " + "女";
            } else if ("1".equals(travelPersonModel.getSex())) {
                name += "  " + "男";
            }

            // The birthday is appended in every case; a null birthday becomes the text "null"
            // through string concatenation.
            String birthday = travelPersonModel.getBirthday();
            name += "  " + birthday;

            // Only the last traveller gets no trailing newline, so two travellers produce exactly
            // one line break.
            if (i == mSelectTravelPersonModels.size() - 1) {
                travelStr.append(name);
            } else {
                travelStr.append(name + "\n");
            }
        }

        tvChuxingren.setText(travelStr.toString());
    }


    /**
     * Wires the two payment-method rows and the pay button. Tapping a row sets status and swaps
     * the icons, so that row shows yes and the other shows no.
     */
    private void initData() {
        //支付宝和微信
        LinearLayout zhifubao = (LinearLayout) findViewById(R.id.select_zhifubao);
        LinearLayout weixin = (LinearLayout) findViewById(R.id.select_weixin);
        zhifubaoXuanze = (ImageView) findViewById(R.id.zhifubao_xuanze);
        weixinXuanze = (ImageView) findViewById(R.id.weixin_xuanze);
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 0;
                zhifubaoXuanze.setImageResource(R.drawable.select_pay_type_yes);
                weixinXuanze.setImageResource(R.drawable.select_pay_type_no);
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 1;
                weixinXuanze.setImageResource(R.drawable.select_pay_type_yes);
                zhifubaoXuanze.setImageResource(R.drawable.select_pay_type_no);
            }
        });
        zhifuBtn = (TextView) findViewById(R.id.btn_taopiaozhifu);
        zhifuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderId and status are read at click time, so the most recent write from the
                // order-detail callback or the product branch decides which order is paid. A
                // status other than 0 or 1 does nothing.
                if (status == 0) {
                    mAliPay.pay(orderId);
                } else if (status == 1) {
                    mWeiChatPay.pay(orderId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTopBar() {
        loadToolBarView();
        mToolBarTitle.setText("付款");
    }


    //支付结果回调
    public void onPaySuccess() {
        // Opens PayResultActivity with PAY_RESULT set to true; onPayFuaile does the same with
        // false.
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("PAY_RESULT", true);
        startActivity(intent);
    }

    public void onPayFuaile() {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("PAY_RESULT", false);
        startActivity(intent);
    }
}
