/*
 * Plain stand-in written for this project: replaces WXCallbackActivity of the UMeng social SDK
 * (com.umeng.socialize.weixin.view), which no reachable registry serves. The WeChat app would open
 * the app's wxapi.WXEntryActivity (a subclass) with its sign-in answer; nothing does that here, so
 * it is a plain Activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
