/*
 * Fills a month grid of day cells with prices and lets the user pick one date. mDataSource holds
 * one string per cell: a day number, or an empty string for a padding cell. mList holds price
 * entries, and each entry's date is matched by its third dash-separated field against that day
 * number. getView resets each recycled cell to the unselected look, marks the selected or default
 * cell, shows a price for days that have an entry and makes only those cells clickable. A click
 * looks up the same entry, reports it through OnItemClickListener, stores the position in
 * mSelectPosition and redraws the grid so the highlight moves.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerel.tongleying.CalendarView.CalendarUtil;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.TextView;
import com.valrerel.tongleying.taocantaopiao.taocan.model.CalendarPriceModel;

import java.util.List;

public class CalendarPriceAdapter extends BaseAdapter {

    // 选中位置，-1表示未选中
    private int mSelectPosition = -1;
    private ViewHolder mLastViewHolder;
    private Context mContext;
    private LayoutInflater mInflater;
    // 数据源
    private List<String> mDataSource;
    private String mSameDay;
    // 点击事件
    private OnItemClickListener onItemClickListener;
    // 加载的月份
    private int mMonth;
    private int mYear;
    private List<CalendarPriceModel> mList;

    public CalendarPriceAdapter(Context context, List<String> mDataSource, int mYear, int mMonth, List<CalendarPriceModel> mList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDataSource = mDataSource;
        this.mList = mList;
        this.mSameDay = CalendarUtil.getNowTime("dd");
        this.mYear = mYear;
        this.mMonth = mMonth;
    }

    /**
     * Year and month are only stored and exposed through these getters and setters. getView does
     * not read them, so changing them alone does not change what the grid shows.
     */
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
     * Setting this does not redraw the grid; call notifyDataSetChanged afterwards for the
     * highlight to move. A value of -1 clears the selection and brings back the default highlight
     * of the first priced day.
     */
    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return this.mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // This is the usual convertView recycling: a new cell is inflated and its ViewHolder
        // stored as the tag only when no view is passed in. Otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The cell is inflated without a parent, so its root layout params from XML are not
            // applied and the grid sizes the cell.
            convertView = mInflater.inflate(R.layout.calendar_price_item, null);
            viewHolder.mTvDay = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.mTvYuan = (TextView) convertView.findViewById(R.id.tv_yuan);
            viewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.mIvBg = (ImageView) convertView.findViewById(R.id.iv_bg);
            viewHolder.mFlMain = (FrameLayout) convertView.findViewById(R.id.fl_main);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置默认背景色
        viewHolder.mIvBg.setImageResource(R.mipmap.calendar_bg_n);
        // Cells are recycled, so every call first restores the unselected background and colours.
        // Without this step, a previous selected or priced look would carry over to another day.
        viewHolder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.text_info));
        viewHolder.mTvDesc.setTextColor(mContext.getResources().getColor(R.color.text_red));

        // 处理默认标记位置
        if (mSelectPosition == position) {
            // The tapped position wins here whenever mSelectPosition is not -1.
            viewHolder.mIvBg.setImageResource(R.mipmap.calendar_bg_h);
            viewHolder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.text_title));
            viewHolder.mTvDesc.setTextColor(mContext.getResources().getColor(R.color.text_title));
        }

        // 让空白的item不展示
        if (TextUtils.isEmpty(mDataSource.get(position))) {
            // Only the inner frame is hidden, so the padding cell still takes its slot in the
            // grid.
            viewHolder.mFlMain.setVisibility(View.GONE);
        } else {
            viewHolder.mFlMain.setVisibility(View.VISIBLE);
        }

        final View finalConvertView = convertView;
        // View.setOnClickListener also makes the view clickable, which is why clickable is cleared
        // right after this and only set back for priced days. On a tap, the price entry is found
        // by the same day-of-month match as the display loop. calendarPriceModel stays null if
        // nothing matches.
        viewHolder.mFlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarPriceModel calendarPriceModel = null;
                int mDataSourceDay = Integer.parseInt(mDataSource.get(position));
                for (int i = 0; i < mList.size(); i++) {
                    CalendarPriceModel priceEntry = mList.get(i);
                    String date = priceEntry.getDate();
                    int day = Integer.parseInt(date.split("-")[2]);
                    if (mDataSourceDay == day) {
                        calendarPriceModel = priceEntry;
                        break;
                    }
                }
                // The listener runs before mSelectPosition changes, so it can still read the
                // previous selection through getSelectPosition.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(finalConvertView, position, mDataSource.get(position), calendarPriceModel);
                }
                // 设置默认标记为当前位置
                mSelectPosition = position;
                // Rebinding all cells clears the old highlight through the reset at the top of
                // getView and draws the new one.
                notifyDataSetChanged();
            }
        });

        // 先让外层设置为不可点击
        viewHolder.mFlMain.setClickable(false);

        // 设置日期
        viewHolder.mTvDay.setText(mDataSource.get(position));

        // 默认不显示
        viewHolder.mTvYuan.setVisibility(View.INVISIBLE);
        // The price text starts empty and the yuan label hidden. INVISIBLE keeps the label's
        // space, so cells with and without prices keep the same layout.
        viewHolder.mTvDesc.setText("");

        // 显示数据
        if (!TextUtils.isEmpty(mDataSource.get(position))) {
            // Days are compared as integers, so "05" and "5" both match an entry whose date splits
            // on "-" into three parts ending in "5".
            int mDataSourceDay = Integer.parseInt(mDataSource.get(position));
            for (int i = 0; i < mList.size(); i++) {
                CalendarPriceModel calendarPriceModel = mList.get(i);
                String date = calendarPriceModel.getDate();
                int day = Integer.parseInt(date.split("-")[2]);
                if (mDataSourceDay == day) {
                    // Prices are numeric strings shown divided by 100, for example "12800" becomes
                    // 128.0 via String.valueOf. personType "1" shows the kid price, "2" the adult
                    // price and "3" the lower of the two: kid "5000" and adult "8000" give 50.0.
                    // Any other type leaves the price text empty but still colours the day, shows
                    // the yuan label and makes the cell clickable.
                    double adultSkuPriceDouble = Double.parseDouble(calendarPriceModel.getAdultSkuPrice());
                    double kedSkuPriceDouble = Double.parseDouble(calendarPriceModel.getKidSkuPrice());
                    String personType = calendarPriceModel.getPersonType();
                    if ("1".equals(personType)) {
                        viewHolder.mTvDesc.setText(String.valueOf(kedSkuPriceDouble / 100));
                    } else if ("2".equals(personType)) {
                        viewHolder.mTvDesc.setText(String.valueOf(adultSkuPriceDouble / 100));
                    } else if ("3".equals(personType)) {
                        double lowerSkuPriceDouble = kedSkuPriceDouble <= adultSkuPriceDouble ? kedSkuPriceDouble : adultSkuPriceDouble;
                        viewHolder.mTvDesc.setText(String.valueOf(lowerSkuPriceDouble / 100));
                    }
                        // 设置日期颜色
                        viewHolder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.text_title));
                        // 显示元 - 设置为可见
                        viewHolder.mTvYuan.setVisibility(View.VISIBLE);
                        // 设置可以响应点击
                        viewHolder.mFlMain.setClickable(true);
                    // Only the first matching entry is used; later entries for the same day are
                    // skipped.
                    break;
                }
            }


            // 未选中时高亮第一个有价格的日期
            if (mSelectPosition == -1 && mList.size() > 0) {
                // With nothing selected, the cell matching the first entry in mList gets the
                // selected look. mSelectPosition stays -1 until the user taps.
                String day = mList.get(0).getDate();
                int dayInt = Integer.parseInt(day.split("-")[2]);
                if (mDataSourceDay == dayInt) {
                    viewHolder.mIvBg.setImageResource(R.mipmap.calendar_bg_h);
                    viewHolder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.text_title));
                    viewHolder.mTvDesc.setTextColor(mContext.getResources().getColor(R.color.text_title));
                }
            }
        }
        return convertView;
    }

    private void onCenterAnim(TextView tvDay, TextView tvDesc) {
    }


    /**
     * The holder is cached in each cell's tag, so findViewById runs once per inflated cell.
     */
    private static class ViewHolder {
        TextView mTvDay;
        TextView mTvYuan;
        TextView mTvDesc;
        ImageView mIvBg;
        FrameLayout mFlMain;

    }

    // 回调
    public interface OnItemClickListener {

        /**
         * Receives the tapped cell, its position, the day string and the matching price entry, or
         * null when no entry matched.
         */
        void onItemClick(View view, int position, String selectDay, CalendarPriceModel calendarPriceModel);

        void onSelectPostion(int pos);

    }
}
