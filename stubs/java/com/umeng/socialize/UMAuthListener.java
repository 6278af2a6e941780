/*
 * Plain stand-in written for this project: replaces UMAuthListener of the UMeng social SDK
 * (com.umeng.socialize), which no reachable registry serves. Told how a sign-in (doOauthVerify)
 * ended; on completion the map holds access_token, refresh_token and openid.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
