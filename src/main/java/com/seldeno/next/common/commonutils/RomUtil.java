/*
 * Tells phone makers apart by matching a name, ignoring case, against the device's manufacturer or
 * brand, e.g. brand "Redmi" makes isMiui true.
 */
package com.seldeno.next.common.commonutils;

import android.os.Build;

/**
 * The phone maker's system, from the device's manufacturer and brand.
 */
public class RomUtil {

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isSamSung() {
        return is("samsung");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
