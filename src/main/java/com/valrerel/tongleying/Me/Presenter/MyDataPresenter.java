/*
 * Saves the edited profile and then refreshes the cached user. saveUserDataToNet reads nickname,
 * sex, birthday and logo from the activity, checks the first three, and POSTs them to the
 * modify-person-info endpoint through xUtils. On success, loadUserInfoFromService fetches a fresh
 * UserModel, stores it in UserManage and closes the screen. The loading indicator opened at the
 * start is closed either on a validation stop or when that refresh ends. exitLogin logs out
 * through UserManage and closes the screen.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;
import com.valrerel.tongleying.Me.Activity.MyDataActivity;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public final class MyDataPresenter extends MVPExtendPresenter<List<String>, MyDataActivity> {

    public MyDataPresenter(MyDataActivity mainView) {
        super(mainView);
    }

    /**
     * Nothing in this class calls it; profile results are handled in loadUserInfoFromService
     * instead.
     */
    @Override
    protected void setDataToView(List<String> data) {

    }

    /**
     * The loader is shown before validation, so each early return must dismiss it itself. The
     * checks run nickname, sex, birthday in that order, so only the first empty field gets a
     * toast.
     */
    public void saveUserDataToNet() {
        mMainView.showLoading(mContext);

        final String nickName = mMainView.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(mMainView, "昵称不能为空", Toast.LENGTH_SHORT).show();
            mMainView.dismissLoading();
            return;
        }
        final String sex = mMainView.getSex();
        if (TextUtils.isEmpty(sex)) {
            Toast.makeText(mMainView, "性别不能为空", Toast.LENGTH_SHORT).show();
            mMainView.dismissLoading();
            return;
        }
        final String birthday = mMainView.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            Toast.makeText(mMainView, "生日不能为空", Toast.LENGTH_SHORT).show();
            mMainView.dismissLoading();
            return;
        }
        // The logo is not required; an empty value is replaced from the stored user below.
        final String userLogo = mMainView.getUserLogo();

        RequestParams params = HttpHelper.settingRequesParamsHeader("POST", HTTPConstants.MODIFYPERSONINFO);

        params.addParameter("birthday", birthday);
        params.addBodyParameter("sex", sex);
        String targetUrl = TextUtils.isEmpty(userLogo) ? UserManage.getInstance().getUserModel().getUserLogo() : userLogo;
        params.addBodyParameter("userLogo", targetUrl == null ? "" : targetUrl);
        params.addBodyParameter("userNickname", nickName);
        x.http().post(params, new CommonCallBack(mMainView) {

            @Override
            public void onSuccessed(String result, String data) {
                // The loader stays up through this second request and is dismissed in its
                // callbacks.
                loadUserInfoFromService();
            }

        });
    }


    /**
     * On success it replaces the cached user info before finishing the activity; on failure it
     * only hides the loader and the screen stays open.
     */
    public void loadUserInfoFromService() {

        final UserModel model = new UserModel();
        model.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<UserModel>() {

            @Override
            public void onSuccess(UserModel data) {
                UserManage.getInstance().setUserInfo(mMainView, data);
                mMainView.finish();
                mMainView.dismissLoading();
            }

            @Override
            public void onFailure(String error) {
                mMainView.dismissLoading();
            }
        });
    }


    /**
     * Clears the session through UserManage, then closes this screen.
     */
    public void exitLogin() {
        UserManage userManage = UserManage.getInstance();
        userManage.logoutUserManage(mMainView);
        mMainView.finish();
    }
}
