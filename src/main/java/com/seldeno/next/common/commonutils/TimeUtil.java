package com.seldeno.next.common.commonutils;

import java.util.Calendar;

public class TimeUtil {

    /**
     * True on the first call of a day for this key (including the very first call), false on
     * later calls the same day. The day of the last true answer is kept in PrefsUtil under the key.
     */
    public static boolean isNextDay(String key) {
        long now = System.currentTimeMillis();
        long last = PrefsUtil.getInstance().getLong(key, 0L);
        if (last != 0L && isSameDay(last, now)) {
            return false;
        }
        PrefsUtil.getInstance().putLong(key, now);
        return true;
    }

    private static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
