/*
 * Each constant is paired with fixed text through its constructor; getStringValue gives that text
 * and getTypeByString maps text back to the constant.
 */
package com.seldeno.next.bean.clear;

/**
 * 垃圾类型。字符串值与清理规则库 garbagetype 列的文字对应。
 */
public enum GarbageType {
    TYPE_CACHE("cache"),
    TYPE_AD("ad"),
    TYPE_REMAIN_DATA("remain_data"),
    TYPE_APK("apk"),
    TYPE_APK_INSTALLED("apk_installed"),
    TYPE_APK_UNINSTALLED("apk_uninstalled"),
    TYPE_MEMORY("memory"),
    TYPE_OTHER("other"),
    TYPE_APP_CACHE_IN_SYSTEM("app_cache_in_system");

    private final String stringValue;

    GarbageType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * 按规则库中的文字取类型，没有对应的类型时返回 null
     */
    public static GarbageType getTypeByString(String value) {
        // Checks all nine constants in order with an exact, case-sensitive match. "apk_installed"
        // yields TYPE_APK_INSTALLED, while "APK" or a null value yields null, since equals is
        // called on the constant's own text.
        for (GarbageType type : values()) {
            if (type.stringValue.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
