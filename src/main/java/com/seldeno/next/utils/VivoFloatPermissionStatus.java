/*
 * Reads this app's floating-window permission mode from device-specific sources. It tries a
 * security content provider first, then a permission-manager provider, and, if the first query
 * throws IllegalArgumentException, the hidden AppOpsManager.checkOp through reflection. Callers
 * compare the result with MODE_ALLOWED, and 1 is returned whenever a fallback source gives no
 * answer.
 */
package com.seldeno.next.utils;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Method;

public class VivoFloatPermissionStatus {

    private static final String TAG = "VivoFloatPermission";
    /**
     * Same value as AppOpsManager.MODE_ALLOWED, the allowed result of the checkOp path.
     */
    public static final int MODE_ALLOWED = 0;

    public static int getFloatPermissionStatus(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        String selection = "pkgname = ?";
        String pkgName = context.getPackageName();
        String[] selectionArgs = new String[]{pkgName};
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);
            // A null cursor means this provider gave no answer, so the second source is tried.
            if (cursor == null) {
                return getFloatPermissionStatus2(context);
            }
            cursor.getColumnNames();
            // Only the first matching row is read, and the cursor is closed before the method
            // returns.
            if (cursor.moveToFirst()) {
                int i = cursor.getColumnIndex("currentlmode");
                int mode = cursor.getInt(i);
                cursor.close();
                return mode;
            }
            cursor.close();
            return getFloatPermissionStatus2(context);
        } catch (IllegalArgumentException e) {
            return checkOp(context);
        }
    }

    /**
     * 浮窗权限 2.0 版本判断方式
     *
     * @param context
     * @return
     */
    private static int getFloatPermissionStatus2(Context context) {
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);
        // No provider, or no row for the package, gives 1.
        if (cursor == null) {
            return 1;
        }
        if (cursor.moveToFirst()) {
            int i = cursor.getColumnIndex("currentmode");
            int mode = cursor.getInt(i);
            cursor.close();
            return mode;
        }
        cursor.close();
        return 1;
    }

    /**
     * Android 4.4 及以上版本才可使用
     *
     * @param context
     * @return
     */
    private static int checkOp(Context context) {
        // AppOpsManager does not exist below API 19, so 1 is returned there.
        if (Build.VERSION.SDK_INT < 19) {
            return 1;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            Class<?> appOpsManagerClass = AppOpsManager.class;
            // checkOp(int, int, String) is not public API, so it is looked up by reflection and
            // called with the app's uid and package name; any failure returns 1.
            Method checkOpMethod = appOpsManagerClass.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // 24: 悬浮窗权限对应的 op
            return (int) checkOpMethod.invoke(appOpsManager, 24, applicationInfo.uid, applicationInfo.packageName);
        } catch (Exception e) {
            return 1;
        }
    }
}
