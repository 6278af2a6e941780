package com.valrerel.tongleying.Utils;

import android.view.View;

/**
 * 主界面相关
 */

public interface ViewCreate {
    /**
     * 创建主页面动画
     * @return
     */
    View getAnimaView();

    /**
     * 创建弹出面板
     * @return
     */
    View getPopupView();
}
