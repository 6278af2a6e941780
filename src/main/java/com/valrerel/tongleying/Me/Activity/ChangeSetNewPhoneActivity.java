/*
 * Second step of changing the phone number, which collects the new number and its SMS code. The
 * SMS label sends a code only when the typed number passes PhoneUtils.isMobileNO, and the submit
 * label hands the work to a fresh ChangePhoneNumPresenter. One text watcher shared by both fields
 * keeps the submit label's background and clickability in step with isLogin.
 */
package com.valrerel.tongleying.Me.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.ChangePhoneNumPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.PhoneUtils;
import com.valrerel.tongleying.View.SmsCodeTextView;
import com.valrerel.tongleying.View.TextView;

public class ChangeSetNewPhoneActivity extends BaseActivity {
  private EditText mEtMobile;// 输入的手机号
  private EditText mCodeNum;// 输入的验证码
  private SmsCodeTextView mTvSms;// 发送短信的地方
  private TextView mSubmit;// 提交

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setnewphone);
    init();
  }
  private void init(){
    loadToolBarView();
    initView();
  }
  private void initView(){
    mEtMobile = (EditText)findViewById(R.id.et_mobile);
    mCodeNum = (EditText) findViewById(R.id.et_code);
    mTvSms = (SmsCodeTextView) findViewById(R.id.tv_sms);
    mTvSms.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The number is trimmed before the check, so surrounding spaces don't make it fail.
        String mobile = mEtMobile.getText().toString().trim();
        if (PhoneUtils.isMobileNO(mobile)) {
          mTvSms.sendSmsToUserPhone(mobile);
        } else {
          showAlertDialog("手机号不正确！");
        }

      }
    });
    mSubmit = (TextView) findViewById(R.id.tv_submit);
    mSubmit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A new presenter is built on each tap and given this activity.
        ChangePhoneNumPresenter changePhoneNumPresenter = new ChangePhoneNumPresenter(ChangeSetNewPhoneActivity.this);
        changePhoneNumPresenter.changePhoneNum();
      }
    });
    // Enables the submit button while isLogin() holds and disables it otherwise, on edits of
    // either field.
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Because the watcher fires only on edits, the button keeps its layout-defined state until
        // the user first types in either field.
        if (isLogin()) {
          mSubmit.setBackgroundResource(R.drawable.whole_line_btn_select);
          mSubmit.setClickable(true);
        } else {
          mSubmit.setBackgroundResource(R.drawable.whole_line_btn_bg_no_click);
          mSubmit.setClickable(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    mEtMobile.addTextChangedListener(textWatcher);
    mCodeNum.addTextChangedListener(textWatcher);
  }

  /**
   * True when the trimmed number passes PhoneUtils.isMobileNO and the trimmed code has at least
   * four characters; for example, a valid number with "123" gives false and with "1234" gives
   * true.
   */
  private boolean isLogin(){
    return PhoneUtils.isMobileNO(mEtMobile.getText().toString().trim())
        && mCodeNum.getText().toString().trim().length() >= 4;
  }
  @Override protected void loadToolBarView() {
    super.loadToolBarView();
    mToolBarTitle.setText("修改手机号码");
  }
}
