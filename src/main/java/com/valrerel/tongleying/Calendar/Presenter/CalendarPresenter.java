/*
 * Drives the calendar screen: getProductNumCnt loads a month's per-day course counts into the
 * calendar view, then loads the course list of the first day that has courses. getProductListByDay
 * requests one page of a day's courses, either fresh (pull-down) or the next page. setDataToView
 * replaces or appends to the shared mList, stores the total in count and installs a scroll
 * listener that asks for the next page at the list's end. mList, count, mDateStr and the lazily
 * created adapter are shared by these steps, so a page-up load only makes sense after a pull-down
 * for the same day.
 */
package com.valrerel.tongleying.Calendar.Presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrerel.tongleying.Calendar.Adapter.CalendarListAdapter;
import com.valrerel.tongleying.Calendar.Fragment.CalendarFragment;
import com.valrerel.tongleying.Calendar.Model.CalendarListItemModel;
import com.valrerel.tongleying.Calendar.Model.CalendarModel;
import com.valrerel.tongleying.CalendarView.CalendarView;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历Presenter
 */

public class CalendarPresenter extends MVPExtendPresenter<List<CalendarModel>, CalendarFragment> {

    private CalendarModel calendarModel = new CalendarModel();              //日历model

    private final CalendarListItemModel calendarListItemModel = new CalendarListItemModel();    //日历列表Model
    private List<ItemModel> mList = new ArrayList<>();                      //日历下的课程列表数据
    private CalendarListAdapter calendarListAdapter;                        //日历下的课程列表适配器
    private CalendarView calendarView;                                      //日历view
    private String count;                                                   //日历下的课程列表总数
    private String mDateStr;                                                //日历点击日期

    public CalendarPresenter(CalendarFragment calendarFragment) {
        super(calendarFragment);
    }

    /**
     * Required by the base presenter; in this flow the month's count list goes straight to the
     * calendar view in getProductNumCnt's callback instead.
     */
    @Override
    protected void setDataToView(List<CalendarModel> list) {

    }

    public void getProductNumCnt(final String month) {
        // The click listener is set again on every month load; a tapped date starts a fresh
        // pull-down load for that day and becomes the day used for later pages.
        calendarView = (CalendarView) mMainView.getView(R.id.calendar_view);
        //日历点击事件
        calendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position, String date) {
                mDateStr = date;
                getProductListByDay(date, true);
            }
        });
        final BaseActivity baseActivity = (BaseActivity) mContext;
        baseActivity.showLoading(mContext, "加载中...");
        calendarModel.setRequestMonth(month);
        calendarModel.onRequestData(mMainView.getContext(), new IMVPExtendModel.OnRequestDataListener<List<CalendarModel>>() {
            @Override
            public void onSuccess(List<CalendarModel> calendarModels) {
                baseActivity.dismissLoading();
                calendarView.setListData(calendarModels);
                // The first returned entry becomes the selected day, so the course list below
                // shows that day without a tap.
                if (calendarModels.size() > 0) {
                    CalendarModel model = calendarModels.get(0);
                    mDateStr = model.getDay();
                    getProductListByDay(mDateStr, true);
                } else {
                    //清空之前的课程数据
                    mList.clear();
                    // 没有课程的月份：清空总数和日期，之后的滚动不再加载上一天的下一页
                    count = "0";
                    mDateStr = null;
                    if (calendarListAdapter != null) {
                        calendarListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void getProductListByDay(String day, final boolean isPullDown) {
        //判断数据是否需要重新加载
        if (isPullDown || mList.size() != Integer.parseInt(count)) {
            final BaseActivity baseActivity = (BaseActivity) mMainView.getActivity();
            baseActivity.showLoading(mContext, "加载中...");
            // One shared list model carries the day and load mode of each request, so these must
            // be set right before onRequestData.
            calendarListItemModel.setDay(day);
            calendarListItemModel.setPullDown(isPullDown);
            calendarListItemModel.onRequestData(mMainView.getContext(), new IMVPExtendModel.OnRequestDataListener<CalendarListItemModel>() {
                @Override
                public void onSuccess(CalendarListItemModel calendarListItemModel) {
                    baseActivity.dismissLoading();
                    setDataToView(calendarListItemModel, isPullDown);
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
    }

    /**
     * 设置日历下的课程数据
     */
    protected void setDataToView(CalendarListItemModel calendarListItemModel, final boolean isPullDown) {
        RecyclerView listView = (RecyclerView) mMainView.getView(R.id.calendar_recyclerview);
        // 下拉刷新数据
        if (isPullDown) {
            //清空之前数据
            mList.clear();
            mList.addAll(calendarListItemModel.getList());
            // 获取总记录数
            count = calendarListItemModel.getCount();
            if (calendarListAdapter == null) {
                // The adapter is built once around mList itself; later loads clear and refill that
                // same list instead of replacing it, so notifyDataSetChanged is enough to show new
                // rows.
                calendarListAdapter = new CalendarListAdapter(mMainView.getContext(), mList);
                listView.setAdapter(calendarListAdapter);
            } else {
                calendarListAdapter.notifyDataSetChanged();
            }
        } else {
            // 获取总记录数
            count = calendarListItemModel.getCount();
            // A page-up result expects the adapter created by an earlier pull-down.
            // 上拉加载
            mList.addAll(calendarListItemModel.getList());
            calendarListAdapter.notifyDataSetChanged();
        }
        // 只保留一个滚动监听，一次滚动只加载一页
        listView.clearOnScrollListeners();
        //recyclerView滚动监听
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching the last item once the scroll comes to rest asks for the next page of the
                // same day. getProductListByDay stops once the total count is reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //自动找最后一个可见item位置
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Example: with 20 rows, the last visible position 19 equals getItemCount() -
                    // 1, so the next page of mDateStr is requested.
                    if (lastVisibleItemPosition == calendarListAdapter.getItemCount() - 1) {
                        getProductListByDay(mDateStr, false);
                    }
                }
            }
        });
    }

}
