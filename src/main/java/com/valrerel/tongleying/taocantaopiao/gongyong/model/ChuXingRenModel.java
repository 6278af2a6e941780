/*
 * Implements the IMVPExtendModel request hook with an empty body, so the listener it is given is
 * never called.
 */
package com.valrerel.tongleying.taocantaopiao.gongyong.model;

import android.content.Context;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;

public class ChuXingRenModel implements IMVPExtendModel {
    @Override
    public void onRequestData(Context context, OnRequestDataListener onLoadDataListener) {}
}
