/*
 * Shows the pass screen: it sets the toolbar title and a right-hand button that opens a usage
 * popup, then hands the screen to TaoPiaoPresenter to fill. When the screen is destroyed it resets
 * the selection state that TaoPiaoAdapt keeps in static fields.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baiiu.filter.DropDownMenu;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.TaoPiaoPopup;
import com.valrerel.tongleying.common.model.AreaModel;
import com.valrerel.tongleying.taocantaopiao.taopiao.adapt.TaoPiaoAdapt;
import com.valrerel.tongleying.taocantaopiao.taopiao.presenter.TaoPiaoPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaoPiaoActivity extends BaseActivity {

    DropDownMenu dropDownMenu;
    TextView mFilterContentView;
    private List<AreaModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taopiao);
        init();
    }

    private void init() {
        initTopBar();
        initData();
    }

    private void initData() {
        // The presenter gets this activity and fills the views itself in init.
        TaoPiaoPresenter taoPiaoPresenter = new TaoPiaoPresenter(this);
        taoPiaoPresenter.init();
    }

    private void initTopBar() {
        loadToolBarView();
        mToolBarTitle.setText("暑假通票");
        mToolBarTvRight.setText("通票使用");
        mToolBarTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TaoPiaoPopup(TaoPiaoActivity.this).showPopupWindow();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // TaoPiaoAdapt keeps the selected items, their counts and the total price in static
        // fields, which outlive this activity, so they are replaced with empty values here so the
        // next opening starts with nothing selected and a total of 0.
        super.onDestroy();
        TaoPiaoAdapt.mSelectModels = new ArrayList<>();
        TaoPiaoAdapt.mTotalPrice = 0;
        TaoPiaoAdapt.mSelectNumMap = new HashMap<>();
    }
}
