/*
 * Static helpers: the build channel read from manifest meta-data, format checks for email, mobile
 * and QQ numbers, and screen size through DisplayUtil. The three format checks share one shape:
 * null is false, and otherwise the whole string must match a precompiled pattern.
 */
package com.seldeno.next.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.DisplayUtil;

import java.util.regex.Pattern;

public class AppUtil {
    /**
     * Needs a local part, an @, a domain and a final label of at least two letters; a final label
     * of one letter fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * QQ 号：不以 0 开头的 5 到 11 位数字
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    /**
     * 渠道号，取自 manifest 的 APP_CHANNEL meta-data; "" when there is none.
     */
    public static String getChannel() {
        Context context = BaseApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Read with get rather than getString, so a channel the manifest stores as a number is
            // still found and turned into text.
            if (info.metaData != null && info.metaData.get("APP_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("APP_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * The second digit must be 3 to 9, so numbers starting 10, 11 or 12 fail even with 11 digits.
     */
    public static boolean isMobileNO(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * For example, 10000 (five digits) passes, while 01234 and 9999 fail.
     */
    public static boolean isQQCorrect(String str) {
        return str != null && QQ.matcher(str).matches();
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtil.getScreenHeight(context);
    }
}
