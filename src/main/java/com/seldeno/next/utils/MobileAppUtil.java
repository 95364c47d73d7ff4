/*
 * Static helpers for an Android app that format byte sizes, query the package manager and system
 * services, check overlay and usage-access permissions, and launch other apps or the home screen.
 * Most calls reach the system through the application context from getContext or BaseApplication.
 * Many methods catch their own exceptions and fall back to false, null, an empty string or an
 * empty list. getUserApp, getEnoughUserApp and isAppInstalled take the same class lock around
 * package-manager queries. getFirstLinkTime and isTimeToGetData keep state in preferences between
 * calls, and getFirstLinkTime also caches a value in a static field that an async network callback
 * fills through preferences.
 */
package com.seldeno.next.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.seldeno.next.application.CleanAppApplication;
import com.seldeno.next.bean.FirstLinkTimeBean;
import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.baserx.RxBus;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.RomUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 处理手机通用工具相关
 */

public class MobileAppUtil {

    /**
     * 数据单位转换
     */
    public static String convertStorage(long size) {
        // Units are binary, so 1 KB is 1024 bytes, and negative sizes print as 0 B. For example,
        // 1536 gives 1.5 KB, and 157,286,400 gives 150 MB because values over 100 drop the
        // decimal. Exactly 1024 bytes falls to the last branch, since the KB test is strict, and
        // prints 1024 B.
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size < 0) {
            size = 0;
        }
        if (size >= gb) {

            // Gigabytes always keep one decimal, so 3,221,225,472 bytes gives 3.0 GB in the device
            // locale's number format.
            return String.format(Locale.getDefault(), "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size > kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format(Locale.getDefault(), "%d B", size);
        }
    }


    /**
     * 获取当前前台应用包名
     */
    public static String getTopPackageName() {
        // Before Lollipop the running-task list gives the foreground app directly. From Lollipop
        // on, usage stats are used only when usage access is granted, and otherwise the task list
        // is the fallback. Callers can therefore get a package name, an empty string or null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getTopPackageNameUnderLollipop();
        }
        if (hasStatAccessPermision(BaseApplication.getAppContext())) {
            return getTopPackageNameOverLollipop();
        }
        return getTopPackageNameUnderLollipop();
    }

    /**
     * Reads the top activity of the most recent task. Any throwable, including an empty task list,
     * yields an empty string.
     */
    private static String getTopPackageNameUnderLollipop() {
        try {
            ActivityManager activityManager = (ActivityManager) BaseApplication.getAppContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 通过最近 10 秒的使用记录取最后使用的应用
     */
    private static String getTopPackageNameOverLollipop() {
        long now = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getContext()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        // Looks back only 10 seconds, so if no app was used in that window the list is empty and
        // null is returned.
        List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                now - 10000, now);
        // 按最后使用时间倒序
        Collections.sort(statsList, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats first, UsageStats second) {
                if (first.getLastTimeUsed() > second.getLastTimeUsed()) {
                    return -1;
                }
                return first.getLastTimeUsed() == second.getLastTimeUsed() ? 0 : 1;
            }
        });
        // The system package named android is rejected outright, so when it was used last the
        // method returns null rather than trying the next entry.
        if (statsList.size() > 0 && statsList.get(0) != null
                && !"android".equals(statsList.get(0).getPackageName())
                && !"Android".equals(statsList.get(0).getPackageName())) {
            return statsList.get(0).getPackageName();
        }
        return null;
    }

    /**
     * 获取未安装 apk 文件的版本名
     */
    public static String getUninstallApkVerName(String apkPath) {
        // Parses the archive file without installing it, and returns null when the file cannot be
        // parsed.
        PackageInfo packageInfo = getContext().getPackageManager()
                .getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    public static boolean hasDigit(String content) {
        // A null content throws. Without DOTALL, '.' does not match line terminators, so a
        // multi-line string fails even when it contains digits.
        return Pattern.compile(".*\\d+.*").matcher(content).matches();
    }

    public static boolean isDestory(Activity activity) {
        // A null activity counts as destroyed. isDestroyed is only consulted from API 18, so on
        // older devices isFinishing alone decides.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && activity.isDestroyed());
    }

    /**
     * 通过 deeplink 打开应用
     */
    public static void startApkWithDeeplink(String deeplink) {
        // BROWSABLE limits resolution to activities that accept links. NEW_TASK is required
        // because the start comes from the application context rather than an activity. A null
        // link or one with no matching activity is silently ignored.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse(deeplink));
            getContext().startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

    public static String getApplicationName() {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            // Looks up this app's own label, and returns null only if its own package cannot be
            // found.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 检测app是否已安装
     */
    public static boolean hasInstalled(Context context, String packName) {

        // Null or empty names are rejected before the lookup. Any lookup failure, such as an
        // unknown package, also returns false.
        if (TextUtils.isEmpty(packName)) {
            return false;
        }

        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packName, 0);

            return info != null;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }

    public static Context getContext() {
        return CleanAppApplication.getApplication().getApplicationContext();
    }

    public static Application getApplication() {
        return CleanAppApplication.getApplication();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }


    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }


    /**
     * With isWithSpace a space sits between number and unit. For example, 2,048,000 bytes is at
     * least 1,024,000, so the MB branch shifts out 10 bits to 2000, divides by 1024 and prints 2.0
     * MB. Units switch at 1000 of the smaller unit rather than 1024, so 1000 KB already shows as
     * MB. The GB branch always uses two decimals and no space.
     */
    public static String formatFileSize(long size, boolean isWithSpace) {
        DecimalFormat df = null;
        if (isWithSpace) {
            df = new DecimalFormat("0.0 ");
        } else {
            df = new DecimalFormat("0.0");
        }
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1000) {
            return df.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1000) {
            return df.format((size >> 10) / 1024f) + "MB";
        } else {
            df = new DecimalFormat("0.00");
            return df.format((size >> 20) / 1024f) + "GB";
        }
    }

    /**
     * 判断是否存在SD卡
     */
    public static boolean haveSDCard() {
        try {
            // mounted is the value of Environment.MEDIA_MOUNTED. Any other state, including a
            // read-only mount, gives false.
            String str = "mounted";
            return Environment.getExternalStorageState().equals(str);
        } catch (Exception ignored) {
            //ignored
        }

        return false;
    }


    public static boolean isPackageName(String str) {
        if (str == null)
            return false;
        // Needs at least two dot-separated segments, each starting with a letter or underscore:
        // com.example passes, while app and 1a.b fail.
        String reg = "^([a-zA-Z_][a-zA-Z0-9_]*)+([.][a-zA-Z_][a-zA-Z0-9_]*)+$";
        return Pattern.compile(reg).matcher(str).matches();
    }


    /**
     * 根据来源发送增加金币数的事件
     *
     * @param fromWhere 来源页面
     * @param cacheSize 发送的数值
     */
    public static void BusPostSthBymFromWhere(String fromWhere, int cacheSize) {
        // Each known source page maps to one RxBus event key that carries cacheSize, and unknown
        // sources post nothing. A null fromWhere throws NullPointerException from the string
        // switch.
        switch (fromWhere) {
            case "kuaishou_activity":
                RxBus.getInstance().post("add_gold_count_kuaishou_activity", cacheSize);
                break;
            case "kuaishou_fragment":
                RxBus.getInstance().post("add_gold_count_video_play_fragment", cacheSize);
                break;
            case "video_play_activity":
                RxBus.getInstance().post("add_gold_count_video_play_activity", cacheSize);
                break;
            case "video_play_fragment":
                RxBus.getInstance().post("add_gold_count_kuaishou_fragment", cacheSize);
                break;
        }
    }

    public static boolean isAppInstalled(Context context, String packname) {
        PackageInfo packageInfo = null;
        try {
            // Holds the class lock that getUserApp and getEnoughUserApp also take, so these
            // package-manager queries run one at a time. Any failure, including an unknown
            // package, leaves packageInfo null and returns false.
            synchronized (MobileAppUtil.class) {
                packageInfo = BaseApplication.getPackManager().getPackageInfo(
                        packname, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * 判断当前程序是否为系统应用
     *
     * @return true正确
     */
    public static boolean isSystemAppliation() {
        // Checks the flags of this app itself, not of another package.
        return (CleanAppApplication.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 判断是系统app，查询失败时视为系统app
     */
    public static boolean isSystemApK(String pckName) {
        // Starts as true, so a package name that cannot be found counts as a system app.
        boolean flag = true;
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(pckName, 0);
            flag = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return flag;
    }


    /**
     * 杀死app进程,刷新数据
     */
    public static void killProcess(String packageName) {

        try {
            ActivityManager activityManager = (ActivityManager) CleanAppApplication.getApplication()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // Kills background processes first, then calls the hidden
            // ActivityManager.forceStopPackage by reflection. If either step throws, the exception
            // is printed and the rest is skipped, so when the first step fails the force stop is
            // never tried.
            activityManager.killBackgroundProcesses(packageName);
            Class<?> activityManagerNative = Class.forName("android.app.ActivityManager");
            Method forceStopPackage = activityManagerNative.getMethod("forceStopPackage", String.class);
            forceStopPackage.invoke(activityManager, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断assets文件是否存在
     *
     * @return 判断结果
     */
    public static boolean assetsFileExsit(Context context, String filename) {
        try {
            // Lists only the top level of assets, so a file inside a subfolder is never found. The
            // requested name is trimmed, but asset names are not.
            String[] assets = context.getAssets().list("");
            for (String item : assets) {
                if (item.equals(filename.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Drawable 转 Bitmap，仅支持 BitmapDrawable，其他返回 null
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        // Other drawable types, such as vector or color drawables, return null rather than being
        // drawn into a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        }
        return bitmap;
    }

    /**
     * 比较两个版本号
     * compareVersion("1.3.0", "1.2.1");       // > 0
     * compareVersion("1.02", "1.1");          // > 0
     * compareVersion("1.1", "1.1.0");         // = 0
     * compareVersion("1.1.9", "1.1.10");      // < 0
     * compareVersion("1.2", "1.0.11");        // > 0
     * compareVersion("1.0", "1.0.0");         // = 0
     *
     * @return 1 表示 version1 较大，-1 表示较小，0 表示相等
     */
    public static int compareVersion(String version1, String version2) {
        // Identical strings return 0 at once. Otherwise segments are compared numerically from the
        // left until one differs. For example, 1.1.9 against 1.1.10 stops at index 2 with diff 9 -
        // 10 = -1 and returns -1.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        long diff = 0;

        // Segments go through Integer.parseInt, so a non-numeric or empty segment, such as 0-beta
        // in 1.0-beta, throws NumberFormatException to the caller.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // All shared segments matched, so the longer version wins only if one of its extra
        // segments is above zero. For example, 1.1 against 1.1.0 finds only 0 and returns 0.
        if (diff == 0) {

            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        }

        return (diff > 0) ? 1 : -1;
    }


    /**
     * 是否为 Android 8.1/9 的小米机型或三星机型
     */
    public static boolean getMobileType() {

        // True for MIUI only on API 27 or 28, but for Samsung devices on any version.
        if ((RomUtil.isMiui() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1))
                || RomUtil.isSamSung()
                ) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isUseHideHighVersionRunningNotify() {
        return false;
    }


    public static void requestAddCleanWidget(Activity activity, String path) {
    }


    public static boolean getAppOps(Context context) {

        try {
            boolean result = false;

            // Vivo is detected by product name and answered from its vendor status alone, where
            // status 0 returns true. The remaining checks go by API level, newest first.
            String mobileInfo = DevUtil.getAndroidDeviceProduct();
            if ("vivo".equals(mobileInfo)) {

                int status = VivoFloatPermissionStatus.getFloatPermissionStatus(context);
                return status == 0;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Settings.canDrawOverlays is static, so it is invoked reflectively with a null
                // receiver.
                Method canDrawOverlaysMethod = Settings.class.getDeclaredMethod("canDrawOverlays",
                        Context.class);
                return (Boolean) canDrawOverlaysMethod.invoke(null, context);
            } else if ("OPPO".equals(mobileInfo) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {  // android 5.1 的 OPPO 用使用情况访问权限判断
                // On OPPO devices with Android 5.1, usage access is checked instead of the overlay
                // op.
                return hasStatAccessPermision(getContext());

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat, the hidden AppOpsManager.checkOp(int, int, String) is called by
                // reflection for this package, and only MODE_ALLOWED counts. Binder.getCallingUid
                // returns this process's own uid when no IPC call is being handled. Below KitKat
                // no branch runs and result stays false.
                Object object = context.getSystemService(Context.APP_OPS_SERVICE);
                if (object != null) {
                    Class<?> localClass = object.getClass();
                    Class<?>[] arrayOfClass = new Class[3];
                    arrayOfClass[0] = Integer.TYPE;
                    arrayOfClass[1] = Integer.TYPE;
                    arrayOfClass[2] = String.class;
                    Method method = localClass.getMethod("checkOp", arrayOfClass);
                    if (method != null) {
                        Object[] arrayOfObject1 = new Object[3];
                        arrayOfObject1[0] = 24;
                        arrayOfObject1[1] = Binder.getCallingUid();
                        arrayOfObject1[2] = context.getPackageName();
                        int m = (Integer) method.invoke(object, arrayOfObject1);
                        result = m == AppOpsManager.MODE_ALLOWED;
                    }
                }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isHaveFloatPermission() {

        // Vivo devices use the vendor status only. Elsewhere the manager's adaptation flag is
        // enough by itself, and getAppOps runs only when that flag is false.
        boolean isVivo = RomUtil.isVivo();

        if (!isVivo) {
            return FloatPermissionManager.getInstance().isAdaptation() || getAppOps(getContext());

        } else {
            return VivoFloatPermissionStatus.getFloatPermissionStatus(getContext()) == 0;
        }

    }


    /**
     * 是否已授予使用情况访问权限
     */
    public static boolean hasStatAccessPermision(Context context) {
        // API 19 and below report true without checking.
        if (Build.VERSION.SDK_INT <= 19) {
            return true;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            // Uses this app's uid and package with the non-throwing check. Only MODE_ALLOWED
            // returns true, so MODE_DEFAULT gives false.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    public static List<ApkInfo> getUserApp(Context context) {
        // Keeps installed applications without FLAG_SYSTEM, other than this app, and converts each
        // with convertObject, dropping any that fail. An exception part way through returns the
        // entries gathered so far.
        PackageManager pm = BaseApplication.getPackManager();

        List<ApkInfo> backList = new ArrayList<>();
        try {
            synchronized (MobileAppUtil.class) {

                List<ApplicationInfo> installedPackages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                for (int i = 0; i < installedPackages.size(); i++) {

                    ApplicationInfo packageInfo = installedPackages.get(i);
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && !packageInfo.packageName.equals(context.getPackageName())) {

                        ApkInfo homeApkInfo = convertObject(packageInfo, pm);
                        if (homeApkInfo != null) {
                            backList.add(homeApkInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return backList;
    }

    /**
     * Builds its list the same way as getUserApp, under the same class lock.
     */
    public static List<ApkInfo> getEnoughUserApp(Context context) {
        PackageManager pm = BaseApplication.getPackManager();

        List<ApkInfo> backList = new ArrayList<>();
        try {
            synchronized (MobileAppUtil.class) {

                List<ApplicationInfo> installedPackages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                for (int i = 0; i < installedPackages.size(); i++) {

                    ApplicationInfo packageInfo = installedPackages.get(i);
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && !packageInfo.packageName.equals(context.getPackageName())) {

                        ApkInfo homeApkInfo = convertObject(packageInfo, pm);
                        if (homeApkInfo != null) {
                            backList.add(homeApkInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return backList;
    }


    /**
     * 将已安装应用的 ApplicationInfo 转换为 ApkInfo，失败返回 null
     */
    private static ApkInfo convertObject(ApplicationInfo packageInfo, PackageManager pm) {
        // Falls back to the package name when there is no label. Size is the length of
        // publicSourceDir only, and File.length reports 0 if that file is missing. Any exception,
        // for example the package being removed between listing and getPackageInfo, returns null.
        try {
            ApkInfo apkMessage = new ApkInfo();

            CharSequence charSequenceName = packageInfo.loadLabel(pm);
            String appName = charSequenceName != null ? charSequenceName.toString() : packageInfo.packageName;
            PackageInfo packageInfo1 = pm.getPackageInfo(packageInfo.packageName, 0);
            apkMessage.setAppName(appName + "");//应用名
            apkMessage.setPackName(packageInfo.packageName);//包名
            apkMessage.setLastUpdateTime(packageInfo1.lastUpdateTime);//最后更新日期

            apkMessage.setSize(new File(packageInfo.publicSourceDir).length());//apk文件大小


            return apkMessage;
        } catch (Exception e) {

            return null;
        }

    }

    /**
     * 启动指定包名应用的启动页
     *
     * @param appPackageName 包名
     * @return 是否启动成功
     */
    public static boolean startApk(String appPackageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is caught at the end and returns false. The launcher query is restricted to that
        // package. The first match is started as an explicit component with NEW_TASK, since the
        // application context has no task. A failure while starting also returns false.
        try {
            PackageManager mPackageManager = getContext().getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            mainIntent.setPackage(mPackageManager.getPackageInfo(appPackageName, 0).packageName);

            List<ResolveInfo> apps = mPackageManager.queryIntentActivities(mainIntent, 0);

            if (apps.size() == 0) {
                try {
                    mainIntent.setPackage(mPackageManager.getPackageInfo(appPackageName, 0).packageName);
                    apps = mPackageManager.queryIntentActivities(mainIntent, 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            Iterator<ResolveInfo> iterator = apps.iterator();
            ResolveInfo ri = iterator.hasNext() ? iterator.next() : null;
            if (apps.size() != 0 && ri != null) {
                try {
                    String className = ri.activityInfo.name;
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    intent.setComponent(new ComponentName(appPackageName, className));
                    getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void goMobileHome(Context context) {
        try {
            // NEW_TASK lets a non-activity context open the home screen. Failures are printed and
            // ignored.
            Intent localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Floors to whole binary megabytes: 1,572,864 bytes gives 1, and anything under 1,048,576 or
     * negative gives 0.
     */
    public static int convertStorageMB(long size) {
        final long mb = 1024 * 1024;
        if (size < 0) {
            size = 0;
        }
        if (size >= mb) {
            return (int) (size / mb);
        } else {
            return 0;
        }
    }

    /**
     * Cache for getFirstLinkTime. Null or 0 means not yet known, 1 means a fetch was just started,
     * and any other value is the stored server time.
     */
    private static String mFirstLinkTime;

    public static String getFirstLinkTime() {

        // Only a real value is served from the cache. 0 and 1 force a fresh read of preferences,
        // so once the callback has stored the server time the next call picks it up.
        if (!TextUtils.isEmpty(mFirstLinkTime) && !"0".equals(mFirstLinkTime) && !"1".equals(mFirstLinkTime)) {
            return mFirstLinkTime;
        }
        mFirstLinkTime = PrefsUtil.getInstance().getString("first_link_time", "0");
        // While preferences hold nothing or 0, an async server-time request is sent and 1 is
        // returned at once, and each such call starts another request until one succeeds. A failed
        // request leaves preferences unchanged, so a later call tries again.
        if (TextUtils.isEmpty(mFirstLinkTime) || "0".equals(mFirstLinkTime)) {
            OkHttpClient build = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
            String url = "http://manager.example/" + "Time/GetServerTime";
            build.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp worker thread and writes only preferences, never
                    // mFirstLinkTime. A parse error or a missing detail is caught and stores
                    // nothing.
                    String result = response.body().string();
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            FirstLinkTimeBean firstLinkTimeBean = gson.fromJson(result, FirstLinkTimeBean.class);
                            if (firstLinkTimeBean != null) {
                                PrefsUtil.getInstance().putString("first_link_time", firstLinkTimeBean.getDetail().getDt());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mFirstLinkTime = "1";
        }
        return mFirstLinkTime;
    }

    /**
     * Same thresholds and output as formatFileSize: 1,024,000 bytes is the KB-to-MB switch point
     * and 1,048,576,000 is the MB-to-GB switch point.
     */
    public static String formetFileSize(long fileS, boolean isWithSpace) {// 转换文件大小
        DecimalFormat df = null;
        if (isWithSpace == true) {
            df = new DecimalFormat("0.0 ");
        } else {
            df = new DecimalFormat("0.0");
        }

        if (fileS <= 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return df.format(fileS) + "B";
        } else if (fileS < 1024000) {
            return df.format(fileS / 1024f) + "KB";
        } else if (fileS < 1048576000) {
            return df.format((fileS >> 10) / 1024f) + "MB";
        } else {
            df = new DecimalFormat("0.00");
            return df.format((fileS >> 20) / 1024f) + "GB";
        }
    }


    public static boolean isTimeToGetData(String sp_name) {
        // Uses an interval of one day.
        return isTimeToGetData(sp_name, 1);
    }

    // 检测要间隔多少天
    public static boolean isTimeToGetData(String sp_name, int num) {
        // Returns true and stamps the current time when no stamp exists, when the day of month
        // differs by at least num, or when num days have passed. Otherwise it returns false and
        // keeps the old stamp. With num 1, a stamp at 23:50 and a call at 00:10 differ by one day,
        // so it returns true after 20 minutes. Only day of month is compared, so the 31st to the
        // 1st gives 30. An unparsable stamp returns false on every call.
        boolean istime = false;
        Calendar calendar = Calendar.getInstance();

        long lastCacheTime = calendar.getTimeInMillis();// 获取当前时间毫秒数
        int currentday;
        try {
            // 上个缓存的毫秒数并转化为String，第一次记录的时候，未找到，就是没有缓存过，直接返回true
            String spTime = SpMmkv.getString(sp_name, "");
            if (TextUtils.isEmpty(spTime)) {
                LogUtils.i("isTime- = " + true);
                istime = true;
                SpMmkv.put(sp_name, lastCacheTime + "");
            } else {
                calendar.setTimeInMillis(lastCacheTime);
                currentday = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前为几号
                // 再次将上次缓存的毫秒时间转为Long类型，给时间类，赋值，
                calendar.setTimeInMillis(Long.parseLong(spTime));
                int differ_day = currentday - calendar.get(Calendar.DAY_OF_MONTH);
                LogUtils.i("isTime-" + spTime);
                if (Math.abs(differ_day) < num
                        && lastCacheTime - Long.parseLong(spTime) < TimeUnit.DAYS.toMillis(num)) {
                    istime = false;
                } else {
                    istime = true;
                    SpMmkv.put(sp_name, lastCacheTime + "");
                }
            }
            LogUtils.i("isTime----------" + istime);
        } catch (Throwable e) {
            istime = false;
        }
        return istime;
    }


    /**
     * 显示toast
     */
    private static void showToast(final String msg) {
        // Posts to the main looper, so callers on any thread can show a toast.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            public void run() {
                ToastUitl.showShort(msg);
            }
        });
    }

}
