/*
 * Base fragment that stores its root view and provides id lookups against it.
 */
package com.valrerel.tongleying.MVPExtend.View;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * MVP中的View层（Fragment）。子类在onCreateView中返回根布局，
 * 根布局创建后保存在mView中，并在onStart之前调用一次onInitView
 */
public abstract class MVPExtendFragment extends Fragment {

    /**
     * onCreateView返回的根布局
     */
    protected View mView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById and getView read mView, so they work only from this point on; before it,
        // mView is null.
        mView = view;
        // Runs for every new root view, for example again when the fragment's view is recreated
        // after it returns from the back stack.
        onInitView();
    }

    /**
     * 初始化控件，每个根布局调用一次
     */
    protected abstract void onInitView();

    /**
     * 在根布局中查找控件
     */
    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * 根据id获取控件
     *
     * @param id 控件id
     * @return 控件，找不到时为null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so a wrong target type fails where the result is assigned.
        return (T) findViewById(id);
    }
}
