/*
 * Ad switches. The overall switch always returns true. The soft-and-game switch reads the int
 * preference "mobile_soft_and_game_switch" and is on only when that value is exactly 1.
 */
package com.seldeno.next.ui.ad.utils;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.blankj.utilcode.util.LogUtils;

public class CommonSwitchUtils {

    /**
     * 是否开启广告（始终开启）
     */
    public static boolean getAllAdSwitchStatues() {
        return true;
    }

    public static boolean getoftAndGameSwitchStatues() {
        // Any value other than 1 gives false; a log line is written only in the true branch.
        if (PrefsUtil.getInstance().getInt("mobile_soft_and_game_switch") == 1) {
            LogUtils.i("getAllAdSwitchStatues----------MOBILE_SOFT_AND_GAME_SWITCH===" + PrefsUtil.getInstance().getInt("mobile_soft_and_game_switch"));
            return true;
        } else {
            return false;
        }
    }

}
