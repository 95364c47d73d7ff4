/*
 * Reports whether each of five permissions is granted and opens the system settings page that
 * grants each one. isPermissionAll combines the five checks. Each to... or goto... method builds
 * an intent for its page and hands it to startSystemPage, which starts it for a result with the
 * caller's request code. If starting that page throws, startSystemPage opens the app's details
 * page instead.
 */
package com.seldeno.next.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.seldeno.next.common.commonutils.RomUtil;

import java.lang.reflect.Method;

/**
 * Checks for the five permissions the permission repair screen lists, and the system pages that
 * grant them.
 */
public class MobilePermissionUtil {
    /**
     * Request code the system settings pages are started with.
     */
    private static final int REQUEST_SYSTEM_PAGE = 1024;
    /**
     * MIUI's app op "start activities in the background" (后台弹出界面).
     */
    private static final int OP_MIUI_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * Exposes the private request code so a caller can start all of these pages with one shared
     * value.
     */
    public static int provideSystemPageFlag() {
        return REQUEST_SYSTEM_PAGE;
    }

    public static boolean isPermissionAll(Context context) {
        // Gives true only when all five checks hold. Evaluation stops at the first false, so the
        // later checks are skipped.
        return checkOpenInBackground(context)
                && isManageOverlayPermission(context)
                && hasStatAccessPermission(context)
                && checkNotificationPermission(context)
                && notificationListenerEnable(context);
    }

    /**
     * 后台弹出界面权限. Only MIUI has it as a separate switch; elsewhere, or when the op can't be
     * read, it counts as granted.
     */
    public static boolean checkOpenInBackground(Context context) {
        // When RomUtil.isMiui() is false, there is no separate switch to read, so AppOpsManager is
        // never touched.
        if (!RomUtil.isMiui()) {
            return true;
        }
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The overload of checkOpNoThrow that takes an int op is looked up by reflection. If
            // the method is missing or the call fails, control lands in the catch below.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // The op number, this process's uid and the package name together select the entry. A
            // null result would throw on unboxing, and that is caught below.
            int mode = (Integer) method.invoke(appOpsManager, OP_MIUI_BACKGROUND_START_ACTIVITY,
                    Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as granted; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all
            // give false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure reads as granted, so an op that cannot be read does not hold
            // isPermissionAll at false.
            return true;
        }
    }

    /**
     * 悬浮窗权限; before API 23 it is granted at install.
     */
    public static boolean isManageOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 使用情况访问权限
     */
    public static boolean hasStatAccessPermission(Context context) {
        return MobileAppUtil.hasStatAccessPermision(context);
    }

    /**
     * 通知权限（允许通知）
     */
    public static boolean checkNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 通知使用权（通知监听）
     */
    public static boolean notificationListenerEnable(Context context) {
        // The match is on package name only, so any enabled listener service of this app makes
        // this true.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void toSetOpenInBackgroundPermission(Activity activity, int requestCode) {
        if (RomUtil.isMiui()) {
            // This targets an explicit component with the package passed as an extra. If that
            // activity does not exist, the start throws and startSystemPage falls back to the
            // details page.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            startSystemPage(activity, intent, requestCode);
        } else {
            // Other ROMs have no dedicated page for this switch, so the app's details page is
            // opened.
            startSystemPage(activity, appDetailsIntent(activity), requestCode);
        }
    }

    public static void toManageOverlayPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package: URI opens the overlay switch for this app directly rather than the full
            // list.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            startSystemPage(activity, intent, requestCode);
        } else {
            // Before API 23 there is no overlay settings page, so the app's details page is
            // opened.
            startSystemPage(activity, appDetailsIntent(activity), requestCode);
        }
    }

    public static void toUsageStatsPermission(Activity activity, int requestCode) {
        // No package is passed, so the user must find the app in the usage access list.
        startSystemPage(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
    }

    public static void toSetNotificationPermission(Activity activity, int requestCode) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            // Below API 26 the constant is not available, so the same action is named by its
            // string, and the package and uid go under plain keys.
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        startSystemPage(activity, intent, requestCode);
    }

    public static void gotoNotificationAccessSetting(Activity activity, int requestCode) {
        // The listener settings page has no per-app target; the user picks the app from the list.
        startSystemPage(activity, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), requestCode);
    }

    private static Intent appDetailsIntent(Activity activity) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
    }

    /**
     * A ROM without the page gets the app's details page instead.
     */
    private static void startSystemPage(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            // This second start sits outside any try, so if the details page also fails to start,
            // the exception reaches the caller. It reuses the same request code.
            activity.startActivityForResult(appDetailsIntent(activity), requestCode);
        }
    }
}
