package com.seldeno.next.ui.main.picclean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the picture-clean figures (last scan time, size and count of cache pictures) in their own
 * preferences file.
 */
public class ShareUtil {
    private final SharedPreferences preferences;

    private ShareUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("clean_pic_cache", Context.MODE_PRIVATE);
    }

    /**
     * The preferences object is cached by the application context, so a fresh wrapper is cheap.
     */
    public static ShareUtil getInstance(Context context) {
        return new ShareUtil(context);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
