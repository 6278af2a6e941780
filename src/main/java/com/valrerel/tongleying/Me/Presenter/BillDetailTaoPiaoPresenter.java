/*
 * Loads one ticket-package order by id and shows its order fields plus a RecyclerView listing the
 * products in the order. getData requests a BillDetailModel, and on success setDataToView fills
 * the header views, hides the single traveller section, and attaches a BillDetailTaoPiaoAdapt
 * built from the model's product list. Only the order date is null-checked before use.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Activity.BillDetailTaoPiaoActivity;
import com.valrerel.tongleying.Me.Adapter.BillDetailTaoPiaoAdapt;
import com.valrerel.tongleying.Me.Model.BillDetailModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DataUtils;
import com.valrerel.tongleying.Utils.DateUtils;

public class BillDetailTaoPiaoPresenter extends MVPExtendPresenter<BillDetailModel, BillDetailTaoPiaoActivity> {

    /**
     * These fields hold views found during setDataToView. tvStatus and some others are declared
     * but never assigned in this class.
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
    private TextView tvYanzhengma;
    private ImageView ivErweima;


    public BillDetailTaoPiaoPresenter(BillDetailTaoPiaoActivity mainView) {
        super(mainView);
    }

    @Override
    protected void setDataToView(BillDetailModel model) {

        ivImg = (ImageView) mMainView.findViewById(R.id.weichuxing_order_taopiao_detail_img_iv);
        tvTitle = (TextView) mMainView.findViewById(R.id.weichuxing_order_taopiao_detail_title_tv);

        // No status view is looked up for this screen, unlike the other detail presenters.
        tvPrice = (TextView) mMainView.findViewById(R.id.weichuxing_order_taopiao_detail_price_tv);
        tvId = (TextView) mMainView.findViewById(R.id.weichuxing_order_taopiao_detail_orderid_tv);
        tvBuyTime = (TextView) mMainView.findViewById(R.id.weichuxing_order_taopiao_detail_ordertime_tv);
        tvName = (TextView) mMainView.findViewById(R.id.weichuxing_order_taopiao_detail_name_tv);
        tvPhoneNum = (TextView) mMainView.findViewById(R.id.weichuxing_order_taopiao_detail_phoneNum_tv);

        //出行人
        tvChuxingren = (TextView) mMainView.findViewById(R.id.tv_travelperson1);
        // This traveller section is fetched only so that it can be hidden further down.
        llChuxingren = (LinearLayout) mMainView.findViewById(R.id.order_detail_taopiao_chuxingren_ll);

        tvRemarks = (TextView) mMainView.findViewById(R.id.weichuxing_order_taopiao_detail_remarks_tv);

        tvTitle.setText(model.getOrderTitle());
        ImageLoader.getInstance().displayImage(model.getProductDTO().getImageURL(), ivImg);

        String price = DataUtils.priceFenToYuan(model.getOrderPlatformPrice());

        tvPrice.setText("￥" + price);
        tvId.setText("订单编号：" + model.getOrderCode());
        // When the order date is null, the purchase-time view keeps whatever text it already had
        // instead of throwing in Long.valueOf.
        if (model.getOrderDate() != null) {
            tvBuyTime.setText(DateUtils.getDateToStringFromJAVA(Long.valueOf(model.getOrderDate())));
        }
        tvName.setText(model.getContact());
        tvPhoneNum.setText(model.getContactTelPhone());
        tvRemarks.setText(model.getRemarks());
        // This screen always hides the traveller section. The per-product list in the RecyclerView
        // below is shown instead.
        llChuxingren.setVisibility(View.GONE);

        //获取列表
        RecyclerView mRecyView = (RecyclerView) mMainView.getView(R.id.wode_taopiao_detail_recycler);
        // Each bind creates a new adapter and layout manager, so calling setDataToView again
        // replaces the list rather than appending to it.
        BillDetailTaoPiaoAdapt adapt = new BillDetailTaoPiaoAdapt(model.getProductList(), mMainView);
        mRecyView.setLayoutManager(new LinearLayoutManager(mMainView));
        mRecyView.setAdapter(adapt);
        mRecyView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * The request runs asynchronously and only a successful response reaches setDataToView. A
     * failure leaves the screen unfilled.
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
