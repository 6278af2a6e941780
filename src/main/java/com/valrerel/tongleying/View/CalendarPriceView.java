/*
 * A month calendar that shows one day per cell in a seven-column grid, with arrows that step the
 * month back or forward and, through the adapter, a price for each day. The month arrows change
 * the year and month, refill the shared day list and report the new month as a
 * year-dash-two-digit-month string to OnOtherMonthClickListener. The caller then passes that
 * month's prices to setListData, which rebuilds or refreshes the adapter so the grid is redrawn. A
 * tap on a day goes from the adapter to OnItemClickListener as a full zero-padded date string.
 */
package com.valrerel.tongleying.View;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrerel.tongleying.CalendarView.CalendarUtil;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DateUtils;
import com.valrerel.tongleying.taocantaopiao.taocan.adapt.CalendarPriceAdapter;
import com.valrerel.tongleying.taocantaopiao.taocan.model.CalendarPriceModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CalendarPriceView extends FrameLayout {


    private View mView;
    private Context mContext;
    private com.valrerel.tongleying.CalendarView.NoScrollGridView mGridView;
    private LayoutInflater mInflater;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvYear;
    private LinearLayout mLlYear;
    private LinearLayout mLlWeek;
    private LinearLayout mLlContent;
    private int mCurrentRowNum;
    /**
     * Day cells of the month on screen, seven per row. Its size divided by 7 gives the row count
     * used for sizing. It is cleared and refilled in place, so the adapter built on this same list
     * sees each new month.
     */
    private List<String> mDataSource = new ArrayList<>();
    /**
     * Price models for the month on screen. setListData replaces them, and the adapter gets this
     * same list when it is built.
     */
    private List<CalendarPriceModel> mList = new ArrayList<>();

    private CalendarPriceAdapter mAdapter;
    private int mCurrentYear;
    /**
     * Months are counted 1 to 12, as the wrap-around checks for 1 and 12 in the arrow handlers
     * show.
     */
    private int mCurrentMonth;
    /**
     * Last grid position reported by the adapter, through a tap or onSelectPostion.
     * getUpHideHeight reads it.
     */
    private int mCurrentPosition;
    private ValueAnimator valueUpAnimator;
    private float mCurrentHideUpHeight = 0;
    private boolean mCurrentOpenOrShrink;
    private ValueAnimator valueDownAnimator;
    private float mCurrentHideDownHeight = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * When a view is set here, onLayout skips its own grid sizing and measured-size override.
     */
    private View mDownView;

    private OnOtherMonthClickListener onOtherMonthClickListener;
    private boolean isOpen;

    public CalendarPriceView(Context context) {
        super(context);
        init(context);
    }

    public CalendarPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CalendarPriceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    public void setDownView(View mDownView) {
        this.mDownView = mDownView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The layout is inflated without attaching it to this view and then added once, so the
        // view holds a single child that all the findViewById calls search.
        mView = mInflater.inflate(R.layout.layout_calendar, this, false);
        addView(mView);

        mGridView = (com.valrerel.tongleying.CalendarView.NoScrollGridView) mView.findViewById(R.id.grid_view);
        mLlYear = (LinearLayout) mView.findViewById(R.id.ll_year);
        mLlWeek = (LinearLayout) mView.findViewById(R.id.ll_week);
        mLlContent = (LinearLayout) mView.findViewById(R.id.ll_content);
        mIvLeft = (ImageView) mView.findViewById(R.id.iv_select_year_left);
        mIvRight = (ImageView) mView.findViewById(R.id.iv_select_year_right);
        mTvYear = (TextView) mView.findViewById(R.id.tv_year);

        mCurrentYear = CalendarUtil.getYear();
        mCurrentMonth = CalendarUtil.getMonth();
        // The title shows the month without padding, for example month 3 as "3月".
        mTvYear.setText(mCurrentYear + "年" + mCurrentMonth + "月");

        // The left arrow pads the month to two digits, builds the year-dash-month string and
        // compares its DateUtils.getTime value with today's. It steps back only when the shown
        // month's value is greater. If parsing fails, the ParseException is printed and the month
        // stays as it is.
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String newMCurrentMonth = String.valueOf(mCurrentMonth);
                if (newMCurrentMonth.length() == 1) {
                    newMCurrentMonth = "0" + newMCurrentMonth;
                }
                String selectMonth = mCurrentYear + "-" + newMCurrentMonth;
                String currentDate = DateUtils.getCurrentDate();
                try {
                    long selectMonthlong = DateUtils.getTime(selectMonth);
                    long currentDatelong = DateUtils.getTime(currentDate);
                    if (selectMonthlong > currentDatelong) {
                        onLeftClick();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // The right arrow has no bound and always steps forward one month.
        mIvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

        // With arguments 0, 0 this fills the starting cells. The arrow handlers later pass the
        // real year and month.
        List<String> currentMonthDataSource = CalendarUtil.getDatasFromThisMonth(0, 0);
        mDataSource.clear();
        mDataSource.addAll(currentMonthDataSource);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The grid height is set from the row count. For example, 42 cells give 6 rows of
        // calendar_item_size each, and 35 cells give 5. The layout params are changed only when
        // that height differs, which avoids a new layout pass on every onLayout. The measured size
        // then becomes the display width by the summed heights of the title row, week row and
        // grid.
        if (mDownView == null) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            int width = wm.getDefaultDisplay().getWidth();
            int gridViewHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.calendar_item_size) * (mDataSource.size() / 7);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
            if (layoutParams.height != gridViewHeight) {
                layoutParams.height = gridViewHeight;
                mGridView.setLayoutParams(layoutParams);
                mGridView.invalidate();
            }
            setMeasuredDimension(width, mLlYear.getHeight() + mLlWeek.getHeight() + mGridView.getHeight());
        }
    }

    /**
     * 设置日历适配器与点击回调
     */
    public void setmDataSource() {
        // The first call builds the adapter over the shared day and price lists. Later calls only
        // notify it, so it redraws with whatever those lists and its year, month and selection now
        // hold.
        if (mAdapter == null) {
            mAdapter = new CalendarPriceAdapter(mContext, mDataSource, mCurrentYear, mCurrentMonth, mList);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The adapter's listener is replaced on every call, so each refresh keeps exactly one
        // forwarding listener.
        mAdapter.setOnItemClickListener(new CalendarPriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String day, CalendarPriceModel selectCalendarPriceModel) {
                if (onItemClickListener != null) {
                    String currentYearStr = String.valueOf(mCurrentYear);
                    String newMCurrentMonth = String.valueOf(mCurrentMonth);
                    if (newMCurrentMonth.length() == 1) {
                        newMCurrentMonth = "0" + newMCurrentMonth;
                    }
                    if (day.length() == 1) {
                        day = "0" + day;
                    }
                    // Month and day are zero-padded before joining. For example, month 3 and day
                    // "5" give the year followed by "-03-05".
                    String dateStr = currentYearStr + "-" + newMCurrentMonth + "-" + day;
                    onItemClickListener.itemClick(view, position, dateStr, selectCalendarPriceModel);
                }
                // The position is recorded even when no outside listener is set.
                mCurrentPosition = position;
            }

            @Override
            public void onSelectPostion(int selectPostion) {
                mCurrentPosition = selectPostion;
            }
        });
    }

    private float getUpHideHeight() {
        // Integer division happens before the float conversion, so 42 cells give 6 rows.
        float rowNum = mDataSource.size() / 7;

        mCurrentRowNum = mCurrentPosition / 7;
        // mCurrentRowNum / rowNum divides an int by a float, so the fraction is kept. For example,
        // position 15 is row 2, and with 6 rows this returns one third of the grid height.
        return mGridView.getHeight() * (mCurrentRowNum / rowNum);
    }

    private float getDownHideHeight() {
        float rowNum = mDataSource.size() / 7;

        // This is the height of every row but one. For example, with 6 rows it is five sixths of
        // the grid height.
        return mGridView.getHeight() * ((rowNum - 1) / rowNum);
    }

    private void onLeftClick() {
        // Stepping back from January moves to December of the year before.
        if (mCurrentMonth == 1) {
            mCurrentYear--;
            mCurrentMonth = 12;
        } else {
            mCurrentMonth--;
        }
        mTvYear.setText(mCurrentYear + "年" + mCurrentMonth + "月");
        String newMCurrentMonth = String.valueOf(mCurrentMonth);
        if (newMCurrentMonth.length() == 1) {
            newMCurrentMonth = "0" + newMCurrentMonth;
        }
        // Only the adapter's year, month and selection are updated here. The grid is not redrawn
        // until setmDataSource notifies the adapter, or builds it when no prices have come yet.
        if (mAdapter != null) {
            mAdapter.setmYear(mCurrentYear);
            mAdapter.setmMonth(mCurrentMonth);
            mAdapter.setmSelectPosition(-2);
        }
        // The day list is refilled before the listener is told, so a refresh started from
        // onOtherMonthClick sees the new month's cells.
        List<String> preDateSource = CalendarUtil.getDatasFromThisMonth(mCurrentYear, mCurrentMonth);
        mDataSource.clear();
        mDataSource.addAll(preDateSource);
        String currentMonth = mCurrentYear + "-" + newMCurrentMonth;
        if (onOtherMonthClickListener != null) {
            onOtherMonthClickListener.onOtherMonthClick(currentMonth);
        }
    }

    private void onRightClick() {
        // Stepping forward from December moves to January of the next year. The steps after this
        // mirror onLeftClick.
        if (mCurrentMonth == 12) {
            mCurrentYear++;
            mCurrentMonth = 1;
        } else {
            mCurrentMonth++;
        }
        mTvYear.setText(mCurrentYear + "年" + mCurrentMonth + "月");
        if (mAdapter != null) {
            mAdapter.setmYear(mCurrentYear);
            mAdapter.setmMonth(mCurrentMonth);
            mAdapter.setmSelectPosition(-2);
        }
        List<String> nextDateSource = CalendarUtil.getDatasFromThisMonth(mCurrentYear, mCurrentMonth);
        mDataSource.clear();
        mDataSource.addAll(nextDateSource);
        String newMCurrentMonth = String.valueOf(mCurrentMonth);
        if (newMCurrentMonth.length() == 1) {
            newMCurrentMonth = "0" + newMCurrentMonth;
        }
        String currentMonth = mCurrentYear + "-" + newMCurrentMonth;
        if (onOtherMonthClickListener != null) {
            onOtherMonthClickListener.onOtherMonthClick(currentMonth);
        }
    }

    /**
     * The price list is replaced in place and the adapter is then built or notified. This is the
     * call that redraws the grid after a month change.
     */
    public void setListData(List<CalendarPriceModel> list) {
        mList.clear();
        mList.addAll(list);
        setmDataSource();
    }

    public void setOnOtherMonthClickListener(OnOtherMonthClickListener onOtherMonthClickListener) {
        this.onOtherMonthClickListener = onOtherMonthClickListener;
    }

    /**
     * Receives the new month as the year, a dash and the two-digit month.
     */
    public interface OnOtherMonthClickListener {
        void onOtherMonthClick(String currentMonth);
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position, String day, CalendarPriceModel selectCalendarPriceModel);
    }
}
