/*
 * Shows the details of one unfinished ticket-bundle order. onCreate reads the "orderId" extra and
 * calls init, which sets the toolbar title and then asks a local BillDetailTaoPiaoPresenter, given
 * this activity, for that order's data.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.BillDetailTaoPiaoPresenter;
import com.valrerel.tongleying.R;

/**
 * TODO:    状态为"未完成“的套票产品订单的详情
 */
public class BillDetailTaoPiaoActivity extends BaseActivity {

  private String orderId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billdetail_taopiao);
    Intent intent = getIntent();
    orderId = intent.getStringExtra("orderId");
    init();
  }
  private void init(){
    loadToolBarView();
    initView();
  }
  private void initView(){
    BillDetailTaoPiaoPresenter billDetailTaoPiaoPresenter = new BillDetailTaoPiaoPresenter(this);

    // A missing extra leaves orderId null, and that null is passed on unchanged.
    billDetailTaoPiaoPresenter.getData(orderId);
  }

  @Override protected void loadToolBarView() {
    super.loadToolBarView();
    mToolBarTitle.setText("订单标题");
  }
}
