package com.seldeno.next.utils;

public class StringUtils {

    /**
     * The digits of a text read as one number, e.g. "12个" gives 12. No digits gives 0.
     */
    public static long getStringNumber(String str) {
        if (str == null) {
            return 0;
        }
        String digits = str.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        return Long.parseLong(digits);
    }
}
