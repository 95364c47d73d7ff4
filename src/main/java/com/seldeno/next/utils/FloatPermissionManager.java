package com.seldeno.next.utils;

import android.os.Build;
import android.view.WindowManager;

/**
 * Which window type a floating view gets. From API 19 to 24 a TYPE_TOAST window shows without the
 * overlay permission ("adaptation"); elsewhere the overlay permission is needed.
 */
public class FloatPermissionManager {
    private static volatile FloatPermissionManager sInstance;

    private FloatPermissionManager() {
    }

    public static FloatPermissionManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatPermissionManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatPermissionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Whether a floating window can be shown here without the overlay permission.
     */
    public boolean isAdaptation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

    /**
     * Sets the window type the floating view is added with.
     */
    public void setParams(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (isAdaptation()) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }
}
