/*
 * Both overloads end in the same intent to the home activity; the one-argument form always
 * finishes the caller.
 */
package com.seldeno.next.ui.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 清理、加速等流程结束后的跳转。原先的"清理完成"广告页不再保留：流程结束后回到首页，
 * 首页之上的本流程页面随之关闭。
 */
public class JumpUtils {
    /**
     * 首页按类名启动，这个工具类不必随首页一起编译
     */
    private static final String HOME_ACTIVITY = "com.seldeno.next.ui.main.MobileHomeActivity";

    public static void jumpCleanedNativeActivity(Activity activity) {
        jumpCleanedNativeActivity(activity, true);
    }

    /**
     * @param finishCurrent 是否在这里关闭当前页面（为 false 时由调用方自己关闭）
     */
    public static void jumpCleanedNativeActivity(Activity activity, boolean finishCurrent) {
        Intent intent = new Intent();
        intent.setClassName(activity, HOME_ACTIVITY);
        // If home is already in the task, CLEAR_TOP closes the activities above it, and SINGLE_TOP
        // lets the running home instance take the intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
