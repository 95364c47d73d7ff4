/*
 * Thin pass-through: the result is exactly what NetWorkUtils.hasNetwork returns.
 */
package com.seldeno.next.ui.utils;

import android.content.Context;

import com.seldeno.next.common.commonutils.NetWorkUtils;

public class MachineUtils {

    /**
     * 是否有可用网络
     */
    public static boolean hasNetworkConnected(Context context) {
        return NetWorkUtils.hasNetwork(context);
    }
}
