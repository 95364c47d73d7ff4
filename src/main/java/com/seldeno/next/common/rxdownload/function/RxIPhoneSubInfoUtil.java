package com.seldeno.next.common.rxdownload.function;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Reads the device's IMEIs (one per SIM slot).
 */
public class RxIPhoneSubInfoUtil {

    /**
     * The smallest IMEI of all slots, so dual-SIM phones always give the same one; "" when none can
     * be read (no permission, or Android 10 and later, which keep IMEIs from apps).
     */
    public static String getSmallestImei(Context context) {
        String smallest = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int slots = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? manager.getPhoneCount() : 1;
            for (int slot = 0; slot < slots; slot++) {
                String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei(slot)
                        : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? manager.getDeviceId(slot) : manager.getDeviceId();
                if (!TextUtils.isEmpty(imei) && (smallest.isEmpty() || imei.compareTo(smallest) < 0)) {
                    smallest = imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smallest;
    }
}
