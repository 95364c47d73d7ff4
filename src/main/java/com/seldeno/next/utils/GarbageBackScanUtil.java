/*
 * Scans six kinds of junk in the background: APK files, running processes, system junk, app
 * caches, Android/data leftovers and the list returned by getAppCacheAndAdGarbage. A single
 * instance keeps a list, a size and a finished flag for each kind, and deletes checked items per
 * kind. scanAllGarbageInBackGround uses an in-memory timestamp and a dirty flag to decide whether
 * to rescan through doScan. doScan empties the lists and then runs the six scan methods in a fixed
 * order, each adding into the shared totalSize. Every clear path sets dataChange so the next
 * background call rescans, and the overall size is saved through PrefsUtil on a ThreadPool task,
 * throttled by a stored last-scan time.
 */
package com.seldeno.next.utils;

import android.os.Build;
import android.text.TextUtils;

import com.seldeno.next.bean.clear.OneLevelGarbageInfo;
import com.seldeno.next.bean.clear.SecondLevelGarbageInfo;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GarbageBackScanUtil {

    /**
     * Created when the class loads, so getInstance never returns null, and the private constructor
     * keeps this the only instance.
     */
    public static final GarbageBackScanUtil instance = new GarbageBackScanUtil();
    private GarbageBackScanUtil() {

    }

    public static GarbageBackScanUtil getInstance() {
        return instance;
    }


    /**
     * apk数据
     */
    private long apkGarbageSize = 0;
    /**
     * Each category has a list, a size and a finished flag. Each scan replaces the list reference,
     * while cleanOneTypeInfo and the clear methods empty the list in place. A list taken from a
     * getter before a rescan is therefore emptied by that rescan.
     */
    private List<OneLevelGarbageInfo> apkGarbage = new ArrayList<>();
    private boolean apkGarbageFinish = false;

    /**
     * 正在运行的进程垃圾大小
     */
    private long runningGarbageSize = 0;
    private List<OneLevelGarbageInfo> runningGarbage = new ArrayList<>();
    private boolean runningGarbageFinish = false;

    /**
     * 系统垃圾大小
     */
    private long systemGarbageSize = 0;
    private List<OneLevelGarbageInfo> systemGarbage = new ArrayList<>();
    private boolean systemGarbageFinish = false;

    /**
     * 缓存垃圾大小
     */
    private long appCacheGarbageSize = 0;
    private List<SecondLevelGarbageInfo> appCacheGarbage = new ArrayList<>();
    private boolean appCacheGarbageFinish = false;
    /**
     * 残留超出数据大小
     */
    private long androidDataGarbageSize = 0;
    private List<OneLevelGarbageInfo> androidDataGarbage = new ArrayList<>();
    private boolean androidDataGarbageFinish = false;
    /**
     * 广告垃圾大小
     */
    private long dbGarbageSize = 0;
    private List<OneLevelGarbageInfo> dbGarbage = new ArrayList<>();
    private boolean dbGarbageFinish = false;
    /**
     * Kept only in memory, so it starts at 0 and the first scanAllGarbageInBackGround call in a
     * process always rescans, because the elapsed time far exceeds two hours.
     */
    private long lastBackScanTime = 0L;
    /**
     * Set by deleteAfterScan; acted on and reset at the end of scanAllGarbageInBackGround.
     */
    private boolean eatThemAll = false;
    private QueryFileUtil queryFileUtil;

    /**
     * The getters return the live list, not a copy; it may be null if the query returned null, and
     * a rescan or clear empties it.
     */
    public List<OneLevelGarbageInfo> getApkGarbage() {
        return apkGarbage;
    }

    public List<OneLevelGarbageInfo> getRunningGarbage() {
        return runningGarbage;
    }

    public List<OneLevelGarbageInfo> getDbGarbage() {
        return dbGarbage;
    }

    public List<OneLevelGarbageInfo> getSystemGarbage() {
        return systemGarbage;
    }

    public List<OneLevelGarbageInfo> getAndroidDataGarbage() {
        return androidDataGarbage;
    }

    public List<SecondLevelGarbageInfo> getAppCacheGarbage() {
        return appCacheGarbage;
    }

    /**
     * Set by the clear paths and the delete-all branch so the next background call rescans
     * regardless of the two-hour window; reset after each scan.
     */
    private boolean dataChange = false;
    /**
     * Zero means no value has been drawn yet.
     */
    private long fakeGarbageSize = 0;

    /**
     * Reads the persisted total written by putTotalSize's background task, not the in-memory
     * totalSize of the latest scan.
     */
    public long getTotalSize() {
        return PrefsUtil.getInstance().getLong("mobile_last_garbage_back_scan_size");
    }

    /**
     * Written at once by putTotalSize; the posted task reads this field when it runs, so if a
     * second call lands before then, the later value is stored.
     */
    public long tempTotalSize = 0;

    public void putTotalSize(long size) {
        tempTotalSize = size;
        // The check and write run on a ThreadPool task, so getTotalSize may still return the old
        // value right after this call.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // Example: with a stored size of 300 and a stored scan time 5 minutes ago nothing
                // is written; at 12 minutes, or with a stored size of 0, the new value replaces
                // it.
                long totalSize = PrefsUtil.getInstance().getLong(
                        "mobile_last_garbage_back_scan_size", 0);
                //已保存的大小不大于0，或距上次扫描已超过10分钟时才更新
                if (totalSize <= 0 || System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_garbage_back_last_scan_time") >= 10 * 60 * 1000) {
                    PrefsUtil.getInstance().putLong(
                            "mobile_last_garbage_back_scan_size", tempTotalSize);
                }
            }
        });
    }

    /**
     * 上次扫描时间
     */
    public long getLastBackScanTime() {
        return lastBackScanTime;
    }

    /**
     * 本次扫描累计的总大小
     */
    private long totalSize = 0;

    /**
     * 拿到文件大小
     */
    public long getNotificationTotalSize() {
        long totalSize = getTotalSize();
        // Zero and negative stored values are reported as 0; positive ones pass through unchanged.
        if (totalSize <= 0) {
            return 0;
        }
        return totalSize;
    }

    /**
     * 获取的一个随机值，当做垃圾文件大小
     */
    public long getFakeGarbageSize() {
        if (fakeGarbageSize == 0) {
            // Addition binds before the shift, so this is (0..2076 + 483) << 20, giving 483 to
            // 2559 times 2^20; the value is kept until resetFakeGarbageSize.
            fakeGarbageSize = new Random().nextInt(2077) + 483L << 20;
        }
        return fakeGarbageSize;
    }

    /**
     * The next getFakeGarbageSize call draws a new random value.
     */
    public void resetFakeGarbageSize() {
        fakeGarbageSize = 0;
    }

    /**
     * 2小时内扫描过且数据未变化时不重新扫描，用缓存
     */
    public long scanAllGarbageInBackGround(int totalSDK) {
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanAllGarbageInBackGround ,89--scan_start");
        long total = 0;

        // Rescans when a clear marked data as changed or at least two hours passed since the
        // in-memory scan time; otherwise total stays 0 and the previous lists are kept.
        if (dataChange || System.currentTimeMillis() - lastBackScanTime >= 2 * 60 * 60 * 1000) {
            // Flags drop to false first, so getScanState reports each category as pending until
            // its scan method finishes.
            apkGarbageFinish = false;
            runningGarbageFinish = false;
            systemGarbageFinish = false;
            appCacheGarbageFinish = false;
            androidDataGarbageFinish = false;
            dbGarbageFinish = false;

            total = doScan(totalSDK);

            // Taken after doScan returns, so the two-hour window counts from the end of the scan.
            lastBackScanTime = System.currentTimeMillis();
            dataChange = false;
            //是否更新总体大小
            /**
             * 距上次扫描超过2小时才更新总大小
             */
                if (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_garbage_back_last_scan_time") > 2 * 60 * 60 * 1000) {
                    // Runs only when the stored last-scan time is over two hours old, which also
                    // meets putTotalSize's own ten-minute check.
                    putTotalSize(total);
                } else {
                    LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanAllGarbageInBackGround ,-135--not_refresh_total_size_brcause_main_page_done");
                }
        } else {
            //2小时内扫描过，用缓存
            LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanAllGarbageInBackGround-90--2小时内扫描过，用缓存");
        }
        // Also runs after the cached branch, so a delete-all request clears the previous scan's
        // lists when no rescan happened; dataChange forces the next call to rescan.
        if (eatThemAll) {
            dataChange = true;
            cleanOneType("type_apk");
            cleanOneType("type_memory");
            cleanOneType("type_db");
            cleanOneType("type_system");
            cleanOneType("type_androidData");
            cleanOneType("type_appCache");
            // Asks for a stored total of 0, written only if putTotalSize's own condition holds.
            putTotalSize(0);
            eatThemAll = false;
        }
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanAllGarbageInBackGround ,-106--scan_end");
        // Returns the fresh total, or 0 on the cached branch even when the earlier scan found
        // data.
        return total;
    }

    /**
     * 设置下次扫描结束后清理全部垃圾
     */
    public void deleteAfterScan(boolean eatThemAll) {
        // Only a true argument has effect; false does not cancel a pending request, which is reset
        // only after scanAllGarbageInBackGround handles it.
        if (eatThemAll) {
            this.eatThemAll = eatThemAll;
        }
    }

    private long doScan(int totalSDK) {
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = doScan-194------strart_scan-----");
        // Resets the shared accumulator that each scan method adds its category into.
        totalSize = 0;
        // Created lazily with the application context; clearSystemGarbage does the same, so either
        // may create it first.
        if (queryFileUtil == null) {
            queryFileUtil = new QueryFileUtil(MobileAppUtil.getContext());
        }
        // Empties the previous lists in place before the scan methods assign new ones.
        cleanOneTypeInfo("type_apk");
        cleanOneTypeInfo("type_memory");
        cleanOneTypeInfo("type_db");
        cleanOneTypeInfo("type_system");
        cleanOneTypeInfo("type_androidData");
        cleanOneTypeInfo("type_appCache");
        // Categories are scanned one after another on the calling thread, each setting its
        // finished flag when done, so a poller sees them complete in this order.
        scanDb(totalSDK);
        scanAppCache(totalSDK);
        scanApk(totalSDK);
        scanMemory(totalSDK);
        scanSystem(totalSDK);
        scanAndroidData(totalSDK);
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = doScan-137--scan_over"
                + UnitUtils.formatSize(totalSize));
        return totalSize;
    }


    private void scanDb(int totalSDK) {

        FileUtils.copyDatabase(MobileAppUtil.getContext());
        // The result replaces dbGarbage; a null result leaves the category at size 0 with its
        // finished flag still set.
        List<OneLevelGarbageInfo> buDbGarbageList = queryFileUtil.getAppCacheAndAdGarbage(totalSDK, false);
        dbGarbage = buDbGarbageList;
        dbGarbageSize = 0;
        if (dbGarbage != null) {
            for (OneLevelGarbageInfo info : dbGarbage) {
                if (info != null && info.getSubGarbages() != null) {
                    for (SecondLevelGarbageInfo subGarbage : info.getSubGarbages()) {
                        if (subGarbage == null) {
                            continue;
                        }
                        // Sizes come from second-level items only, so a top-level entry with no
                        // sub-list adds nothing; sub-items of 10 and 20 add 30 to both totals.
                        totalSize += subGarbage.getGarbageSize();
                        dbGarbageSize += subGarbage.getGarbageSize();
                    }
                }
            }
        }
        dbGarbageFinish = true;
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanDb-143--db_over"
                + UnitUtils.formatSize(dbGarbageSize));
    }

    private void scanAndroidData(int totalSDK) {

        // Summed as in scanDb: only non-null sub-items of non-null entries count toward the
        // category and overall totals.
        final List<OneLevelGarbageInfo> garbageFileList = queryFileUtil.scanAndroidData(false);
        androidDataGarbage = garbageFileList;
        androidDataGarbageSize = 0;
        if (garbageFileList != null) {
            for (OneLevelGarbageInfo info : garbageFileList) {
                if (info != null && info.getSubGarbages() != null) {
                    for (SecondLevelGarbageInfo subGarbage : info.getSubGarbages()) {
                        if (subGarbage == null) {
                            continue;
                        }
                        totalSize += subGarbage.getGarbageSize();
                        androidDataGarbageSize += subGarbage.getGarbageSize();
                    }
                }
            }
        }
        androidDataGarbageFinish = true;
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanAndroidData-143--androidData_scan_over   " + UnitUtils.formatSize(androidDataGarbageSize));
    }

    private void scanSystem(int totalSDK) {

        // The local shadows the field and is assigned to this.systemGarbage before summing.
        List<OneLevelGarbageInfo> systemGarbage = queryFileUtil.getSystemGarbage(totalSDK, false);

        this.systemGarbage = systemGarbage;
        systemGarbageSize = 0;
        if (this.systemGarbage != null) {
            for (OneLevelGarbageInfo info : this.systemGarbage) {
                if (info != null && info.getSubGarbages() != null) {
                    for (SecondLevelGarbageInfo subGarbage : info.getSubGarbages()) {
                        if (subGarbage == null) {
                            continue;
                        }
                        totalSize += subGarbage.getGarbageSize();
                        systemGarbageSize += subGarbage.getGarbageSize();
                    }
                }
            }
        }


        systemGarbageFinish = true;

        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanSystem-141--system_scan_over   " + UnitUtils.formatSize(systemGarbageSize));
    }


    private void scanMemory(int totalSDK) {


        List<OneLevelGarbageInfo> runningGarbage = queryFileUtil.getRunningGarbage(totalSDK, false, false);

        this.runningGarbage = runningGarbage;
        runningGarbageSize = 0;
        if (this.runningGarbage != null) {
            for (OneLevelGarbageInfo info : this.runningGarbage) {
                // Sums each top-level entry's getTotalSize rather than its sub-items.
                totalSize += info.getTotalSize();
                runningGarbageSize += info.getTotalSize();
            }
        }

        runningGarbageFinish = true;
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanMemory-139--memory_scan_over   " + UnitUtils.formatSize(runningGarbageSize));
    }


    private void scanAppCache(int totalSDK) {


        appCacheGarbageSize = 0;
        // API 26 and above use a separate query; both return a flat list of second-level items, so
        // no inner loop is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appCacheGarbage = queryFileUtil.getAppCacheAndroidO(totalSDK, false);
        } else {
            appCacheGarbage = queryFileUtil.getAppCache(totalSDK, false, false);
        }
        if (appCacheGarbage != null) {
            for (SecondLevelGarbageInfo info : appCacheGarbage) {
                if (info == null) {
                    continue;
                }
                totalSize += info.getGarbageSize();
                appCacheGarbageSize += info.getGarbageSize();
            }
        }

        appCacheGarbageFinish = true;
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanAppCache-135--appcache_scan_over   " + UnitUtils.formatSize(appCacheGarbageSize));
    }

    private void scanApk(int totalSDK) {

        List<OneLevelGarbageInfo> apkFileList = queryFileUtil.QueryAPkFile(false);
        apkGarbage = apkFileList;
        apkGarbageSize = 0;
        if (apkGarbage != null) {
            for (OneLevelGarbageInfo info : apkGarbage) {
                if (info == null) {
                    continue;
                }
                // Each APK is one top-level entry, so its total is added directly.
                totalSize += info.getTotalSize();
                apkGarbageSize += info.getTotalSize();
            }
        }
        apkGarbageFinish = true;
        LogUtils.i("Devtag:Class name = GarbageBackScanUtil ,methodname = scanApk-137--apk_scan_over   " + UnitUtils.formatSize(apkGarbageSize));
    }

    /**
     * 根据类型清理一类
     */
    public void cleanOneType(String type) {
        // An unknown type matches no case and does nothing; the same type strings drive
        // getGarbageSize, getScanState and cleanOneTypeInfo.
        switch (type) {
            case "type_apk":
                clearApkGarbage();
                break;
            case "type_memory":
                clearMemoryGarbage();
                break;
            case "type_appCache":
                clearAppCacheGarbage();
                break;
            case "type_db":
                clearDbGarbage();
                break;
            case "type_system":
                clearSystemGarbage();
                break;
            case "type_androidData":
                clearAndroidDataGarbage();
                break;
        }
    }

    /**
     * 获取其中的垃圾数据大小
     */
    public long getGarbageSize(String type) {
        switch (type) {
            case "type_apk":
                return apkGarbageSize;
            case "type_memory":
                return runningGarbageSize;
            case "type_appCache":
                return appCacheGarbageSize;
            case "type_db":
                return dbGarbageSize;
            case "type_system":
                return systemGarbageSize;
            case "type_androidData":
                return androidDataGarbageSize;
        }
        // An unrecognised type yields 0.
        return 0;

    }

    /**
     * 获取其状态(扫描完毕)
     */
    public boolean getScanState(String type) {
        switch (type) {
            case "type_apk":
                return apkGarbageFinish;
            case "type_memory":
                return runningGarbageFinish;
            case "type_appCache":
                return appCacheGarbageFinish;
            case "type_db":
                return dbGarbageFinish;
            case "type_system":
                return systemGarbageFinish;
            case "type_androidData":
                return androidDataGarbageFinish;
        }
        // An unrecognised type reads as not finished.
        return false;
    }


    /**
     * 清除数组数据
     */
    public void cleanOneTypeInfo(String type) {

        // Only empties the list; sizes, finished flags and dataChange stay as they are, and no
        // files are touched.
        switch (type) {
            case "type_apk":
                if (apkGarbage != null) {
                    apkGarbage.clear();
                }
                break;
            case "type_memory":
                if (runningGarbage != null) {
                    runningGarbage.clear();
                }
                break;
            case "type_appCache":
                if (appCacheGarbage != null) {
                    appCacheGarbage.clear();
                }
                break;
            case "type_db":
                if (dbGarbage != null) {
                    dbGarbage.clear();
                }
                break;
            case "type_system":
                if (systemGarbage != null) {
                    systemGarbage.clear();
                }
                break;
            case "type_androidData":
                if (androidDataGarbage != null) {
                    androidDataGarbage.clear();
                }
                break;
        }
    }

    /**
     * 根据类型清除apk垃圾
     */
    private void clearApkGarbage() {
        // The size is zeroed even when the list is null.
        apkGarbageSize = 0;
        if (apkGarbage != null) {
            dataChange = true;
            try {
                for (OneLevelGarbageInfo apkInfo : apkGarbage) {
                    // Only entries whose isAllChecked is true are deleted, using the
                    // getGarbageCatalog path; the result of delete is ignored.
                    if (apkInfo != null && apkInfo.isAllChecked()) {
                        new File(apkInfo.getGarbageCatalog()).delete();
                    }
                }
                // Reached only if the loop finishes; an exception in the loop leaves the list
                // uncleared while the size is already 0.
                apkGarbage.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据选中的类型清除内存垃圾
     */
    private void clearMemoryGarbage() {
        runningGarbageSize = 0;
        if (runningGarbage != null) {
            dataChange = true;
            try {
                for (OneLevelGarbageInfo info : runningGarbage) {
                    if (info != null && info.isAllChecked()) {
                        // Checked entries have their app's process killed by package name;
                        // unchecked ones are only dropped from the list.
                        MobileAppUtil.killProcess(info.getAppPackageName());
                    }
                }
                runningGarbage.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据选中的类型清除Db垃圾
     */
    private void clearDbGarbage() {
        dbGarbageSize = 0;
        if (dbGarbage != null) {
            dataChange = true;
            try {
                for (OneLevelGarbageInfo info : dbGarbage) {
                    if (info != null) {
                        if (info.getSubGarbages() != null) {
                            for (SecondLevelGarbageInfo cacheInfo : info.getSubGarbages()) {
                                // A sub-item is removed only when it is checked and has a
                                // non-empty path.
                                if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.getFilecatalog()) && cacheInfo.isChecked()) {
                                    FileUtils.deleteFileAndFolder(new File(cacheInfo.getFilecatalog()));
                                }
                            }
                        } else {
                            // An entry with no sub-list has its whole catalog removed when the
                            // entry is checked.
                            if (info.isAllChecked()) {
                                FileUtils.deleteFileAndFolder(new File(info.getGarbageCatalog()));
                            }
                        }
                    }
                }
                dbGarbage.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据选中的类型清除系统垃圾
     */
    private void clearSystemGarbage() {
        systemGarbageSize = 0;
        if (systemGarbage != null) {
            dataChange = true;
            if (queryFileUtil == null) {
                queryFileUtil = new QueryFileUtil(MobileAppUtil.getContext());
            }
            // System junk is removed in one call regardless of which entries are checked, and the
            // list is then emptied.
            queryFileUtil.cleanSystemOtherGarbage();
            try {
                systemGarbage.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 根据选中的类型清除手机残留数据垃圾
     */
    private void clearAndroidDataGarbage() {
        androidDataGarbageSize = 0;
        if (androidDataGarbage != null) {
            dataChange = true;
            try {
                for (OneLevelGarbageInfo oneLevelGarbageInfo : androidDataGarbage) {
                    // A file is deleted only when the sub-item itself is checked.
                    if (oneLevelGarbageInfo != null) {
                        if (oneLevelGarbageInfo.getSubGarbages() != null) {
                            for (SecondLevelGarbageInfo secondLevelGarbageInfo : oneLevelGarbageInfo.getSubGarbages()) {
                                if (secondLevelGarbageInfo != null && secondLevelGarbageInfo.isChecked()) {
                                    FileUtils.deleteFileAndFolder(new File(secondLevelGarbageInfo.getFilecatalog()));
                                }
                            }
                        }
                    }
                }
                androidDataGarbage.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 清理缓存垃圾
     */
    private void clearAppCacheGarbage() {
        // A null or empty list skips everything, so the size, dataChange and cache clearing stay
        // untouched then.
        if (appCacheGarbage != null && appCacheGarbage.size() > 0) {
            appCacheGarbageSize = 0;
            dataChange = true;
            try {
                appCacheGarbage.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the list is emptied, independent of any item's check state.
            MobileCacheClearHelper.clearCache();
        }
    }
}
