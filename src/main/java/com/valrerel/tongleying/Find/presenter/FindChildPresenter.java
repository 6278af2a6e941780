/*
 * Loads one tab's paged product list and binds it to the tab's RecyclerView.
 * requestDiscoverProductList decides whether to fetch, configures the FindChildModel and, on
 * success, passes the result to setDataToView. On a pull-down, setDataToView replaces the list and
 * builds a new adapter; on a load-more, it appends to the list and refreshes the existing adapter.
 * mList and count persist across calls, and later appends update the adapter made by a pull-down,
 * so a pull-down must succeed before load-more can.
 */
package com.valrerel.tongleying.Find.presenter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Find.Adapt.FindChildAdapter;
import com.valrerel.tongleying.Find.Fragment.FindChildFragment;
import com.valrerel.tongleying.Find.Model.FindChildModel;
import com.valrerel.tongleying.Home.Model.HomeChildModel;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;

import java.util.ArrayList;
import java.util.List;

public class FindChildPresenter extends MVPExtendPresenter<HomeChildModel, Context> {
    private final FindChildModel findChildModel;
    private List<ItemModel> mList = new ArrayList<>();
    /**
     * Total item count as sent by the model, kept as a string and parsed before each load-more
     * check, so it must hold a decimal integer.
     */
    private String count = "0";
    private FindChildFragment findChildFragment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FindChildAdapter findChildAdapter;

    public FindChildPresenter(Context mainView,FindChildFragment findChildFragment) {
        super(mainView);
        this.findChildFragment = findChildFragment;
        findChildModel = new FindChildModel();
    }
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
    protected void   setDataToView(HomeChildModel homeChildModel) {
    }

    public void requestDiscoverProductList(String columnId,int type,final boolean isPullDown){
        // A pull-down always fetches, while a load-more fetches only while fewer items are held
        // than the total. For example, 20 held against "45" fetches and 45 against "45" does not;
        // before the first response, 0 items against "0" also skips.
        if(isPullDown||mList.size() != Integer.parseInt(count)) {
            // The hosting activity must be a BaseActivity, because of this cast.
            final BaseActivity baseActivity = (BaseActivity) findChildFragment.getActivity();
            baseActivity.showLoading(mContext, "加载中...");
            findChildModel.setPullDown(isPullDown);
            findChildModel.setColumnId(columnId);
            findChildModel.setType(type);
            findChildModel.onRequestData(mMainView,new IMVPExtendModel.OnRequestDataListener<FindChildModel>(){
                @Override
                public void onSuccess(FindChildModel findChildModel) {
                    baseActivity.dismissLoading();
                    setDataToView(findChildModel,isPullDown);
                }
                @Override
                public void onFailure(String error) {
                    // CommonCallBack has dismissed the loading dialog and shown the error.
                    if(swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    protected void setDataToView(FindChildModel findChildModel,boolean isPullDown) {
        RecyclerView findChildRecyclerView = (RecyclerView) findChildFragment.getView(R.id.find_child_recyclerv);
        if(isPullDown){
            if(swipeRefreshLayout != null&&swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // mList is cleared and refilled in place, and the new adapter wraps that same list,
            // which later appends rely on.
            mList.clear();
            mList.addAll(findChildModel.getList());
            count = findChildModel.getCount();
            findChildAdapter = new FindChildAdapter(mMainView,mList);
            findChildRecyclerView.setAdapter(findChildAdapter);
        }else{
            count = findChildModel.getCount();
            mList.addAll(findChildModel.getList());
            findChildAdapter.notifyDataSetChanged();
        }

    }

}
