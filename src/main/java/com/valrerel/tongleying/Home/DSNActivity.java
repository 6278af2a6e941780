/*
 * Lists the Disney column's products with paging. On create it sets the toolbar title, wires up
 * the RecyclerView, looks up the column id from the home tab models and requests the first page.
 * When scrolling stops with the last row visible, it requests the next page, but only while fewer
 * items are loaded than the server's total. mModel keeps the page number between requests, and
 * mList is shared with the adapter, so changes to it show after notifyDataSetChanged.
 */
package com.valrerel.tongleying.Home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Find.Adapt.FindChildAdapter;
import com.valrerel.tongleying.Find.Model.FindChildModel;
import com.valrerel.tongleying.Home.Model.HomeViewPagerModel;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 迪士尼：迪士尼栏目下的产品，列表同发现页，点击进入套餐详情
 */
public class DSNActivity extends BaseActivity {

    private static final String DISHINI_TITLE = "迪士尼";
    //发现列表的类型
    private static final int FIND_TYPE = 3;

    private RecyclerView mRecyclerView;
    private FindChildAdapter mAdapter;
    private FindChildModel mModel = new FindChildModel();
    private List<ItemModel> mList = new ArrayList<>();
    /**
     * The server's total, as text; it stays "0" until the first response arrives.
     */
    private String count = "0";
    /**
     * Stays null until a home tab whose title equals DISHINI_TITLE is found, and while it is null
     * FindChildModel leaves the parameter out.
     */
    private String columnId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsn);
        init();
    }

    private void init() {
        initTopView();
        initView();
        // Runs before the first request so that columnId can be set in time, since
        // requestProductList reads columnId each time it builds a request.
        initColumnId();
        requestProductList(true);
    }

    private void initTopView() {
        loadToolBarView();
        mToolBarTitle.setText(DISHINI_TITLE);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.dsn_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FindChildAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到最后一行时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast relies on the LinearLayoutManager set above.
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // With 20 items loaded, the next page is requested once position 19 is
                    // visible.
                    if (lastVisibleItemPosition == mAdapter.getItemCount() - 1) {
                        requestProductList(false);
                    }
                }
            }
        });
    }

    /**
     * 栏目id取首页选项卡中迪士尼栏目的类型
     */
    private void initColumnId() {
        new HomeViewPagerModel().onRequestData(this, new IMVPExtendModel.OnRequestDataListener<List<HomeViewPagerModel>>() {
            @Override
            public void onSuccess(List<HomeViewPagerModel> homeViewPagerModels) {
                for (HomeViewPagerModel homeViewPagerModel : homeViewPagerModels) {
                    if (DISHINI_TITLE.equals(homeViewPagerModel.getTitle())) {
                        // The column type becomes the id, as text; if several tabs match, the last
                        // one wins.
                        columnId = String.valueOf(homeViewPagerModel.getColumnType());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void requestProductList(final boolean isPullDown) {
        // 上拉加载只在已加载数少于总数时请求
        if (isPullDown || mList.size() < Integer.parseInt(count)) {
            // With 20 of 35 items loaded a pull-up goes ahead, while at 35 of 35 it is skipped.
            showLoading(this, "加载中...");
            mModel.setPullDown(isPullDown);
            mModel.setColumnId(columnId);
            mModel.setType(FIND_TYPE);
            mModel.onRequestData(this, new IMVPExtendModel.OnRequestDataListener<FindChildModel>() {
                @Override
                public void onSuccess(FindChildModel findChildModel) {
                    dismissLoading();
                    if (isPullDown) {
                        // A refresh replaces the list, while a next-page appends to it.
                        mList.clear();
                    }
                    mList.addAll(findChildModel.getList());
                    // Updates the total that the next pull-up check compares against.
                    count = findChildModel.getCount();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String error) {
                    // On failure the list keeps what it already had.
                    dismissLoading();
                }
            });
        }
    }
}
