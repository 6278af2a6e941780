/*
 * Shows the pass payment form for the passes chosen on the previous screen. The intent supplies
 * the selected model and the total price, the price is shown at once, and the model is then handed
 * to TaoPiaoPayPresenter to fill the rest.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoModel;
import com.valrerel.tongleying.taocantaopiao.taopiao.presenter.TaoPiaoPayPresenter;

public class TaoPiaoPayActivity extends BaseActivity {


    private TaoPiaoModel mModel;

    private String price;

    private TextView tvPrice;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taopiao_pay);
        // Read under the key "taoPiaoList"; if the extra is absent the cast yields null and that
        // null is what the presenter receives.
        mModel = (TaoPiaoModel) getIntent().getSerializableExtra("taoPiaoList");
        // A missing extra gives 0, shown as "0.0"; String.valueOf always prints a decimal part, so
        // 100 shows as "100.0" and 99.5 as "99.5".
        price = String.valueOf(getIntent().getDoubleExtra("price", 0));
        init();
    }


    private void init() {
        initTopBar();
        initPayData();
    }


    private void initPayData() {
        tvPrice = (TextView) findViewById(R.id.taopiao_pay_total_price_tv);
        // The total is shown before the presenter is created, so it does not depend on the
        // presenter's work.
        tvPrice.setText(price);

        initDataToView();

    }


    private void initDataToView() {

        // A new presenter is built on each call and not kept in a field, so mModel must already be
        // read from the intent before this runs.
        TaoPiaoPayPresenter taoPiaoPayPresener = new TaoPiaoPayPresenter(this);
        taoPiaoPayPresener.setData(mModel);

    }

    private void initTopBar() {
        loadToolBarView();

        mToolBarTitle.setText("填写信息");
    }
}
