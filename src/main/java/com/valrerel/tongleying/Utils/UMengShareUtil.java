/*
 * Handles third-party login: it runs OAuth on the given platform, fetches the WeChat user profile
 * with the returned token, and passes a WeiChatModel to the listener. loadShare starts the flow,
 * the auth callback saves the token map in a field, and loadWeiChatUserInfo reads that field to
 * build the profile request. The context must be both a BaseActivity and a
 * SelectLoginTypeActivity, since both casts are made. The hosting activity passes its results in
 * through onActivityResult.
 */
package com.valrerel.tongleying.Utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Login.Model.WeiChatModel;
import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.Main.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UMengShareUtil {

    private Context mContext;
    private UMShareAPI mShareAPI;
    private BaseActivity mBaseActivity;
    private OnShareListener onShareListener;

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public interface OnShareListener {

        void onComplete(WeiChatModel weiChatModel);

        void onError(SHARE_MEDIA share_media, int i, Throwable throwable);
    }

    public UMengShareUtil(Context context) {

        mContext = context;
        mShareAPI = UMShareAPI.get(context);
        // Throws ClassCastException for any context that is not a BaseActivity; this reference is
        // used to dismiss the loading indicator.
        mBaseActivity = (BaseActivity) context;
    }

    /**
     * Token map from the last successful authorization; a later loadShare replaces it.
     */
    private Map<String, String> mLoadWeiChatInfoObj;

    public void loadShare(SHARE_MEDIA platform) {

        mShareAPI.doOauthVerify((SelectLoginTypeActivity) mContext, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                // Stored before the request so that loadWeiChatUserInfo can read access_token,
                // openid and refresh_token.
                mLoadWeiChatInfoObj = map;
                loadWeiChatUserInfo();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (onShareListener != null) {
                    onShareListener.onError(share_media, i, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (onShareListener != null) {
                    // A cancellation reaches the listener as an error with a null throwable, so
                    // listeners must accept null.
                    onShareListener.onError(share_media, i, null);
                }
            }
        });

    }

    private void loadWeiChatUserInfo() {

        // The profile URL always targets the WeChat API, whatever platform loadShare was given.
        String getUrl = HTTPConstants.WEIXIN_API + "/sns/userinfo" +
                "?access_token=" + mLoadWeiChatInfoObj.get("access_token") +
                "&openid=" + mLoadWeiChatInfoObj.get("openid");

        RequestParams loadWeiChatUrl = new RequestParams(getUrl);

        x.http().get(loadWeiChatUrl, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                mBaseActivity.dismissLoading();
                // Without a listener, the response is not parsed at all and only the loading
                // indicator is dismissed.
                if (onShareListener != null) {

                    WeiChatModel weiChatModel = new Gson().fromJson(result, WeiChatModel.class);
                    // The tokens are copied from the authorization map, not from the profile
                    // response.
                    weiChatModel.setAccess_token(mLoadWeiChatInfoObj.get("access_token"));
                    weiChatModel.setRefresh_token(mLoadWeiChatInfoObj.get("refresh_token"));
                    onShareListener.onComplete(weiChatModel);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                mBaseActivity.dismissLoading();
                if (onShareListener != null) {
                    // Request failures are reported as WEIXIN with code 0, whatever platform was
                    // used.
                    onShareListener.onError(SHARE_MEDIA.WEIXIN, 0, ex);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                mBaseActivity.dismissLoading();
            }

            @Override
            public void onFinished() {

                // Runs after every outcome, dismissing the indicator even when an earlier callback
                // already did.
                mBaseActivity.dismissLoading();
            }
        });

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes the activity result to the SDK, which delivers it to the UMAuthListener
        // registered in loadShare.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
