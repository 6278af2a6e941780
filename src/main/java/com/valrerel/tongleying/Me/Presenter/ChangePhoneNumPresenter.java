/*
 * Handles the two steps of changing the account phone number. changePhoneGetVerCode only checks
 * that a verification code was entered. changePhoneNum validates the new number and code, posts
 * them to the edit-phone endpoint, and on success stores the new number in the saved user info and
 * finishes the activity with a result. Each method casts the shared BaseActivity to the activity
 * it belongs to.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;
import com.valrerel.tongleying.Me.Activity.ChangePhoneGetVerCodeActivity;
import com.valrerel.tongleying.Me.Activity.ChangeSetNewPhoneActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.PhoneUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The view type is plain BaseActivity so one presenter can serve both activities. Calling a method
 * with the wrong activity throws ClassCastException at the cast.
 */
public class ChangePhoneNumPresenter extends MVPExtendPresenter<Object, BaseActivity> {

    public ChangePhoneNumPresenter(BaseActivity mainView) {
        super(mainView);
    }

    @Override
    protected void setDataToView(Object o) {

    }


    /**
     * Only a ChangeSetNewPhoneActivity may call this. Input is trimmed, and the number check runs
     * before the code check, so only the first error is shown.
     */
    public void changePhoneNum() {
        EditText mEtPhoneNum = (EditText) ((ChangeSetNewPhoneActivity) mMainView).findViewById(R.id.et_mobile);
        EditText mEtCodeNum = (EditText) ((ChangeSetNewPhoneActivity) mMainView).findViewById(R.id.et_code);
        final String phoneNumStr = mEtPhoneNum.getText().toString().trim();
        final String codeNumStr = mEtCodeNum.getText().toString().trim();
        //检验数据
        if (!PhoneUtils.isMobileNO(phoneNumStr)) {
            mMainView.showAlertDialog("请输入正确的手机号");
        } else if (codeNumStr.length() < 4) {
            mMainView.showAlertDialog("请输入正确的验证码");
        } else {
            // The new number and the code go in the POST body as phoneNum and codeStr. Error
            // handling is left to CommonCallBack.
            RequestParams requestParams = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.EDIT_PHONE_NUM);
            requestParams.addParameter("phoneNum", phoneNumStr);
            requestParams.addParameter("codeStr", codeNumStr);
            x.http().post(requestParams, new CommonCallBack(mMainView) {
                @Override
                public void onSuccessed(String result, String data) {
                    //保存个人信息
                    UserManage userManager = UserManage.getInstance();
                    UserModel userModel = userManager.getUserModel();
                    userModel.setPhoneNum(phoneNumStr);
                    userManager.setUserInfo(mMainView, userModel);
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with edit=true and this activity finishes.
                    intent.putExtra("edit", true);
                    mMainView.setResult(Activity.RESULT_OK, intent);
                    mMainView.finish();
                }
            });
        }
    }


    /**
     * Only a ChangePhoneGetVerCodeActivity may call this. It returns false and shows a toast when
     * the code is null or empty, and returns true for any other text, with no length check and no
     * request.
     */
    public boolean changePhoneGetVerCode() {
        //检查验证码是否为空
        String verCode = ((ChangePhoneGetVerCodeActivity) mMainView).getVerificationCode();
        if (TextUtils.isEmpty(verCode)) {
            Toast.makeText(mMainView, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
