package com.seldeno.next.common.commonwidget.banner;

import android.content.Context;

import com.seldeno.next.common.commonutils.DisplayUtil;

/**
 * dp to pixels for the banner widgets; the same conversion as DisplayUtil.dp2px.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return DisplayUtil.dp2px(context, dpVal);
    }
}
