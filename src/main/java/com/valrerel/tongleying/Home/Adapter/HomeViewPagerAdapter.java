/*
 * Feeds a ViewPager from a list of HomeChildFragment instances and takes each page's title from
 * its fragment.
 */
package com.valrerel.tongleying.Home.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrerel.tongleying.Home.Fragment.HomeChildFragment;

import java.util.List;

/**
 * 首页选项卡的adapter，页面和标题来自共用的fragment列表
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is stored as given, not copied, so the page count reads its current size.
     */
    private List<HomeChildFragment> mDatasource;

    public HomeViewPagerAdapter(FragmentManager fm, List<HomeChildFragment> mDatasource) {
        super(fm);
        this.mDatasource = mDatasource;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatasource.get(position).getmTitle();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing fragment instance rather than creating one, so each position always
        // maps to the same fragment object.
        return mDatasource.get(position);
    }

    @Override
    public int getCount() {
        return mDatasource.size();
    }
}
