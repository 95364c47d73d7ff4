/*
 * Converts dp to pixels by delegating to DisplayUtil.dip2px.
 */
package com.seldeno.next.ui.utils;

import com.seldeno.next.common.commonutils.DisplayUtil;

public class DrawUtils {

    public static int dp2px(float dp) {
        return DisplayUtil.dip2px(dp);
    }
}
