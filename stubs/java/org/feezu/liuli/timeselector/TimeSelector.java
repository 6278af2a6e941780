/*
 * Stand-in written for this project: replaces TimeSelector of the liuli timeselector library
 * (org.feezu.liuli.timeselector), which no reachable registry serves. show() opens a dialog with
 * year, month and day pickers (plus hour and minute in MODE.YMDHM, the default) for a time between
 * start and end ("yyyy-MM-dd HH:mm"); 确定 hands the picked time to the ResultHandler as
 * "yyyy-MM-dd HH:mm" (00:00 in MODE.YMD), kept between start and end. Its views are built in code.
 */
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD, YMDHM
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private MODE mMode = MODE.YMDHM;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    /**
     * @param startDate 可选的最早时间，"yyyy-MM-dd HH:mm"
     * @param endDate   可选的最晚时间，"yyyy-MM-dd HH:mm"
     */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mContext = context;
        mHandler = resultHandler;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            mStart.setTime(format.parse(startDate));
            mEnd.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间格式应为" + FORMAT, e);
        }
    }

    public void setMode(MODE mode) {
        mMode = mode;
    }

    /**
     * 弹出选择框，初始为当前时间（在可选范围内）
     */
    public void show() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Calendar initial = clamp(Calendar.getInstance());

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = createButton("取消", 0xFF999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirm = createButton("确定", 0xFFFF6600);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mHandler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(pickedTime()));
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, dp(44), 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout pickers = new LinearLayout(mContext);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = addPicker(pickers, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR),
                initial.get(Calendar.YEAR));
        monthPicker = addPicker(pickers, 1, 12, initial.get(Calendar.MONTH) + 1);
        dayPicker = addPicker(pickers, 1, 31, initial.get(Calendar.DAY_OF_MONTH));
        updateDayRange();
        NumberPicker.OnValueChangeListener onYearMonthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(onYearMonthChange);
        monthPicker.setOnValueChangedListener(onYearMonthChange);
        if (mMode == MODE.YMDHM) {
            hourPicker = addPicker(pickers, 0, 23, initial.get(Calendar.HOUR_OF_DAY));
            minutePicker = addPicker(pickers, 0, 59, initial.get(Calendar.MINUTE));
        } else {
            hourPicker = null;
            minutePicker = null;
        }
        content.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private Date pickedTime() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker != null ? hourPicker.getValue() : 0,
                minutePicker != null ? minutePicker.getValue() : 0);
        return clamp(picked).getTime();
    }

    private Calendar clamp(Calendar time) {
        if (time.before(mStart)) {
            return (Calendar) mStart.clone();
        }
        if (time.after(mEnd)) {
            return (Calendar) mEnd.clone();
        }
        return time;
    }

    /**
     * 按所选年月设置日的范围
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker addPicker(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }
}
