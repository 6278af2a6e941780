/*
 * Shows one tab's product list in a vertical RecyclerView and feeds it through a
 * FindChildPresenter. When the view is initialized, the fragment builds the list and attaches an
 * end-of-list scroll listener. It then creates the presenter and asks for the first page as a
 * pull-down load. Reaching the last row asks for the next page unless a swipe refresh is running,
 * and requestNetByData lets the enclosing screen trigger a full reload and hand over its
 * SwipeRefreshLayout. The type and column id are read each time a request is sent, so they must be
 * set before the view is initialized.
 */
package com.valrerel.tongleying.Find.Fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrerel.tongleying.Find.presenter.FindChildPresenter;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.HeaderScrollHelper;

public class FindChildFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    private String mTitle;
    private String columnId;
    private int type;//发现里面需要传
    private FindChildPresenter findChildPresenter;
    private RecyclerView recyclerViewFind;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;

    /**
     * Exposes the RecyclerView as this page's scrollable container for the header scroll helper.
     */
    @Override
    public View getScrollableView() {
        return recyclerViewFind;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_child, container, false);
    }

    @Override
    protected void onInitView() {
        initView();
        initListener();
        findChildPresenter = new FindChildPresenter(getActivity(),this);
        findChildPresenter.requestDiscoverProductList(columnId, type, true);
    }

    /**
     * Reloads from the first page. The stored layout suppresses load-more while it spins, and the
     * presenter uses it to stop the spinner when the response arrives. The presenter exists only
     * after onInitView, so this must not run earlier.
     */
    public void requestNetByData(SwipeRefreshLayout swipeRefreshLayout){
        this.swipeRefreshLayout = swipeRefreshLayout;
        findChildPresenter.setSwipeRefreshLayout(swipeRefreshLayout);
        findChildPresenter.requestDiscoverProductList(columnId, type, true);
    }

    private void initView() {
        recyclerViewFind = (RecyclerView)findViewById(R.id.find_child_recyclerv);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerViewFind.setLayoutManager(layoutManager);
    }

    private void initListener() {
        //监听recyclerView的滑动到底部时的操作
        recyclerViewFind.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // With 10 items, the request fires when position 9 is the last visible row. A null
                // layout counts as not refreshing, so paging works before any swipe refresh has
                // happened; the presenter itself skips the request once every item is loaded.
                if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && !(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())) {
                    findChildPresenter.requestDiscoverProductList(columnId, type, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
