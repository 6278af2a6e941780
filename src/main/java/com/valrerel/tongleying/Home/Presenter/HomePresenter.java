/*
 * Builds the home screen's tabbed pager. HomeViewPagerModel supplies the tab list, and each entry
 * becomes a fragment in the fragments list that backs HomeViewPagerAdapter. The constructor wires
 * the pager and adapter, so it must run before loadData, which fills the list and attaches the tab
 * strip. One tab, found by its title, acts as a launcher: tapping it or dragging toward it opens
 * TaoPiaoActivity, and selecting or tapping it moves the pager back to the page before it.
 */
package com.valrerel.tongleying.Home.Presenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.valrerel.tongleying.Home.Adapter.HomeViewPagerAdapter;
import com.valrerel.tongleying.Home.Fragment.HomeChildFragment;
import com.valrerel.tongleying.Home.Fragment.HomeFragment;
import com.valrerel.tongleying.Home.Fragment.HomeTaoPiaoFragment;
import com.valrerel.tongleying.Home.Model.HomeViewPagerModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.PagerSlidingTabStrip;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends MVPExtendPresenter<List<HomeViewPagerModel>, HomeFragment> {

    private HomeViewPagerModel mModel;
    private HomeViewPagerAdapter mVPAdapter;
    /**
     * This same list instance is handed to the adapter in the constructor, so adding fragments
     * here and then calling notifyDataSetChanged updates the pager.
     */
    private List<HomeChildFragment> fragments = new ArrayList<HomeChildFragment>();
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSliding;
    /**
     * Index of the launcher tab; it stays -1 when no title matches, and then none of the listener
     * branches fire.
     */
    private int onTontPiaoPage = -1;


    public HomePresenter(HomeFragment mainView) {
        super(mainView);

        // Uses the child fragment manager because the pages are nested inside HomeFragment.
        mVPAdapter = new HomeViewPagerAdapter(mMainView.getChildFragmentManager(), fragments);
        mViewPager = mMainView.getView(R.id.view_pager);
        mViewPager.setAdapter(mVPAdapter);

        mPagerSliding = mMainView.getView(R.id.page_sliding);
    }

    public void loadData() {
        mModel = new HomeViewPagerModel();
        mModel.onRequestData(mMainView.getActivity(), new IMVPExtendModel.OnRequestDataListener<List<HomeViewPagerModel>>() {
            @Override
            public void onSuccess(List<HomeViewPagerModel> homeViewPagerModels) {
                setDataToView(homeViewPagerModels);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    protected void setDataToView(List<HomeViewPagerModel> homeViewPagerModels) {
        for (int i=0;i<homeViewPagerModels.size();i++){
            // Matching is by title, not column type; with HomeViewPagerModel's list this is index
            // 3, so onTontPiaoPage becomes 3.
            if ("暑期通票".equals(homeViewPagerModels.get(i).getTitle())){
                onTontPiaoPage = i;
                HomeTaoPiaoFragment homeTaoPiaoFragment = new HomeTaoPiaoFragment();
                homeTaoPiaoFragment.setColumnType(homeViewPagerModels.get(i).getColumnType());
                homeTaoPiaoFragment.setmTitle(homeViewPagerModels.get(i).getTitle());
                fragments.add(homeTaoPiaoFragment);
            }else {
                HomeChildFragment homeChildFragment = new HomeChildFragment();
                homeChildFragment.setColumnType(homeViewPagerModels.get(i).getColumnType());
                homeChildFragment.setmTitle(homeViewPagerModels.get(i).getTitle());
                fragments.add(homeChildFragment);
            }
        }


        mVPAdapter.notifyDataSetChanged();

        // The tab strip is attached after the fragments are added and the adapter is notified, so
        // it sees the full page count.
        mPagerSliding.setViewPager(mViewPager);
        mPagerSliding.setOnTontPiaoPage(onTontPiaoPage);
        mPagerSliding.setOnPageSelectListener(new PagerSlidingTabStrip.OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                if (onTontPiaoPage == position) {
                    // Selecting the launcher page bounces to the previous one; with index 3 the
                    // pager returns to page 2.
                    mViewPager.setCurrentItem(position - 1);
                }
            }

            @Override
            public void onPageItemClick(int position) {
                if (onTontPiaoPage == position){
                    Intent intent = new Intent(mMainView.getActivity(),TaoPiaoActivity.class);
                    // Started for result with request code 1 through the activity, so the result
                    // reaches the activity's onActivityResult rather than this fragment.
                    mMainView.getActivity().startActivityForResult(intent,1);
                    mViewPager.setCurrentItem(position-1);
                }
            }

            @Override
            public void onPageChange(int position, float positionOffset, int positionOffsetPixels) {
                // Fires only when the page before the launcher tab reports a scroll offset of
                // exactly one pixel; for example, with index 3 that is position 2 with offset 1.
                if (onTontPiaoPage == (position+1) && positionOffsetPixels == 1) {
                    Intent intent = new Intent(mMainView.getActivity(),TaoPiaoActivity.class);
                    mMainView.getActivity().startActivity(intent);
                }
            }
        });
    }
}
