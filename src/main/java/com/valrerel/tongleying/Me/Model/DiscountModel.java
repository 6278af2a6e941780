/*
 * Implements the discount model contract with an empty onRequestData, so it sends no request and
 * never calls its listener.
 */
package com.valrerel.tongleying.Me.Model;

import android.content.Context;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;

public class DiscountModel implements IMVPExtendModel {
    @Override
    public void onRequestData(Context context, OnRequestDataListener onLoadDataListener) {

    }
}
