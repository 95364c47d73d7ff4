/*
 * Reads installed-app data from the package manager and AppUtils, sorts it newest-install first,
 * and opens the system app-details settings page. getInstallApkTime() builds one AppInformation
 * per installed app and calls the per-package lookups for a formatted install date and the raw
 * install time. sortData then orders those records by the raw time. gotoDetailActivity picks its
 * launch flags from Build.MANUFACTURER and, for some manufacturers, from a ROM version read
 * through the getprop shell command. Every member is static, and package lookups use the
 * application instance from CleanAppApplication.
 */
package com.seldeno.next.ui.main.apply.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.seldeno.next.application.CleanAppApplication;
import com.seldeno.next.ui.main.apply.UpDataAppListListening;
import com.seldeno.next.ui.main.apply.bean.AppInformation;
import com.seldeno.next.utils.DateUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.TextUtil;
import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApkUtils {

    private static final String TAG = "ApkUtils";
    /**
     * System property keys that getOsVersion passes to getProp when Build.MANUFACTURER matches the
     * corresponding case.
     */
    public static final String KEY_VERSION_EMUI = "ro.build.version.emui";// 华为
    public static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";//小米
    public static final String KEY_VERSION_VIVO = "ro.vivo.os.version";// vivo
    public static final String KEY_VERSION_OPPO = "ro.build.version.opporom";// oppo
    public static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";// 锤子
    public static final String KEY_FLYME_VERSION_CODE = "ro.meizu.setupwizard.flyme";
    public static final String KEY_COOLPAD_HARDWARE_VERSION_CODE = "ro.yulong.version.hardware";

    public static void installApk(Uri uri){
        AppUtils.installApp(uri);
    }

    public static void uninstallApk(String uri){
        AppUtils.uninstallApp(uri);
    }

    /**
     * Looks up PackageInfo with flags 0 and formats firstInstallTime as year-month-day through
     * DateUtils. The result is null when the package is not installed.
     */
    public static String getInstallApkTime(String apkPakName) {
        try {
            PackageManager pkManager = CleanAppApplication.getApplication().getPackageManager();
            PackageInfo pkInfo = pkManager.getPackageInfo(apkPakName, 0);
            Logger.e(TAG,"应用安装时间: " + DateUtils.stampToDate(pkInfo.firstInstallTime,DateUtils.FORMAT_Y_M_D));
            return DateUtils.stampToDate(pkInfo.firstInstallTime,DateUtils.FORMAT_Y_M_D);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns raw firstInstallTime in epoch millis, or 0 if the package is missing, so such an
     * entry sorts last in sortData.
     */
    public static long getInstallTime(String apkPakName){

        try {
            PackageManager pkManager = CleanAppApplication.getApplication().getPackageManager();
            PackageInfo pkInfo = pkManager.getPackageInfo(apkPakName, 0);
            return pkInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Builds a record for every installed app except this app's own package, which is found
     * through MobileAppUtil.getPackageName. Each record costs two extra getPackageInfo calls, one
     * for the date string and one for the millis. If AppUtils returns null, the result is an empty
     * list.
     */
    public static List<AppInformation> getInstallApkTime(){
        List<AppInformation> appInformations = new ArrayList<>();
        List<AppUtils.AppInfo> appInfo = AppUtils.getAppsInfo();
        if (appInfo != null){
            for (AppUtils.AppInfo info : appInfo){
               if (info == null){
                   break;
               }

               if (TextUtils.isEmpty(info.getPackageName())){
                   break;
               }

               if (!info.getPackageName().equals(MobileAppUtil.getPackageName())){
                   AppInformation appInformation = new AppInformation();
                   appInformation.setFirstInstallTime(getInstallApkTime(info.getPackageName()));
                   appInformation.setName(info.getName());
                   appInformation.setIcon(info.getIcon());
                   appInformation.setPackageName(info.getPackageName());
                   appInformation.setPackagePath(info.getPackagePath());
                   appInformation.setSystem(info.isSystem());
                   appInformation.setVersionCode(info.getVersionCode());
                   appInformation.setVersionName(info.getVersionName());
                   appInformation.setInstallTime(getInstallTime(info.getPackageName()));
                   appInformations.add(appInformation);
               }
            }
        }
        return appInformations;
    }


    /**
     * The "package" scheme URI, such as package:com.example.app, tells the settings screen which
     * app to show. On the branches that return 0 or NO_ANIMATION, context should be an Activity,
     * because starting an activity from another context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void gotoDetailActivity(Context context,String packageName){
        String SCHEME = "package";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // setFlags replaces all flags on the intent rather than adding to them.
        intent.setFlags(provideSystemPageFlag());
        Uri uri = Uri.fromParts(SCHEME, packageName, null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Manufacturer names are lowercased here, but getOsVersion matches exact case. For the first
     * manufacturer checked, a ROM version beginning V1 to V4 yields 0 and any other yields
     * NEW_TASK. For the second, a version beginning EmotionUI_10 yields NO_ANIMATION. Every other
     * case falls through to NEW_TASK.
     */
    private static int provideSystemPageFlag() {
        if ("oppo".equals(Build.MANUFACTURER.toLowerCase())) {
            String osVersion = getOsVersion();
            if (osVersion.startsWith("V1") || osVersion.startsWith("V2") || osVersion.startsWith("V3") || osVersion.startsWith("V4")) {
                return 0;
            } else {
                return Intent.FLAG_ACTIVITY_NEW_TASK;
            }
        }
        if ("huawei".equals(Build.MANUFACTURER.toLowerCase())) {
            if (getOsVersion().startsWith("EmotionUI_10")) {
                return Intent.FLAG_ACTIVITY_NO_ANIMATION;
            }
        }
        return Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    /**
     * The switch is case-sensitive. A manufacturer whose spelling matches no case gets its own
     * name back, which never starts with V1 to V4 or EmotionUI_10, so provideSystemPageFlag then
     * falls through to its NEW_TASK returns.
     */
    private static String getOsVersion() {
        switch (Build.MANUFACTURER) {
            case "HUAWEI":
                return getProp(KEY_VERSION_EMUI);
            case "vivo":
                return getProp(KEY_VERSION_VIVO);
            case "OPPO":
                return getProp(KEY_VERSION_OPPO);
            case "Xiaomi":
            case "xiaomi":
                return getProp(KEY_VERSION_MIUI);
            case "Meizu":
                return getProp(KEY_FLYME_VERSION_CODE);
            case "Coolpad":
                return getProp(KEY_COOLPAD_HARDWARE_VERSION_CODE);
            default:
                return Build.MANUFACTURER;
        }
    }

    /**
     * 获取ro。build
     */
    private static String getProp(String property) {
        // Runs "getprop <key>" as a child process and keeps only the first line of its output
        // through a 1024-char buffer.
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
            // An absent or empty property becomes "others" instead of an empty string.
            return TextUtil.isEmpty(line)?"others":line;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Sorts the caller's list in place, with larger installTime first, then hands that same list
     * to the listener if one is given. Example: times 300, 100, 200 sort to 300, 200, 100. Equal
     * times compare as 0, and Collections.sort keeps those entries in their input order.
     */
    public static void sortData(List<AppInformation> list,UpDataAppListListening listening){
        //对list里面的数据进行排序
        Collections.sort(list,new Comparator<AppInformation>() {
            public int compare(AppInformation arg0, AppInformation arg1) {
                if (DateUtils.longToDate(arg0.getInstallTime()).before(DateUtils.longToDate(arg1.getInstallTime()))){
                    return 1;
                }
                if (DateUtils.longToDate(arg0.getInstallTime()).after(DateUtils.longToDate(arg1.getInstallTime()))){
                    return -1;
                }
                return 0;
            }
        });
        if (listening != null){
            listening.upDataAppListListening(list);
        }
    }

    /**
     * Same newest-first ordering as the listener variant; the returned list is the argument
     * itself, already sorted in place.
     */
    public static List<AppInformation> sortData(List<AppInformation> list){
        //对list里面的数据进行排序
        Collections.sort(list,new Comparator<AppInformation>() {
            public int compare(AppInformation arg0, AppInformation arg1) {
                if (DateUtils.longToDate(arg0.getInstallTime()).before(DateUtils.longToDate(arg1.getInstallTime()))){
                    return 1;
                }
                if (DateUtils.longToDate(arg0.getInstallTime()).after(DateUtils.longToDate(arg1.getInstallTime()))){
                    return -1;
                }
                return 0;
            }
        });
        return list;
    }

}
