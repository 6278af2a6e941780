/*
 * Phone-number login screen. The user enters a mobile number, requests an SMS code through
 * SmsCodeTextView, types the code and taps login, which sends both for verification. Results come
 * back through SmsCodeTextView's listener: success hands off to LoginPresenter.onLogin, and
 * failure hides the loading dialog and shows a toast. The login button stays disabled and greyed
 * unless the number passes PhoneUtils.isMobileNO and the code has at least four characters, and
 * this is rechecked on every edit of either field.
 */
package com.valrerel.tongleying.Login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valrerel.tongleying.Login.Presenter.LoginPresenter;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.PhoneUtils;
import com.valrerel.tongleying.Utils.SoftInputMethodUtils;
import com.valrerel.tongleying.View.SmsCodeTextView;
import com.valrerel.tongleying.View.TextView;

public class LoginActivity extends BaseActivity {

    private EditText mEtMobile;
    private EditText mEtCode;
    private TextView mTvLogin;
    private SmsCodeTextView mTvSms;
    /**
     * Created before the views are wired so the SMS listener can call it.
     */
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();

    }

    private void init() {
        loginPresenter = new LoginPresenter(this);
        loadToolBarView();

        // initOther must run first, because initSms reads mEtMobile.
        initOther();
        initSms();
    }

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTitle.setText("登录");
    }

    private void initSms() {
        mTvSms = (SmsCodeTextView) findViewById(R.id.tv_sms);
        // Clickability is set once from the initial text; the click handler rechecks the number,
        // so an invalid number gets an alert instead of an SMS.
        if (PhoneUtils.isMobileNO(mEtMobile.getText().toString().trim())) {
            mTvSms.setClickable(true);
        } else {
            mTvSms.setClickable(false);
        }
        mTvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mEtMobile.getText().toString().trim();
                if (PhoneUtils.isMobileNO(mobile)) {
                    // Uses the trimmed number read at click time, not the text seen during setup.
                    mTvSms.sendSmsToUserPhone(mobile);
                } else {
                    showAlertDialog("手机号不正确！");
                }
            }
        });
        // Verification results arrive here. On success it logs in; LoginPresenter sets the result
        // and closes this screen.
        mTvSms.setOnSmsSDKListener(new SmsCodeTextView.OnSmsSDKListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(LoginActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                // Unlike onFailure, this path leaves the loading dialog open for the login step.
                loginPresenter.onLogin();
            }

            @Override
            public void onFailure() {
                // Closes the dialog opened by the login button's click handler.
                dismissLoading();
                Toast.makeText(LoginActivity.this, "验证失败", Toast.LENGTH_SHORT).show();

            }
        });

    }


    private void initOther() {
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtCode = (EditText) findViewById(R.id.et_code);

        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers call isLogin, which reads both fields, so the button reflects the
                // combined state after either one changes. mTvLogin is assigned later in
                // initOther, but the watchers only run on later text edits, by which time it is
                // set.
                if (isLogin()) {
                    mTvLogin.setBackgroundResource(R.drawable.whole_line_btn_select);
                    mTvLogin.setClickable(true);
                } else {
                    mTvLogin.setBackgroundResource(R.drawable.whole_line_btn_bg_no_click);
                    mTvLogin.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same check as the mobile watcher, so editing only the code field can also enable or
        // disable the button.
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isLogin()) {
                    mTvLogin.setBackgroundResource(R.drawable.whole_line_btn_select);
                    mTvLogin.setClickable(true);
                } else {
                    mTvLogin.setBackgroundResource(R.drawable.whole_line_btn_bg_no_click);
                    mTvLogin.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(mContext);
                // Verification is asynchronous; its outcome arrives in the listener set in
                // initSms.
                mTvSms.verificationCode(mEtMobile.getText().toString().trim(),mEtCode.getText().toString().trim());
                SoftInputMethodUtils.hideKeyboard(v);


            }
        });

        // Starts disabled because no text watcher has run yet.
        mTvLogin.setClickable(false);
    }


    private boolean isLogin() {
        // Example: a valid number with code "123" fails with 3 characters, while "1234" passes;
        // trimming means surrounding spaces don't count.
        return (PhoneUtils.isMobileNO(mEtMobile.getText().toString().trim()) && mEtCode.getText().toString().trim().length() >= 4);
    }

}
