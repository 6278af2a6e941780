/*
 * Abstract model base: subclasses implement onRequestData from IMVPExtendModel and may pass a
 * Context to keep, which the no-argument constructor leaves null.
 */
package com.valrerel.tongleying.Main;

import android.content.Context;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.Utils.OSSUpdateFileUtils;

import java.io.File;

public abstract class BaseModel implements IMVPExtendModel {

    // 保存临时变量
    private Context mContext;

    public BaseModel(Context context) {
        mContext = context;
    }

    public BaseModel() {

    }

    protected void insertImage(File imgFile, OSSUpdateFileUtils mOssUtils, String imageType) {

    }

}
