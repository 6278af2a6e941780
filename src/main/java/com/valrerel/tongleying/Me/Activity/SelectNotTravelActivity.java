/*
 * Lets the user pick from the products of one shop, taken from the "shopId" intent extra, and
 * confirm the choice. onCreate loads the list through SelectNotTravelPresenter. The toolbar's
 * confirm button asks for confirmation, then passes the current model back to the presenter's
 * getPos. The model is supplied from outside through setModel.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Model.SelectNotTravelModel;
import com.valrerel.tongleying.Me.Presenter.SelectNotTravelPresenter;
import com.valrerel.tongleying.R;

import org.json.JSONException;

public class SelectNotTravelActivity extends BaseActivity {
    private SelectNotTravelPresenter selectNotTravelPresenter;
    private SelectNotTravelModel model;

    private String shopId;

    /**
     * Until this is called, model stays null, and getPosition passes that null on to getPos.
     */
    public void setModel(SelectNotTravelModel model) {
        this.model = model;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_nottravel);
        if (getIntent() != null) {
            // getStringExtra returns null when the intent has no "shopId", and that null is passed
            // on to getList.
            shopId = getIntent().getStringExtra("shopId");
            init();
        } else {
            // The dialog is shown and then onBackPressed leaves the screen right away.
            showAlertDialog("没有相关产品");
            onBackPressed();
        }
    }

    private void init() {
        initTopBar();
        initView();
    }


    private void initView() {
        selectNotTravelPresenter = new SelectNotTravelPresenter(this);
        selectNotTravelPresenter.getList(shopId);
    }

    private void initTopBar() {
        loadToolBarView();
        mToolBarTitle.setText("活动选择");
        mToolBarTvRight.setText("确定");
        mToolBarTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the dialog message; "确定" runs getPosition, and "取消" has
                // no listener, so it only closes the dialog.
                showAlertDialog(null, "确定要验证选择的产品吗?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getPosition();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "取消", null);
            }
        });
    }

    public void getPosition() throws JSONException {
        selectNotTravelPresenter.getPos(model);
    }

}
