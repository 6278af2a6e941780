/*
 * Shows the empty-order layout under a toolbar titled 已完成.
 */
package com.valrerel.tongleying.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;

public class NoOrderActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_order);
        init();
    }

    private void init() {
        initTopView();
    }

    private void initTopView() {
        // Runs before the title is set, so the base activity's toolbar views are ready when the
        // text is written.
        loadToolBarView();
        mToolBarTitle.setText("已完成");
    }
}
