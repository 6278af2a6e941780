package com.valrerel.tongleying.Find.Model;

import android.content.Context;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One find tab entry (title plus type); onRequestData builds the fixed list of tabs. FindPresenter
 * requests each tab's list with type + 1, so type 2 asks for the discovery list (type 3) that the
 * find tab shows.
 */
public class FindViewPagerModel implements IMVPExtendModel {

    //发现
    private static final int FAXIAN = 2;

    private String title;

    private int type;

    public FindViewPagerModel() {
    }

    public FindViewPagerModel(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onRequestData(Context context, OnRequestDataListener onLoadDataListener) {
        List<FindViewPagerModel> dataSource = new ArrayList<FindViewPagerModel>();
        dataSource.add(new FindViewPagerModel("发现", FAXIAN));
        onLoadDataListener.onSuccess(dataSource);
    }
}
