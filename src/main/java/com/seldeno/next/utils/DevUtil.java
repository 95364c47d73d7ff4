package com.seldeno.next.utils;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class DevUtil {

    /**
     * 手机厂商, as the ROM spells it ("vivo", "OPPO", "Xiaomi", "HUAWEI" …).
     */
    public static String getAndroidDeviceProduct() {
        return Build.MANUFACTURER;
    }

    /**
     * Whether the lock screen is showing now.
     */
    public static boolean isScreenLock(Application application) {
        KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
