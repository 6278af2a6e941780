/*
 * Shows a success or failure icon and message for a payment, chosen by a boolean PAY_RESULT extra.
 * The toolbar's 完成 button starts MainActivity.
 */
package com.valrerel.tongleying.taocantaopiao.gongyong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.TextView;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity {

    /**
     * Intent extra key; senders put a boolean under it.
     */
    public static final String PAY_RESULT = "PAY_RESULT";

    /** 支付结果 */
    private ImageView mIvResult;

    /** 支付结果说明 */
    private TextView mTvResult;

    /** 支付结果 */
    private boolean isPaySuccess;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        // A missing extra falls back to false, so the failure state is shown.
        isPaySuccess = getIntent().getBooleanExtra(PAY_RESULT,false);

        init();
    }

    private void init() {
        loadToolBarView();
        initResultView();
    }

    @Override
    protected void loadToolBarView() {
        // super runs first so the toolbar views exist before their text and click handler are set.
        super.loadToolBarView();
        mToolBarTitle.setText("支付结果");
        mToolBarTvRight.setText("完成");
        mToolBarTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PayResultActivity.this,MainActivity.class));
            }
        });
    }

    private void initResultView() {
        mIvResult = (ImageView)findViewById(R.id.iv_result);
        mTvResult = (TextView)findViewById(R.id.tv_reuslt);

        // True shows the ok icon with 购买成功; false shows the failure icon with 购买失败.
        if (isPaySuccess) {
            mIvResult.setImageResource(R.mipmap.ic_pay_result_ok);
            mTvResult.setText("购买成功");
        } else {
            mIvResult.setImageResource(R.mipmap.ic_pay_result_faiule);
            mTvResult.setText("购买失败");
        }
    }


}
