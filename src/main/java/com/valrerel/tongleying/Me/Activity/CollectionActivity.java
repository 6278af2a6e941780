/*
 * Shows the favourites screen. It reuses the finished-orders layout, sets the toolbar title, and
 * attaches a CollectionAdapter built with this activity to the layout's RecyclerView under a
 * vertical LinearLayoutManager. initCustomRefresh looks up the swipe layout and sets its spinner
 * colors and its refresh and load listeners.
 */
package com.valrerel.tongleying.Me.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Adapter.CollectionAdapter;
import com.valrerel.tongleying.Me.Presenter.BillFinishPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;

/**
 * TODO:   收藏夹activity
 */
public final class CollectionActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private BillFinishPresenter mPresenter;
    private CustomSwipeRefreshLayout mCustomRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the same layout as BillFinishActivity, which is why the ids looked up below are
        // recyv_billfinish and custom_refresh.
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
        mToolBarTitle.setText("收藏");
    }

    private void initRecyclerView() {
       mRecyclerView = (RecyclerView)findViewById(R.id.recyv_billfinish);
       LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
       // The layout manager is set before the adapter, since a RecyclerView without one does not
       // lay out its items.
       mRecyclerView.setLayoutManager(linearLayoutManager);

       CollectionAdapter collectionAdapter = new CollectionAdapter(this);
        mRecyclerView.setAdapter(collectionAdapter);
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
