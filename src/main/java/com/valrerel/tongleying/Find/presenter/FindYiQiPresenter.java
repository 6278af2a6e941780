/*
 * Fetches a product list once for FindFragment and shows it in that fragment's
 * find_child_recyclerv. requestDiscoverProductList shows a loading dialog, sets the column id and
 * type on its FindChildModel and starts the request. On success it dismisses the dialog, and
 * setDataToView appends the items, records the count and attaches a new adapter and layout
 * manager. There is no pull-down or paging flag, so each successful call appends to the items
 * already held.
 */
package com.valrerel.tongleying.Find.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Find.Adapt.FindChildAdapter;
import com.valrerel.tongleying.Find.Fragment.FindFragment;
import com.valrerel.tongleying.Find.Model.FindChildModel;
import com.valrerel.tongleying.Home.Model.HomeChildModel;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;

import java.util.ArrayList;
import java.util.List;

public class FindYiQiPresenter extends MVPExtendPresenter<HomeChildModel, Context> {
    private FindChildModel findChildModel;
    private List<ItemModel> mList = new ArrayList<>();
    private String count = "0";
    private FindFragment findFragment;
    private FindChildAdapter findChildAdapter;

    public FindYiQiPresenter(Context mainView, FindFragment findFragment) {
        super(mainView);
        this.findFragment = findFragment;
        findChildModel = new FindChildModel();
    }

    protected void   setDataToView(HomeChildModel homeChildModel) {
    }

    public void requestDiscoverProductList(String columnId, int type){
        // The hosting activity must be a BaseActivity, and the dialog uses the fragment's context
        // rather than the presenter's.
        final BaseActivity baseActivity = (BaseActivity) findFragment.getActivity();
        baseActivity.showLoading(findFragment.getContext(), "加载中...");
        findChildModel.setColumnId(columnId);
        findChildModel.setType(type);
        findChildModel.onRequestData(mMainView,new IMVPExtendModel.OnRequestDataListener<FindChildModel>(){
            @Override
            public void onSuccess(FindChildModel findChildModel) {
                baseActivity.dismissLoading();
                setDataToView(findChildModel);
            }
            @Override
            public void onFailure(String error) {
            }
        });
    }

    protected void setDataToView(FindChildModel findChildModel) {
        RecyclerView findChildRecyclerView = (RecyclerView) findFragment.getView(R.id.find_child_recyclerv);
        mList.addAll(findChildModel.getList());
        count = findChildModel.getCount();
        // A new adapter over the shared mList and a new vertical LinearLayoutManager are attached
        // on every successful load.
        findChildAdapter = new FindChildAdapter(mMainView,mList);
        findChildRecyclerView.setLayoutManager(new LinearLayoutManager(mMainView));
        findChildRecyclerView.setAdapter(findChildAdapter);
    }
}
