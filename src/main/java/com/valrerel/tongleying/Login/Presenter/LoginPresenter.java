/*
 * Drives phone login for LoginActivity. onLogin copies the mobile and code fields into its own
 * LoginModel and sends the login request. On success, loadUserInfoFromService fetches the user
 * profile, stores it through UserManage and closes the activity with RESULT_OK and a "result"
 * extra of true.
 */
package com.valrerel.tongleying.Login.Presenter;

import android.content.Intent;
import android.widget.EditText;

import com.valrerel.tongleying.Login.LoginActivity;
import com.valrerel.tongleying.Login.Model.LoginModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;
import com.valrerel.tongleying.R;

public class LoginPresenter extends MVPExtendPresenter<LoginModel, LoginActivity> {

    /**
     * A model instance owned by this presenter, separate from the generic M type parameter.
     * onLogin refills its phone and code on every call.
     */
    private LoginModel loginModel = new LoginModel();

    public LoginPresenter(LoginActivity mainView) {
        super(mainView);
    }

    @Override
    protected void setDataToView(LoginModel loginModel) {

    }

    public void onLogin() {

        EditText et_mobile = (EditText) mMainView.getView(R.id.et_mobile);
        loginModel.setPhoneNum(et_mobile.getText().toString());

        EditText et_code = (EditText) mMainView.getView(R.id.et_code);
        loginModel.setCode(et_code.getText().toString());

        loginModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener() {
            @Override
            public void onSuccess(Object o) {
                // Runs only after LoginModel has already saved the new UserManage, so the profile
                // request always follows a completed login.
                loadUserInfoFromService();
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    public void loadUserInfoFromService() {
        UserModel userModel = new UserModel();
        userModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<UserModel>() {
            @Override
            public void onSuccess(UserModel userModels) {
                // The profile is stored before the activity reports RESULT_OK and finishes.
                UserManage.getInstance().setUserInfo(mMainView, userModels);
                Intent intent = new Intent();
                intent.putExtra("result", true);
                mMainView.setResult(mMainView.RESULT_OK, intent);
                mMainView.finish();
                mMainView.dismissLoading();
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

}
