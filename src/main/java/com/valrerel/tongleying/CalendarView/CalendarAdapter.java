/*
 * Fills a month grid where each cell shows one string of mDataSource: a day number, or an empty
 * string for a padding cell, which is hidden. Every getView call first resets the cell to the
 * unselected look, then highlights it if it is the selected position. It marks the cell clickable
 * with an "N场" count only when a CalendarModel's day has the same day of month. While nothing is
 * selected, the cell matching the first CalendarModel is selected and reported through
 * onSelectPostion; a tap reports onItemClick, moves the selection and redraws the whole grid.
 */
package com.valrerel.tongleying.CalendarView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerel.tongleying.Calendar.Model.CalendarModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.TextView;

import java.util.List;

/**
 * 日历适配器
 */
public class CalendarAdapter extends BaseAdapter {

    private Context mContext;
    /*页面数据源*/
    private List<String> mDataSource;
    /**
     * Course counts per day; matched against cells by the day-of-month part of each entry's day.
     */
    private List<CalendarModel> mList;
    private LayoutInflater mInflater;
    private String mSameDay;
    /*页面年份和月份*/
    private int mMonth, mYear;

    /*选中的position*/
    private int mSelectPosition = -1;

    /*上一个点击的viewholder*/
    private ViewHolder mLastViewHolder;
    private OnItemClickListener onItemClickListener;

    public int getmYear() {
        return mYear;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Setting -1 lets the next draw pick the default selection again.
     */
    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CalendarAdapter(Context mContext, List<String> list, int mYear,
                           int mMonth, List<CalendarModel> mCalendarModels) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mDataSource = list;
        this.mList = mCalendarModels;
        // 获取当前日期的天
        this.mSameDay = CalendarUtil.getNowTime("dd");
        this.mYear = mYear;
        this.mMonth = mMonth;
    }


    @Override
    public int getCount() {
        // One cell per entry, blank padding cells included.
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.calendar_item, null);
            viewHolder.mTvDay = ((TextView) convertView.findViewById(R.id.tv_day));
            viewHolder.mTvDesc = ((TextView) convertView.findViewById(R.id.tv_desc));
            viewHolder.mIvBg = ((ImageView) convertView.findViewById(R.id.iv_bg));
            viewHolder.mFlMain = ((FrameLayout) convertView.findViewById(R.id.fl_main));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //初始化状态
        viewHolder.mIvBg.setImageResource(R.mipmap.calendar_bg_n);
        viewHolder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.text_info));  //未点击的字体颜色
        viewHolder.mTvDesc.setTextColor(mContext.getResources().getColor(R.color.text_red));

        //选中的下标来设置相应的样式
        if (mSelectPosition == position) {
            viewHolder.mIvBg.setImageResource(R.mipmap.calendar_bg_h);
            viewHolder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.text_title));   //选中的字体颜色
            viewHolder.mTvDesc.setTextColor(mContext.getResources().getColor(R.color.text_title));
        }

        if (TextUtils.isEmpty(mDataSource.get(position))) {
            viewHolder.mFlMain.setVisibility(View.GONE);
        } else {
            viewHolder.mFlMain.setVisibility(View.VISIBLE);
        }

        final View finalConvertView = convertView;
        // The listener is attached on each draw so it captures this cell's current position.
        viewHolder.mFlMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    // The date passed is the cell's own string, the day number, not a full date.
                    onItemClickListener.onItemClick(finalConvertView, position, mDataSource.get(position));
                }

                mSelectPosition = position;
                // Redrawing every cell moves the highlight from the old selected cell to this one.
                notifyDataSetChanged();

                onCenterAnim(viewHolder.mTvDay, viewHolder.mTvDesc);
            }
        });
        //为每个item设置TextView的值
        viewHolder.mFlMain.setClickable(false);
        viewHolder.mTvDay.setText(mDataSource.get(position));
        // Cleared because a recycled view may still hold a previous cell's count.
        viewHolder.mTvDesc.setText("");

        //当前item不为空
        if (!TextUtils.isEmpty(mDataSource.get(position))) {
            // Any non-empty cell must hold a plain integer for this parse.
            int calendarDay = Integer.parseInt(mDataSource.get(position));
            for (int dateIndex = 0; dateIndex < mList.size(); dateIndex++) {
                CalendarModel calendarModel = mList.get(dateIndex);
                String data = calendarModel.getDay();
                String[] split = data.split("-");
                // Example: a day ending in -07 gives 7 and matches the cell whose text is 7; the
                // break stops at the first match.
                int netDay = Integer.parseInt(split[2]);
                if (calendarDay == netDay) {
                    viewHolder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.text_title));
                    // A productNum of 3 shows as 3场.
                    viewHolder.mTvDesc.setText(calendarModel.getProductNum().concat("场"));
                    viewHolder.mFlMain.setClickable(true);
                    break;
                }
            }

            // Once a cell takes the selection here, mSelectPosition is no longer -1, so no later
            // cell repeats this check.
            if (mSelectPosition == -1 && mList.size() > 0) {
                CalendarModel calendarModelFullDate = mList.get(0);
                String fullDate = calendarModelFullDate.getDay();
                String[] date = fullDate.split("-");
                int netDay = Integer.parseInt(date[2]);
                if (calendarDay == netDay) {
                    mSelectPosition = position;
                    if (onItemClickListener != null) {
                        onItemClickListener.onSelectPostion(mSelectPosition);
                    }
                    viewHolder.mIvBg.setImageResource(R.mipmap.calendar_bg_h);
                    viewHolder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.text_title));
                    viewHolder.mTvDesc.setTextColor(mContext.getResources().getColor(R.color.text_title));
                }
            }

        }
        return convertView;
    }

    /**
     * viewHolder的资源管理
     */
    private static class ViewHolder {
        FrameLayout mFlMain;
        TextView mTvDay, mTvDesc;
        ImageView mIvBg;
    }

    /**
     * item点击事件
     */
    public interface OnItemClickListener {

        void onItemClick(View v, int position, String date);

        /**
         * Called while drawing, when the default selection is made, not on a tap.
         */
        void onSelectPostion(int position);
    }

    private void onCenterAnim(TextView tvDay, TextView tvDesc) {
    }

}
