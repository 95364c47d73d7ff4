package com.seldeno.next.ui.utils;

import com.seldeno.next.utils.TimeUtils;

/**
 * Guards against double taps: a click within 500 ms of the last accepted one is refused.
 */
public class ClickManager {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static volatile ClickManager sInstance;

    private ClickManager() {
    }

    public static ClickManager getInstance() {
        if (sInstance == null) {
            synchronized (ClickManager.class) {
                if (sInstance == null) {
                    sInstance = new ClickManager();
                }
            }
        }
        return sInstance;
    }

    public boolean canClick() {
        return !TimeUtils.isFastClick(MIN_CLICK_INTERVAL, ClickManager.class.getName());
    }
}
