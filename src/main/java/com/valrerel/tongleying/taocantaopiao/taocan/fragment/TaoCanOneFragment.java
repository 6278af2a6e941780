/*
 * Shows the first page of a package product's details: it inflates its layout, wires the toolbar's
 * back and favourite buttons, passes the product id from its arguments to a TaoCanPresenter to
 * load data, and fades the host activity's toolbar in as the custom scroll view moves. The host
 * must be a TaoCanActivity, because onCreateView casts it and the scroll listener reads its
 * toolbar on every scroll event. onInitView runs the setup steps in order.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustScrollView;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.presenter.TaoCanPresenter;

public class TaoCanOneFragment extends BaseFragment {
    private ImageView ivHeader;
    private ImageView ivBack;
    private ImageView ivShoucang;
    /**
     * Scroll distance in pixels over which the toolbar fades in. 0 means it has not been read yet;
     * the first scroll event fills it from a dimension resource.
     */
    private int mIvHeaderHeight;
    private int mToolBarHeight;
    private CustScrollView mCustScrollView;
    /**
     * The host activity, cast once in onCreateView. The scroll listener uses it to reach the
     * toolbar.
     */
    private TaoCanActivity mTaoCanActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_taocan1,container,false);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mTaoCanActivity = (TaoCanActivity) getActivity();
        return rootView;
    }

    @Override
    protected void onInitView() {
        initToolBar();
        initContentView();
        putDatatoView();
        initScrollView();
    }

    private void initContentView(){
        findViewById(R.id.homedetail_vf);

        findViewById(R.id.homedetail_vfindic);

        findViewById(R.id.taocan_top_title_tv);

        findViewById(R.id.taocan_top_maidian_tv);

        findViewById(R.id.taocan_top_price_tv);

        findViewById(R.id.taocan_introduction_rv);

        findViewById(R.id.iv_shoplogo);

        findViewById(R.id.tv_shopname);

        findViewById(R.id.tv_enrollment);

        findViewById(R.id.tv_productnum);

        findViewById(R.id.ll_taocanzuhe);

        findViewById(R.id.taocan_package_rv);
    }

    private void putDatatoView(){
        // getArguments() must be non-null, so the fragment has to be created with a Bundle. If the
        // productid key is absent, loadData receives null.
        String productid = getArguments().getString("productid");
        // The presenter is given both the host activity and this fragment, so it can reach either
        // one when it fills in the data.
        TaoCanPresenter taoCanPresenter = new TaoCanPresenter((TaoCanActivity) getActivity(),this);
        taoCanPresenter.loadData(productid);
    }


    private void initToolBar(){
        ivBack = (ImageView) findViewById(R.id.back_iv);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseActivity.onBackPressed();
            }
        });

        ivShoucang = (ImageView) findViewById(R.id.taocan_shoucang_iv);
        ivShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only shows a toast. No request is made here.
                Toast.makeText(mBaseActivity,"收藏成功",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initScrollView(){
        mCustScrollView = (CustScrollView) findViewById(R.id.taocan_custScrollView);
        mCustScrollView.setOnScrollChangeListener(new CustScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt,boolean downOrUp) {
                // Both sizes are read on the first scroll event rather than at setup, and each is
                // fetched only once while its value is still 0.
                if(mToolBarHeight ==0){
                    mToolBarHeight = mTaoCanActivity.getToolBar().getHeight();
                }
                if(mIvHeaderHeight == 0){
                    mIvHeaderHeight = getResources().getDimensionPixelSize(R.dimen.taocan_top_img_margin);
                }
                // With a header height of 300 px, t=150 gives alpha 0.5 and t>=300 gives 1. The
                // float cast avoids integer division, which would give 0 for every t below the
                // height.
                if(t<mIvHeaderHeight){
                    mTaoCanActivity.getToolBar().setAlpha((float)t/mIvHeaderHeight);
                }else if(t!=0){
                    mTaoCanActivity.getToolBar().setAlpha(1f);
                }

            }
        });
    }

}
