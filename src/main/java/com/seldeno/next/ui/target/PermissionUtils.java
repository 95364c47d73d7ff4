/*
 * Static checks for whether the app currently holds the phone-state, storage and location runtime
 * permissions, using the application context from MobileAppUtil.
 */
package com.seldeno.next.ui.target;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.seldeno.next.utils.MobileAppUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

/**
 * 描述：权限管理帮助类
 */
public class PermissionUtils {
    /**
     * True if either AndPermission or ActivityCompat reports READ_PHONE_STATE as granted, so one
     * positive check is enough.
     */
    public static boolean hasReadPhoneStatePermission() {
        return AndPermission.hasPermissions(MobileAppUtil.getContext(), Permission.READ_PHONE_STATE) || ActivityCompat.checkSelfPermission(MobileAppUtil.getContext(),Permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when both storage permissions are granted; one alone gives false.
     */
    public static boolean hasStoragePermission() {
        return AndPermission.hasPermissions(MobileAppUtil.getContext(), Permission.READ_EXTERNAL_STORAGE
                , Permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True only when both fine and coarse location are granted.
     */
    public static boolean hasLocationPermission() {
        return AndPermission.hasPermissions(MobileAppUtil.getContext(), Permission.ACCESS_FINE_LOCATION
                , Permission.ACCESS_COARSE_LOCATION);
    }
}
