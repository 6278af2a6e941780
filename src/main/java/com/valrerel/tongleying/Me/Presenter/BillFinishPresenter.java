/*
 * Fetches a page of orders and lists them in a RecyclerView. Tapping an order opens the
 * completed-order detail activity for its id. getList shows a loading indicator, caches the list
 * and the no-data views, and starts the request. On success setDataToView attaches a
 * BillFinishAdapter with a click listener. On failure the list is hidden and a no-data message is
 * shown. getList must run before setDataToView, because setDataToView uses the cached
 * RecyclerView.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Activity.BillDetailFinishActivity;
import com.valrerel.tongleying.Me.Activity.BillFinishActivity;
import com.valrerel.tongleying.Me.Adapter.BillFinishAdapter;
import com.valrerel.tongleying.Me.Adapter.DiscountAdapter;
import com.valrerel.tongleying.Me.Model.DiscountModel;
import com.valrerel.tongleying.Me.Model.OrderModel;
import com.valrerel.tongleying.R;

import java.util.List;

/**
 * The model type is OrderModel, but the DiscountModel and DiscountAdapter fields are not assigned
 * anywhere in this class.
 */
public final class BillFinishPresenter extends MVPExtendPresenter<OrderModel, BillFinishActivity> {
    private DiscountModel mModel;
    private DiscountAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView tvNoData;
    private RelativeLayout rlNoData;


    public BillFinishPresenter(BillFinishActivity mainView) {
        super(mainView);
    }

    /**
     * mRecyclerView is set only in getList, so this method depends on getList having run first.
     */
    @Override
    protected void setDataToView(OrderModel orderModels) {

        List<OrderModel.ListBean> dataSource = orderModels.getList();
        BillFinishAdapter billFinishAdapter = new BillFinishAdapter(mMainView, dataSource);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mMainView));
        mRecyclerView.setAdapter(billFinishAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter reports the tapped row's order id, which is forwarded under the extra key
        // "orderId" to BillDetailFinishActivity.
        billFinishAdapter.setOnItemClickLitener(new BillFinishAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position,String orderId) {

                    Intent intent = new Intent(mMainView, BillDetailFinishActivity.class);
                    intent.putExtra("orderId", orderId);
                    mMainView.startActivity(intent);
            }
        });
    }

    /**
     * The views are looked up before the request starts because both callbacks use them. The
     * loading dialog is dismissed in both the success and the failure path.
     */
    public void getList() {
        mMainView.showLoading(mContext, "加载中");
        rlNoData = (RelativeLayout) mMainView.findViewById(R.id.no_data_rl);
        mRecyclerView = (RecyclerView) mMainView.getView(R.id.recyv_billfinish);//展示数据的
        // The three constructor arguments are passed to OrderModel as given.
        OrderModel orderModel = new OrderModel(4, 1, 5);
        orderModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<OrderModel>() {
            @Override
            public void onSuccess(OrderModel orderModels) {
                mMainView.dismissLoading();
                setDataToView(orderModels);
            }

            // On failure the no-data panel is made visible and the list hidden. The success path
            // never reverses this, so a later success after a failure keeps the list hidden.
            @Override
            public void onFailure(String error) {
                mMainView.dismissLoading();
                rlNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                tvNoData = (TextView) mMainView.findViewById(R.id.no_data_text);
                tvNoData.setText("暂无订单数据");
            }
        });
    }
}
