/*
 * Shows the coupon list screen. init sets the toolbar title, gives the RecyclerView a vertical
 * LinearLayoutManager, and registers refresh and load listeners on the swipe layout. After that,
 * onCreate creates the DiscountPresenter with this activity.
 */
package com.valrerel.tongleying.Me.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.DiscountPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;

/**
 * TODO:    优惠列表
 */
public final class DiscountActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private DiscountPresenter mPresenter;
    private CustomSwipeRefreshLayout mCustomRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        init();
        // The presenter is created only after init returns, so mPresenter is still null during all
        // of that setup.
        mPresenter = new DiscountPresenter(this);
    }

    private void init() {
        loadToolBarView();
        initRecyclerView();
        initCustomRefresh();
    }

    /**
     * Finds the list by id and gives it a vertical layout manager.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);


    }

    private void initCustomRefresh() {
        mCustomRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.custom_refresh);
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

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTitle.setText("优惠劵");
    }
}
