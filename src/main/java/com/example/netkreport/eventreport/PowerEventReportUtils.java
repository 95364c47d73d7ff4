/*
 * Reports at most once per install that the app holds a given permission or has reached a given
 * permission step. It sends a named event through EventInit's event car, then writes a boolean
 * flag to SpMmkv. Every method keeps the same order: check its flag and return if set, check the
 * permission in some methods, send and log the event, then set the flag. Because the flag is
 * written only after sending, a call made while the permission is still missing leaves the flag
 * unset, and a later call can still report. The last five methods check no permission and report
 * on their first call.
 */
package com.example.netkreport.eventreport;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.seldeno.next.application.CleanAppApplication;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.SpMmkv;
import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;
import com.yanzhenjie.permission.AndPermission;

public class PowerEventReportUtils {
    /**
     * 读写储存功能
     */
    public static void permissionReadWrite(Context context) {
        // A null context falls back to the application object, so callers without an Activity can
        // still call this.
        if (context == null) {
            context = CleanAppApplication.getApplication();
        }

        // The stored flag makes the report one-shot: once it is true, later calls return before
        // any permission check or send.
        if (SpMmkv.getBoolean("sp_permission_read_write_status", false)) return;

        // Both storage permissions must be granted. With only one of them nothing is sent and the
        // flag stays false, so the next call checks again.
        if (!AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;

        EventInfo eventInfo = EventInfo.genEvent("app_power_permission_read_write_status");
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_power_permission_read_write_status");
        // Set last so the flag records that the event was actually sent, not merely that the
        // method ran.
        SpMmkv.put("sp_permission_read_write_status", true);
    }

    /**
     * 读取手机状态权限
     */
    public static void permissionReadPhoneState(Context context) {
        if (context == null) {
            context = CleanAppApplication.getApplication();
        }

        if (SpMmkv.getBoolean("sp_permission_read_phone_state", false)) return;

        // Goes through hasReadPhoneStatePermission, which tries two separate checks before giving
        // up.
        if (!hasReadPhoneStatePermission(context)) return;

        EventInfo eventInfo = EventInfo.genEvent("app_power_permission_read_phone_state");

        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_power_permission_read_phone_state");
        SpMmkv.put("sp_permission_read_phone_state", true);
    }

    /**
     * Returns true if either AndPermission or the platform self-check through ActivityCompat
     * reports READ_PHONE_STATE as granted; the second check runs only when the first says false.
     * Unlike permissionReadPhoneState, this does not replace a null context.
     */
    public static boolean hasReadPhoneStatePermission(Context context) {
        boolean result = AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
        if (result) return true;

        return ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取定位权限
     */
    public static void permissionAccessFineLocation(Context context) {
        if (context == null) {
            context = CleanAppApplication.getApplication();
        }
        if (SpMmkv.getBoolean("sp_permission_access_fine_location", false)) return;

        // Requires both fine and coarse location; coarse alone does not count.
        if (!AndPermission.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            return;

        EventInfo eventInfo = EventInfo.genEvent("app_power_permission_access_fine_location");
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_power_permission_access_fine_location");

        SpMmkv.put("sp_permission_access_fine_location", true);
    }

    /**
     * 后台弹出界面功能
     */
    public static void permissionBackgroundPopUp() {
        // There is no permission check here: the first call after install sends the event
        // regardless, so callers decide when the step has actually happened.
        if (SpMmkv.getBoolean("sp_permission_background_pop_up", false)) return;

        EventInfo eventInfo = EventInfo.genEvent("app_power_permission_background_pop_up");
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_power_permission_background_pop_up");

        SpMmkv.put("sp_permission_background_pop_up", true);
    }

    /**
     * 出现在其他应用的顶级
     */
    public static void permissionShowOnTopOfOtherApplications() {
        if (SpMmkv.getBoolean("sp_permission_show_on_top_of_other_applications", false)) return;

        EventInfo eventInfo = EventInfo.genEvent("app_power_permission_show_on_top_of_other_applications");
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_power_permission_show_on_top_of_other_applications");

        SpMmkv.put("sp_permission_show_on_top_of_other_applications", true);
    }

    /**
     * 使用情况访问权限
     */
    public static void permissionUsageAccess() {
        if (SpMmkv.getBoolean("sp_permission_usage_access", false)) return;

        EventInfo eventInfo = EventInfo.genEvent("app_power_permission_usage_access");
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_power_permission_usage_access");

        SpMmkv.put("sp_permission_usage_access", true);
    }

    /**
     * 通知栏功能
     */
    public static void permissionNoticeBar() {
        if (SpMmkv.getBoolean("sp_permission_notice_bar", false)) return;

        EventInfo eventInfo = EventInfo.genEvent("app_power_permission_notice_bar");
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_power_permission_notice_bar");

        SpMmkv.put("sp_permission_notice_bar", true);
    }

    /**
     * 使用权限通知
     */
    public static void permissionRightToUseNotice() {
        if (SpMmkv.getBoolean("sp_permission_right_to_use_notice", false)) return;

        EventInfo eventInfo = EventInfo.genEvent("app_power_permission_right_to_use_notice");
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_power_permission_right_to_use_notice");

        SpMmkv.put("sp_permission_right_to_use_notice", true);
    }
}
