/*
 * Loads one order by id and fills a completed-order detail screen with its image, title, price,
 * order code, purchase time, contact and remarks. getData builds a BillDetailModel for the id and
 * requests it. On success the callback hands the model to setDataToView, which looks up the
 * activity's views and writes the fields into them. Nothing is drawn until that request succeeds.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Activity.BillDetailFinishActivity;
import com.valrerel.tongleying.Me.Model.BillDetailModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DataUtils;
import com.valrerel.tongleying.Utils.DateUtils;
import com.valrerel.tongleying.Utils.ImagePathUtils;

public class BillDetailFinishPresenter extends MVPExtendPresenter<BillDetailModel, BillDetailFinishActivity> {

    /**
     * View references are assigned inside setDataToView rather than in the constructor, so they
     * stay null until the first successful load.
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


    /**
     * The activity passed here is the view that lookups, image loading and the network request all
     * run against.
     */
    public BillDetailFinishPresenter(BillDetailFinishActivity mainView) {
        super(mainView);
    }

    /**
     * Views are looked up again on every call, so repeated binds overwrite the same widgets rather
     * than adding any.
     */
    @Override
    protected void setDataToView(BillDetailModel model) {

        ivImg = (ImageView) mMainView.findViewById(R.id.finish_order_detail_img_tv);
        tvTitle = (TextView) mMainView.findViewById(R.id.finish_order_detail_title_tv);
        tvStatus = (TextView) mMainView.findViewById(R.id.finish_order_detail_status_tv);
        tvPrice = (TextView) mMainView.findViewById(R.id.finish_order_detail_price_tv);
        tvId = (TextView) mMainView.findViewById(R.id.finish_order_detail_id_tv);
        tvBuyTime = (TextView) mMainView.findViewById(R.id.finish_order_detail_buytime_tv);
        tvName = (TextView) mMainView.findViewById(R.id.finish_order_detail_name_tv);
        tvPhoneNum = (TextView) mMainView.findViewById(R.id.finish_order_detail_phoneNum_tv);
        tvRemarks = (TextView) mMainView.findViewById(R.id.finish_order_detail_remarks_tv);
        tvYanzhengma = (TextView) mMainView.findViewById(R.id.finish_order_detail_yanzhengma_tv);
        ivErweima = (ImageView) mMainView.findViewById(R.id.finish_order_detail_erweima_tv);

        tvTitle.setText(model.getOrderTitle());
        // Here the product image URL goes through ImagePathUtils.getLoaderImagePath first, while
        // the other detail presenters pass the raw URL to the loader.
        ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(model.getProductDTO().getImageURL()), ivImg);

        // The stored price is in fen and is converted to a yuan string before display.
        String price = DataUtils.priceFenToYuan(model.getOrderPlatformPrice());

        tvPrice.setText("￥" + price);
        tvId.setText("订单编号：" + model.getOrderCode());
        // The order date must be a numeric millisecond string, because Long.valueOf throws
        // NumberFormatException on null or on non-digit text.
        tvBuyTime.setText(DateUtils.getDateToStringFromJAVA(Long.valueOf(model.getOrderDate())));
        tvName.setText(model.getContact());
        tvPhoneNum.setText(model.getContactTelPhone());
        tvRemarks.setText(model.getRemarks());

    }

    /**
     * The request is asynchronous and setDataToView runs only in onSuccess. On failure nothing is
     * shown, so the screen keeps its layout defaults.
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
