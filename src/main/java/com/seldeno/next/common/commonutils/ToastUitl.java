/*
 * Shows toasts through BaseApplication's context, so no activity is needed; showShort and showLong
 * only pick the duration before delegating to show.
 */
package com.seldeno.next.common.commonutils;

import android.widget.Toast;

import com.seldeno.next.common.baseapp.BaseApplication;

/**
 * Toasts over the application context; call on the main thread.
 */
public class ToastUitl {

    public static void showShort(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void show(CharSequence message, int duration) {
        Toast.makeText(BaseApplication.getAppContext(), message, duration).show();
    }
}
