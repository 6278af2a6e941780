/*
 * Loads one page of orders with OrderModel(1, 1, 5) and shows them in a RecyclerView, or shows a
 * no-data panel when the request fails. getList must run first: it looks up the list and panel
 * views into fields that setDataToView and the failure callback then use. A clicked item passes
 * its id to the activity's product-detail navigation.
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
import com.valrerel.tongleying.Me.Activity.NoPaymentActivity;
import com.valrerel.tongleying.Me.Adapter.NoPaymentAdapter;
import com.valrerel.tongleying.Me.Model.OrderModel;
import com.valrerel.tongleying.R;

import java.util.List;

public class NoPaymentPresenter extends MVPExtendPresenter<OrderModel, NoPaymentActivity> {

    private RecyclerView mRecyclerView;
    private RelativeLayout rlNoData;
    private TextView tvNoData;

    public NoPaymentPresenter(NoPaymentActivity mainView) {
        super(mainView);
    }

    /**
     * Hides the no-data panel and shows the list, so a success after an earlier failure restores
     * the list. A new adapter and layout manager are set on every call.
     */
    @Override
    protected void setDataToView(OrderModel orderModel) {
        rlNoData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        final List<OrderModel.ListBean> dataSource = orderModel.getList();
        final NoPaymentAdapter noPaymentAdapter = new NoPaymentAdapter(mMainView, dataSource);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mMainView));
        mRecyclerView.setAdapter(noPaymentAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        noPaymentAdapter.setOnItemClickLitener(new NoPaymentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, String id) {
                mMainView.toProductDetail(id);
            }
        });
    }

    /**
     * The views are looked up before the request because both callbacks read these fields.
     */
    public void getList() {
        mMainView.showLoading(mContext, "加载中");
        rlNoData = (RelativeLayout) mMainView.findViewById(R.id.no_data_rl);
        mRecyclerView = (RecyclerView) mMainView.getView(R.id.recyv_billfinish);
        // The three constructor arguments are passed as given; the type 2 variant is used in
        // NotTravelPresenter.
        OrderModel model = new OrderModel(1, 1, 5);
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
                // The text view is looked up only on this failure path, where it is first needed.
                tvNoData = (TextView) mMainView.findViewById(R.id.no_data_text);
                tvNoData.setText("暂无订单数据");
            }
        });
    }

}
