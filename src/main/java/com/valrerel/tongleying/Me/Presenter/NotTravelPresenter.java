/*
 * Loads one page of orders with OrderModel(2, 1, 5) into a RecyclerView, or shows a no-data panel
 * when the request fails. getList looks up the list and panel views into fields that both
 * setDataToView and the failure callback use, so it must run before either. A clicked item passes
 * its order type and order id to the activity's order-detail navigation.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Activity.NotTravelActivity;
import com.valrerel.tongleying.Me.Adapter.NotTravelAdapter;
import com.valrerel.tongleying.Me.Model.OrderModel;
import com.valrerel.tongleying.R;

import java.util.List;

public class NotTravelPresenter extends MVPExtendPresenter<OrderModel, NotTravelActivity> {

    private RecyclerView mRecyclerView;
    private RelativeLayout rlNoData;
    private TextView tvNoData;

    public NotTravelPresenter(NotTravelActivity mainView) {
        super(mainView);
    }

    /**
     * Builds a new adapter and layout manager on every call, replacing any earlier ones.
     */
    @Override
    protected void setDataToView(OrderModel orderModel) {
        List<OrderModel.ListBean> dataSource = orderModel.getList();
        final NotTravelAdapter notTravelAdapter = new NotTravelAdapter(mMainView, dataSource);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mMainView));
        mRecyclerView.setAdapter(notTravelAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        notTravelAdapter.setOnItemClickLitener(new NotTravelAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, String orderType, String orderId) {
                mMainView.toOrderDetail(orderType, orderId);
            }
        });
    }

    /**
     * The views are looked up before the request because both callbacks read these fields.
     */
    public void getList() {
        mMainView.showLoading(mContext, "加载中");
        mRecyclerView = (RecyclerView) mMainView.getView(R.id.recyv_billfinish);
        rlNoData = (RelativeLayout) mMainView.findViewById(R.id.no_data_rl);
        OrderModel model = new OrderModel(2, 1, 5);
        model.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<OrderModel>() {
            @Override
            public void onSuccess(OrderModel orderModels) {
                mMainView.dismissLoading();
                setDataToView(orderModels);
            }

            @Override
            public void onFailure(String error) {
                mMainView.dismissLoading();
                rlNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                // The text view is looked up only on this failure path.
                tvNoData = (TextView) mMainView.findViewById(R.id.no_data_text);
                tvNoData.setText("暂无订单数据");
            }
        });
    }

}
