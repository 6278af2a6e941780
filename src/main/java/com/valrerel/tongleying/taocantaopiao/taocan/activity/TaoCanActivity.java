/*
 * Hosts a product detail screen made of two stacked pages inside a DragLayout, each page a
 * fragment that receives the product id from the intent. The first page goes into taocan_first and
 * the second into taocan_second. When the user drags to the next page, the layout calls back and
 * the second fragment builds its view at that moment. The toolbar starts transparent and is
 * exposed through getToolBar, and a contact row opens LianXiKeFuActivity.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.PullToZoomView.PullToZoomScrollViewEx;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustScrollView;
import com.valrerel.tongleying.View.DragLayout;
import com.valrerel.tongleying.common.activity.LianXiKeFuActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.fragment.TaoCanOneFragment;
import com.valrerel.tongleying.taocantaopiao.taocan.fragment.TaoCanTwoFragment;

public class TaoCanActivity extends BaseActivity {

    private PullToZoomScrollViewEx mScrollView;

    private View mContentView;
    private View mHeaderView;
    private View mZommView;
    private int mIvHeaderHeight;
    private int mToolBarHeight;
    private TaoCanOneFragment oneFragment;
    private TaoCanTwoFragment twoFragment;
    private  DragLayout draglayout;
    public static final String PRODUCTID="productid";
    private String productId;
    private CustScrollView mCustScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taocan);
        init();
    }

    private void init() {
        // The product id must be read before initView puts it into the fragments' arguments.
        // loadToolBarView then restyles the bar that BaseActivity provides.
        initIntent();
        initView();
        loadToolBarView();
    }



    private void initIntent() {
        productId=getIntent().getStringExtra(PRODUCTID);
    }

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        // Alpha 0 hides the whole bar at first while keeping it laid out. getToolBar hands out
        // this same LinearLayout, so its alpha can be raised later.
        mToolBar.setAlpha(0f);
        mStartBar.setBackgroundResource(R.color.bg_white);
        mRlToolBar.setBackgroundResource(R.color.bg_white);
        mToolBarTitle.setText("活动详情");
        mToolBarTitle.setTextColor(getResources().getColor(R.color.text_black));
        mToolBarIvLeft.setImageResource(R.mipmap.ic_back_black);
        findViewById(R.id.HorizontalLine).setVisibility(View.VISIBLE);
    }
    public LinearLayout getToolBar() {
        return mToolBar;
    }
    private void initView() {
        LinearLayout llLianXiKeFu=(LinearLayout)findViewById(R.id.taocan_lianxikefu_ll);
        llLianXiKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent=new Intent(TaoCanActivity.this, LianXiKeFuActivity.class);
                startActivity(intent);
            }
        });
        oneFragment = new TaoCanOneFragment();
        // One bundle serves as the arguments of both pages, so both read the same product id under
        // the PRODUCTID key.
        Bundle bundle=new Bundle();
        bundle.putString(PRODUCTID,productId);
        oneFragment = new TaoCanOneFragment();
        oneFragment.setArguments(bundle);

        twoFragment = new TaoCanTwoFragment();
        twoFragment.setArguments(bundle);
        TaoCanTwoFragment restored = (TaoCanTwoFragment) getSupportFragmentManager().findFragmentById(R.id.taocan_second);
        if (restored != null) {
            // 重建时两页已由FragmentManager恢复，不再添加
            twoFragment = restored;
        } else {
            // Both pages are added in a single transaction, so on first creation they are attached
            // together.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.taocan_first, oneFragment)
                    .add(R.id.taocan_second, twoFragment)
                    .commit();
        }

        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // Uses the twoFragment field, which after a recreation points at the restored
                // instance rather than the new one built above.
                twoFragment.onInitView();
            }
        };
        draglayout=(DragLayout)findViewById(R.id.taocan_draglayout);
        draglayout.setNextPageListener(nextIntf);
        TextView view = (TextView) findViewById(R.id.btn_xuanzetaocan);


    }
}
