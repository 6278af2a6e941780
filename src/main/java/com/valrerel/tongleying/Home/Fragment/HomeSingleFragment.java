/*
 * Shows the single-page home list with a toolbar city, a location client and pull-to-refresh with
 * load-more. The toolbar first shows the city saved in the user model, and each location fix
 * overwrites it, updates the model and hands the model back to UserManage. onInitView runs
 * toolbar, location, presenter initData and refresh setup in that order, then requests the first
 * product page with true. A pull refresh repeats that request, and load-more asks with false only
 * when no refresh is running. The location client starts in onStart and stops in onDestroy.
 */
package com.valrerel.tongleying.Home.Fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.valrerel.tongleying.BaiDuMap.BaiDuMapLocation;
import com.valrerel.tongleying.Home.Presenter.HomeChildPresenter;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.MarginsUtils;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;

/**
 * HomeSingleFragment
 * <p>
 * 首页
 * <p>
 */
public class HomeSingleFragment extends BaseFragment {

    private View view;
    private HomeChildPresenter homeChildPresenter;
    private RecyclerView recyclerViewChild;
    private CustomSwipeRefreshLayout mCustomRefresh;
    private BaiDuMapLocation mLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_single, container, false);
        // The presenter is created here so it exists before onInitView calls initData and
        // requestProductList.
        homeChildPresenter = new HomeChildPresenter(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This needs mLocation from initLocation. Updates start on every onStart and stop only in
        // onDestroy.
        mLocation.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocation.stop();
    }

    @Override
    protected void onInitView() {
        loadToolBarView();
        initLocation();

        // initData runs before initCustomRefresh, so it precedes the RecyclerView lookup and the
        // first request.
        homeChildPresenter.initData();
        // 初始化CustomRefresh
        initCustomRefresh();
        // 请求数据
        homeChildPresenter.requestProductList(true);
    }

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarIvLeft.setImageResource(R.mipmap.ic_weizhi);
        // Removes any click handler from the location icon.
        mToolBarIvLeft.setOnClickListener(null);
        // Shows the city saved in the user model until a new fix arrives.
        mToolBarTvLeft.setText(UserManage.getInstance().getUserModel().getAddressCity());
        // Only the left margin is set, from the home_single_city_mar dimension; the other three
        // are zero.
        MarginsUtils.setMargins(mToolBarTvLeft, getResources().getDimensionPixelSize(R.dimen.home_single_city_mar), 0, 0, 0);

        mToolBarImgTitle.setImageResource(R.mipmap.ic_shouye_logo);
        mToolBarTitle.setVisibility(View.GONE);
    }

    /**
     * 初始化百度地图
     */
    private void initLocation() {
        mLocation = new BaiDuMapLocation(getActivity());
        mLocation.setOnLocationListener(new BaiDuMapLocation.OnLocationListener() {
            @Override
            public void onSuccess(BDLocation location) {
                mToolBarTvLeft.setText(location.getCity());
                UserManage.getInstance().setAddress(location);
                // Copies the city into the user model, then passes that model to UserManage
                // together with the host activity.
                UserManage.getInstance().getUserModel().setAddressCity(location.getCity());
                UserManage.getInstance().setUserInfo(mBaseActivity, UserManage.getInstance().getUserModel());
            }

            @Override
            public void onError(String info) {
                System.out.println("定位失败");
            }
        });
    }

    /****************************
     * 初始化RecyclerView并设置加载刷新监听
     ****************************/
    private void initCustomRefresh() {
        mCustomRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.custom_refresh);
        mCustomRefresh.setColorSchemeResources(R.color.color_primary);
        // Listeners
        mCustomRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeChildPresenter.requestProductList(true);
            }
        });
        mCustomRefresh.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is skipped while a pull refresh is running, so this listener never
                // starts a false request alongside a refresh.
                boolean isRefreshing = mCustomRefresh.isRefreshing();
                if (!isRefreshing) {
                    homeChildPresenter.requestProductList(false);
                }
            }
        });
        // The RecyclerView gets its vertical LinearLayoutManager here, after both refresh
        // listeners are attached.
        recyclerViewChild = (RecyclerView) findViewById(R.id.home_single_recyclerview);
        recyclerViewChild.setLayoutManager(new LinearLayoutManager(mBaseActivity));
    }
}
