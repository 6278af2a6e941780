/*
 * Switches the main area among four tab fragments, driven by the bottom navigation bar. Each
 * fragment is created in showTab the first time its tab is selected and tagged with its index.
 * After that it is only hidden or shown, so it keeps its state. When the activity is recreated,
 * the tagged fragments are looked up again rather than added a second time. A phone-state
 * permission request is also made at startup.
 */
package com.valrerel.tongleying.Main;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valrerel.tongleying.Calendar.Fragment.CalendarFragment;
import com.valrerel.tongleying.Find.Fragment.FindFragment;
import com.valrerel.tongleying.Home.Fragment.HomeSingleFragment;
import com.valrerel.tongleying.Me.Fragment.MeFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.RunTimePermission.PermissionHelper;
import com.valrerel.tongleying.View.NavBarView;

/**
 * 主界面：底部导航栏切换 首页 / 发现 / 日历 / 我的。
 * 每个页面在第一次选中时添加，之后只做显示/隐藏
 */
public class MainActivity extends BaseActivity {

    private static final int TAB_COUNT = 4;
    /**
     * The tag is this prefix plus the index, for example "main_tab_2" for the calendar tab.
     */
    private static final String TAB_TAG = "main_tab_";

    private Fragment[] mFragments = new Fragment[TAB_COUNT];
    private NavBarView mNavBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 界面重建时取回已添加的页面
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < TAB_COUNT; i++) {
            // Null for any tab that had not been opened before the recreation.
            mFragments[i] = fragmentManager.findFragmentByTag(TAB_TAG + i);
        }

        mNavBarView = (NavBarView) findViewById(R.id.nav_bar);
        mNavBarView.setOnNavBarItemSelectListener(new NavBarView.OnNavBarItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                showTab(position);
            }
        });
        // After recreation the restored fragments keep their own shown or hidden state, so no tab
        // is forced.
        if (savedInstanceState == null) {
            showTab(0);
        }

        requestPhoneStatePermission();
    }

    /**
     * 显示第position个页面，隐藏其他页面
     */
    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_COUNT; i++) {
            // Hides every other tab already created, so only the selected one is visible.
            if (i != position && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[position] == null) {
            mFragments[position] = createTab(position);
            // Adds the fragment with the tag that onCreate searches for after a recreation.
            transaction.add(R.id.fl_main_content, mFragments[position], TAB_TAG + position);
        } else {
            transaction.show(mFragments[position]);
        }
        // commit is asynchronous, so the transaction runs on a later pass of the main thread.
        transaction.commit();
    }

    private Fragment createTab(int position) {
        switch (position) {
            case 1:
                return new FindFragment();
            case 2:
                return new CalendarFragment();
            case 3:
                return new MeFragment();
            default:
                // Position 0, and any position outside 1 to 3, gets the home fragment.
                return new HomeSingleFragment();
        }
    }

    /**
     * 登录时需要设备号，申请读取手机状态权限
     */
    private void requestPhoneStatePermission() {
        mPermissionHelper = new PermissionHelper(this);
        // The permission is requested only when it isn't already granted.
        if (!mPermissionHelper.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
            mPermissionHelper.permissionsCheck(Manifest.permission.READ_PHONE_STATE, READ_PHONE_STATE);
        }
    }
}
