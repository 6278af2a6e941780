/*
 * Base presenter that keeps its view and derives a Context from it: either a Fragment's host
 * activity or the Activity itself.
 */
package com.valrerel.tongleying.MVPExtend.Presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class MVPExtendPresenter<M, V> {
    protected V mMainView;
    protected Context mContext;

    public MVPExtendPresenter(V mainView) {
        mMainView = mainView;
        // Any other view type leaves mContext null, and a Fragment that is not yet attached gives
        // null from getActivity.
        if (mMainView instanceof Fragment) {
            mContext = ((Fragment) mMainView).getActivity();
        } else if (mMainView instanceof Activity) {
            mContext = (Activity) mMainView;
        }

    }

    protected abstract void setDataToView(M m);

}
