package com.seldeno.next.ui.main.latelyFile.utile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConvertUtils {

    /**
     * Formats a time in milliseconds with the given SimpleDateFormat pattern, e.g. "MM月dd日".
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
