/*
 * Runs the WeiChat login for SelectLoginTypeActivity. It shows a loading dialog, asks the injected
 * WeiChatModel for login data, turns the returned JSON into the shared UserManage, and marks and
 * saves it. It then fetches the user profile and finishes the activity with RESULT_OK. The loading
 * dialog is dismissed on both failure callbacks and once the profile arrives.
 */
package com.valrerel.tongleying.Login.Presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.valrerel.tongleying.Login.Model.WeiChatModel;
import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;

public class WeiChatPresenter extends MVPExtendPresenter<WeiChatModel, SelectLoginTypeActivity> {

    /**
     * Must be called before onWeiChatLogin, since the model field has no default and the login
     * reads it directly.
     */
    public void setWeiChatModel(WeiChatModel weiChatModel) {
        this.weiChatModel = weiChatModel;
    }

    private WeiChatModel weiChatModel;


    public WeiChatPresenter(SelectLoginTypeActivity mainView) {
        super(mainView);
    }

    @Override
    protected void setDataToView(WeiChatModel userManage) {

    }

    public void onWeiChatLogin() {
        // mContext was derived from the view in MVPExtendPresenter's constructor.
        mMainView.showLoading(mContext);
        weiChatModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<String>() {

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // Unlike the phone flow, parsing and saving the user happen here in the presenter,
                // because this listener receives the raw JSON string from the model.
                UserManage.setUserManage(gson.fromJson(data, UserManage.class));
                UserManage.getInstance().setLogin(true);
                UserManage.getInstance().saveUserDataToSandBox(mMainView);
                loadUserInfoFromService();

            }

            @Override
            public void onFailure(String error) {
                mMainView.dismissLoading();
            }
        });
    }

    public void loadUserInfoFromService() {
        UserModel userModel = new UserModel();
        userModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<UserModel>() {
            @Override
            public void onSuccess(UserModel userModels) {
                mMainView.dismissLoading();
                UserManage.getInstance().setUserInfo(mMainView,userModels);
                Intent intent = new Intent();
                intent.putExtra("result",true);
                mMainView.setResult(mMainView.RESULT_OK,intent);
                mMainView.finish();
            }

            @Override
            public void onFailure(String error) {
                mMainView.dismissLoading();
            }
        });
    }

}
