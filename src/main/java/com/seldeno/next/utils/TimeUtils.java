package com.seldeno.next.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Click guards, day numbers and duration texts.
 */
public class TimeUtils {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Last accepted click per key, for the keyed guard.
     */
    private static final Map<String, Long> sLastClickTimes = new HashMap<>();

    /**
     * 两次点击间隔小于 800 ms 为快速点击
     */
    public static boolean isFastClick() {
        return isFastClick(800);
    }

    /**
     * Keeps a last click time of its own, apart from OnClickUtil's, so a tap that opened a
     * screen does not count as a fast click in the screen it opened.
     */
    public static boolean isFastClick(long interval) {
        return isFastClick(interval, "");
    }

    /**
     * Same guard, but the last click time is kept per key, so other guards don't interfere.
     */
    public static synchronized boolean isFastClick(long interval, String key) {
        long current = System.currentTimeMillis();
        Long lastTime = sLastClickTimes.get(key);
        if (lastTime != null) {
            long diff = current - lastTime;
            if (diff > 0 && diff < interval) {
                return true;
            }
        }
        sLastClickTimes.put(key, current);
        return false;
    }

    /**
     * 是否是今天
     */
    public static boolean isToday(long time) {
        return changeTimeToDay(time) == getTimeByDay();
    }

    /**
     * True the first time it is asked on a new day for the key (first ever included), and records
     * today under the key, so later calls on the same day give false.
     */
    public static boolean isAfterADay(String key) {
        int today = getTimeByDay();
        int lastDay = SpMmkv.getInt(key, -1);
        if (lastDay != today) {
            SpMmkv.put(key, today);
            return true;
        }
        return false;
    }

    /**
     * Today's day number (days since 1970-01-01 in the local time zone).
     */
    public static int getTimeByDay() {
        return changeTimeToDay(System.currentTimeMillis());
    }

    /**
     * Day number of a time in milliseconds, in the local time zone.
     */
    public static int changeTimeToDay(long time) {
        long offset = TimeZone.getDefault().getOffset(time);
        return (int) Math.floor((time + offset) / (double) DAY_MILLIS);
    }

    /**
     * Seconds as a clock text, e.g. 3725 gives "01:02:05".
     */
    public static String secondToTime(long second) {
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Seconds as hours and minutes, e.g. 3725 gives "1小时2分钟", 600 gives "10分钟".
     */
    public static String secondToTime2(long second) {
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * How long ago a time was, in days, months or years: "今天", "3天前", "2个月前", "1年前".
     */
    public static String getTimeRange(long time) {
        int days = getTimeByDay() - changeTimeToDay(time);
        if (days <= 0) {
            return "今天";
        } else if (days < 30) {
            return days + "天前";
        } else if (days < 365) {
            return days / 30 + "个月前";
        }
        return days / 365 + "年前";
    }
}
