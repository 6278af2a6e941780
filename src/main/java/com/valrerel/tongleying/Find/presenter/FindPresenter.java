/*
 * Builds the Discover tab pager from a list of tab models fetched by loadData. On success it
 * creates one FindChildFragment per model, installs them in a FindViewPagerAdapter on the child
 * fragment manager and binds the tab strip. It keeps the header pager's scrollable container in
 * step with the selected page and routes swipe-to-refresh to the current page's fragment. It also
 * turns off the refresh gesture while the pager is dragged. The pager, tab strip, header layout
 * and refresh layout fields must be non-null before a successful response arrives.
 */
package com.valrerel.tongleying.Find.presenter;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.valrerel.tongleying.Find.Adapt.FindViewPagerAdapter;
import com.valrerel.tongleying.Find.Fragment.FindChildFragment;
import com.valrerel.tongleying.Find.Fragment.FindFragment;
import com.valrerel.tongleying.Find.Model.FindViewPagerModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.View.HeaderViewPager;
import com.valrerel.tongleying.View.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class FindPresenter extends MVPExtendPresenter<List<FindViewPagerModel>, FindFragment> implements View.OnClickListener {
    private FindViewPagerAdapter mVPAdapter;
    private PagerSlidingTabStrip mPagerSliding;
    private ViewPager mViewPager;
    private HeaderViewPager scrollableLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Indexes match ViewPager positions, so the listeners look pages up in it directly.
     */
    private List<FindChildFragment> fragments = new ArrayList<>();

    private FindViewPagerModel mModel;

    public FindPresenter(FindFragment mainView) {
        super(mainView);
    }

    public void loadData() {
        mModel = new FindViewPagerModel();
        mModel.onRequestData(mMainView.getActivity(), new IMVPExtendModel.OnRequestDataListener<List<FindViewPagerModel>>() {
            @Override
            public void onSuccess(List<FindViewPagerModel> models) {
                setDataToView(models);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    protected void setDataToView(List<FindViewPagerModel> findViewPagerModels) {
        for(int i = 0;i < findViewPagerModels.size();i++){
            FindChildFragment findChildFragment = new FindChildFragment();
            // Each child's type is the model's type plus one; for example, a model type of 0 gives
            // the child type 1.
            findChildFragment.setType(findViewPagerModels.get(i).getType()+1);
            findChildFragment.setmTitle(findViewPagerModels.get(i).getTitle());
            fragments.add(findChildFragment);
        }
        mVPAdapter = new FindViewPagerAdapter(mMainView.getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mVPAdapter);
        mPagerSliding.setViewPager(mViewPager);
        // The first fragment is fetched directly, so the response must hold at least one model.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int currentItem = mViewPager.getCurrentItem();
                FindChildFragment findChildFragment = fragments.get(currentItem);
                // The child stores the refresh layout and asks its presenter for a pull-down,
                // which stops the spinner on success or failure.
                findChildFragment.requestNetByData(swipeRefreshLayout);
            }
        });
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A MOVE event turns refresh off so a pager drag cannot also start a reload, and
                // UP or CANCEL turns it back on. Returning false leaves the event for the
                // ViewPager to handle.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
