/*
 * First step of changing the bound phone number. The screen shows the current number from the
 * logged-in user's model and sends an SMS code to it, and "next" lets ChangePhoneNumPresenter
 * check the entered code, which it can read back through getVerificationCode. Only when
 * changePhoneGetVerCode returns true does it open ChangeSetNewPhoneActivity for a result under
 * XIUGAISHOUJI. onActivityResult then shows a success toast and closes this screen if the returned
 * intent carries "edit" set to true.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;
import com.valrerel.tongleying.Me.Presenter.ChangePhoneNumPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.PhoneUtils;
import com.valrerel.tongleying.View.SmsCodeTextView;
import com.valrerel.tongleying.View.TextView;

/**
 * TODO:    修改手机号。第一步：原来手机号发送验证码
 */
public class ChangePhoneGetVerCodeActivity extends BaseActivity {
    private UserModel userModel;
    private EditText etVerficationCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephonegetvercode);
        // The model is fetched once before init, since initViewAndListener reads its phone number
        // both for display and for sending the SMS.
        userModel = UserManage.getInstance().getUserModel();
        init();
    }

    private void init(){
        loadToolBarView();
        initViewAndListener();
    }
    private void initViewAndListener(){
        TextView tvUserName = (TextView)findViewById(R.id.tv_userphone);
        tvUserName.setText(userModel.getPhoneNum());//用户原绑定的手机号
        final SmsCodeTextView tvSms = (SmsCodeTextView) findViewById(R.id.tv_sms);

        tvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the stored number fails PhoneUtils.isMobileNO, an alert is shown and no SMS
                // is requested.
                if (PhoneUtils.isMobileNO(userModel.getPhoneNum())) {
                    tvSms.sendSmsToUserPhone(userModel.getPhoneNum());
                }else {
                    showAlertDialog("手机号不正确！");
                }
            }
        });
        etVerficationCode = (EditText)findViewById(R.id.et_verfication_code);// 验证码值
        TextView tvChangePhoneNext = (TextView)findViewById(R.id.tv_changephone_next);// 下一步
        tvChangePhoneNext.setOnClickListener(new View.OnClickListener() {// 下一步
            @Override
            public void onClick(View v) {
                // The new-number screen opens with request code XIUGAISHOUJI only once the
                // presenter accepts the code.
                ChangePhoneNumPresenter changePhoneNumPresenter = new ChangePhoneNumPresenter(ChangePhoneGetVerCodeActivity.this);
                if (changePhoneNumPresenter.changePhoneGetVerCode()) {
                    startActivityForResult(new Intent(ChangePhoneGetVerCodeActivity.this,ChangeSetNewPhoneActivity.class),
                        XIUGAISHOUJI);
                }
            }
        });
    }

    /**
     * 返回验证码的值
     */
    public String getVerificationCode(){
        // Returns the trimmed text, so " 1234 " yields "1234" and an empty field yields "".
        return etVerficationCode.getText().toString().trim();
    }
    @Override protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTitle.setText("修改绑定手机号");
    }

    /**
     * Request code for the new-number screen, checked again in onActivityResult.
     */
    public static final int XIUGAISHOUJI = 0;
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no intent or another request code are ignored; otherwise only the boolean
        // "edit" extra decides, whatever the result code.
        if (data != null && requestCode == XIUGAISHOUJI) {
            boolean is_editted = data.getBooleanExtra("edit", false);
            if (is_editted) {
                Toast.makeText(ChangePhoneGetVerCodeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                ChangePhoneGetVerCodeActivity.this.finish();
            }
        }
    }

}
