package com.seldeno.next.common.commonutils;

import com.seldeno.next.utils.MobileAppUtil;

public class FormatUtil {

    /**
     * File size as text (B, KB, MB, GB); the app's one implementation is MobileAppUtil's.
     */
    public static String formetFileSize(long fileSize, boolean isWithSpace) {
        return MobileAppUtil.formetFileSize(fileSize, isWithSpace);
    }
}
