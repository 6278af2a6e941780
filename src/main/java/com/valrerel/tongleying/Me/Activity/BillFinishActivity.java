/*
 * Lists finished orders. onCreate inflates the layout, sets the toolbar title, and creates a
 * BillFinishPresenter with this activity, whose getList call does the loading. The activity keeps
 * the presenter and the swipe-refresh layout in fields, and initCustomRefresh looks up that layout
 * by id and attaches its color scheme and listeners.
 */
package com.valrerel.tongleying.Me.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.BillFinishPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;

/**
 * TODO:    已结束的订单列表
 */
public final class BillFinishActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private BillFinishPresenter mPresenter;
    private CustomSwipeRefreshLayout mCustomRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        mToolBarTitle.setText("已完成");
    }

    private void initRecyclerView() {
        // Building the list is left to the presenter, which receives this activity and is asked
        // for the list right away, before onCreate returns.
        mPresenter = new BillFinishPresenter(this);
        mPresenter.getList();
    }

    private void initCustomRefresh() {
        mCustomRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.custom_refresh);
        // The four colors cycle in the refresh spinner in the order given.
        mCustomRefresh.setColorSchemeResources(R.color.google_blue,
            R.color.google_green,
            R.color.google_red,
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
}
