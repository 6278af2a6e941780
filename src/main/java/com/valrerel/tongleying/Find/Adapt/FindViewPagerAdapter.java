/*
 * Serves a ViewPager from a caller's list of FindChildFragment. The page count is the list size,
 * and page n returns the list's own fragment instance with its getmTitle as the tab title.
 */
package com.valrerel.tongleying.Find.Adapt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrerel.tongleying.Find.Fragment.FindChildFragment;

import java.util.List;

public class FindViewPagerAdapter extends FragmentPagerAdapter {
    private List<FindChildFragment> mDatasource;
    public FindViewPagerAdapter(FragmentManager fm,List<FindChildFragment> mDatasource ) {
        super(fm);
        this.mDatasource = mDatasource;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mDatasource.get(position).getmTitle();
    }
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is attached for the position, so
        // the list's instance is reused rather than created.
        return mDatasource.get(position);
    }
    @Override
    public int getCount() {
        return mDatasource.size();
    }
}
