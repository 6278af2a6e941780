/*
 * Shows the not-yet-travelled order list. It sets the title, then creates and keeps a
 * NotTravelPresenter that loads the list. toOrderDetail routes a tapped order to one of two detail
 * screens by its type code. The layout is shared with the other order lists.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.NotTravelPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;

public final class NotTravelActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private CustomSwipeRefreshLayout mCustomRefresh;
    private NotTravelPresenter mPresenter;
    /**
     * The type codes toOrderDetail compares against: "0" selects the TaoCan detail screen and "1"
     * the TaoPiao one.
     */
    private String TAOCANTYPE="0";
    private String TAOPIAOTYPE="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billfinish);
        init();

    }


    private void init() {
        loadToolBarView();

        initRecyclerView();
    }

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTitle.setText("未出行");
    }


    /**
     * 某条数据的点击，去详情
     */
    public void toOrderDetail(String type,String orderId)
    {
        // Calling equals on the constant means a null type simply matches neither branch; any
        // other code, such as "2", opens nothing.
        if(TAOCANTYPE.equals(type))
        {
            Intent intent = new Intent(this, BillDetailTaoCanActivity.class);
            // Both branches pass the id under the plain key "orderId", which both detail
            // activities must read.
            intent.putExtra("orderId",orderId);
            startActivity(intent);
        }
        else if(TAOPIAOTYPE.equals(type))
        {
            Intent intent = new Intent(this, BillDetailTaoPiaoActivity.class);
            intent.putExtra("orderId",orderId);
            startActivity(intent);
        }
    }

    private void initRecyclerView() {
        // Kept in a field, unlike in NoPaymentActivity, and the list request is sent as soon as
        // the presenter exists.
        mPresenter = new NotTravelPresenter(this);
        mPresenter.getList();

    }

    private void initCustomRefresh() {
        mCustomRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.custom_refresh);
        mCustomRefresh.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red,
                R.color.google_yellow);
        mCustomRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        mCustomRefresh.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

            }
        });
    }


}
