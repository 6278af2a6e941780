/*
 * Shows the details of one unfinished package-product order. The "orderId" extra is read in
 * onCreate, the toolbar title is set, and a local BillDetailTaoCanPresenter built with this
 * activity is asked for that order's data.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.BillDetailTaoCanPresenter;
import com.valrerel.tongleying.R;

/**
 * TODO:    状态为”未完成“的套餐产品订单的详情
 */
public class BillDetailTaoCanActivity extends BaseActivity {
  private String orderId;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billdetail_taocan);
    Intent intent = getIntent();
    orderId = intent.getStringExtra("orderId");
    init();
  }

  private void init(){
    loadToolBarView();
    // Must run after orderId is read in onCreate, since it passes the id straight to the
    // presenter.
    initView();
  }
  @Override protected void loadToolBarView() {
    super.loadToolBarView();
    mToolBarTitle.setText("订单标题");
  }
  private void initView(){
    BillDetailTaoCanPresenter billDetailTaoCanPresenter = new BillDetailTaoCanPresenter(this);
    billDetailTaoCanPresenter.getData(orderId);
  }
}
