package com.seldeno.next.ui.utils;

/**
 * Log calls with an optional tag, handed on to blankj's LogUtils.
 */
public class LogUtils {

    public static void i(String msg) {
        com.blankj.utilcode.util.LogUtils.i(msg);
    }

    public static void i(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, msg);
    }

    public static void e(String msg) {
        com.blankj.utilcode.util.LogUtils.e(msg);
    }

    public static void e(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, msg);
    }
}
