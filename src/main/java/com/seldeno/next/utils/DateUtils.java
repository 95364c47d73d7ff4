package com.seldeno.next.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and times in milliseconds. The long getters return primitive long, which SpMmkv.put
 * stores as a long (a boxed Long would go to the generic put and be stored as JSON).
 */
public class DateUtils {
    public static final String FORMAT_Y_M_D = "yyyy-MM-dd";

    private static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * 当前时间的毫秒数
     */
    public static long getDateTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 今天 23:59:59.999 的毫秒数
     */
    public static long getNow23HTimeLong() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * The time one week after the given time.
     */
    public static long getSpecifiedDayWeek(long time) {
        return time + WEEK_MILLIS;
    }

    /**
     * 今天的日期，格式 FORMAT_Y_M_D
     */
    public static String getDateTime() {
        return stampToDate(System.currentTimeMillis(), FORMAT_Y_M_D);
    }

    /**
     * 今天的日期，与 getSpecifiedDayAfter 同一格式
     */
    public static String getTimeToday() {
        return getDateTime();
    }

    /**
     * 指定日期（FORMAT_Y_M_D）的后一天, e.g. "2020-02-28" gives "2020-02-29". An unreadable date
     * gives "".
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_Y_M_D, Locale.getDefault());
        try {
            Date date = format.parse(specifiedDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 时间戳转日期文本
     */
    public static String stampToDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static Date longToDate(long time) {
        return new Date(time);
    }

    /**
     * 是否是昨天
     */
    public static boolean isYesterday(long time) {
        return TimeUtils.changeTimeToDay(time) == TimeUtils.getTimeByDay() - 1;
    }

    /**
     * Whether a stored stamp (getDateTime() + "1", written when the thing was done) is today's.
     */
    public static boolean hasClickedToday(String stamp) {
        return (getDateTime() + "1").equals(stamp);
    }
}
