/*
 * Base fragment that binds the same shared tool-bar views as BaseActivity, plus a title image,
 * from its own inflated view. It keeps a typed reference to its host activity for the back action.
 */
package com.valrerel.tongleying.Main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerel.tongleying.MVPExtend.View.MVPExtendFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.VersionUtiles;

/**
 * 该类用来做一些基础操作，例如拥有ToolBar等
 */
public abstract class BaseFragment extends MVPExtendFragment {

    protected LinearLayout mToolBar;
    protected RelativeLayout mRlToolBar;
    protected ImageView mToolBarIvLeft;
    protected TextView mToolBarTvLeft;
    protected TextView mToolBarTitle;
    protected ImageView mToolBarImgTitle;
    protected ImageView mToolBarIvRight;
    protected TextView mToolBarTvRight;
    protected ImageView mToolBarIvRightReport;

    protected View mStartBar;
    /**
     * The host is cast in onCreate, so every fragment using this base must sit in a BaseActivity;
     * otherwise the cast throws ClassCastException.
     */
    protected BaseActivity mBaseActivity;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = (BaseActivity) getActivity();
    }

    /**
     * 加载ToolBarView并获取
     */
    protected void loadToolBarView() {
        // Must run after mView holds the inflated layout containing these ids. Lookups go through
        // mView rather than the activity, so only this fragment's views are matched.
        mToolBar = (LinearLayout) mView.findViewById(R.id.ll_tool_bar);
        mRlToolBar = (RelativeLayout) mView.findViewById(R.id.rl_tool_bar);
        mStartBar =  mView.findViewById(R.id.start_bar);

        if (VersionUtiles.isLargeAndroidKitkat()){
            mStartBar.setVisibility(View.VISIBLE);
        }else{
            mStartBar.setVisibility(View.GONE);
        }
        mToolBarImgTitle = (ImageView) mView.findViewById(R.id.iv_tool_title);
        mToolBarTitle = ((TextView) mView.findViewById(R.id.tv_tool_title));
        mToolBarIvLeft = ((ImageView) mView.findViewById(R.id.iv_tool_left));
        mToolBarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the left icon is delegated to the host activity, so that activity's
                // onBackPressed decides whether to pop the back stack or close.
                mBaseActivity.onBackPressed();
            }
        });
        mToolBarIvRight = ((ImageView) mView.findViewById(R.id.iv_tool_right));
        mToolBarIvRightReport = ((ImageView) mView.findViewById(R.id.iv_tool_right_report));
        mToolBarTvLeft = ((TextView) mView.findViewById(R.id.tv_tool_left));
        mToolBarTvRight = ((TextView) mView.findViewById(R.id.tv_tool_right));
    }





}
