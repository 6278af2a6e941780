/*
 * Drives one home tab's product list. It asks HomeChildModel for a page, then fills the
 * RecyclerView in the hosting fragment and stops its swipe-refresh indicator. A pull-down replaces
 * the list and builds a fresh HomeChildListAdapter, while a load-more appends to mList and only
 * notifies the existing adapter, so a pull-down load has to come first. The banner image and link
 * lists from initData go to the adapter when it is built, so initData should run before the first
 * pull-down. count holds the total reported by the model and decides whether more loading is
 * needed.
 */
package com.valrerel.tongleying.Home.Presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.Home.Adapter.HomeChildListAdapter;
import com.valrerel.tongleying.Home.Model.HomeChildModel;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeChildPresenter extends MVPExtendPresenter<HomeChildModel, BaseFragment> {

    private HomeChildListAdapter homeChildListAdapter;

    /**
     * Backing list shared with the adapter by reference; load-more appends here and then calls
     * notifyDataSetChanged.
     */
    private List<ItemModel> mList = new ArrayList<>();

    /**
     * Parallel lists: the image at index i pairs with the link at index i, so both get four
     * entries.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    private ArrayList<String> linkUrlArray = new ArrayList<>();

    /**
     * Total item count as a numeric string from the model; it is parsed with Integer.parseInt, so
     * a non-numeric value throws NumberFormatException.
     */
    private String count = "0";
    /**
     * One model instance is reused for every request, so its pull-down flag is set again before
     * each call.
     */
    private final HomeChildModel homeChildModel= new HomeChildModel();

    private Context mContext;

    public HomeChildPresenter(BaseFragment homeChildFragment) {
        super(homeChildFragment);
        // The context is the fragment's activity; requestProductList casts it to BaseActivity to
        // show the loading dialog.
        mContext = mMainView.getActivity();
    }

    public void initData(){
        // Clearing first keeps repeated calls from doubling the banner entries.
        imageUrlList.clear();
        linkUrlArray.clear();
        imageUrlList.add("http://upload-images.jianshu.io/upload_images/2089430-81bba5f9d0c13129.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        imageUrlList.add("http://img.maitao.com/bcd20727-f8d6-4e06-9a0b-1e4afaa7d89e.jpg?imageView2/1/w/808/h/360/q/80/format/jpg");
        imageUrlList.add("http://img.maitao.com/86e1b1cf-8784-4dd7-a0f5-b719cd959237.jpg?imageView2/1/w/340/h/260/q/80/format/jpg");
        imageUrlList.add("http://img.maitao.com/e4746828-b8b3-47b2-a58f-89cb9d2810e9.jpg?imageView2/1/w/340/h/260/q/80/format/jpg");

        linkUrlArray.add("http://mp.weixin.qq.com/s?__biz=MzAxMTI4MTkwNQ==&mid=2650820216&idx=1&sn=64d0380fedf947c7adefc6d3eb722301&scene=23&srcid=0519eh8rkoYrUOynMrSWD37h#rd");
        linkUrlArray.add("http://mp.weixin.qq.com/s?__biz=MzAxMTI4MTkwNQ==&mid=2650820216&idx=1&sn=64d0380fedf947c7adefc6d3eb722301&scene=23&srcid=0519eh8rkoYrUOynMrSWD37h#rd");
        linkUrlArray.add("http://mp.weixin.qq.com/s?__biz=MzAxMTI4MTkwNQ==&mid=2650820216&idx=1&sn=64d0380fedf947c7adefc6d3eb722301&scene=23&srcid=0519eh8rkoYrUOynMrSWD37h#rd");
        linkUrlArray.add("http://mp.weixin.qq.com/s?__biz=MzAxMTI4MTkwNQ==&mid=2650820216&idx=1&sn=64d0380fedf947c7adefc6d3eb722301&scene=23&srcid=0519eh8rkoYrUOynMrSWD37h#rd");
    }

    @Override
    protected void setDataToView(HomeChildModel homeChildModel) {
    }

    public void requestProductList(final boolean isPullDown){
        // Load-more only runs while fewer items are held than the total. Example: with count "25"
        // and 10 items loaded it requests more, and once 25 are held further calls do nothing. At
        // start mList is empty and count is "0", so only a pull-down loads anything.
        if (isPullDown || mList.size() != Integer.parseInt(count)){
            final BaseActivity baseActivity = (BaseActivity)mContext;
            baseActivity.showLoading(mContext, "加载中...");

            homeChildModel.setPullDown(isPullDown);
            homeChildModel.onRequestData(mContext, new IMVPExtendModel.OnRequestDataListener<HomeChildModel>() {
                @Override
                public void onSuccess(HomeChildModel homeChildModel) {
                    baseActivity.dismissLoading();
                    // isPullDown is captured from the outer call, so each response is applied in
                    // the mode it was requested in.
                    setDataToView(homeChildModel,isPullDown);
                }

                @Override
                public void onFailure(String error) {
                    // CommonCallBack has dismissed the loading dialog and shown the error.
                    CustomSwipeRefreshLayout swipRefresh = mMainView.getView(R.id.custom_refresh);
                    // Only the refresh indicator is reset here; mList and count keep their
                    // previous values.
                    swipRefresh.setRefreshing(false);
                }
            });
        }
    }


    protected void setDataToView(HomeChildModel homeChildModel,boolean isPullDown) {

        RecyclerView homeChildRecyclerView = mMainView.getView(R.id.home_single_recyclerview);

        CustomSwipeRefreshLayout swipRefresh = mMainView.getView(R.id.custom_refresh);

        if (isPullDown){
            if (swipRefresh.isRefreshing()) {
                swipRefresh.setRefreshing(false);
            }
            // Clear then addAll keeps the same list object, and a new adapter wrapping it is
            // attached to the RecyclerView.
            mList.clear();
            mList.addAll(homeChildModel.getList());
            count = homeChildModel.getCount();
            this.homeChildListAdapter = new HomeChildListAdapter(mContext,mList,imageUrlList,linkUrlArray);
            homeChildRecyclerView.setAdapter(homeChildListAdapter);

        }else{
            count = homeChildModel.getCount();
            mList.addAll(homeChildModel.getList());
            // Needs the adapter created by an earlier pull-down.
            homeChildListAdapter.notifyDataSetChanged();
        }



    }


}
