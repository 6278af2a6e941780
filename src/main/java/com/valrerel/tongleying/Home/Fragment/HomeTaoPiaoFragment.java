/*
 * Shows one pass image that fills the tab and opens TaoPiaoActivity when it is tapped.
 * onCreateView builds the ImageView in code and onInitView attaches the click handler to it, so
 * onInitView relies on onCreateView having run first.
 */
package com.valrerel.tongleying.Home.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerel.tongleying.R;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoActivity;

/**
 * 暑期通票选项卡的页面。选中该选项卡时HomePresenter直接打开TaoPiaoActivity并退回前一页，
 * 这里只放一张通票图片，点击同样打开通票列表。
 */
public class HomeTaoPiaoFragment extends HomeChildFragment {

    private ImageView mIvTaoPiao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIvTaoPiao = new ImageView(getContext());
        mIvTaoPiao.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_INSIDE scales the image down to fit without cropping and never enlarges it.
        mIvTaoPiao.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvTaoPiao.setImageResource(R.mipmap.img_shujiataopiao_default);
        return mIvTaoPiao;
    }

    @Override
    protected void onInitView() {
        mIvTaoPiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed to the activity.
                Intent intent = new Intent(getActivity(), TaoPiaoActivity.class);
                startActivity(intent);
            }
        });
    }
}
