/*
 * Formats and parses dates for server timestamps in seconds: the formatting helpers multiply by
 * 1000 to build a Date, and getTime divides back. All of them use Locale.CHINA and the device's
 * default time zone.
 */
package com.zalnetix.liver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具；服务器的时间都是 Unix 时间戳（秒）
 */
public class DateUtil {

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is made per call because instances of that class are not
        // thread-safe to share.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }

    /** 如 2016-05-20 */
    public static String getDateToString(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** 如 2016-05-20 14:30 */
    public static String getDateTimeToString(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** 如 星期五 */
    public static String getWeek(long time) {
        // With Locale.CHINA, EEEE gives the full Chinese weekday name.
        return format("EEEE", time);
    }

    /** 当天日期，如 2016-05-20 */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd", System.currentTimeMillis() / 1000);
    }

    /** 日期（yyyy-MM-dd）当天零点的时间戳（秒）；格式不对时返回 0 */
    public static long getTime(String date) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls over into the
            // next month instead of failing; a null date throws rather than returning 0.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
