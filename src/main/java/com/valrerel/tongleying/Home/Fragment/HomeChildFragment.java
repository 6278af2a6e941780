/*
 * Hosts a refreshable product list inside a tab. onCreateView inflates the layout and creates a
 * HomeChildPresenter bound to this fragment. onInitView then asks the presenter to initialise
 * data, gives the RecyclerView a linear layout and sets refresh and load listeners on the custom
 * swipe refresh layout. Title and column type are plain values kept for callers through getters
 * and setters.
 */
package com.valrerel.tongleying.Home.Fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrerel.tongleying.Home.Presenter.HomeChildPresenter;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.CustomSwipeRefreshLayoutUtil;
import com.valrerel.tongleying.View.CircleFlowIndicator;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;
import com.valrerel.tongleying.View.ViewFlow;

/**
 * HomeChildFragment
 * <p>
 * 选项卡二级Fragment
 * <p>
 */
public class HomeChildFragment extends BaseFragment {

    private View view;
    /**
     * Title and column type are only stored here; nothing in this class reads them.
     */
    private String mTitle;
    private int columnType;
    private HomeChildPresenter homeChildPresenter;
    private RecyclerView recyclerViewChild;
    private CustomSwipeRefreshLayout mCustomRefresh;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_child, container, false);
        homeChildPresenter = new HomeChildPresenter(this);
        return view;
    }

    @Override
    protected void onInitView() {
        // The presenter is created with the view in onCreateView.
        homeChildPresenter.initData();
        // This runs after presenter.initData, so the RecyclerView lookup happens only once that
        // call has returned.
        initView();
        // 初始化CustomRefresh
        initCustomRefresh();
    }

    private void initView() {
        recyclerViewChild =  (RecyclerView) findViewById(R.id.homechild_recyclerview);
        // The list cannot lay out rows without a layout manager, and LinearLayoutManager defaults
        // to a vertical list.
        recyclerViewChild.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /****************************
     * 初始化CustomRefresh并设置加载刷新监听
     ****************************/
    private void initCustomRefresh() {
        mCustomRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.custom_refresh);
        // The shared utility configures the layout before the listeners below are attached.
        CustomSwipeRefreshLayoutUtil.createRefreshLayout(mCustomRefresh);
        mCustomRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        mCustomRefresh.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mCustomRefresh.isRefreshing();
            }
        });
    }
}
