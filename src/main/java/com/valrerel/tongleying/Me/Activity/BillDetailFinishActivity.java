/*
 * Shows the details of one finished order. onCreate reads the "orderId" extra, sets the toolbar
 * title, and then hands the id to a BillDetailFinishPresenter that is kept in a field and asked to
 * fetch that order's data.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.BillDetailFinishPresenter;
import com.valrerel.tongleying.R;

/**
 * TODO:    状态为“已完成”的订单的详情
 */
public class BillDetailFinishActivity extends BaseActivity {

  private String orderId;
  private BillDetailFinishPresenter billDetailFinishPresenter;
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billdetail_finish);
    Intent intent = getIntent();
    // If the extra is absent, getStringExtra returns null, and that null is still passed to the
    // presenter.
    orderId = intent.getStringExtra("orderId");
    init();
  }

  private void init(){
    loadToolBarView();
    initView();
  }

  @Override protected void loadToolBarView() {
    super.loadToolBarView();
    mToolBarTitle.setText("订单标题");
  }

  private void initView(){
    billDetailFinishPresenter = new BillDetailFinishPresenter(this);
    billDetailFinishPresenter.getData(orderId);
  }
}
