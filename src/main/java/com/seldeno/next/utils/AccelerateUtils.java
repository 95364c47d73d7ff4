/*
 * Finds running third-party packages and their memory use, kills their background processes, and
 * passes memory figures to listeners through Bus events. The package-to-pid maps come from running
 * services or processes up to SDK 24; above that the strong variant reads usage statistics
 * instead. The list builders filter packages by system flag, by name fragments and by a
 * three-minute record of recently killed packages, and they cache per-package sizes in memoryMap.
 * Scans run on a thread pool or on RxJava io threads and post "scan_app_memory" amounts; a 30 ms
 * timer drains a shared queue of 4-sized pieces, and "scan_app_memory_finish" marks the end of a
 * scan. A used-memory percent, and a simulated drop after cleaning, are kept in preferences under
 * "clean_memory_record".
 */
package com.seldeno.next.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import com.seldeno.next.bean.AppInfo;
import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * All members are static, so the running-package map, the piece queue, the two timer handles, the
 * cleaned-package record and the memory cache are shared by every caller in the process; the timer
 * handles are private and change only through the methods below.
 */
public class AccelerateUtils {
    /**
     * 正在运行app的包名map
     */
    private static Map<String, List<Integer>> runningAppPackages;
    /**
     * 用来缓存应用内存信息
     */
    public static final Map<String, Double> memoryMap = new HashMap<>();
    /**
     *  存放正在运行APP的内存大小
     */
    private static List<Double> memorySize = Collections.synchronizedList(new ArrayList<Double>());
    /**
     *  总大小
     */
    private static double totalSize = 0;
    /**
     * 正在动画滑动的Disposable，防止重复进入
     */
    private static Disposable scan_app_memory_disposable;
    /**
     * 用于补缺的Disposable
     */
    private static Disposable scan_app_memory_temp;

    /**
     * 保存已经清理的应用名称以及清理的时间
     * 清理过的应用短时间内再遇到会被屏蔽
     */
    private static final Map<String, Long> sHasCleanPackageList = new ConcurrentHashMap<>();
    /**
     * Points already subtracted in the 18 to 59 band of memoryReduce; reset to 0 once the last
     * window click is at least a minute old, and once it exceeds 8 further small reductions stop.
     */
    private static int mTimeMemSub;

    /**
     * Cached current memory size in bytes; 0 means unset, in which case getCurrentMemorySize fills
     * in a random value.
     */
    private static long sCurrentMemorySize;

    /**
     * 返回手机上正在运行的进程的包名及其pid列表
     */
    private static Map<String, List<Integer>> getRunningAppPackages(Context activity) {
        // Builds a package name to pid list map, with every process of one package in the same
        // list. Above SDK 24 nothing is queried and the map is empty, which
        // scanRunningThirdAppListMemory reads as no running apps and answers with the no-access
        // events.
        Map<String, List<Integer>> appList = new HashMap<>();
        List<Integer> pidList;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT>24){return appList;}
        // From Lollipop up to SDK 24 the running services are used; the part of the process name
        // before ':' is taken as the package, so "com.example.app:remote" and "com.example.app"
        // share one list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                String pkgName = info.process.split(":")[0];
                if (appList.containsKey(pkgName)) {
                    pidList = appList.get(pkgName);
                } else {
                    pidList = new ArrayList<>();
                }
                // Values put into this map are never null, so this only guards the lookup result;
                // each pid is appended and the list is put back.
                if (pidList == null) {
                    pidList = new ArrayList<>();
                }
                pidList.add(info.pid);
                appList.put(pkgName, pidList);
            }
        } else {
            // Below Lollipop each running process is keyed by the first package in its pkgList.
            List<ActivityManager.RunningAppProcessInfo> appProcessList2 = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : appProcessList2) {
                String pkgName = info.pkgList[0];
                if (appList.containsKey(pkgName)) {
                    pidList = appList.get(pkgName);
                } else {
                    pidList = new ArrayList<>();
                }
                if (pidList == null) {
                    pidList = new ArrayList<>();
                }
                pidList.add(info.pid);
                appList.put(pkgName, pidList);
            }
        }
        return appList;
    }
    //结束进程
    public static void killProcess(Context context, String packageName) {
        // Holds the class lock, the same one scanTotalMemory takes to add to totalSize, while the
        // kill is requested and the package is stamped with the current time; the stamp keeps the
        // package out of the list builders for three minutes.
        synchronized (AccelerateUtils.class) {
            synchronized (AccelerateUtils.class) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.killBackgroundProcesses(packageName);
                sHasCleanPackageList.put(packageName, System.currentTimeMillis());
            }
        }
    }

    /**
     * Runs on the thread pool so the package scan and memory queries stay off the caller's thread;
     * each listed package is killed and stamped as cleaned, so a call made right afterwards lists
     * fewer of them.
     */
    public static void killAllThirdApp(final Context context) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<AppInfo> appInfoList = getRunningThirdAppList();
                for (AppInfo appInfo : appInfoList) {
                    activityManager.killBackgroundProcesses(appInfo.getPackageName());
                    sHasCleanPackageList.put(appInfo.getPackageName(), System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Lists running, non-system packages whose names contain none of the filtered fragments and
     * that were not killed in the last three minutes, each with its memory size and label. Expired
     * stamps are dropped first, so a package killed more than three minutes ago shows again. Any
     * exception returns an empty list rather than a partial one.
     */
    public static List<AppInfo> getRunningThirdAppList() {
        PackageManager pm = MobileAppUtil.getContext().getPackageManager();
        Context context = MobileAppUtil.getContext();
        //过期已经清理过的标记过的应用
        clearHasAccelerateAppOfOutTime();
        List<AppInfo> infors = new ArrayList<>();
        try {
            List<PackageInfo> packages;
            // The PackageManager is used as a lock so other code that synchronizes on it does not
            // query installed packages at the same time.
            synchronized (pm) {
                packages = pm.getInstalledPackages(0);
            }
            Map<String, List<Integer>> processPkgList = getRunningAppPackages(context);
            // Walking from the end lets packages.remove(index) drop rejected entries without
            // shifting the ones not yet visited.
            for (int index = packages.size() - 1; index >= 0; index--) {
                PackageInfo app = packages.get(index);
                String packageName = app.packageName;
                boolean startTimeFilter = processPkgList.containsKey(packageName);
                boolean pkgNameFilter = !packageName.contains("com.zxly") && !packageName.contains("com.shyz")
                        && !packageName.contains("com.seldeno")&& !packageName.contains("com.yizhuo")&& !packageName.contains("com.ss.android.ugc.aweme");   //过滤非用户app
                boolean appFlagFilter = (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;

                boolean alreadyClean = sHasCleanPackageList.keySet().contains(packageName);
                //如果已经被清理过，在后面的时间内再次遇到就过滤掉不显示
                if (startTimeFilter && pkgNameFilter && appFlagFilter && !alreadyClean) {
                    List<Integer> pidList = processPkgList.get(packageName);
                    Integer[] array = pidList.toArray(new Integer[0]);
                    AppInfo appinfo = new AppInfo();
                    appinfo.setPackageName(app.packageName);
                    double appMemoryUsed;
                    // A size found in memoryMap is reused, so a package is measured once and later
                    // calls return that first value; within this file entries are only added,
                    // never removed.
                    if (memoryMap.containsKey(app.packageName)) {
                        appMemoryUsed = memoryMap.get(app.packageName);
                    } else {
                        appMemoryUsed = getAppMemoryUsed(context, array);
                        memoryMap.put(app.packageName, appMemoryUsed);
                    }
                    appinfo.setAppMemoryUsed(appMemoryUsed);
                    // Only this builder and the strong-acceleration one set the app name; the
                    // notification builder leaves it unset.
                    String appName = app.applicationInfo.loadLabel(pm).toString();
                    appinfo.setAppName(appName);
                    infors.add(appinfo);
                } else {
                    packages.remove(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return infors;
    }

    /**
     * Adds up the memory of every running, non-system, not recently cleaned package outside the
     * filtered fragments and posts the sum as "memory_total". It neither reads nor fills
     * memoryMap, so each run measures again.
     */
    public static void scanTotalMemory() {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                LogUtils.iTag("chenjiang", "scanTotalMemory: start");
                long start = System.currentTimeMillis();
                // A new map replaces the shared field on each run, and totalSize restarts at 0.
                runningAppPackages =new HashMap<>();
                runningAppPackages.clear();
                totalSize = 0;

                List<PackageInfo> packages = MobileAppUtil.getContext().getPackageManager().getInstalledPackages(0);
                runningAppPackages.putAll(getRunningAppPackages(MobileAppUtil.getContext()));
                // The latch has one count per installed package, not per running one, because
                // every package gets a task and each task counts down in its finally block, even
                // when it skips the package or throws.
                final CountDownLatch tasksLeft = new CountDownLatch(packages.size());
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    LogUtils.iTag("chenjiang", "scanTotalMemory: " + packageInfo.packageName );
                    // Each package is checked and measured in its own pool task, so packages are
                    // measured in parallel.
                    ThreadPool.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                    try {
                    if (runningAppPackages.containsKey(packageInfo.packageName)) {
                        String packageName = packageInfo.packageName;
                        boolean pkgNameFilter = !packageName.contains("com.zxly") && !packageName.contains("com.shyz")
                                && !packageName.contains("com.seldeno") && !packageName.contains("com.yizhuo");   //过滤非用户app
                        boolean appFlagFilter = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                        boolean alreadyClean = sHasCleanPackageList.keySet().contains(packageName);
                        if (pkgNameFilter && appFlagFilter && !alreadyClean) {
                                List<Integer> list = runningAppPackages.get(packageInfo.packageName);
                                Integer[] array = list.toArray(new Integer[0]);
                                double appMemoryUsed = getAppMemoryUsed(MobileAppUtil.getContext(), array);
                                // Tasks finish in any order, so the addition is made under the
                                // class lock; tasks adding 60.5 and 120.0 give 180.5 whichever
                                // runs first.
                                synchronized (AccelerateUtils.class) {
                                    totalSize += appMemoryUsed;
                                }
                                LogUtils.iTag("chenjiang", "scanTotalMemory: " + totalSize );
                            LogUtils.iTag("chenjiang", "scanTotalMemory: " + (System.currentTimeMillis() - start) );
                            }
                        }
                    } finally {
                        tasksLeft.countDown();
                    }
                    }
                    });
                }
                // The total is posted once every per-package task has added its share.
                try {
                    // If the wait is interrupted, the total gathered so far is still posted.
                    tasksLeft.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Bus.post("memory_total",totalSize);
            }
        });
    }

    /**
     * Streams running packages through RxJava on io threads. They are emitted, de-duplicated by
     * package name, filtered by system flag and by the three-minute clean record, then measured
     * one by one and posted as "scan_app_memory" amounts. Unlike the list builders, it applies no
     * package-name fragment filter and does not use memoryMap.
     */
    public static void scanRunningThirdAppListMemory() {
        Logger.e("XYZ","scanRunningThirdAppListMemory");

        //数据初始化
        if (runningAppPackages==null) {
            runningAppPackages=new HashMap<>();
        }

        // The map is cleared on the calling thread before the subscription refills it on an io
        // thread.
        runningAppPackages.clear();

        Observable.create(new ObservableOnSubscribe<PackageInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PackageInfo> emitter) throws Exception {
                Logger.e("XYZ","subscribe");

                // Pieces left from a previous scan are dropped before new ones are queued; if the
                // field is null, a plain list is created in place of the synchronized one.
                if(memorySize==null){
                    memorySize = new ArrayList<>();
                }

                memorySize.clear();
                List<PackageInfo> packages = MobileAppUtil.getContext().getPackageManager().getInstalledPackages(0);

                runningAppPackages.putAll(getRunningAppPackages(MobileAppUtil.getContext()));

                Logger.e("XYZ","runningAppPackages:"+runningAppPackages.size());
                if (runningAppPackages!=null) {

                    // An empty map, which is what getRunningAppPackages returns above SDK 24,
                    // posts the two no-access events; the stream still completes, so
                    // "scan_app_memory_finish" follows as well.
                    if (runningAppPackages.size() == 0) {
                        Bus.post("start_scan_memory_increase", "");
                        Bus.post("scan_app_memory_no_access", "");
                    } else {
                        for(int i=0;i<packages.size();i++) {
                            String packageName = packages.get(i).packageName;
                            boolean startTimeFilter = runningAppPackages.containsKey(packageName);
                            if (startTimeFilter) {
                                emitter.onNext(packages.get(i));
                                LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ,methodname = " + "subscribe" + " ,emit");
                            }


                        }
                    }
                }

                emitter.onComplete();
            }
        }).distinct(new Function<PackageInfo, String>() {
            @Override
            public String apply(PackageInfo packageInfo) throws Exception {
                Logger.e("XYZ","apply");

                return packageInfo.packageName;
            }
        }).filter(new Predicate<PackageInfo>() {
            @Override
            public boolean test(PackageInfo packageInfo) throws Exception {
                Logger.e("XYZ","test");

                String packageName = packageInfo.packageName;
                // Skips packages marked as system and those killed within the last three minutes.
                // Expired stamps are not purged here; only the three list builders call
                // clearHasAccelerateAppOfOutTime.
                boolean appFlagFilter = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                boolean alreadyClean = sHasCleanPackageList.containsKey(packageName);

                return appFlagFilter && !alreadyClean;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<PackageInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.e("XYZ","onSubscribe");

            }

            @Override
            public void onNext(PackageInfo packageInfo) {
                Logger.e("XYZ","onNext");

                double appMemoryUsed;
                    // The pids come from the map filled in subscribe; every emitted package was a
                    // key there, so the lookup finds a list.
                    Integer[] array = runningAppPackages.get(packageInfo.packageName).toArray(new Integer[0]);
                    appMemoryUsed = getAppMemoryUsed(MobileAppUtil.getContext(), array);
                Logger.e("XYZ","appMemoryUsed:"+appMemoryUsed);
                //超过4MB的分段上报，其余直接上报
                if (appMemoryUsed>4){
                    LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ,methodname = " + "onNext" + " ,111");
                    sentMemorySize(appMemoryUsed);
                }else{
                    Bus.post("scan_app_memory", appMemoryUsed);
                }
                LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ,methodname = " + "onNext" + " ,222");
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("XYZ","onError");

                // An error ends the scan the same way completion does, so listeners get the finish
                // event whether the stream fails or completes.
                Bus.post("scan_app_memory_finish", "");
                LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ,methodname = " + "onError" + " ,post");
            }

            @Override
            public void onComplete() {
                Logger.e("XYZ","onComplete");

                LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ,methodname = " + "onComplete" + " ,post");

                // Completion can arrive while the piece timer still holds queued pieces, so this
                // finish event may come before the last "scan_app_memory" posts.
                Bus.post("scan_app_memory_finish", "");
            }
        });

    }

    /**
     * 把应用内存拆成每份4M的片段（余数保留四位小数作为最后一份），由定时器逐个发送给小三角
     * @param appMem 应用占用的内存
     */
    public static void sentMemorySize(double appMem) {
        // Splits appMem into whole 4-sized pieces plus a remainder rounded half-up to four
        // decimals. For 10.5, size is 2 and f is 2.5, so 4.0, 4.0 and 2.5 are queued; for 8.0 the
        // remainder is 0.0 and is still queued as a third piece.
        int size = (int)(appMem / 4);
        double f = appMem % 4;
        // new BigDecimal(double) keeps the exact binary value and setScale then rounds it, so a
        // remainder of 2.123456 becomes 2.1235.
        BigDecimal bigDecimal = new BigDecimal(f);
        double d = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();


        // Runs size + 1 times: the last pass adds the remainder and every earlier pass adds 4.0.
        for (int i = 0; i < size + 1; i++) {
            if (i == size) {
                memorySize.add(d);
            } else {
                memorySize.add((double)4);
            }

        }
        // A timer is started only while the field is null. Later calls only append pieces to
        // memorySize. The timer, once the queue is empty, and endSentAppMemorySize set the field
        // back to null.
        if (scan_app_memory_disposable == null){
            // First tick after 5 ms, then one every 30 ms. Each tick posts and removes the head of
            // the queue, so ten pieces are sent at 5, 35 and so on up to 275 ms.
            scan_app_memory_disposable = Observable.interval(5, 30, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())

                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                            // Pieces added by later sentMemorySize calls while the timer runs are
                            // picked up by this same timer and posted in queue order.
                            if (!memorySize.isEmpty()) {
                                LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ," + "methodname = " + "sentMemorySize" + " ,888888");
                                Bus.post("scan_app_memory", memorySize.get(0));
                                memorySize.remove(0);
                            } else {
                                scan_app_memory_disposable.dispose();
                                scan_app_memory_disposable = null;
                                // Above SDK 24, and only with usage stats access, does an empty
                                // queue post the finish event; otherwise the finish comes from the
                                // calling stream, such as the Rx scan's onComplete.
                                if (Build.VERSION.SDK_INT > 24) {
                                    if (hasEnableUsageStatsManager(MobileAppUtil.getContext())) {
                                        Bus.post("scan_app_memory_finish", "");
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * After 3 ms, posts 2.0 as "scan_app_memory" every 10 ms for ticks 0 through 249. That is 250
     * posts adding up to 500, over about 3 + 249 * 10 = 2493 ms; it then clears the piece queue,
     * cancels itself and posts "scan_app_memory_finish". Above SDK 24 it does nothing.
     */
    public static void addMemorySizeEveryTime() {
        if(Build.VERSION.SDK_INT > 24){return;}
            // The handle is stored so endSentAppMemorySize can cancel the run early.
            scan_app_memory_temp = Observable.interval(3, 10, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ,methodname = " + "run" + " ,doOnComplete");
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ,methodname = " + "addMemorySizeEveryTime" + " ,aLong = " + aLong);
                            Bus.post("scan_app_memory", 2.0);
                            // aLong counts ticks from 0, so 249 is the 250th post.
                            if (aLong==249){
                                // Clearing memorySize here also drops any pieces still queued by
                                // sentMemorySize.
                                memorySize.clear();
                                scan_app_memory_temp.dispose();
                                scan_app_memory_temp = null;
                                Bus.post("scan_app_memory_finish", "");
                            }
                        }
                    });

    }
    /**
     * Cancels the piece timer and the fixed 2.0 timer and empties the queue. Nulling the handles
     * lets the next sentMemorySize or addMemorySizeEveryTime call start a fresh timer. No finish
     * event is posted.
     */
    public static void endSentAppMemorySize(){
        if (scan_app_memory_disposable!=null){
            scan_app_memory_disposable.dispose();
            scan_app_memory_disposable = null;
        }
        if (scan_app_memory_temp !=null){
            scan_app_memory_temp.dispose();
            scan_app_memory_temp = null;
        }
        if (memorySize!=null){
            memorySize.clear();
        }
    }

    /**
     * Returns at most six installed non-system applications other than this app and the two
     * excluded package names, in the order PackageManager lists them. Entries come from
     * convertObject and are null when it fails, and count still rises for them. Any exception
     * returns the apps gathered so far.
     */
    public static List<ApkInfo> getSomeInstalledAPPIcon(Context context) {
        List<ApkInfo> apps = new ArrayList<>();
        int count = 0;
        PackageManager packManager = BaseApplication.getPackManager();
        try {
            List<ApplicationInfo> listPackInfo;
            // The whole loop, including the label and file reads in convertObject, runs while the
            // shared PackageManager is locked.
            synchronized (BaseApplication.getPackManager()) {
                listPackInfo = packManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

                for (int i = 0; i < listPackInfo.size(); i++) {
                    ApplicationInfo packageInfo = listPackInfo.get(i);
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) ==
                            0 && !packageInfo.packageName.equals(context.getPackageName()) && !"com.zxly.market".equals(packageInfo.packageName) && !"com.zxly.assist".equals(packageInfo.packageName)) {
                        apps.add(convertObject(packageInfo, packManager));
                        count++;
                    }
                    // Checked after each entry, so the method returns as soon as the sixth match
                    // is added.
                    if (count >= 6) {
                        return apps;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return apps;
        }
        return apps;
    }

    /**
     * Fills in the name, the package, the last update time and the size in bytes of the installed
     * APK file; any failure, such as the package no longer being found, yields null.
     */
    private static ApkInfo convertObject(ApplicationInfo packageInfo, PackageManager pkManager) {
        ApkInfo apkInfo = new ApkInfo();
        try {
            CharSequence label = packageInfo.loadLabel(pkManager);
            // Falls back to the package name when no label is returned.
            String appName = label != null ? label.toString() : packageInfo.packageName;
            apkInfo.setAppName(appName + "");
            apkInfo.setPackName(packageInfo.packageName);
            PackageInfo packageInfo1 = pkManager.getPackageInfo(packageInfo.packageName, 0);
            long lastUpdateTime = packageInfo1.lastUpdateTime;
            apkInfo.setLastUpdateTime(lastUpdateTime);
            // File.length() returns 0 for a path that does not exist, so a missing APK gives size
            // 0 rather than an exception.
            File file = new File(packageInfo.publicSourceDir);
            long length = file.length();
            apkInfo.setSize(length);
            return apkInfo;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Makes the same selection as getRunningThirdAppList, with one name fragment fewer and without
     * loading labels, so its AppInfo entries carry only package and memory; it feeds
     * getRunningThirdAppMemoryUseForNotification.
     */
    private static List<AppInfo> getRunningThirdAppListForNotification() {
        Context context = MobileAppUtil.getContext();
        //过期已经清理过的标记过的应用
        clearHasAccelerateAppOfOutTime();

        List<AppInfo> infors = new ArrayList<>();
        try {
            List<PackageInfo> packages;
            synchronized (BaseApplication.getPackManager()) {
                packages = BaseApplication.getPackManager().getInstalledPackages(0);
            }
            Map<String, List<Integer>> processPkgList = getRunningAppPackages(context);
            for (int index = packages.size() - 1; index >= 0; index--) {
                PackageInfo app = packages.get(index);
                String packageName = app.packageName;
                boolean startTimeFilter = processPkgList.containsKey(packageName);
                boolean pkgNameFilter = !packageName.contains("com.zxly") && !packageName.contains("com.shyz") && !packageName.contains("com.seldeno") && !packageName.contains("com.yizhuo");   //过滤非用户app
                boolean appFlagFilter = (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                boolean alreadyClean = sHasCleanPackageList.keySet().contains(packageName);
                //如果已经被清理过，在后面的时间内再次遇到就过滤掉不显示
                if (startTimeFilter && pkgNameFilter && appFlagFilter && !alreadyClean) {
                    List<Integer> pidList = processPkgList.get(packageName);
                    Integer[] array = pidList.toArray(new Integer[0]);
                    AppInfo appinfo = new AppInfo();
                    appinfo.setPackageName(app.packageName);
                    double appMemoryUsed;
                    if (memoryMap.containsKey(app.packageName)) {
                        appMemoryUsed = memoryMap.get(app.packageName);
                    } else {
                        appMemoryUsed = getAppMemoryUsed(context, array);
                        memoryMap.put(app.packageName, appMemoryUsed);
                    }
                    appinfo.setAppMemoryUsed(appMemoryUsed);
                    infors.add(appinfo);
                } else {
                    packages.remove(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return infors;
    }

    /**
     * 返回应用的占用内存，单位约为MB
     */
    private static double getAppMemoryUsed(Context context, Integer[] array) {
        // Copies the boxed pids into an int array because getProcessMemoryInfo takes int[]. Only
        // the first returned entry counts: its total PSS in kB is doubled, divided by 1000 and
        // rounded to two decimals, so a totalPss of 30000 gives 60000 / 1000 = 60.00.
        int[] pidArray = new int[array.length];
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < array.length; i++) {
            pidArray[i] = array[i];
        }
        // An empty pid array, which the strong path passes above SDK 24, returns no entries and
        // leaves ret at 0.
        Debug.MemoryInfo[] info = mActivityManager.getProcessMemoryInfo(pidArray);
        double ret = 0;
        if (info.length > 0) {
            ret = info[0].getTotalPss()*2;
        }

        //保留两位小数
        double d = Double.parseDouble(String.format(Locale.US, "%.2f", ret / 1000));
        ret = ret < 10 ? ret * 10 : ret;
        // A zero reading returns a random value instead: nextInt(7000) gives 0 to 6999, so the
        // result runs from 5000/100 = 50.00 to 11999/100 = 119.99.
        if (ret == 0) {
            //读取不到内存时给出50到120之间的随机值
            double randomMemory = Double.parseDouble(String.format(Locale.US, "%.2f", ( 5000+new Random().nextInt(7000)+0.0)/100));
            return  randomMemory;
        } else {
            return d;
        }
    }

    /**
     * 获取当前内存的百分比
     */
    public static int getMemoryPercent() {
        // Returns the stored "clean_memory_record" percent (50 if never stored) unless both the
        // last window click and the last too-much-memory send are more than 3 minutes (180000 ms)
        // old. Only then is the used share measured and stored, so a value lowered by memoryReduce
        // stays visible for those 3 minutes.
        int percent = PrefsUtil.getInstance().getInt("clean_memory_record", 50);
        long mMemorySbduration = System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_window_click", 0L);
        long mMemoryDuration = System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory");
        if (mMemorySbduration > 1000 * 60 * 3 && mMemoryDuration > 1000 * 60 * 3) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) MobileAppUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memoryInfo);

            // Used share in whole percent: with totalMem 4,000,000,000 and availMem 1,000,000,000,
            // 3,000,000,000 / 40,000,000 = 75. The /100 != 0 check keeps the divisor above zero.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && memoryInfo.totalMem / 100 != 0) {
                percent = (int) ((memoryInfo.totalMem - memoryInfo.availMem) / (memoryInfo.totalMem / 100));
            } else {
                // The fallback reads the total from /proc/meminfo; if that yields 0, the percent
                // is fixed at 60.
                long totalmemory = getTotalMemory();
                if (totalmemory == 0) {
                    percent = 60;
                } else {
                    percent = (int) ((totalmemory - memoryInfo.availMem) / (totalmemory / 100));
                }
            }
            PrefsUtil.getInstance().putInt("clean_memory_record", percent);
        }
        return percent;
    }


    //模拟一键加速之后内存减低 根据时间梯度分别给出具体减低的系数
    public static void memoryReduce() {
        // Lowers the stored percent to mimic the effect of cleaning, never below 18. From 60 up,
        // one call subtracts MathUtil.getRandomNumber(18, 25), so 70 minus 20 gives 50. From 18 to
        // 59, each call subtracts 1 or 2 and adds it to mTimeMemSub, and once that exceeds 8 the
        // value is left as it is; starting from 0, a run of calls therefore lowers it by at most
        // 10.
        LogUtils.i("memoryReduce...");

        // The band counter restarts only when the last window click is a minute or more old;
        // within that minute the 1-to-2 steps add up across calls.
        if ((System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_window_click")) >= 1000 * 60) {
            mTimeMemSub = 0;
        }
        // A missing record reads as 0 here and is raised to the floor of 18 below.
        int NM = PrefsUtil.getInstance().getInt("clean_memory_record", 0);

        if (NM >= 60) {
            NM = NM - MathUtil.getRandomNumber(18, 25);
        } else if (NM>=18&&NM < 60) {

            // 1-2之间的随机数
            int widthSub = MathUtil.getRandomNumber(1, 2);
            if (mTimeMemSub > 8) {
                PrefsUtil.getInstance().applyInt("clean_memory_record", NM);
                return;
            }
            mTimeMemSub += widthSub;
            NM = NM - widthSub;

            // Each small step also switches off the stored bubble flag when it is set.
            if (PrefsUtil.getInstance().getBoolean("mobile_is_to_show_float_bubble_rubbish", false)) {
                PrefsUtil.getInstance().applyBoolean("mobile_is_to_show_float_bubble_rubbish", false);
            }
        } else if (NM < 18) {
            NM = 18;
        }else{
            NM = NM-8;
        }

        // The floor applies after every branch: 62 minus 25 gives 37 and stays, while 19 minus 2
        // gives 17 and is raised to 18.
        if (NM<18){
            NM=18;
        }

        PrefsUtil.getInstance().applyInt("clean_memory_record", NM);
    }

    /**
     * 获取总内存大小
     */
    private static long getTotalMemory() {
        // Reads the first line of /proc/meminfo, in the form "MemTotal: <n> kB", takes the second
        // whitespace-separated token and converts it from kB to bytes, so 4000000 kB gives
        // 4,096,000,000. Only IOException is turned into 0; other failures, such as a line that
        // does not parse, propagate to the caller.
        long totalMemorySize = 0;
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            String memoryLine = br.readLine();
            totalMemorySize = Integer.valueOf(memoryLine.split("\\s+")[1]);
            br.close();
            LogUtils.e("内存总大小：" + totalMemorySize);
        } catch (IOException e) {
            return 0;
        }
        return totalMemorySize * 1024;
    }



    /**
     * Drops clean stamps older than 3 minutes (180000 ms), so those packages can be listed and
     * measured again. The ConcurrentHashMap iterator supports remove and does not throw while
     * other threads add stamps.
     */
    private static void clearHasAccelerateAppOfOutTime() {
        Set<Map.Entry<String, Long>> entrySet = AccelerateUtils.sHasCleanPackageList.entrySet();
        if (entrySet != null) {
            Iterator<Map.Entry<String, Long>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> next = iterator.next();
                if (System.currentTimeMillis() - next.getValue() > 1000 * 60 * 3) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * 判断是否授权应用使用统计权限.
     */
    public static boolean hasEnableUsageStatsManager(Context context) {
        // Below API 21 there is no usage stats service, so access is assumed. Otherwise all stats
        // since time 0 are queried, and a null or empty result counts as access not granted, since
        // the system returns no stats to apps without it.
        boolean enable;
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        enable = true;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> appList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
        if (appList == null || appList.isEmpty()) {
            enable = false;
        }
        return enable;
    }

    /**
     * Adds up the sizes from getRunningThirdAppList, so cached memoryMap values are summed and
     * packages killed in the last three minutes are left out; an empty list, including the one
     * returned on failure, gives 0.
     */
    public static double getRunningThirdAppMemoryUsed() {
        List<AppInfo> runningAppList = AccelerateUtils.getRunningThirdAppList();
        double appMemoryUsed = 0;
        for (AppInfo appInfo : runningAppList) {
            appMemoryUsed += appInfo.getAppMemoryUsed();
        }
        return appMemoryUsed;
    }
    /**
     * Same sum over the notification list, whose name filter has one fragment fewer.
     */
    public static double getRunningThirdAppMemoryUseForNotification() {
        List<AppInfo> runningAppList = AccelerateUtils.getRunningThirdAppListForNotification();
        double appMemoryUsed = 0;
        for (AppInfo appInfo : runningAppList) {
            appMemoryUsed += appInfo.getAppMemoryUsed();
        }
        return appMemoryUsed;
    }

    /**
     * 获取正在运行的三方进程list,此方法为强力加速使用，与普通加速的区别只是增加了和加速无关的应用过滤
     */
    public static List<AppInfo> getRunningThirdAppList4StrongAcceleration() {
        // Makes the same selection as getRunningThirdAppList, but takes packages from
        // getRunningAppPackages4StrongAcceleration and excludes two more name fragments. Above SDK
        // 24 those packages carry empty pid lists, so an uncached package measures 0, gets the
        // random 50 to 119.99 value, and memoryMap then keeps that value.
        PackageManager pm = MobileAppUtil.getContext().getPackageManager();
        Context context = MobileAppUtil.getContext();

        //过期已经清理过的标记过的应用
        clearHasAccelerateAppOfOutTime();
        List<AppInfo> infors = new ArrayList<>();
        try {
            List<PackageInfo> packages;
            synchronized (pm) {
                packages = pm.getInstalledPackages(0);
            }
            Map<String, List<Integer>> processPkgList = getRunningAppPackages4StrongAcceleration(context);
            for (int index = packages.size() - 1; index >= 0; index--) {
                PackageInfo app = packages.get(index);
                String packageName = app.packageName;
                boolean startTimeFilter = processPkgList.containsKey(packageName);
                boolean pkgNameFilter = !packageName.contains("com.zxly") && !packageName.contains("com.shyz")
                        && !packageName.contains("com.seldeno")&& !packageName.contains("com.yizhuo")
                        && !packageName.contains("com.tencent.mm")&& !packageName.contains("com.yyy.manager");  //过滤非用户app，同时不加速微信进程

                boolean appFlagFilter = (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                boolean alreadyClean = sHasCleanPackageList.keySet().contains(packageName);
                //如果已经被清理过，在后面的时间内再次遇到就过滤掉不显示
                if (startTimeFilter && pkgNameFilter && appFlagFilter && !alreadyClean) {
                    List<Integer> pidList = processPkgList.get(packageName);
                    Integer[] array = pidList.toArray(new Integer[0]);
                    AppInfo appinfo = new AppInfo();
                    appinfo.setPackageName(app.packageName);
                    double appMemoryUsed;
                    if (memoryMap.containsKey(app.packageName)) {
                        appMemoryUsed = memoryMap.get(app.packageName);
                    } else {
                        appMemoryUsed = getAppMemoryUsed(context, array);
                        memoryMap.put(app.packageName, appMemoryUsed);
                    }
                    appinfo.setAppMemoryUsed(appMemoryUsed);
                    String appName = app.applicationInfo.loadLabel(pm).toString();
                    appinfo.setAppName(appName);
                    infors.add(appinfo);
                } else {
                    packages.remove(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return infors;
    }

    /**
     * 用于强力加速使用，SDK 24以上通过应用使用统计获取近30分钟内使用过的应用
     */
    private static Map<String, List<Integer>> getRunningAppPackages4StrongAcceleration(Context activity) {
        // Above SDK 24 with usage stats access, every package with stats in the last 30 minutes
        // (1,800,000 ms) is included with an empty pid list. "is_authorization_success" records
        // whether access was granted and the query succeeded; without access the map is empty and
        // the flag is false.
        Map<String, List<Integer>> appList = new HashMap<>();
        List<Integer> pidList;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > 24) {
            if (hasEnableUsageStatsManager(activity)) {
                try {
                    // The flag is set to true before the query and set back to false if the query
                    // throws.
                    PrefsUtil.getInstance().putBoolean("is_authorization_success", true);
                    long timeStart;
                    long timeEnd = System.currentTimeMillis();
                    timeStart = timeEnd - 1000 * 60 * 30;
                    UsageStatsManager m = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
                    List<UsageStats> stats = m.queryUsageStats(UsageStatsManager.INTERVAL_BEST, timeStart, timeEnd);
                    if (stats != null && stats.size() > 0) {
                        for (UsageStats stat : stats) {
                            appList.put(stat.getPackageName(), new ArrayList<Integer>());
                        }
                    }
                } catch (Throwable e) {
                    PrefsUtil.getInstance().putBoolean("is_authorization_success", false);
                    e.printStackTrace();
                }
            } else {
                LogUtils.i("Pengphy:Class name = " + "AccelerateUtils" + " ,methodname = " + "getRunningAppPackages4StrongAcceleration" + " ," + "no usage stats permission");
                PrefsUtil.getInstance().putBoolean("is_authorization_success", false);
            }
            return appList;
        } else {
            // Up to SDK 24 this matches getRunningAppPackages: from Lollipop, services are grouped
            // by the part of the process name before ':', and before Lollipop by the first pkgList
            // entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
                for (ActivityManager.RunningServiceInfo info : serviceList) {
                    String pkgName = info.process.split(":")[0];
                    if (appList.containsKey(pkgName)) {
                        pidList = appList.get(pkgName);
                        pidList.add(info.pid);
                        appList.put(pkgName, pidList);
                    } else {
                        pidList = new ArrayList<>();
                        pidList.add(info.pid);
                        appList.put(pkgName, pidList);
                    }
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> appProcessList2 = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : appProcessList2) {
                    String pkgName = info.pkgList[0];
                    if (appList.containsKey(pkgName)) {
                        pidList = appList.get(pkgName);
                        pidList.add(info.pid);
                        appList.put(pkgName, pidList);
                    } else {
                        pidList = new ArrayList<>();
                        pidList.add(info.pid);
                        appList.put(pkgName, pidList);
                    }
                }
            }

            return appList;
        }

    }

    /**
     * 此方法为强力加速使用，与普通加速的区别(底层会调用getRunningThirdAppList4StrongAcceleration)
     * @param context 上下文
     */
    public static void killAllThirdApp4StrongAcceleration(final Context context) {
        // Kills from a pool task like killAllThirdApp, but uses the strong list and catches any
        // exception, so a failure partway leaves the packages already killed stamped.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<AppInfo> appInfoList = getRunningThirdAppList4StrongAcceleration();
                    for (AppInfo appInfo : appInfoList) {
                        activityManager.killBackgroundProcesses(appInfo.getPackageName());
                        sHasCleanPackageList.put(appInfo.getPackageName(), System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置当前内存大小
     */
    public static void setCurrentMemorySize(long currentMemorySize) {
        // Setting 0 makes the next getCurrentMemorySize call pick a random size.
        sCurrentMemorySize = currentMemorySize;
    }
    /**
     * When unset, picks 300 to 500 and scales it to bytes, so 400 gives 400 * 1024 * 1024 =
     * 419,430,400; the product is computed as an int, which can hold 500 MiB. The value is kept,
     * so later calls return the same size until it is set again.
     */
    public static long getCurrentMemorySize() {
        if (sCurrentMemorySize == 0) {
            sCurrentMemorySize = MathUtil.getRandomNumber(300, 500) * 1024 * 1024;
        }
        return sCurrentMemorySize;
    }
}
