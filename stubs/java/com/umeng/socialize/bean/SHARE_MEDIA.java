/*
 * Plain stand-in written for this project: replaces SHARE_MEDIA of the UMeng social SDK
 * (com.umeng.socialize.bean), which no reachable registry serves. The platforms the app signs in
 * with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
