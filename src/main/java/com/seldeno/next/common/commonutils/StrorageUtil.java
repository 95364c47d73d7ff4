package com.seldeno.next.common.commonutils;

import com.seldeno.next.utils.MobileAppUtil;

public class StrorageUtil {

    /**
     * Whether external storage is mounted; the app's one implementation is MobileAppUtil's.
     */
    public static boolean haveSDCard() {
        return MobileAppUtil.haveSDCard();
    }
}
