/*
 * Builds the tabbed home screen: a toolbar with logo and location icon, a styled sliding tab strip
 * and a ViewPager. A location client replaces the default toolbar city with the located city and
 * stores the fix in UserManage. The client starts in onResume and stops in onDestroy. After the
 * views are set up, a HomePresenter is created and asked to load data.
 */
package com.valrerel.tongleying.Home.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.valrerel.tongleying.BaiDuMap.BaiDuMapLocation;
import com.valrerel.tongleying.Home.Presenter.HomePresenter;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.PagerSlidingTabStrip;

/**
 * HomeFragment
 * <p>
 * 主页
 */
public final class HomeFragment extends BaseFragment {

    private BaiDuMapLocation mLocation;
    private HomePresenter mPresenter;
    private PagerSlidingTabStrip mPageSliding;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void onInitView() {
        // Toolbar setup comes first because initLocation writes the default city into
        // mToolBarTvLeft.
        loadToolBarView();
        initLocation();
        initViewPager();
        // The presenter is created last, after the toolbar, location client and tab strip exist,
        // and it loads data right away.
        mPresenter = new HomePresenter(this);
        mPresenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on onInitView having created mLocation. Updates restart on every resume but
        // stop only in onDestroy.
        mLocation.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocation.stop();
    }

    /**
     * 初始化百度地图
     */
    private void initLocation() {
        // The default city text stays until onSuccess replaces it with a location fix.
        mToolBarTvLeft.setText("济南");
        mLocation = new BaiDuMapLocation(getActivity());
        mLocation.setOnLocationListener(new BaiDuMapLocation.OnLocationListener() {
            @Override
            public void onSuccess(BDLocation location) {
                mToolBarTvLeft.setText(location.getCity());
                // Stores the fix in UserManage; unlike HomeSingleFragment, this does not copy the
                // city into the user model.
                UserManage.getInstance().setAddress(location);
            }

            @Override
            public void onError(String info) {
                // A failure is only printed, so the toolbar keeps its last city text.
                System.out.println("定位失败");
            }
        });
    }

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarImgTitle.setImageResource(R.mipmap.ic_shouye_logo);
        mToolBarTitle.setVisibility(View.GONE);
        mToolBarIvLeft.setImageResource(R.mipmap.ic_weizhi);
        mToolBarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void initViewPager() {
        // The indicator and the selected text share the green_normal colour, while unselected text
        // uses text_title.
        mPageSliding = (PagerSlidingTabStrip) findViewById(R.id.page_sliding);
        // 设置底线高度
        mPageSliding.setIndicatorHeight(3);
        // 底线颜色
        mPageSliding.setIndicatorColorResource(R.color.green_normal);
        // 去掉中间的分栏线
        mPageSliding.setDividerColor(Color.TRANSPARENT);
        // 设置未选中的文字颜色
        mPageSliding.setTextColor(getResources().getColor(R.color.text_title));
        // 选中的字体颜色
        mPageSliding.setSelectedTextColor(getResources().getColor(R.color.green_normal));
        // 绘图缓存的背景色
        mPageSliding.setDrawingCacheBackgroundColor(getResources().getColor(R.color.green_normal));
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }



}
