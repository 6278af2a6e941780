/*
 * Lets presenters fetch views by id with the result type inferred from the assignment, so call
 * sites need no casts.
 */
package com.valrerel.tongleying.MVPExtend.View;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * MVP中的View层（Activity），Presenter通过getView取得界面控件
 */
public class MVPExtendActivity extends AppCompatActivity {

    /**
     * 根据id获取控件
     *
     * @param id 控件id
     * @return 控件，找不到时为null
     */
    public <T extends View> T getView(int id) {
        // If the target type doesn't match the view, a ClassCastException is thrown at the
        // assignment.
        return findViewById(id);
    }
}
