/*
 * Shows a calendar screen: a CalendarView above a CalendarRecyclerView, with a presenter fetching
 * product counts. onInitView builds the toolbar, the calendar and the list, links the list to the
 * calendar as its down view, then creates the presenter and requests counts for the current date.
 * Expanding or shrinking the list drives the calendar's open and shrink animations, and tapping a
 * date from another month requests counts for that month.
 */
package com.valrerel.tongleying.Calendar.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valrerel.tongleying.Calendar.Presenter.CalendarPresenter;
import com.valrerel.tongleying.CalendarView.CalendarView;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DateUtils;
import com.valrerel.tongleying.View.CalendarRecyclerView;
import com.valrerel.tongleying.View.MyScrollView;

public final class CalendarFragment extends BaseFragment {

    private WebView mWebView;
    private MyScrollView mScrollView;
    private CalendarPresenter mPresenter;
    private String mDateStr;
    private CalendarView mCalendarView;
    private CalendarRecyclerView calendarRecyclerView;
    private LinearLayoutManager layoutManager;
    private boolean isLoadMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);

    }

    @Override
    protected void onInitView() {
        loadToolBarView();
        initCalenderView();
        initRecyclerView();
        // This needs both views, so it must follow both init calls; before them either field would
        // still be null.
        mCalendarView.setDownView(calendarRecyclerView);
        mPresenter = new CalendarPresenter(this);
        mPresenter.getProductNumCnt(DateUtils.getCurrentDate());
    }

    private void initRecyclerView() {
        calendarRecyclerView = (CalendarRecyclerView) findViewById(R.id.calendar_recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        calendarRecyclerView.setLayoutManager(layoutManager);
        calendarRecyclerView.setOnOpenOrShrinkListener(new CalendarRecyclerView.OnOpenOrShrinkListener() {
            @Override
            public void onOpen() {
                mCalendarView.onOpenAnim();
            }

            @Override
            public void onShrink() {
                mCalendarView.onShrinkAnim();
            }
        });
    }

    private void initCalenderView() {
        mCalendarView = (CalendarView) findViewById(R.id.calendar_view);
        //非当前月日历的回调
        mCalendarView.setOnOtherMonthClickListener(new CalendarView.OnOtherMonthClickListener() {
            @Override
            public void onOtherMonthClick(String currentMonth) {
                // The month string reported by the calendar goes straight to the presenter, the
                // same call used at start-up.
                mPresenter.getProductNumCnt(currentMonth);
            }
        });
    }


    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        // The base toolbar setup runs first, then the bar gets its title and the left icon is
        // hidden.
        mToolBarTitle.setText("日历");
        mToolBarIvLeft.setVisibility(View.GONE);

    }

}
