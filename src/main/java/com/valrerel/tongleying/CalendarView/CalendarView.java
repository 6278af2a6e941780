/*
 * Shows a month grid of day cells under a year-month header with previous and next arrows, and can
 * collapse the grid to the single row that holds a chosen day. Day strings come from CalendarUtil
 * into mDataSource, which setmDataSource hands to a CalendarAdapter together with the
 * CalendarModel list from setListData. Choosing a day reports a zero-padded year-month-day string
 * to OnItemClickListener, then runs two paired animators: one slides the grid up by whole rows,
 * the other pulls the view given to setDownView up through a negative top margin. The arrows first
 * reopen the grid, then step the month, reset the adapter's year, month and selection, and report
 * the new year-month to OnOtherMonthClickListener.
 */
package com.valrerel.tongleying.CalendarView;

import android.animation.Animator;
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

import com.valrerel.tongleying.Calendar.Model.CalendarModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DateUtils;
import com.valrerel.tongleying.Utils.MarginsUtils;
import com.valrerel.tongleying.View.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {

    private Context mContext;
    private LayoutInflater mInflater;

    private View mView;
    private LinearLayout mLlYear, mLlWeek;
    private NoScrollGridView mGridView;
    private CalendarAdapter mAdapter;
    /**
     * Cell strings for the shown month, seven per row. The arrows clear and refill this same list
     * in place rather than replacing it, and every row count is its size divided by 7.
     */
    private List<String> mDataSource = new ArrayList<>();
    private LinearLayout mLlContent;
    private ImageView mIvLeft, mIvRight;
    private TextView mTvYear;

    private int mCurrentYear, mCurrentMonth;
    private int mCurrentPosition, mCurrentRowNum;
    /**
     * Offsets reached by the last shrink. hideUp and hideDown set them to the target as soon as an
     * animator is built, and a later shrink starts from them.
     */
    private float mCurrentHideUpHeight = 0f, mCurrentHideDownHeight = 0f;
    /**
     * isOpen becomes true only when a shrink animator ends and false when an open animator ends.
     * So onShrinkAnim acts only while it is false and onOpenAnim only while it is true.
     * mCurrentOpenOrShrink carries the direction of the run in progress, true for shrink.
     */
    private boolean isOpen, mCurrentOpenOrShrink;

    /**
     * View laid out below the grid whose top margin the collapse animates. While it is null no
     * animation runs, and onLayout sizes the grid itself.
     */
    private View mDownView;
    /**
     * Each is non-null only while its animation runs, so a second call during that time starts
     * nothing.
     */
    private ValueAnimator valueUpAnimator, valueDownAnimator;
    private OnItemClickListener onItemClickListener;

    private List<CalendarModel> mList = new ArrayList<>();
    private OnOtherMonthClickListener onOtherMonthClickListener;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        mInflater = LayoutInflater.from(mContext);

        // Inflated with attachToRoot false and then added, so the single child keeps the layout
        // params built for this parent.
        mView = mInflater.inflate(R.layout.layout_calendar, this, false);
        addView(mView);

        mGridView = (NoScrollGridView) mView.findViewById(R.id.grid_view);
        mLlYear = (LinearLayout) mView.findViewById(R.id.ll_year);
        mLlWeek = (LinearLayout) mView.findViewById(R.id.ll_week);
        mLlContent = (LinearLayout) mView.findViewById(R.id.ll_content);

        mIvLeft = (ImageView) mView.findViewById(R.id.iv_select_year_left);
        mIvRight = (ImageView) mView.findViewById(R.id.iv_select_year_right);
        mTvYear = (TextView) mView.findViewById(R.id.tv_year);

        //设置日期
        mCurrentYear = CalendarUtil.getYear();
        mCurrentMonth = CalendarUtil.getMonth();
        mTvYear.setText(mCurrentYear + "年" + mCurrentMonth + "月");

        // The previous arrow acts only when DateUtils.getTime of the shown
        // year-dash-two-digit-month string is later than that of DateUtils.getCurrentDate(). A
        // ParseException is printed and the month stays as it is.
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

        // The next arrow steps forward with no date comparison.
        mIvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

        // The first grid is filled from getDatasFromThisMonth(0, 0), while the header already
        // shows CalendarUtil's year and month.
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
        /**
         * 设置自己的宽高
         * 计算gridView的高---设置自己的高
         * 设置自己的宽
         */
        if (mDownView == null) {
            // Only without a down view: the width is the display width and the grid gets one item
            // height per row. For example, 35 cells with an item size of 100 px give 5 rows and
            // 500 px.
            WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            //根据有多少行决定当前gridview的高度
            int gridViewHeight = (mContext.getResources().getDimensionPixelOffset(R.dimen.calendar_item_size)) * (mDataSource.size() / 7);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
            layoutParams.height = gridViewHeight;
            mGridView.setLayoutParams(layoutParams);
            mGridView.invalidate();

            // The header, week row and grid heights read here come from the last layout pass, not
            // from the height just assigned.
            setMeasuredDimension(width, mLlYear.getHeight() + mLlWeek.getHeight() + mGridView.getHeight());
        }
    }

    /**
     * Builds the adapter on the first call with the current year, month, cells and mList, and on
     * later calls only notifies it. Either way, a new item listener replaces the previous one, so
     * this must run before day taps do anything.
     */
    public void setmDataSource() {
        if (mAdapter == null) {
            mAdapter = new CalendarAdapter(mContext, mDataSource, mCurrentYear, mCurrentMonth, mList);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        mAdapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String day) {
                // The outside listener hears the tap before the collapse starts. Month 3 and day
                // "7" are padded to -03-07 in the date string.
                if (onItemClickListener != null) {
                    String currentYearStr = String.valueOf(mCurrentYear);
                    String newMCurrentMonth = String.valueOf(mCurrentMonth);
                    if (newMCurrentMonth.length() == 1) {
                        newMCurrentMonth = "0" + newMCurrentMonth;
                    }
                    String dateStr = currentYearStr + "-" + newMCurrentMonth + "-" + (day.length() == 1 ? ("0" + day) : day);
                    onItemClickListener.itemClick(view, position, dateStr);
                }
                // Stored for getUpHideHeight, which turns it into the row to keep in view.
                mCurrentPosition = position;
                onShrinkAnim();
            }


            // A selection reported by the adapter collapses onto its row without calling the
            // outside listener.
            @Override
            public void onSelectPostion(int selectPostion) {
                mCurrentPosition = selectPostion;
                onShrinkAnim();
            }
        });
    }

    public void onShrinkAnim() {
        if (!isOpen && mDownView != null) {
            mCurrentOpenOrShrink = true;
            hideUp();
            hideDown();
        }
    }

    /**
     * Both directions set the flag before running hideUp and hideDown, because each reads
     * mCurrentOpenOrShrink when it builds its animator.
     */
    public void onOpenAnim() {
        if (isOpen && mDownView != null) {
            mCurrentOpenOrShrink = false;
            hideUp();
            hideDown();
        }
    }


    private void hideUp() {
        if (valueUpAnimator == null) {
            float upHideHieght = getUpHideHeight();
            // Shrinking moves from the last shrink offset to the current row's offset. Opening
            // recomputes that offset from mCurrentPosition and animates it back to 0.
            if (mCurrentOpenOrShrink) {
                valueUpAnimator = ValueAnimator.ofFloat(mCurrentHideUpHeight, upHideHieght);
                mCurrentHideUpHeight = upHideHieght;

            } else {
                valueUpAnimator = ValueAnimator.ofFloat(upHideHieght, 0f);
                mCurrentHideUpHeight = 0f;
            }
            valueUpAnimator.setDuration(200);
            valueUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // A negative translation moves the grid up, so the kept row lands where the
                    // first row was.
                    mGridView.setTranslationY(-value);
                }
            });

            valueUpAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field lets the next call build a new animator. Both animators
                    // write isOpen with the same value.
                    valueUpAnimator = null;
                    isOpen = mCurrentOpenOrShrink;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            valueUpAnimator.start();
        }
    }


    private void hideDown() {
        if (valueDownAnimator == null) {
            float downHideHeight = getDownHideHeight();
            if (mCurrentOpenOrShrink) {
                // Same direction rule as hideUp, applied to the down view's offset.
                valueDownAnimator = ValueAnimator.ofFloat(mCurrentHideDownHeight, downHideHeight);
                mCurrentHideDownHeight = downHideHeight;
            } else {
                valueDownAnimator = ValueAnimator.ofFloat(downHideHeight, 0f);
                mCurrentHideDownHeight = 0f;
            }
            valueDownAnimator.setDuration(200);
            valueDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // A negative top margin pulls the down view up over the hidden rows. Left,
                    // right and bottom margins are set to 0 on every frame.
                    MarginsUtils.setMargins(mDownView, 0, (int) -value, 0, 0);
                }
            });

            valueDownAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    valueDownAnimator = null;
                    isOpen = mCurrentOpenOrShrink;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            valueDownAnimator.start();
        }
    }


    /**
     * Gives the part of the grid above the selected row. rowNum uses integer division and is then
     * widened, while the division by it is done in float. With 42 cells, position 17 and a 600 px
     * grid, rowNum is 6, the row is 2 and the result is 600 * 2 / 6 = 200.
     */
    private float getUpHideHeight() {
        float rowNum = mDataSource.size() / 7;
        mCurrentRowNum = mCurrentPosition / 7;
        return mGridView.getHeight() * (mCurrentRowNum / rowNum);
    }


    /**
     * Gives the height of every row but one. With 6 rows and a 600 px grid, 600 * 5 / 6 = 500, so
     * the down view rises to sit just under the single row left in view.
     */
    private float getDownHideHeight() {
        float rowNum = mDataSource.size() / 7;
        return mGridView.getHeight() * ((rowNum - 1f) / rowNum);
    }


    private void onLeftClick() {

        // The grid is reopened before the month changes, since its offsets were measured for the
        // old month's rows.
        onOpenAnim();
        /**
         * 如果当前月份是1月，则年份减一，月份变为12月
         * 否则，月份减一
         */
        if (mCurrentMonth == 1) {
            mCurrentYear -= 1;
            mCurrentMonth = 12;
        } else {
            mCurrentMonth -= 1;
        }
        mTvYear.setText(mCurrentYear + "年" + mCurrentMonth + "月");

        String newMCurrentMonth = String.valueOf(mCurrentMonth);
        if (newMCurrentMonth.length() == 1) {
            newMCurrentMonth = "0" + newMCurrentMonth;
        }
        // mAdapter exists only after setmDataSource or setListData has run. Until then there is
        // nothing to update; setmDataSource later builds it for the month shown.
        if (mAdapter != null) {
            mAdapter.setmYear(mCurrentYear);
            mAdapter.setmMonth(mCurrentMonth);
            mAdapter.setmSelectPosition(-1);
        }

        // Stepping back from month 1 gives month 12 of the previous year. The list is then
        // refilled in place with that month's cells.
        List<String> preDateSource = CalendarUtil.getDatasFromThisMonth(mCurrentYear, mCurrentMonth);
        mDataSource.clear();
        mDataSource.addAll(preDateSource);
        // Reported as year-dash-two-digit-month, so month 9 is sent as 09.
        String currentMonth = mCurrentYear + "-" + newMCurrentMonth;
        if (onOtherMonthClickListener != null) {
            onOtherMonthClickListener.onOtherMonthClick(currentMonth);
        }

    }

    private void onRightClick() {
        // Mirror of onLeftClick: month 12 steps to month 1 of the next year, and the adapter
        // update is skipped while no adapter exists yet.
        onOpenAnim();
        /**
         * 如果当前月份是12月，则年份加一，月份变为1月
         * 否则，月份加一
         */
        if (mCurrentMonth == 12) {
            mCurrentYear += 1;
            mCurrentMonth = 1;
        } else {
            mCurrentMonth += 1;
        }
        mTvYear.setText(mCurrentYear + "年" + mCurrentMonth + "月");

        if (mAdapter != null) {
            mAdapter.setmYear(mCurrentYear);
            mAdapter.setmMonth(mCurrentMonth);
            mAdapter.setmSelectPosition(-1);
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
     * Receives the tapped cell's view, its position and its date as year-month-day with
     * zero-padded month and day.
     */
    public interface OnItemClickListener {
        void itemClick(View view, int position, String date);
    }

    /**
     * Replaces the model list in place, then builds or refreshes the adapter, which was given this
     * same list object when created.
     */
    public void setListData(List<CalendarModel> list) {
        mList.clear();
        mList.addAll(list);
        setmDataSource();
    }


    public void setOnOtherMonthClickListener(OnOtherMonthClickListener onOtherMonthClickListener) {
        this.onOtherMonthClickListener = onOtherMonthClickListener;
    }

    /**
     * Called after either arrow changes the month, with the new month as
     * year-dash-two-digit-month.
     */
    public interface OnOtherMonthClickListener {
        void onOtherMonthClick(String currentMonth);
    }

}
