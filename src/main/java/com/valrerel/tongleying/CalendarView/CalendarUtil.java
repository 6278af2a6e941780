package com.valrerel.tongleying.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the month grids (CalendarView, CalendarPriceView). A grid has 7 columns, Sunday first
 * (日 一 二 三 四 五 六, the order of the week header in layout_calendar).
 */
public class CalendarUtil {

    /** The current year, e.g. 2024. */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The current month, 1 (January) to 12. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * The cells of a month grid: "" for each cell before the 1st (Sunday-first weeks), then "1" up
     * to the month's last day, then "" up to the end of the last week, so the size is a multiple
     * of 7 (one row per week). year and month (1-12) name the month; (0, 0) means the current
     * month.
     */
    public static List<String> getDatasFromThisMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        if (year != 0 || month != 0) {
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int leadingBlanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<String> cells = new ArrayList<>();
        for (int i = 0; i < leadingBlanks; i++) {
            cells.add("");
        }
        for (int day = 1; day <= daysInMonth; day++) {
            cells.add(String.valueOf(day));
        }
        while (cells.size() % 7 != 0) {
            cells.add("");
        }
        return cells;
    }

    /** Now, formatted with the given SimpleDateFormat pattern, e.g. "dd" gives "05". */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
