/*
 * Form for adding a traveller: the name is typed, the sex is chosen from a two-option dialog, and
 * the birthday comes from a date picker. The toolbar's right button packs the three values as
 * "name", "sex" and "birth" string extras, sets RESULT_OK and finishes, so the caller reads them
 * in its activity result. The values are taken as shown, without checking that any field was
 * filled.
 */
package com.valrerel.tongleying.taocantaopiao.gongyong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.TextView;

import org.feezu.liuli.timeselector.TimeSelector;

public class AddChuXingRenAcitivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llUserBirthcay;
    private TextView tvUserBirthday;
    private LinearLayout llUserSex;
    private TextView tvUserSex;
    private EditText etName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chuxingren);
        init();
    }

    private void init() {
        // The toolbar is set up before the form views.
        initTopBar();
        initView();
    }

    private void initView() {
        llUserBirthcay = (LinearLayout) findViewById(R.id.ll_userbirthday);
        tvUserBirthday = (TextView) findViewById(R.id.tv_userbirthday);
        llUserSex = (LinearLayout) findViewById(R.id.ll_usersex);
        tvUserSex = (TextView) findViewById(R.id.tv_usersex);
        etName = (EditText)findViewById(R.id.chuxingren_name_et);
        // Both rows route to onClick below, which tells them apart by view id.
        llUserBirthcay.setOnClickListener(this);
        llUserSex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_usersex:

                showSelectSexDialog();

                break;
            case R.id.ll_userbirthday:

                // The range bounds and the picked value use date, space, time. Only the part
                // before the first space is kept, so "1990-05-01 00:00" becomes "1990-05-01".
                TimeSelector timeSelector = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        tvUserBirthday.setText(time.split(" ")[0]);
                    }
                }, "1900-01-01 00:00", "2100-12-31 23:59");
                //显示时间选择器
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();

                break;
        }
    }

    private void showSelectSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Option order matters: the dialog listener maps index 0 to 男 and index 1 to 女.
        String[] options = {"男","女"};
        builder.setItems(options,listener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Shared by the sex dialog; any other index leaves the text unchanged.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    tvUserSex.setText("男");
                    break;
                case 1:
                    tvUserSex.setText("女");
                    break;
                default:
                    break;
            }

        }
    };

    private void initTopBar() {
        loadToolBarView();
        mToolBarTitle.setText("添加出行人");
        mToolBarTvRight.setText("保存");
        mToolBarTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the views at save time, so an unpicked sex or birthday
                // sends whatever text those views hold.
                Intent intent = new Intent();
                intent.putExtra("name",etName.getText().toString());
                intent.putExtra("sex",tvUserSex.getText().toString());
                intent.putExtra("birth",tvUserBirthday.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
}
