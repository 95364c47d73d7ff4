/*
 * Runs a junk scan over several categories in parallel and joins the results into one list of
 * top-level garbage entries. scanGarbage resets the per-scan state and makes sure a
 * HandlerThread-backed handler exists. It then starts pool tasks for the APK, process, system,
 * app-cache and Android/data categories, plus a scan driven by the database. Each category first
 * reuses a recent result from GarbageBackScanUtil and otherwise runs a live query through
 * QueryFileUtil. On normal completion a task posts a code to the handler, whose thread sets
 * per-category flags; the database path list is split into four slices, and dealGarbageList groups
 * their results by app. mergeBigList builds garbageList and calls scanOver only after every
 * category flag is set; release quits the handler thread, and a later scan creates a new one.
 */
package com.seldeno.next.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.GarbageType;
import com.seldeno.next.bean.clear.OneLevelGarbageInfo;
import com.seldeno.next.bean.clear.SecondLevelGarbageInfo;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.database.MobileCleanRepository;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance holds the state of one scan at a time: initData resets it at the start of each
 * scanGarbage. garbageList holds the combined result once scanOver has been called on the
 * listener.
 */
public class CleanUtils2 {


    /**
     * Message codes posted to childHandler, which handleMessage reads from msg.what. Codes 4 to 7
     * each carry one database slice result in msg.obj. Codes 8 and 10 both end the database
     * category without any slice results.
     */
    private final int apk_scan_finish = 0;
    private final int process_scan_finish = 1;
    private final int system_scan_finish = 2;
    private final int appcache_scan_finish = 3;
    private final int db1_scan_finish = 4;
    private final int db2_scan_finish = 5;
    private final int db3_scan_finish = 6;
    private final int db4_scan_finish = 7;
    private final int db_scan_error = 8;
    private final int androiddata_scan_finish = 9;
    private final int db_scan_use_cache = 10;

    /**
     * Set by getDB and used only as its return value.
     */
    private static MobileCleanRepository sCleanManager;
    /**
     * Apps loaded from the repository in scanDBInThread; dealGarbageList groups the database slice
     * results under these entries by package name.
     */
    private List<AppInfoClean> mApplist;
    /**
     * Path entries from the repository; scanDBInThread resolves and filters them in place before
     * the four slice tasks read index ranges of this same list.
     */
    private List<FilePathInfoClean> mFileList;

    /**
     * Per-category completion flags, set on the handler thread; mergeBigList does its work only
     * when all six are true. isCacheandadFilelist stands for the database category.
     */
    private boolean isApkFilelist;
    private boolean isProcessFilelist;
    private boolean isSystemlist;
    private boolean isAppCacheList;
    private boolean isAndroidDataList;
    private boolean isCacheandadFilelist;

    /**
     * Per-category results. Each is either filled from the background-scan cache or replaced
     * wholesale by a live query result, so a caller holding an earlier reference may not see the
     * final list.
     */
    public List<OneLevelGarbageInfo> apkFilelist;
    public List<OneLevelGarbageInfo> processFilelist;
    public List<OneLevelGarbageInfo> systemlist;
    public List<SecondLevelGarbageInfo> appCachelist;
    public List<OneLevelGarbageInfo> cacheandadFilelist;
    private List<OneLevelGarbageInfo> androidDataList;
    /**
     * Combined output built by mergeBigList; initData replaces it with a new list at the start of
     * each scan.
     */
    public List<OneLevelGarbageInfo> garbageList = new ArrayList<>();

    /**
     * Bound to the HandlerThread's looper; pool tasks post their completion messages here so that
     * all flag updates and merging happen on that one thread.
     */
    private Handler childHandler;
    /**
     * Set by release after quitting the looper, so the next scanGarbage builds a new thread and
     * handler instead of posting to a dead one.
     */
    private boolean handlerQuit;
    private QueryFileUtil queryFileUtil;
    public QueryFileUtil.ScanFileListener scanFileListener;

    /**
     * Database slice results, appended as each slice message arrives; dealGarbageList removes
     * entries from it as apps claim them.
     */
    private List<SecondLevelGarbageInfo> mSecondlevelGarbageInfos = new ArrayList<>();

    /**
     * One flag per database slice; dealGarbageList waits until all four are true and then clears
     * them together.
     */
    private boolean fourLevelFinish = false;
    private boolean oneLevelFinish = false;
    private boolean threeLevelFinish = false;
    private boolean twoLevelFinish = false;
    /**
     * Static, so every instance shares it; the database scan checks it at three points and ends
     * its category with db_scan_error when it is set.
     */
    public static volatile boolean isInterrupt;

    public Context mContext;


    /**
     * Only stores the context; queryFileUtil and scanFileListener stay null with this constructor.
     */
    public CleanUtils2(Context context) {
        mContext = context;
    }

    public CleanUtils2(Context context, QueryFileUtil.ScanFileListener scanFileListener) {
        // The query helper is built with the application context from MobileAppUtil, while the
        // passed context is kept for the installed-app checks in dealGarbageList.
        queryFileUtil = new QueryFileUtil(MobileAppUtil.getContext());
        queryFileUtil.setScanListener(scanFileListener);
        this.scanFileListener = scanFileListener;
        mContext = context;
    }

    public void setAllGarbageList(List<OneLevelGarbageInfo> list) {
        // The current list object is emptied before the field is pointed at the new one, so any
        // other holder of the old list sees it empty.
        garbageList.clear();
        garbageList = list;
    }

    public void scanGarbage(final int scanType) {
        Logger.e("XYZ", "scanGarbage i:" + scanType);
        // When the database copy reports failure, nothing runs and the listener gets no callback
        // at all.
        if (FileUtils.copyDatabase(MobileAppUtil.getContext())) {

            // State must be reset before the tasks start, because they append to the category
            // lists and the merge waits on the flags cleared here.
            initData();
            // The HandlerThread is created once and reused by later scans until release quits it.
            // It must exist before the tasks below post to it.
            if (null == childHandler || handlerQuit) {
                handlerQuit = false;
                initHandler();
            }
            // One pool task dispatches the category scans in order. The first five return as soon
            // as they have queued their own pool task, so those categories run in parallel.
            // scanDBInThread reads the repository and filters paths on this task's thread before
            // it queues the four slice tasks.
            ThreadPool.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    Logger.e("XYZ", "scanGarbage 开始扫描 apk 内存 系统缓存 应用缓存 data 数据库");
                    try {
                        //APK扫描
                        scanApkInThread();
                        //进程扫描
                        scanProcessInThread(scanType);
                        //系统扫描
                        scanSystemInThread(scanType);
                        //应用缓存扫描
                        scanAppCacheInThread(scanType);
                        //data扫描
                        scanAndroidDataInThread();

                        //数据库扫描
                        scanDBInThread(scanType);
                    } catch (Exception e) {
                        // Only exceptions thrown while dispatching, or during the database
                        // preparation that runs on this thread, reach this block; failures inside
                        // the queued tasks do not.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Existing lists are cleared in place, not replaced. garbageList, mSecondlevelGarbageInfos and
     * appCachelist are the exception and get new objects.
     */
    private void initData() {
        // With the category and slice flags false, mergeBigList and dealGarbageList wait for this
        // scan's own messages.
        isCacheandadFilelist = false;
        isApkFilelist = false;
        isProcessFilelist = false;
        isSystemlist = false;
        isAppCacheList = false;
        isAndroidDataList = false;

        oneLevelFinish = false;
        twoLevelFinish = false;
        threeLevelFinish = false;
        fourLevelFinish = false;

        // New objects, so a list handed out after the previous scan keeps its contents.
        garbageList = new ArrayList<>();
        mSecondlevelGarbageInfos = new ArrayList<>();


        // Clearing in place keeps the same object, so a caller still holding a list from an
        // earlier scan will see it emptied.
        if (null != androidDataList) {
            androidDataList.clear();
        } else {
            androidDataList = new ArrayList<>();
        }
        if (null != processFilelist) {
            processFilelist.clear();
        } else {
            processFilelist = new ArrayList<>();
        }
        if (null != apkFilelist) {
            apkFilelist.clear();
        } else {
            apkFilelist = new ArrayList<>();
        }
        if (null != systemlist) {
            systemlist.clear();
        } else {
            systemlist = new ArrayList<>();
        }
        if (null != appCachelist) {
            appCachelist = new ArrayList<>();
        } else {
            appCachelist = new ArrayList<>();
        }
        if (null != cacheandadFilelist) {
            cacheandadFilelist.clear();
        } else {
            cacheandadFilelist = new ArrayList<>();
        }
    }


    private void initHandler() {
        // The thread is not stored anywhere; later code reaches it only through childHandler's
        // looper.
        HandlerThread thread = new HandlerThread("handler_thread");
        // 启动子线程
        thread.start();
        // 创建一个handler对象，并且将子线程的Loop对象传进来

        childHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages are handled one at a time on the handler thread, so the flag updates
                // and merges started here never overlap each other.
                switch (msg.what) {
                    // Each of the five file categories sets its flag and then tries the merge;
                    // mergeBigList only logs and returns until the last of the six categories
                    // arrives.
                    case apk_scan_finish:
                        isApkFilelist = true;
                        mergeBigList();
                        Logger.e("XYZ", "handleMessage apk_scan_finish");
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,apk_scan_finish");
                        break;
                    case process_scan_finish:
                        isProcessFilelist = true;
                        mergeBigList();
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,process_scan_finish");
                        break;
                    case system_scan_finish:
                        isSystemlist = true;
                        mergeBigList();
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,system_scan_finish");
                        break;
                    case appcache_scan_finish:
                        isAppCacheList = true;
                        mergeBigList();
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,appcache_scan_finish");
                        break;
                    case androiddata_scan_finish:
                        isAndroidDataList = true;
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,androiddata_scan_finish");
                        mergeBigList();
                        break;
                    case db1_scan_finish:
                        // The slice list may be null or empty. The flag is still set, so an empty
                        // slice does not stall the four-slice wait.
                        List<SecondLevelGarbageInfo> list1 = (List<SecondLevelGarbageInfo>) msg.obj;
                        if (null != list1 && list1.size() > 0) {
                            mSecondlevelGarbageInfos.addAll(list1);
                        }
                        oneLevelFinish = true;
                        dealGarbageList();
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,db1_scan_finish");
                        break;
                    case db2_scan_finish:
                        List<SecondLevelGarbageInfo> list2 = (List<SecondLevelGarbageInfo>) msg.obj;
                        if (null != list2 && list2.size() > 0) {
                            mSecondlevelGarbageInfos.addAll(list2);
                        }
                        twoLevelFinish = true;
                        dealGarbageList();
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,db2_scan_finish");
                        break;
                    case db3_scan_finish:
                        List<SecondLevelGarbageInfo> list3 = (List<SecondLevelGarbageInfo>) msg.obj;
                        if (null != list3 && list3.size() > 0) {
                            mSecondlevelGarbageInfos.addAll(list3);
                        }
                        threeLevelFinish = true;
                        dealGarbageList();
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,db3_scan_finish");
                        break;
                    // Whichever slice arrives last, whatever its code, finds all four flags true
                    // and starts the grouping.
                    case db4_scan_finish:
                        List<SecondLevelGarbageInfo> list4 = (List<SecondLevelGarbageInfo>) msg.obj;
                        if (null != list4 && list4.size() > 0) {
                            mSecondlevelGarbageInfos.addAll(list4);
                        }
                        fourLevelFinish = true;
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,db4_scan_finish");
                        dealGarbageList();
                        break;
                    // Covers database failure, interruption or empty input: the category counts as
                    // done with whatever cacheandadFilelist already holds, so the overall merge
                    // can still finish.
                    case db_scan_error:
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,-226-- 数据库扫描异常或者读取数据库时点击暂停不扫描数据库返回");
                        isCacheandadFilelist = true;
                        mergeBigList();
                        break;
                    // Sent both when the cached database result was used and when the repository
                    // had no apps; either way the category completes without slice results.
                    case db_scan_use_cache:
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = handleMessage ,-393--用后台扫描的缓存");
                        isCacheandadFilelist = true;
                        mergeBigList();
                        break;
                }
            }
        };
    }


    //扫描apk
    private void scanApkInThread() {
        Logger.e("XYZ", "scanApkInThread");
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                //从缓存中获取扫描数据
                long totalsize = GarbageBackScanUtil.getInstance().getGarbageSize("type_apk");
                boolean scaned = GarbageBackScanUtil.getInstance().getScanState("type_apk");
                boolean checkTime = checkGetListFromBackScan();
                Logger.e("XYZ", "scanApkInThread garbageSize:" + totalsize);
                Logger.e("XYZ", "scanApkInThread scanState:" + scaned);
                Logger.e("XYZ", "scanApkInThread checkGetListFromBackScan:" + checkTime);
                List<OneLevelGarbageInfo> olds = GarbageBackScanUtil.getInstance().getApkGarbage();

                // The cache is used only when the background scan finished this category within
                // checkGetListFromBackScan's window and left a non-null list with a positive total
                // size. Its size is reported to the listener so the progress total includes it.
                if (scaned && checkTime && olds != null && totalsize > 0) {
                    apkFilelist.addAll(olds);
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "--" + totalsize);
                    if (scanFileListener != null) {
                        scanFileListener.increaseTotalSize(totalsize);
                    }
                }
                //如果后台扫描没有获取到数据
                if (apkFilelist == null || apkFilelist.size() == 0) {
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-apk_scan");
                    Logger.e("XYZ", "scanApkInThread apkFilelist = null 1");
                    apkFilelist = queryFileUtil.QueryAPkFile(true);
                    if (apkFilelist == null) {
                        Logger.e("XYZ", "scanApkInThread apkFilelist = null 2");
                    } else {
                        Logger.e("XYZ", "scanApkInThread apkFilelist = " + apkFilelist.size());
                    }
                }
                // Sent on every path through this task that does not throw, whether the list came
                // from the cache, from the live query or from neither.
                childHandler.sendEmptyMessage(apk_scan_finish);
                LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-242-- apk扫描完毕");
            }
        });

    }

    //扫描进程
    private void scanProcessInThread(final int scanType) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                //从缓存中获取扫描数据
                long totalsize = GarbageBackScanUtil.getInstance().getGarbageSize("type_memory");
                boolean scaned = GarbageBackScanUtil.getInstance().getScanState("type_memory");
                boolean checkTime = checkGetListFromBackScan();
                // Same cache rule as the APK scan, with the memory key; getRunningGarbage is
                // called once for the null check and again for the copy.
                if (scaned && checkTime && GarbageBackScanUtil.getInstance().getRunningGarbage() != null && totalsize > 0) {
                    processFilelist.addAll(GarbageBackScanUtil.getInstance().getRunningGarbage());
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "--" + totalsize);
                    if (scanFileListener != null) {
                        scanFileListener.increaseTotalSize(totalsize);
                    }
                }
                //如果后台扫描没有获取到数据
                if (processFilelist == null || processFilelist.size() == 0) {
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-memory_scan");
                    // Live query for running processes, using the caller's scan type.
                    processFilelist = queryFileUtil.getRunningGarbage(scanType, true, true);
                    if (processFilelist == null) {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-CleanUtils2.this.processFilelist=null");
                    } else {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-" + processFilelist.size());
                    }
                }
                childHandler.sendEmptyMessage(process_scan_finish);
                LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run251-- 运存扫描完毕");
            }
        });
    }

    //扫描系统垃圾
    private void scanSystemInThread(final int scanType) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                //从缓存中获取扫描数据
                long totalsize = GarbageBackScanUtil.getInstance().getGarbageSize("type_system");
                boolean scaned = GarbageBackScanUtil.getInstance().getScanState("type_system");
                boolean checkTime = checkGetListFromBackScan();
                // Same cache rule, with the system key.
                if (scaned && checkTime && GarbageBackScanUtil.getInstance().getSystemGarbage() != null && totalsize > 0) {
                    systemlist.addAll(GarbageBackScanUtil.getInstance().getSystemGarbage());
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "--" + totalsize);
                    if (scanFileListener != null) {
                        scanFileListener.increaseTotalSize(totalsize);
                    }
                }
                //如果后台扫描没有获取到数据
                if (systemlist == null || systemlist.size() == 0) {
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-system_scan");
                    systemlist = queryFileUtil.getSystemGarbage(scanType, true);
                    if (systemlist == null) {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-CleanUtils2.this.systemlist=null");
                    } else {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-" + systemlist.size());
                    }
                }
                // Completion for the system category, sent even when the live query returned null.
                childHandler.sendEmptyMessage(system_scan_finish);
                LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-260-- 系统垃圾扫描完毕");
            }
        });
    }

    //扫描应用缓存
    private void scanAppCacheInThread(final int scanType) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                //从缓存中获取扫描数据
                final long totalsize = GarbageBackScanUtil.getInstance().getGarbageSize("type_appCache");
                boolean scaned = GarbageBackScanUtil.getInstance().getScanState("type_appCache");
                boolean checkTime = checkGetListFromBackScan();
                // Same cache rule, with the app-cache key.
                if (scaned && checkTime && GarbageBackScanUtil.getInstance().getAppCacheGarbage() != null && totalsize > 0) {
                    appCachelist.addAll(GarbageBackScanUtil.getInstance().getAppCacheGarbage());
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "--" + totalsize);
                    if (scanFileListener != null) {
                        scanFileListener.increaseTotalSize(totalsize);
                    }
                }
                //如果后台扫描没有获取到数据
                if (appCachelist == null || appCachelist.size() == 0) {
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-appCache_scan");
                    // API level 26 is Android O, which has its own app-cache query; older versions
                    // use getAppCache.
                    if (Build.VERSION.SDK_INT >= 26) {
                        appCachelist = queryFileUtil.getAppCacheAndroidO(scanType, true);
                    } else {
                        appCachelist = queryFileUtil.getAppCache(scanType, true, false);
                    }
                    if (appCachelist == null) {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-CleanUtils2.this.appCachelist=null");
                    } else {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-" + appCachelist.size());
                    }
                }
                childHandler.sendEmptyMessage(appcache_scan_finish);
                LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-271-- 应用缓存扫描完毕");
            }
        });
    }

    //androiddata扫描***********************Android/data
    private void scanAndroidDataInThread() {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                final long totalsize = GarbageBackScanUtil.getInstance().getGarbageSize("type_androidData");
                boolean scaned = GarbageBackScanUtil.getInstance().getScanState("type_androidData");
                boolean checkTime = checkGetListFromBackScan();
                // Same cache rule, with the Android/data key; this category takes no scan type.
                if (scaned && checkTime && GarbageBackScanUtil.getInstance().getAndroidDataGarbage() != null && totalsize > 0) {
                    androidDataList.addAll(GarbageBackScanUtil.getInstance().getAndroidDataGarbage());
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run -" + Thread.activeCount() + "--" + totalsize);
                    if (scanFileListener != null) {
                        scanFileListener.increaseTotalSize(totalsize);
                    }
                }
                //如果后台扫描没有获取到数据
                if (androidDataList == null || androidDataList.size() == 0) {
                    LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-androidData_scan");
                    //所有androiddata文件夹
                    androidDataList = queryFileUtil.scanAndroidData(true);
                    if (androidDataList == null) {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-CleanUtils2.this.androidDataList=null");
                    } else {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-" + Thread.activeCount() + "-backScanNotHasData-" + androidDataList.size());
                    }
                }
                // Completion for Android/data. The list is later folded into the database entries
                // rather than appended on its own.
                childHandler.sendEmptyMessage(androiddata_scan_finish);
                LogUtils.w("XYZ:Class name = CleanUtils2 ,methodname = run-278-- /android/data/扫描完毕");
            }
        });

    }


    //扫描数据库 获取mFileList集合
    private void scanDBInThread(final int scanType) {
        // Runs directly on the dispatching pool thread, not in a task of its own, so the earlier
        // categories are already running while this reads the repository.
        long totalSize = GarbageBackScanUtil.getInstance().getGarbageSize("type_db");
        boolean scaned = GarbageBackScanUtil.getInstance().getScanState("type_db");
        boolean checkTime = checkGetListFromBackScan();
        // The cached database result counts only when it is complete, recent and non-empty;
        // otherwise the live path below runs, and the else branch reports db_scan_use_cache at
        // once.
        if (scaned && checkTime && GarbageBackScanUtil.getInstance().getDbGarbage() != null && totalSize > 0) {
            cacheandadFilelist.addAll(GarbageBackScanUtil.getInstance().getDbGarbage());
            LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = run-309--" + totalSize);
            if (scanFileListener != null) {
                scanFileListener.increaseTotalSize(totalSize);
            }
        }
        //如果缓存没有获取到
        if (cacheandadFilelist == null || cacheandadFilelist.size() == 0) {
            LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = run-313-backScanNotHasData-db_scan");
            try {
                MobileCleanRepository db = MobileCleanRepository.getInstance();
                mFileList = db.findAllFilePathInfoClean();
                Logger.e("XYZ", "CleanUtils2.this.mFileList:" + mFileList.size());
                if (scanFileListener != null) {
                    // The count reported is the raw entry count, taken before empty or excluded
                    // paths are dropped below.
                    scanFileListener.totalScanNum(mFileList.size());
                }

                // An empty path table ends the database category with the error code instead of
                // starting slice tasks.
                if (mFileList == null || mFileList.size() <= 0) {
                    //回调数据库异常
                    childHandler.sendEmptyMessage(db_scan_error);
                    return;
                }
                //如果中断扫描
                if (isInterrupt) {
                    //回调数据库异常
                    childHandler.sendEmptyMessage(db_scan_error);
                    return;
                }
                //Applist为空
                mApplist = db.findAllAppInfoClean();
                // Without apps there is nothing to group the slice results under, so the category
                // ends with the cache code and leaves cacheandadFilelist as it is.
                if (null == mApplist || mApplist.size() == 0) {
                    childHandler.sendEmptyMessage(db_scan_use_cache);
                    return;
                }
                //扫描中断
                if (isInterrupt) {
                    //回调数据库异常
                    childHandler.sendEmptyMessage(db_scan_error);
                    return;
                }
                // Each path is resolved through LoveUtil. Entries that resolve empty, or fall
                // under QueryFileUtil's intellect scan paths, are removed, and the rest get the
                // resolved path written back. After a removal i steps back because the next entry
                // shifts into slot i: for [a, empty, b], removing index 1 moves b there, and i--
                // makes the loop visit index 1 again.
                for (int i = 0; i < mFileList.size(); i++) {
                    FilePathInfoClean info = mFileList.get(i);
                    String content = info.getFilePath();
                    content = LoveUtil.resolveLoveValue(MobileAppUtil.getContext(), content);
                    if (TextUtils.isEmpty(content)) {
                        mFileList.remove(i);
                        i--;
                        continue;
                    } else if (QueryFileUtil.inIntellectScanPath(content)) {
                        LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = run-417--removePath--" + content);
                        mFileList.remove(i);
                        i--;
                        continue;
                    } else {
                        info.setFilePath(content);
                    }

                }
                if (mFileList.size() <= 0) {
                    childHandler.sendEmptyMessage(db_scan_error);
                    return;
                }
                if (isInterrupt) {
                    //回调数据库异常
                    childHandler.sendEmptyMessage(db_scan_error);
                    return;
                }
                //分成四段，分别在四个线程中扫描
                int i = mFileList.size() / 4;
                scanDB1InThread(i, scanType);  //开启thread1 扫描
                scanDB2InThread(i, scanType);
                scanDB3InThread(i, scanType);
                scanDB4InThread(i, scanType);
            } catch (Exception e) {
                // Any exception during the repository reads or the filtering ends the category
                // with the error code, so the overall merge is not left waiting.
                childHandler.sendEmptyMessage(db_scan_error);
                LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = run  " + e.toString());
            }
        } else {
            childHandler.sendEmptyMessage(db_scan_use_cache);
        }
    }


    /**
     * All four slice tasks read the shared mFileList, and each posts its result under its own code
     * so handleMessage knows which slice flag to set.
     */
    private void scanDB1InThread(final int size, final int scanType) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                List<SecondLevelGarbageInfo> list = queryFileUtil.getListByStartToEnd(mFileList, 0, size, scanType);
                Message message = childHandler.obtainMessage();
                message.obj = list;
                message.what = db1_scan_finish;
                childHandler.sendMessage(message);
                LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = run  --扫描数据库垃圾线程:1  end-- " + System.currentTimeMillis());
            }
        });
    }

    private void scanDB2InThread(final int size, final int scanType) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // Second slice, from size to twice size.
                List<SecondLevelGarbageInfo> list = queryFileUtil.getListByStartToEnd(mFileList, size, size * 2, scanType);
                Message message = childHandler.obtainMessage();
                message.obj = list;
                message.what = db2_scan_finish;
                childHandler.sendMessage(message);
                LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = run --扫描数据库垃圾线程:2  end-- " + System.currentTimeMillis());
            }
        });

    }

    private void scanDB3InThread(final int size, final int scanType) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // Third slice, from twice size to three times size.
                List<SecondLevelGarbageInfo> list = queryFileUtil.getListByStartToEnd(mFileList, size * 2, size * 3, scanType);
                Message message = childHandler.obtainMessage();
                message.obj = list;
                message.what = db3_scan_finish;
                childHandler.sendMessage(message);
                LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = run--扫描数据库垃圾线程:3  end-- " + System.currentTimeMillis());
            }
        });

    }

    private void scanDB4InThread(final int size, final int scanType) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // The end is the list's current size, so the entries left over by the division
                // land in this slice.
                List<SecondLevelGarbageInfo> list = queryFileUtil.getListByStartToEnd(mFileList, size * 3, mFileList.size(), scanType);
                Message message = childHandler.obtainMessage();
                message.obj = list;
                message.what = db4_scan_finish;
                childHandler.sendMessage(message);
                LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = run--扫描数据库垃圾线程:4  end-- " + System.currentTimeMillis());
            }
        });

    }

    /**
     * Returns null when resolution yields an empty string. If LoveUtil throws, the exception is
     * swallowed and the input is returned unchanged, or null if the input was itself empty.
     */
    public static String decrypt(String content) {
        try {
            content = LoveUtil.resolveLoveValue(MobileAppUtil.getContext(), content);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            return content;
        }
    }

    //合并 appCachelist，cacheandadFilelist，androidDataList，apkFilelist，processFilelist，systemlist 分别添加到garbageList 中
    private void mergeBigList() {
        Logger.e("XYZ", "mergeBigList");
        // Called after each category message, but does its work only once all six flags are set.
        // Each flag is set by its own category's completion, so the body is reached when the last
        // category reports.
        if (isAppCacheList && isCacheandadFilelist && isApkFilelist && isProcessFilelist && isSystemlist && isAndroidDataList) {
            if (cacheandadFilelist == null) {
                cacheandadFilelist = new ArrayList<>();
            }
            //1.先合并androidDataList至cacheandadFilelist中
            if (null != androidDataList && androidDataList.size() > 0) {
                // Android/data entries fold into database entries that have the same package name,
                // compared case-insensitively: sizes add and sub-items are appended. A database
                // entry com.a of 100 and an Android/data entry COM.A of 50 become one entry of
                // 150. Entries with an empty package name never match and are added as new items.
                for (OneLevelGarbageInfo obj : androidDataList) {
                    boolean mergerd = false;
                    //在cacheandadFilelist中查找包名相同的项
                    for (int i = 0; i < cacheandadFilelist.size(); i++) {
                        if (cacheandadFilelist.get(i) != null && !TextUtils.isEmpty(cacheandadFilelist.get(i).getAppPackageName()) && !TextUtils.isEmpty(obj.getAppPackageName())) {
                            if (cacheandadFilelist.get(i).getAppPackageName().toLowerCase().equals(obj.getAppPackageName().toLowerCase())) {
                                mergerd = true;
                                cacheandadFilelist.get(i).setTotalSize(cacheandadFilelist.get(i).getTotalSize() + obj.getTotalSize());
                                cacheandadFilelist.get(i).getSubGarbages().addAll(obj.getSubGarbages());
                                break;
                            }
                        }
                    }
                    if (!mergerd) {
                        cacheandadFilelist.add(obj);
                    }
                }
            }

            //将appCachelist中的二级应用缓存垃圾作为一个独置的一级垃圾Item
            if (null != appCachelist && appCachelist.size() > 0) {
                OneLevelGarbageInfo parentItem = new OneLevelGarbageInfo();
                parentItem.setSubGarbages(appCachelist);
                long totalSize = 0;
                for (SecondLevelGarbageInfo obj : appCachelist) {
                    if (null != obj) {
                        totalSize = totalSize + obj.getGarbageSize();
                        if (obj.isChecked()) {
                            obj.getGarbageSize();
                        }

                    }
                }
                parentItem.setTotalSize(totalSize);
                parentItem.setAppGarbageName("系统缓存");
                parentItem.setGarbageType(GarbageType.TYPE_CACHE);
                parentItem.setAllChecked(true);
                cacheandadFilelist.add(0, parentItem);
            }


            // Final order is the database-derived entries (app-cache parent first), then the APK,
            // process and system lists. garbageList is only appended to here, so it relies on
            // initData having replaced it.
            if (!CollectionUtils.isEmpty(cacheandadFilelist)) {
                garbageList.addAll(cacheandadFilelist);
            }
            if (!CollectionUtils.isEmpty(apkFilelist)) {
                garbageList.addAll(apkFilelist);
            }
            if (!CollectionUtils.isEmpty(processFilelist)) {
                garbageList.addAll(processFilelist);
            }
            if (!CollectionUtils.isEmpty(systemlist)) {
                garbageList.addAll(systemlist);
            }
            // Tells the listener that garbageList is now complete.
            if (scanFileListener != null) {
                scanFileListener.scanOver();
            }
        } else {
            Logger.e("XYZ", "mergeBigList isAppCacheList:" + isAppCacheList);
            Logger.e("XYZ", "mergeBigList isCacheandadFilelist:" + isCacheandadFilelist);
            Logger.e("XYZ", "mergeBigList isApkFilelist:" + isApkFilelist);
            Logger.e("XYZ", "mergeBigList isProcessFilelist:" + isProcessFilelist);
            Logger.e("XYZ", "mergeBigList isSystemlist:" + isSystemlist);
            Logger.e("XYZ", "mergeBigList isAndroidDataList:" + isAndroidDataList);
        }
    }


    /**
     * Once all four database slices have reported, groups their second-level items into top-level
     * entries per app and sorts them into cache, ad and leftover-data groups. It then marks the
     * database category done and tries the overall merge.
     */
    private void dealGarbageList() {
        if (oneLevelFinish && twoLevelFinish && threeLevelFinish && fourLevelFinish) {
            LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = dealGarbageList ,合并数据库垃圾 --start-- " + System.currentTimeMillis());

            // 处理 清理 mSecondlevelGarbageInfos 数据
            oneLevelFinish = false;
            // Clearing the slice flags first means the grouping runs once for each set of four
            // slice messages.
            twoLevelFinish = false;
            threeLevelFinish = false;
            fourLevelFinish = false;


            if (cacheandadFilelist == null) {
                cacheandadFilelist = new ArrayList<>();
            }
            List<OneLevelGarbageInfo> remaindatalist = new ArrayList<>();
            List<OneLevelGarbageInfo> advertiselist = new ArrayList<>();   //广告垃圾一级数据集合

            //如果Applist或二级垃圾为空，直接合并并返回
            if (null == mApplist || null == mSecondlevelGarbageInfos || mSecondlevelGarbageInfos.size() == 0 || mApplist.size() == 0) {
                isCacheandadFilelist = true;
                mergeBigList();
                return;
            }

            //1.遍历applist
            int applistLength = mApplist.size();
            // For each app, second-level items whose package name matches case-insensitively are
            // moved into one parent. Matched items are removed from mSecondlevelGarbageInfos, and
            // a-- keeps the index on the shifted entry, so an item is claimed by the first app in
            // mApplist order that matches it. The parent's type ends up as the type of the last
            // item it matched.
            for (int i = 0; i < applistLength; i++) {
                AppInfoClean object = mApplist.get(i);
                if (null != object) {
                    OneLevelGarbageInfo parentitem = new OneLevelGarbageInfo();
                    for (int a = 0; a < mSecondlevelGarbageInfos.size(); a++) {
                        // 2.遍历mSecondlevelGarbageInfos集合，按包名匹配二级数据组装成一级垃圾数据
                        if (null != mSecondlevelGarbageInfos.get(a) && !TextUtils.isEmpty(object.getPackageName()) && object.getPackageName().toLowerCase().equals(mSecondlevelGarbageInfos.get(a).getPackageName().toLowerCase())) {
                            mSecondlevelGarbageInfos.get(a).setAppGarbageName(object.getAppName());   //设置AppName
                            parentitem.setAllChecked(true);
                            parentitem.addSecondGarbage(mSecondlevelGarbageInfos.get(a));                 //添加二级垃圾信息
                            parentitem.setTotalSize(parentitem.getTotalSize() + mSecondlevelGarbageInfos.get(a).getGarbageSize()); //文件大小
                            parentitem.setAppPackageName(object.getPackageName());                     // 设置包名
                            parentitem.setGarbageType(mSecondlevelGarbageInfos.get(a).getGarbageType());//设置垃圾类型
                            mSecondlevelGarbageInfos.remove(a);
                            a--;
                        }
                    }

                    // Parents without a positive total are dropped. The items they claimed have
                    // already been removed from the second-level list, so those items appear
                    // nowhere in the result.
                    if (parentitem.getTotalSize() > 0) {
                        // The literal package name "unknow" puts the parent in the ad group under
                        // the fixed catch-all label that the leftover step below searches for.
                        if ("unknow".equals(object.getPackageName().toLowerCase())) {
                            parentitem.setGarbageType(GarbageType.TYPE_AD);
                            parentitem.setAppGarbageName("其他广告垃圾");
                            advertiselist.add(parentitem);
                        } else if (!MobileAppUtil.isAppInstalled(mContext, object.getPackageName())) {
                            parentitem.setAppGarbageName(object.getAppName());
                            parentitem.setGarbageType(GarbageType.TYPE_REMAIN_DATA);   //未安装
                            remaindatalist.add(parentitem);
                        } else {  //已安装

                            if (parentitem.getGarbageType() == GarbageType.TYPE_CACHE) {  //已安装的缓存
                                parentitem.setGarbageType(GarbageType.TYPE_CACHE);
                                parentitem.setAppGarbageName(object.getAppName());
                                cacheandadFilelist.add(parentitem);
                            } else {
                                parentitem.setGarbageType(GarbageType.TYPE_AD);     //已安装的广告
                                parentitem.setAppGarbageName(object.getAppName() + "的垃圾");
                                advertiselist.add(parentitem);
                                LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = dealGarbageList appName = " + object.getAppName());
                            }
                        }
                    }
                }
            }


            //循环余留的广告垃圾
            if (mSecondlevelGarbageInfos.size() > 0) {
                //先查看集合中是否有其他广告垃圾这个对象

                OneLevelGarbageInfo parentitem = null;
                // Items that no app claimed go under the catch-all ad parent, reusing the one made
                // for the "unknow" package when it exists and creating one otherwise.
                Iterator<OneLevelGarbageInfo> iterator = advertiselist.iterator();
                while (iterator.hasNext()) {
                    OneLevelGarbageInfo parent = iterator.next();
                    if ("其他广告垃圾".equals(parent.getAppGarbageName())) {
                        parentitem = parent;
                        break;
                    }
                }

                if (parentitem == null) {
                    parentitem = new OneLevelGarbageInfo();
                    parentitem.setGarbageType(GarbageType.TYPE_AD);
                    parentitem.setAppGarbageName("其他广告垃圾");
                    parentitem.setAllChecked(true);
                    advertiselist.add(parentitem);
                }
                // The parent's package name and type are overwritten for each item, so they end as
                // the values of the last leftover item.
                for (SecondLevelGarbageInfo obj : mSecondlevelGarbageInfos) {
                    parentitem.addSecondGarbage(obj);                 //添加二级垃圾信息
                    parentitem.setTotalSize(parentitem.getTotalSize() + obj.getGarbageSize()); //文件大小
                    parentitem.setAppPackageName(obj.getPackageName());                     // 设置包名
                    parentitem.setGarbageType(obj.getGarbageType());//设置垃圾类型
                    LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = dealGarbageList ,garbageType = " + obj.getGarbageType().toString());
                }

                // Emptied so the next scan's slice results do not start with leftovers from this
                // pass.
                mSecondlevelGarbageInfos.clear();
            }

            // Ads and then leftover-data groups go after the cache parents already in
            // cacheandadFilelist, before mergeBigList adds the other categories.
            cacheandadFilelist.addAll(advertiselist);
            cacheandadFilelist.addAll(remaindatalist);
            isCacheandadFilelist = true;
            LogUtils.i("XYZ:Class name = CleanUtils2 ,methodname = dealGarbageList ---合并数据库垃圾 --end-- " + System.currentTimeMillis());
            mergeBigList();
        }

    }


    /**
     * Quits the scan handler's thread, and clears the path and app lists on a pool thread, so the
     * clearing happens some time after this returns.
     */
    public void release() {
        if (null != childHandler) {
            // quitSafely lets messages already due be handled before the loop stops; messages
            // posted after that are not delivered.
            childHandler.getLooper().quitSafely();
            handlerQuit = true;
        }
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (null != mFileList) {
                    mFileList.clear();
                }
                if (null != mApplist) {
                    mApplist.clear();
                }
            }
        });
    }


    /**
     * Compares the background-scan timestamp with the current clock, both in milliseconds. A scan
     * one hour ago gives 3,600,000, which is under the limit, so cached lists are used; three
     * hours ago gives 10,800,000 and forces a live query. A timestamp later than now gives a
     * negative difference and also counts as fresh.
     */
    private boolean checkGetListFromBackScan() {
        //如果上一次的后台扫描距现在不超过两个小时，则直接从后台返回扫描集合，否则进行扫描
        long last = GarbageBackScanUtil.getInstance().getLastBackScanTime();
        long now = System.currentTimeMillis();
        long delt = now - last;
        return delt < 7200000L;
    }


    /**
     * Copies the database first without checking the result, then caches the repository singleton
     * in the static field and returns it.
     */
    public static MobileCleanRepository getDB() {
        FileUtils.copyDatabase(MobileAppUtil.getContext());
        sCleanManager = MobileCleanRepository.getInstance();
        return sCleanManager;
    }


}
