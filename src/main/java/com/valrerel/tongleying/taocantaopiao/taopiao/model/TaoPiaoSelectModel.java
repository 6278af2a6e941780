/*
 * Records the ticket bundles a user has added and how many, with getters that fill in defaults
 * rather than return null.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：记录用户添加的套票对象
 */

public class TaoPiaoSelectModel {
    private String num;//添加的数量
    private List<TaoPiaoModel.ListBean> taoPiaoModels;

    /**
     * A null or empty count is stored back as "0", so later reads see that same value.
     */
    public String getNum() {
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Lazily creates and keeps an empty list, so items added to the returned list stay in this
     * object.
     */
    public List<TaoPiaoModel.ListBean> getTaoPiaoModels() {
        if (taoPiaoModels == null){
            taoPiaoModels = new ArrayList<>();
        }
        return taoPiaoModels;
    }

    public void setTaoPiaoModels(List<TaoPiaoModel.ListBean> taoPiaoModels) {
        this.taoPiaoModels = taoPiaoModels;
    }
}
