/*
 * Shows the awaiting-payment list. It sets the toolbar title, then creates a NoPaymentPresenter
 * and asks it for the list. toProductDetail opens TaoCanActivity for one product id. The layout it
 * uses is shared with the other order lists.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.BillFinishPresenter;
import com.valrerel.tongleying.Me.Presenter.NoPaymentPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;

public final class NoPaymentActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private CustomSwipeRefreshLayout mCustomRefresh;
    private BillFinishPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_billfinish layout, the same one NotTravelActivity loads.
        setContentView(R.layout.activity_billfinish);
        init();
    }

    private void init() {
        loadToolBarView();
        initRecyclerView();
    }

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTitle.setText("待付款");
    }

    private void initRecyclerView() {
        // This presenter lives only in a local variable; the activity keeps no reference to it
        // after the list is requested.
        NoPaymentPresenter noPaymentPresenter= new NoPaymentPresenter(this);
        noPaymentPresenter.getList();
    }

    private void initCustomRefresh() {
        mCustomRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.custom_refresh);
        // The refresh spinner cycles through these four colours in the given order.
        mCustomRefresh.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red,
                R.color.google_yellow);
        mCustomRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        mCustomRefresh.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

            }
        });
    }

    /**
     * The product id travels under TaoCanActivity's own PRODUCTID key, so the receiving activity
     * and this sender agree on the extra's name.
     */
    public void toProductDetail(String productId)
    {
        Intent intent = new Intent(this, TaoCanActivity.class);
        intent.putExtra(TaoCanActivity.PRODUCTID, productId);
        startActivity(intent);
    }

}
