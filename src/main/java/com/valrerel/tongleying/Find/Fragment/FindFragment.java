/*
 * Hosts the Discover screen. It inflates fragment_find and restyles the toolbar with the title
 * "发现" and no left icon. It then creates a FindYiQiPresenter and asks it for the product list,
 * which the presenter binds into the find_child_recyclerv view of this layout. When wired by
 * topFourImage, two header tiles open DSNActivity and TaoPiaoActivity. The fragment also
 * implements Serializable with a fixed serialVersionUID.
 */
package com.valrerel.tongleying.Find.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valrerel.tongleying.Find.presenter.FindYiQiPresenter;
import com.valrerel.tongleying.Home.DSNActivity;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.HeaderViewPager;
import com.valrerel.tongleying.View.PagerSlidingTabStrip;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoActivity;

import java.io.Serializable;

public final class FindFragment extends BaseFragment implements Serializable {
    private static final long serialVersionUID = 1L;
    private PagerSlidingTabStrip mPageSliding;
    private ViewPager mViewPager;
    private HeaderViewPager scrollableLayout;
    private int toolBarHeight;

    private LinearLayout pagerHeader;
    private FindYiQiPresenter mPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    protected void onInitView() {
        // The toolbar is styled before the request starts, and the presenter receives the hosting
        // activity as its context. A null column id and type 3 are passed to the model unchanged.
        loadToolBarView();
        mPresenter = new FindYiQiPresenter(getActivity(),this);
        mPresenter.requestDiscoverProductList(null,3);
    }

    private void initSwipeRefresh(){

    }

    /**
     * Registers a scroll callback on the header pager whose body does nothing; scrollableLayout
     * must be non-null when this runs.
     */
    public void initScrollView() {
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });
    }

    private void topFourImage(){
        FrameLayout img1 = (FrameLayout) findViewById(R.id.find_top_img1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh explicit intent with the base activity as its context.
                Intent intent = new Intent(mBaseActivity, DSNActivity.class);
                startActivity(intent);
            }
        });
        FrameLayout img2 = (FrameLayout) findViewById(R.id.find_top_img2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mBaseActivity, TaoPiaoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadToolBarView() {
        // The base implementation runs first; then the left icon is hidden and the left, right and
        // title text colours are overridden.
        super.loadToolBarView();
        mToolBarIvLeft.setVisibility(View.GONE);
        mToolBarTitle.setText("发现");
        mToolBarTvLeft.setTextColor(getResources().getColor(R.color.text_title));
        mToolBarTitle.setTextColor(getResources().getColor(R.color.text_white));
        mToolBarTvRight.setTextColor(getResources().getColor(R.color.text_title));

    }

    private void initViewPager(){
    }

}
