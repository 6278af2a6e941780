/*
 * Contract for models that fetch data with a Context and report the outcome through a generic
 * success or failure callback.
 */
package com.valrerel.tongleying.MVPExtend.Model;

import android.content.Context;

import org.json.JSONException;

public interface IMVPExtendModel {
    public void onRequestData(Context context, OnRequestDataListener onLoadDataListener) throws JSONException;

    public interface OnRequestDataListener<M> {
        public void onSuccess(M data);

        public void onFailure(String error);
    }

}
