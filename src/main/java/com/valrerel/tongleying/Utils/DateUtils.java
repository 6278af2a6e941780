/*
 * Static helpers that format the current time or a millisecond timestamp, parse a year-month
 * string and mask phone numbers. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.valrerel.tongleying.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期相关
 */
public class DateUtils {

    /**
     * 当前时间，ISO8601格式（UTC），如 2017-06-01T08:30:00Z
     */
    public static String getISO8601() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Without the UTC time zone the literal 'Z' would be appended to local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * 当前日期，格式 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 月份的时间戳。按 yyyy-MM 解析，"2017-06" 与 "2017-06-15" 都得到2017年6月1日0点
     */
    public static long getTime(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(date).getTime();
    }

    /**
     * 时间戳（毫秒）转为 yyyy-MM-dd HH:mm
     */
    public static String getDateToStringFromJAVA(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 隐藏手机号中间4位，如 138****5678
     */
    public static String encryptPhoneNum(String phoneNum) {
        // Every run of eleven digits is masked, keeping the first three and last four, so
        // "13812345678" becomes "138****5678"; a string with no such run comes back unchanged.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
