/*
 * Loads one package order by id and shows its order fields, one inflated row per traveller, and
 * the validation code as text and as a QR image. getData requests a BillDetailModel, and its
 * success callback passes the model to setDataToView. That method first builds the traveller rows
 * into a container LinearLayout and then fills the fixed order views. The traveller list and the
 * product DTO must both be non-null for the bind to finish.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Activity.BillDetailTaoCanActivity;
import com.valrerel.tongleying.Me.Model.BillDetailModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DataUtils;
import com.valrerel.tongleying.Utils.DateUtils;
import com.valrerel.tongleying.Utils.QRCodeUtils;

/**
 * Shows the detail of a package order: order fields, a row per traveller, and a QR code for the
 * validation code.
 */
public class BillDetailTaoCanPresenter extends MVPExtendPresenter<BillDetailModel, BillDetailTaoCanActivity> {

    /**
     * These fields hold views looked up in setDataToView. Several of them are never assigned in
     * this class and stay null.
     */
    private ImageView ivImg;
    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvPrice;
    private TextView tvId;
    private TextView tvBuyTime;
    private TextView tvHuodongTime;
    private TextView tvName;
    private TextView tvPhoneNum;
    private TextView tvRemarks;
    private TextView tvChuxingren;
    private LinearLayout llChuxingren;
    private TextView tvCXRName;
    private TextView tvCXRNianling;
    private TextView tvCXRSex;
    private TextView tvCXRBirth;
    private TextView tvYanzhengma;
    private ImageView ivErweima;
    private LinearLayout llChuxingrenList;


    public BillDetailTaoCanPresenter(BillDetailTaoCanActivity mainView) {
        super(mainView);
    }

    @Override
    protected void setDataToView(BillDetailModel model) {

        // Every lookup uses the activity's layout ids, so that layout must contain all of these
        // views or the later setText calls fail.
        ivImg = (ImageView) mMainView.findViewById(R.id.weichuxing_order_detail_img_tv);
        tvTitle = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_title_tv);
        tvStatus = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_status_tv);
        tvPrice = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_price_tv);
        tvId = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_id_tv);
        tvBuyTime = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_buytime_tv);
        tvName = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_name_tv);
        tvPhoneNum = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_phoneNum_tv);
        tvRemarks = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_remarks_tv);
        tvYanzhengma = (TextView) mMainView.findViewById(R.id.weichuxing_order_detail_yanzhengma_tv);
        ivErweima = (ImageView) mMainView.findViewById(R.id.weichuxing_order_detail_erweima_tv);

        //出行人所需控件
        llChuxingrenList = (LinearLayout) mMainView.findViewById(R.id.order_chuxingren_taocan_list_ll);
        // Rows are appended to llChuxingrenList and the list is never cleared first, so a second
        // call to setDataToView adds a second set of rows. For example, two travellers bound twice
        // give four rows.
        for (int j = 0; j < model.getTravelPersonDtoList().size(); j++) {
            // One row per traveller. The row is inflated with a null parent, so its root layout
            // params are dropped. addView then gives it the LinearLayout's default params.
            View view = LayoutInflater.from(mMainView).inflate(R.layout.order_detail_list_chuxingren, null, false);
            llChuxingrenList.addView(view);
            // This field is overwritten for each traveller and, once the loop ends, points at the
            // last row's container.
            llChuxingren = (LinearLayout) view.findViewById(R.id.chuxingren_list_detail_ll);
            //先循环出行人列表
            for (int i = 0; i < llChuxingren.getChildCount(); i++) {
                //每次循环内子控件，依次把值绑定

                TextView tv = (TextView) llChuxingren.getChildAt(i);

                // Children are matched by id, so their order inside the row does not matter.
                // Children whose id is not listed keep their inflated text.
                switch (tv.getId()) {
                    case R.id.chuxingren_list_name_tv:
                        tv.setText(model.getTravelPersonDtoList().get(j).getName());
                        break;
                    case R.id.chuxingren_list_nianling_tv:
                        // The traveller's type value is written into the view whose id refers to
                        // age.
                        tv.setText(model.getTravelPersonDtoList().get(j).getType());
                        break;
                    case R.id.chuxingren_list_sex_tv:
                        tv.setText(model.getTravelPersonDtoList().get(j).getSex());
                        break;
                    case R.id.chuxingren_list_birth_tv:
                        tv.setText(model.getTravelPersonDtoList().get(j).getBirthday());
                        break;
                }
            }
        }

        tvTitle.setText(model.getOrderTitle());
        // The raw product image URL is passed straight to the loader, unlike the completed-order
        // presenter.
        ImageLoader.getInstance().displayImage(model.getProductDTO().getImageURL(), ivImg);

        String price = DataUtils.priceFenToYuan(model.getOrderPlatformPrice());

        tvPrice.setText("￥" + price);
        tvId.setText("订单编号：" + model.getOrderCode());
        tvBuyTime.setText(DateUtils.getDateToStringFromJAVA(Long.valueOf(model.getOrderDate())));
        tvName.setText(model.getContact());
        tvPhoneNum.setText(model.getContactTelPhone());
        // Unlike the completed-order screen, remarks here get a fixed prefix label.
        tvRemarks.setText("备注：" + model.getRemarks());

        //生成二维码
        tvYanzhengma.setText("订单验证码：" + model.getProductDTO().getValidateCode());

        // The same validate code shown in the text above is rendered as a QR image into ivErweima.
        QRCodeUtils.createQRCode(ivErweima, model.getProductDTO().getValidateCode(), null);

    }

    /**
     * The model is built from the order id and fetched asynchronously. Failure is ignored, so the
     * traveller list and fields stay empty.
     */
    public void getData(String orderId) {

        BillDetailModel billDetailModel = new BillDetailModel(orderId);

        billDetailModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<BillDetailModel>() {
            @Override
            public void onSuccess(BillDetailModel billDetailModel) {

                setDataToView(billDetailModel);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
