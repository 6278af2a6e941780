/*
 * Shows the About screen. After the layout is set, the toolbar from BaseActivity is loaded and
 * titled, then the installed app's version name is written into a text view.
 */
package com.valrerel.tongleying.Me.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.VersionUtiles;

/**
 * [关于]
 */
public class AboutActivity extends BaseActivity {

    private TextView tvVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, since findViewById in initView finds views only after the
        // layout is inflated.
        init();
    }

    private void init() {
        initTopView();
        initView();
    }

    private void initTopView() {
        loadToolBarView();
        mToolBarTitle.setText("关于");
    }

    private void initView() {
        tvVersion = (TextView) findViewById(R.id.about_version_tv);
        tvVersion.setText("当前版本：" + VersionUtiles.getAppVersionName(this));
    }
}
