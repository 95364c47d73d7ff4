/*
 * Converts density-independent and scaled sizes to pixels and reads screen and status bar sizes
 * from display metrics.
 */
package com.seldeno.next.common.commonutils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp to pixel conversion and screen sizes. The forms without a Context use the system display
 * metrics.
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds non-negative results to nearest, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dip2pxf(Context context, float dpValue) {
        // Keeps the fractional pixels that dp2px rounds away.
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The status bar height comes from the platform's own dimension resource when present; an
        // identifier of 0 means not found, so 24dp is used instead.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return dp2px(context, 24);
    }
}
