/*
 * Scans the device for reclaimable storage and memory and turns each finding into
 * OneLevelGarbageInfo groups that hold SecondLevelGarbageInfo items, marking every item checked.
 * Its sources are directory paths stored in MobileCleanRepository, APK files found through the
 * media store and two fixed folders, running processes measured by PSS, per-app system cache
 * sizes, and cache-like folders under Android/data. A ScanFileListener set beforehand receives the
 * current path or name plus running byte totals as items are found. With isFirst set, most scans
 * poll the shared CleanUtils2.isInterrupt flag and stop early. cleanSystemOtherGarbage deletes
 * files rather than measuring them.
 */
package com.seldeno.next.utils;

import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.AppMemoryInfo;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.GarbageType;
import com.seldeno.next.bean.clear.OneLevelGarbageInfo;
import com.seldeno.next.bean.clear.SecondLevelGarbageInfo;
import com.seldeno.next.common.baserx.RxBus;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.database.MobileCleanRepository;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 查询文件
 */
public class QueryFileUtil {
    private final Context mContext;
    /**
     * Reflective handle to PackageManager's getPackageSizeInfo(String, IPackageStatsObserver).
     * getAppCache and getOneAppCache each look it up again before use, so neither depends on an
     * earlier call having set it.
     */
    private Method mGetPackageSizeInfoMethod;
    /**
     * Optional progress sink shared by every scan in this class. Each call site checks it for
     * null, so scans still run without one. All sizes passed to it are in bytes.
     */
    public ScanFileListener scanFileListener;
    /**
     * Package name to stored path rows, built on first use by getAppCacheAndAdGarbage. Being
     * static, it is shared by every instance and survives between scans; it is rebuilt only when
     * it is null, so the paths it holds are already decrypted.
     */
    public static HashMap<Object, List<FilePathInfoClean>> filePathInfoCleanMap;//存储cacheFileInfo(数据库表)的所有信息,扫描时提升速度
    /**
     * Written by the size callback in getOneAppCache and read after that method's latch is
     * released; one instance shares it across calls.
     */
    long oneAppCacheSize = 0;

    /**
     * Progress callbacks fired while scanning. In this class scanFile receives a path or display
     * name, currentNumber fires once per slice index in getListByStartToEnd, and increaseTotalSize
     * and increaseSelectSize receive byte counts; since items here are created checked, both
     * totals normally grow together.
     */
    public interface ScanFileListener {
        void totalScanNum(int num);
        void scanFile(String file);
        void currentNumber();
        void scanOver();
        void increaseTotalSize(long totalSize);
        void increaseSelectSize(long selectSize);
        void reduceSize(long size);
    }

    public QueryFileUtil(Context context) {
        mContext = context;
    }


    /**
     * 获取各应用的缓存文件夹、广告缓存文件夹及卸载残留，只返回有文件的文件夹
     */
    public List<OneLevelGarbageInfo> getAppCacheAndAdGarbage(int flag, boolean isFirst) {
        // Builds cache, ad and uninstall-remnant groups from the path table. flag 0 marks a scan:
        // only then are sizes pushed to the listener and, on an empty app table, an empty list
        // posted on RxBus. Cache groups come first in the result, then ad groups, then remnant
        // groups. null comes back when interrupted at entry, when the app table is empty or
        // missing, or on any exception; an interrupt inside the loop instead returns what was
        // gathered so far.
        if (isFirst) {
            if (CleanUtils2.isInterrupt) {
                return null;
            }
        }
        try {
            MobileCleanRepository cleanManager = MobileCleanRepository.getInstance();
            List<AppInfoClean> appInfos = cleanManager.findAllAppInfoClean();

            // An empty table means nothing to scan, yet during a scan subscribers of the
            // "cacheandadFilelist" event still receive an empty list so they are not left waiting
            // on it.
            if (appInfos == null || appInfos.size() == 0) {
                if (flag == 0) { // flag 0 是扫描
                    RxBus.getInstance().post("cacheandadFilelist", new ArrayList<SecondLevelGarbageInfo>());
                }
                return null;
            }

            // Removes later rows that repeat an earlier package name, keeping the first, so each
            // package yields at most one group of each kind. j walks downward, so a removal never
            // shifts an index that is still to be visited. Example: packages [a, b, a, c] become
            // [a, b, c].
            if (appInfos != null && appInfos.size() > 0) {
                for (int i = 0; i < appInfos.size() - 1; i++) {
                    for (int j = appInfos.size() - 1; j > i; j--) {
                        if (appInfos.get(i).getPackageName().equals(appInfos.get(j).getPackageName())) {
                            appInfos.remove(j);
                        }
                    }
                }
            }
            if (appInfos == null) return null;

            // Three separate lists keep the required order of the result: cache groups, then ad
            // groups, then remnant groups, joined at the end.
            List<OneLevelGarbageInfo> AppCacheList_OneLevel = new ArrayList<OneLevelGarbageInfo>();
            List<OneLevelGarbageInfo> adCacheList_OneLevel = new ArrayList<OneLevelGarbageInfo>();
            List<OneLevelGarbageInfo> apkShyLanga = new ArrayList<>();

            // First use loads every stored path row and decrypts it in place before grouping.
            // Because the decrypted rows stay in the static map, later calls read plain paths and
            // must not decrypt them again.
            if (filePathInfoCleanMap == null) {
                filePathInfoCleanMap = new HashMap<Object, List<FilePathInfoClean>>();
                List<FilePathInfoClean> filePathInfoCleanAll = cleanManager.findAllFilePathInfoClean();

                if (filePathInfoCleanAll != null) {
                    for (FilePathInfoClean filePathTemp : filePathInfoCleanAll) {
                        filePathTemp.setFilePath(CleanUtils2.decrypt(filePathTemp.getFilePath()));
                        // Groups rows by package name; a package with three rows ends up with one
                        // list of three entries.
                        if (filePathInfoCleanMap.containsKey(filePathTemp.getPackageName())) {
                            filePathInfoCleanMap.get(filePathTemp.getPackageName()).add(filePathTemp);
                        } else {
                            List<FilePathInfoClean> filePathInfoCleans = new ArrayList<FilePathInfoClean>();
                            filePathInfoCleans.add(filePathTemp);
                            filePathInfoCleanMap.put(filePathTemp.getPackageName(), filePathInfoCleans);
                        }
                    }
                }
            }
            // Each app row produces either a cache group and an ad group, or one remnant group;
            // groups with no content are dropped before the result is built.
            for (AppInfoClean appinfo : appInfos) {

                if (isFirst) {
                    if (CleanUtils2.isInterrupt) {
                        break;
                    }
                }

                String packageName = appinfo.getPackageName();
                // Installed packages, and the catch-all "unknow" package, get cache and ad groups;
                // a package that is no longer installed falls to the else branch and its paths are
                // treated as uninstall remnants.
                if ("unknow".equals(packageName) || MobileAppUtil.isAppInstalled(mContext, packageName)) {
                    OneLevelGarbageInfo oneLevelGarbageInfoCache = new OneLevelGarbageInfo();

                    // Both groups start fully checked so that the sizes added to them also count
                    // as selected.
                    oneLevelGarbageInfoCache.setAllChecked(true);//默认都选中
                    oneLevelGarbageInfoCache.setGarbageType(GarbageType.TYPE_CACHE);

                    oneLevelGarbageInfoCache.setAppPackageName(appinfo.getPackageName());
                    oneLevelGarbageInfoCache.setAppGarbageName(appinfo.getAppName() + "的垃圾");
                    oneLevelGarbageInfoCache.setDescp("建议清理");

                    OneLevelGarbageInfo oneLevelGarbageInfoAd = new OneLevelGarbageInfo();
                    oneLevelGarbageInfoAd.setAllChecked(true);//默认都选中
                    oneLevelGarbageInfoAd.setGarbageType(GarbageType.TYPE_AD);
                    // The catch-all package has no app name of its own, so its ad group receives a
                    // generic label; its cache group still uses the name from the row.
                    if ("unknow".equals(appinfo.getPackageName())) {
                        oneLevelGarbageInfoAd.setAppGarbageName("其他广告垃圾");
                    } else
                        oneLevelGarbageInfoAd.setAppGarbageName(appinfo.getAppName() + "的垃圾");

                    oneLevelGarbageInfoAd.setDescp("建议清理");

                    List<FilePathInfoClean> list = null;


                    List<FilePathInfoClean> list1 = filePathInfoCleanMap.get(packageName);

                    // Null and empty path lists are both treated as nothing to scan for this
                    // package.
                    if (CollectionUtils.isNotEmpty(list1)) {
                        list = list1;
                    }

                    if (list != null) {

                        for (FilePathInfoClean appinfotemp : list) {
                            if (isFirst) {
                                if (CleanUtils2.isInterrupt) {
                                    break;
                                }
                            }
                            String filePathTemp = appinfotemp.getFilePath();
                            // Empty stored paths are normalised to null before the row is passed
                            // to the listener and used to build the File below.
                            if ( TextUtils.isEmpty(filePathTemp)) {
                                filePathTemp = null;
                            }
                            appinfotemp.setFilePath(filePathTemp);

                            // The listener sees every stored path as it is visited, whether or not
                            // the directory turns out to exist.
                            if(scanFileListener!=null){
                                Logger.e("XYZ1","getAppCacheAndAdGarbage scanFile:"+appinfotemp.getFilePath());
                                scanFileListener.scanFile(appinfotemp.getFilePath());
                            }


                            // The stored path is appended to the external storage root as text, so
                            // it has to carry its own leading separator; for example "/app/cache"
                            // under /storage/emulated/0 gives /storage/emulated/0/app/cache.
                            File filecache = new File(Environment.getExternalStorageDirectory() + appinfotemp.getFilePath());

                            // 缓存类型且存在的目录归为缓存垃圾，其余归为广告垃圾
                            boolean isCacheGarbage = appinfotemp.getGarbageType().equals(GarbageType.TYPE_CACHE.getStringValue()) && filecache.exists();
                            if (isCacheGarbage) {
                                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCacheAndAdGarbage ,缓存垃圾");
                            } else {
                                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCacheAndAdGarbage ,广告垃圾");
                            }

                            // Only existing directories are measured. FileUtils.listFiles supplies
                            // the file count and byte size, and a directory with no files or zero
                            // bytes is skipped instead of listed.
                            if (filecache.isDirectory()) {
                                SecondLevelGarbageInfo secondLevelGarbageInfoAd = FileUtils.listFiles(filecache, false);

                                if (secondLevelGarbageInfoAd.getFilesCount() == 0 || secondLevelGarbageInfoAd.getGarbageSize() == 0) {
                                    continue;
                                }

                                // The item records the full directory path, its rule name from the
                                // row and the owning app's name, which later steps use to show and
                                // clean it.
                                secondLevelGarbageInfoAd.setFilecatalog(filecache.getPath());
                                secondLevelGarbageInfoAd.setChecked(true);
                                secondLevelGarbageInfoAd.setGarbageName(appinfotemp.getGarbageName());

                                secondLevelGarbageInfoAd.setAppGarbageName(appinfo.getAppName());

                                // The cache-or-ad decision made above picks the group that
                                // receives the item; each group's total is the running sum of its
                                // items, e.g. items of 2 MB and 3 MB give a 5 MB group.
                                if (isCacheGarbage) {
                                    oneLevelGarbageInfoCache.setTotalSize(secondLevelGarbageInfoAd.getGarbageSize() + oneLevelGarbageInfoCache.getTotalSize());
                                    oneLevelGarbageInfoCache.addSecondGarbage(secondLevelGarbageInfoAd);

                                } else {
                                    oneLevelGarbageInfoAd.setTotalSize(secondLevelGarbageInfoAd.getGarbageSize() + oneLevelGarbageInfoAd.getTotalSize());
                                    oneLevelGarbageInfoAd.addSecondGarbage(secondLevelGarbageInfoAd);
                                }

                                // Listener totals move only when flag is 0. Every item here was
                                // just set checked, so total and selected rise by the same number
                                // of bytes.
                                if (flag == 0) {
                                    if(scanFileListener!=null){
                                        //更新扫描结果的信息
                                        scanFileListener.increaseTotalSize(secondLevelGarbageInfoAd.getGarbageSize());
                                        if(secondLevelGarbageInfoAd.isChecked()){
                                            scanFileListener.increaseSelectSize(secondLevelGarbageInfoAd.getGarbageSize());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A group is returned only when at least one directory under it held content.
                    if (!CollectionUtils.isEmpty(oneLevelGarbageInfoCache.getSubGarbages())) {
                        AppCacheList_OneLevel.add(oneLevelGarbageInfoCache);
                    }

                    if (!CollectionUtils.isEmpty(oneLevelGarbageInfoAd.getSubGarbages())) {
                        adCacheList_OneLevel.add(oneLevelGarbageInfoAd);
                    }
                }
                //卸载残留
                else {
                    // Remnant group for a package that is no longer installed; it is labelled from
                    // the stored app name because the package manager can no longer supply one.
                    OneLevelGarbageInfo oneLevelGarbageInfoLangu = new OneLevelGarbageInfo();
                    oneLevelGarbageInfoLangu.setAllChecked(true);//默认都选中
                    oneLevelGarbageInfoLangu.setAppPackageName(appinfo.getPackageName());
                    oneLevelGarbageInfoLangu.setGarbageType(GarbageType.TYPE_REMAIN_DATA);
                    oneLevelGarbageInfoLangu.setAppGarbageName(appinfo.getAppName() + "的垃圾");
                    oneLevelGarbageInfoLangu.setDescp("建议清理");

                    // No emptiness check is needed here: an empty list leaves the group without
                    // items, and the size test below then drops it.
                    List<FilePathInfoClean> list = filePathInfoCleanMap.get(packageName);
                    if (list != null) {
                        for (FilePathInfoClean appinfotemp : list) {
                            if (isFirst) {
                                if (CleanUtils2.isInterrupt) {
                                    break;
                                }
                            }
                            String filePathTemp = appinfotemp.getFilePath();
                            if ( TextUtils.isEmpty(filePathTemp)) {
                                filePathTemp = null;
                            }
                            appinfotemp.setFilePath(filePathTemp);

                            if(scanFileListener!=null){
                                Logger.e("XYZ1","getAppCacheAndAdGarbage scanFile:"+appinfotemp.getFilePath());
                                scanFileListener.scanFile(appinfotemp.getFilePath());
                            }


                            // Built from the storage root the same way as the cache and ad paths,
                            // so the stored path needs its own leading separator.
                            File f = new File(Environment.getExternalStorageDirectory() + appinfotemp.getFilePath());
                            if (f.isDirectory()) {
                                SecondLevelGarbageInfo secondLevelGarbageInfoLangu = FileUtils.listFiles(f, false);

                                if (secondLevelGarbageInfoLangu.getFilesCount() == 0 || secondLevelGarbageInfoLangu.getGarbageSize() == 0) {
                                    continue;
                                }

                                // Filled in the same way as the cache and ad items so the clean
                                // step can treat all three kinds alike.
                                secondLevelGarbageInfoLangu.setFilecatalog(f.getPath());
                                secondLevelGarbageInfoLangu.setChecked(true);
                                secondLevelGarbageInfoLangu.setGarbageName(appinfotemp.getGarbageName());

                                secondLevelGarbageInfoLangu.setAppGarbageName(appinfo.getAppName());

                                oneLevelGarbageInfoLangu.setTotalSize(secondLevelGarbageInfoLangu.getGarbageSize() + oneLevelGarbageInfoLangu.getTotalSize());

                                oneLevelGarbageInfoLangu.addSecondGarbage(secondLevelGarbageInfoLangu);

                                if (flag == 0) {
                                    if(scanFileListener!=null){
                                        //更新扫描结果的信息
                                        scanFileListener.increaseTotalSize(secondLevelGarbageInfoLangu.getGarbageSize());
                                        if(secondLevelGarbageInfoLangu.isChecked()){
                                            scanFileListener.increaseSelectSize(secondLevelGarbageInfoLangu.getGarbageSize());
                                        }
                                    }
                                }
                            }
                        }
                        // Remnant groups are kept only when their summed size is positive, a
                        // different test from the item-list check used for cache and ad groups.
                        if (oneLevelGarbageInfoLangu.getTotalSize() > 0) {
                            LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCacheAndAdGarbage ,----残留卸载应用-----" + oneLevelGarbageInfoLangu.getAppGarbageName() + " --type-- " + oneLevelGarbageInfoLangu.getGarbageType());
                            apkShyLanga.add(oneLevelGarbageInfoLangu);
                        }

                    }
                }
            }

            // Joins the three kinds into one list in a fixed order: cache groups, ad groups, then
            // remnant groups.
            AppCacheList_OneLevel.addAll(adCacheList_OneLevel);
            AppCacheList_OneLevel.addAll(apkShyLanga);

            return AppCacheList_OneLevel;
        } catch (Exception e) {

            LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCacheAndAdGarbage , --end--  " + e.getMessage());
        }
        return null;
    }

    /**
     * 具体文件路径扫描
     */
    private OneLevelGarbageInfo getFileByPathScan(File file) {

        // Describes one APK file reached by the fixed-folder walk. Size is the file length and the
        // catalog is the absolute path, which addDirecFileApk later compares with media-store
        // paths. Any exception is printed and the partly filled object is still returned, so the
        // caller always gets an entry.
        OneLevelGarbageInfo oneLevelGarbageInfo = new OneLevelGarbageInfo();
        try {
            oneLevelGarbageInfo.setTotalSize(file.length());
            oneLevelGarbageInfo.setGarbageCatalog(file.getAbsolutePath());

            PackageManager pManager = MobileAppUtil.getContext().getPackageManager();

            PackageInfo packageinfo = null;
            // getPackageArchiveInfo parses the archive without installing it; a null result means
            // the file could not be read as a package.
            packageinfo = pManager.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (packageinfo != null) {
                // 指定安装包路径，使读取到的是安装包本身的信息
                final ApplicationInfo applicationInfo = packageinfo.applicationInfo;
                // Pointing sourceDir and publicSourceDir at the archive lets getApplicationLabel
                // load the label from the APK's own resources instead of from an installed copy.
                applicationInfo.sourceDir = file.getAbsolutePath();
                applicationInfo.publicSourceDir = file.getAbsolutePath();
                oneLevelGarbageInfo.setAppPackageName(packageinfo.packageName);
                oneLevelGarbageInfo.setVersionName(packageinfo.versionName);
                oneLevelGarbageInfo.setVersionCode(packageinfo.versionCode);
                oneLevelGarbageInfo.setAppGarbageName(MobileAppUtil.getContext().getPackageManager().getApplicationLabel(packageinfo.applicationInfo).toString());

                // 安装包已安装状态
                boolean hadInstallFlag = MobileAppUtil.isAppInstalled(MobileAppUtil.getContext(), packageinfo.packageName);
                if (hadInstallFlag) {
                    oneLevelGarbageInfo.setDescp("已安装");
                    oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_APK_INSTALLED);
                } else {
                    oneLevelGarbageInfo.setDescp("未安装");
                    oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_APK_UNINSTALLED);

                }

                oneLevelGarbageInfo.setAllChecked(true);
            } else {
                // Archives that cannot be parsed are named after the last path segment, e.g.
                // /sdcard/x/game.apk gives game.apk, and described as a damaged package while
                // still being checked.
                oneLevelGarbageInfo.setAppGarbageName(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));
                oneLevelGarbageInfo.setAllChecked(true);
                oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_APK_INSTALLED);
                oneLevelGarbageInfo.setDescp("已损坏的安装包");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return oneLevelGarbageInfo;
    }


    /**
     * Folders, relative to external storage, that are walked directly for APK files in addition to
     * the media-store query; each starts with a separator because it is appended to the storage
     * root as text.
     */
    private List<String> apkUrlList() {
        List<String> apkList = new ArrayList<String>();
        apkList.add("/GDTDOWNLOAD/apk");
        apkList.add("/bddownload");
        return apkList;
    }

    /**
     * 通过直接路径扫描查找安裝包
     */

    public List<OneLevelGarbageInfo> hasDirecFileApk() {
        // Collects every .apk file at any depth inside each fixed folder that exists. Missing
        // folders are logged and skipped, so the result may be empty but is never null.
        ArrayList<OneLevelGarbageInfo> oneLevelGarbageInfos = new ArrayList<>();

        List<String> list1 = apkUrlList();
        if (list1.size() > 0) {
            for (String temp : list1) {
                File file = new File(Environment.getExternalStorageDirectory() + temp);
                if (!file.exists()) {
                    LogUtils.i("XYZ:Class name = QueryFileUtil ," + "methodname = hasDirecFileApk ," + "文件不存在,path:" + temp);
                    continue;
                } else {
                    LogUtils.i("XYZ:Class name = QueryFileUtil ," + "methodname = hasDirecFileApk ," + "path:" + temp);
                }

                apkFileScan(file, oneLevelGarbageInfos);

            }

        }

        return oneLevelGarbageInfos;
    }

    /**
     * 查询APK 列表
     */
    private void apkFileScan(File file, List<OneLevelGarbageInfo> oneLevelGarbageInfos) {
        // Depth-first walk that appends to the caller's list. listFiles returns null for an
        // unreadable or non-directory path, which quietly ends that branch.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return;
        }
        for (File temp : fileList) {
            if (temp == null) {
                continue;
            }
            // Subfolders are walked before the rest of this folder's files, so deeper APKs can
            // appear earlier in the list than shallower ones.
            if (temp.isDirectory()) {
                apkFileScan(temp, oneLevelGarbageInfos);
                continue;
            }

            if (!temp.exists() || temp.isDirectory()) {
                continue;
            }
            // Matching is on the ".apk" suffix only and is case-sensitive, so a name ending in
            // .APK is not collected.
            if (temp.getAbsolutePath().endsWith(".apk")) {
                try {
                    OneLevelGarbageInfo oneLevelGarbageInfo = getFileByPathScan(temp);
                    oneLevelGarbageInfos.add(oneLevelGarbageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 查询APK 列表
     */
    public List<OneLevelGarbageInfo> QueryAPkFile(boolean isFirst) {
        // Finds APK files through the media store, then adds those from the fixed folders that the
        // media store did not list. Each entry is checked and, with a listener set, counted into
        // total and selected sizes. null comes back only when interrupted at entry with isFirst
        // set; an interrupt during the row loop keeps what was found and still runs the folder
        // walk.
        Logger.e("XYZ","QueryAPkFile canInterrupt:"+isFirst);
        Logger.e("XYZ","QueryAPkFile isInterrupt:"+CleanUtils2.isInterrupt);

        if (isFirst) {
            try {
                if (CleanUtils2.isInterrupt) {
                    return null;
                }
            } catch (Exception e) {

                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = QueryAPkFile -210-", e);
                return null;
            }
        }

        List<OneLevelGarbageInfo> oneLevelGarbageInfos = new ArrayList<OneLevelGarbageInfo>();
        ContentResolver contentResolver = MobileAppUtil.getContext().getContentResolver();
        // Asks the external files table for rows whose MIME type is the one MimeTypeMap gives for
        // the apk extension, reading the path and size columns.
        Uri uri = Uri.parse("content://media/external/file");
        String[] columns = {"_data", "_size"};
        String args = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        Cursor query = contentResolver.query(uri, columns, "mime_type= ?", new String[]{args}, null);

        // Without a cursor the fixed-folder walk is the only source of APK entries.
        if (query == null){
            Logger.e("XYZ","QueryAPkFile query==null");
            List<OneLevelGarbageInfo> oneLevelGarbageInfos2 = hasDirecFileApk();
            addDirecFileApk(oneLevelGarbageInfos, oneLevelGarbageInfos2);
            return oneLevelGarbageInfos;
        }

        // If the MIME-type query finds no rows, a second query matches any path containing .apk,
        // which also reaches files whose MIME type was not recorded.
        if (!query.moveToFirst()) {
            query.close();
            query = MobileAppUtil.getContext().getContentResolver().query(Uri.parse("content://media/external/file"), columns, "_data like ?", new String[]{"%.apk%"}, null);
        }
        if (query != null && query.moveToFirst()) {

            // The label lets any of the interrupt checks below leave the whole row loop at once;
            // the cursor is still closed afterwards.
            QueryAPK:
            do {
                if (isFirst) {
                    if (CleanUtils2.isInterrupt) {
                        break QueryAPK;
                    }
                }

                String path = query.getString(0);
                File file = new File(path);
                // length() gives 0 for a missing file, so the next test drops both missing and
                // empty files.
                long lengthTemp = file.length();

                if (file.exists() && lengthTemp != 0) {
                    OneLevelGarbageInfo oneLevelGarbageInfo = new OneLevelGarbageInfo();

                    oneLevelGarbageInfo.setAllChecked(true);
                    oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_APK);
                    oneLevelGarbageInfo.setTotalSize(lengthTemp);
                    oneLevelGarbageInfo.setGarbageCatalog(path);

                    // Only files under the storage root, or on a path naming sdcard0 or sdcard1,
                    // are described and added; when external storage is not mounted the app's
                    // files directory is used as the root instead. Rows anywhere else are skipped
                    // entirely.
                    String sdCardPath = haveSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : MobileAppUtil.getContext().getFilesDir().getAbsolutePath();
                    if (path.contains(sdCardPath) || path.contains("sdcard0") || path.contains("sdcard1")) {
                        PackageManager pManager = MobileAppUtil.getContext().getPackageManager();

                        PackageInfo packageinfo = null;
                        String sourceDir = path;
                        packageinfo = pManager.getPackageArchiveInfo(sourceDir,
                                PackageManager.GET_ACTIVITIES);

                        if (packageinfo != null) {
                            if (isFirst) {
                                if (CleanUtils2.isInterrupt) {
                                    break QueryAPK;
                                }
                            }
                            // 指定安装包路径，使读取到的是安装包本身的信息
                            final ApplicationInfo applicationInfo = packageinfo.applicationInfo;
                            // Same archive-path trick as in getFileByPathScan, so the label comes
                            // from the APK file itself.
                            applicationInfo.sourceDir = sourceDir;
                            applicationInfo.publicSourceDir = sourceDir;
                            oneLevelGarbageInfo.setAppPackageName(packageinfo.packageName);
                            oneLevelGarbageInfo.setVersionName(packageinfo.versionName);
                            oneLevelGarbageInfo.setVersionCode(packageinfo.versionCode);
                            oneLevelGarbageInfo.setAppGarbageName(MobileAppUtil.getContext().getPackageManager().getApplicationLabel(packageinfo.applicationInfo).toString());

                            // 安装包已安装状态
                            boolean hadInstallFlag = MobileAppUtil.isAppInstalled(mContext, packageinfo.packageName);

                            if (hadInstallFlag) {
                                oneLevelGarbageInfo.setDescp("已安装");
                                oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_APK_INSTALLED);
                            } else {
                                oneLevelGarbageInfo.setDescp("未安装");
                                oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_APK_UNINSTALLED);

                            }

                            oneLevelGarbageInfo.setAllChecked(true);

                            if(scanFileListener!=null){
                                Logger.e("XYZ1","QueryAPkFile scanFile:"+oneLevelGarbageInfo.getAppGarbageName());
                                scanFileListener.scanFile(oneLevelGarbageInfo.getAppGarbageName());

                                //更新扫描结果的信息
                                scanFileListener.increaseTotalSize(lengthTemp);
                                if(oneLevelGarbageInfo.isAllChecked()){
                                    scanFileListener.increaseSelectSize(lengthTemp);
                                }
                            }


                        } else {
                            if (isFirst) {
                                if (CleanUtils2.isInterrupt) {
                                    break QueryAPK;
                                }
                            }
                            // The archive could not be parsed, so the file name becomes the
                            // display name. Example: for a name like a.apk.tmp the path contains
                            // both .apk and .apk., so the file is not reported to the listener and
                            // gets no description, yet it is still added below.
                            oneLevelGarbageInfo.setAppGarbageName(path.substring(path.lastIndexOf("/") + 1));

                            // 排除路径中含 .apk. 的文件
                            if (oneLevelGarbageInfo.getAppGarbageName().contains(".apk") && !oneLevelGarbageInfo.getGarbageCatalog().contains(".apk.")) {
                                oneLevelGarbageInfo.setAllChecked(true);

                                if(scanFileListener!=null){
                                    Logger.e("XYZ1","QueryAPkFile scanFile:"+oneLevelGarbageInfo.getAppGarbageName());
                                    scanFileListener.scanFile(oneLevelGarbageInfo.getAppGarbageName());//直接设置成文件名，没有具体路径

                                    //更新扫描结果的信息
                                    scanFileListener.increaseTotalSize(lengthTemp);
                                    if(oneLevelGarbageInfo.isAllChecked()){
                                        scanFileListener.increaseSelectSize(lengthTemp);
                                    }
                                }

                                oneLevelGarbageInfo.setDescp("已损坏的安装包");
                            }
                        }

                        // Every row that passed the storage-root test is added, whether or not its
                        // archive could be parsed or was reported to the listener.
                        oneLevelGarbageInfos.add(oneLevelGarbageInfo);

                    }
                }

            } while (query.moveToNext());
        }

        if (query != null) {
            query.close();
        }


        // The fixed-folder walk runs after the cursor is closed, and its entries are merged
        // without repeating any path already listed.
        List<OneLevelGarbageInfo> oneLevelGarbageInfos2 = hasDirecFileApk();
        addDirecFileApk(oneLevelGarbageInfos, oneLevelGarbageInfos2);

        return oneLevelGarbageInfos;
    }

    /**
     * 固定目录中找到的安装包：媒体库已列出的路径不再重复列出，新的计入扫描大小
     */
    private void addDirecFileApk(List<OneLevelGarbageInfo> oneLevelGarbageInfos, List<OneLevelGarbageInfo> direcFileApks) {
        // Paths already in the list, whether from the media store or from earlier folder entries,
        // are gathered first so a file reached both ways is listed and counted once. Comparison is
        // exact string equality on the catalog path.
        List<String> listedPaths = new ArrayList<String>();
        for (OneLevelGarbageInfo info : oneLevelGarbageInfos) {
            listedPaths.add(info.getGarbageCatalog());
        }
        for (OneLevelGarbageInfo info : direcFileApks) {
            if (listedPaths.contains(info.getGarbageCatalog())) {
                continue;
            }
            listedPaths.add(info.getGarbageCatalog());
            oneLevelGarbageInfos.add(info);
            // Only newly added files reach the listener, so sizes already counted during the
            // media-store pass are not counted again.
            if (scanFileListener != null) {
                scanFileListener.scanFile(info.getAppGarbageName());
                //更新扫描结果的信息
                scanFileListener.increaseTotalSize(info.getTotalSize());
                if (info.isAllChecked()) {
                    scanFileListener.increaseSelectSize(info.getTotalSize());
                }
            }
        }
    }

    /**
     * 判断是否有SD卡
     */
    private boolean haveSDCard() {
        // True only when external storage state is exactly MEDIA_MOUNTED; a read-only mount counts
        // as no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public int getProcessNum() {
        try {
            // Picks a counting method by API level: 24 and up counts running services, 20 to 23
            // counts distinct non-system apps among running processes, and older levels count
            // every running app process. Any exception yields 0.
            if (Build.VERSION.SDK_INT >= 24) {
                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getProcessNum ,sdk-24-");
                return getTaskInfosNonSystem24(mContext);
            } else if (Build.VERSION.SDK_INT >= 20) {

                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getProcessNum sdk-20-");
                return getTaskInfosNonSystem();
            } else {
                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getProcessNum ,sdk-else-");
                return MobileAppUtil.getActivityManager().getRunningAppProcesses().size();

            }
        } catch (Exception e) {

            LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getProcessNum ,sdk-314-");
        }
        return 0;
    }

    /**
     * 获取可加载运行内存
     */
    public List<OneLevelGarbageInfo> getRunningGarbage(int flag, boolean hasDanger, boolean isFirst) {
        // Collects memory groups for running user apps, sized by PSS in bytes. An exception while
        // reading the interrupt flag returns the empty list rather than null.
        List<OneLevelGarbageInfo> AppMemoryList_OneLevel = new ArrayList<OneLevelGarbageInfo>();
        if (isFirst) {
            try {
                if (CleanUtils2.isInterrupt) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return AppMemoryList_OneLevel;
            }
        }
        //不同系统版本获取内存的方法有差别
        if (Build.VERSION.SDK_INT >= 24 && !MobileAppUtil.isSystemAppliation()) {
            AppMemoryList_OneLevel = getTaskInfos24(mContext, flag, hasDanger, isFirst);
        } else if (Build.VERSION.SDK_INT >= 20 && !MobileAppUtil.isSystemAppliation()) {
            AppMemoryList_OneLevel = getTaskInfos(mContext, flag, hasDanger, isFirst);
        } else {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = MobileAppUtil.getActivityManager().getRunningAppProcesses();
            // Keyed by package so that several processes of one app fold into a single group.
            Map<String, OneLevelGarbageInfo> AppMemoryList_OneLevelTemp = new HashMap<String, OneLevelGarbageInfo>();

            QueryRunningAPK:
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (isFirst) {
                    if (CleanUtils2.isInterrupt) {
                        break QueryRunningAPK;
                    }
                }
                int pid = info.pid;
                int uid = info.uid;
                // Only uids above 10010 are treated as app processes; lower uids are skipped.
                if (uid > 10010) {
                    String packageName_src = info.processName;

                    try {
                        String packageName = packageName_src;
                        // A process name such as com.example:remote names a secondary process; the
                        // part before the colon is the package, so every process of one app maps
                        // to the same key.
                        if (packageName.contains(":")) {
                            CharSequence subSequence = packageName.subSequence(0, packageName.indexOf(":"));
                            packageName = subSequence.toString();
                        }

                        //去掉进程名中":"之后的部分
                        int index = packageName.indexOf(":");
                        if (index > 0) {
                            packageName = packageName.substring(0, index);
                        }

                        if (packageName == null) continue;
                        // getPackageInfo throws for a name that is not an installed package; the
                        // catch below then skips that process and moves on.
                        ApplicationInfo applicationInfo = MobileAppUtil.getContext().getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
                        CharSequence charSequence = applicationInfo.loadLabel(MobileAppUtil.getContext().getPackageManager());


                        // Lower importance values mean more important processes, so anything more
                        // important than visible, such as the app in front, is left alone, as are
                        // this app's own package and packages whose names contain any of the
                        // listed prefixes.
                        if (info.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                                || packageName.equals(mContext.getPackageName())
                                || packageName.contains("com.zxly") || packageName.contains("com.shyz")
                                || packageName.contains("com.seldeno") || packageName.contains("com.yizhuo")
                                //过滤白名单
                                || packageName.equals(MobileAppUtil.getContext().getPackageName())
                                ) {
                            continue;
                        }

                        if (isFirst) {
                            if (CleanUtils2.isInterrupt) {
                                break QueryRunningAPK;
                            }
                        }
                        //获取运行中的应用进程的内存
                        int[] pids = new int[1];
                        pids[0] = pid;
                        // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes: 20,000
                        // KB becomes 20,480,000 bytes.
                        android.os.Debug.MemoryInfo[] processMemoryInfo = MobileAppUtil.getActivityManager().getProcessMemoryInfo(pids);
                        long totalPrivateDirty = processMemoryInfo[0].getTotalPss();
                        totalPrivateDirty = totalPrivateDirty * 1024;

                        OneLevelGarbageInfo appMemory_OneLevel = null;
                        // Processes of one package are summed: 20,000 KB and 5,000 KB give one
                        // group of 25,600,000 bytes. The pid kept on the group is that of the last
                        // process seen.
                        if (AppMemoryList_OneLevelTemp.containsKey(packageName)) {
                            appMemory_OneLevel = AppMemoryList_OneLevelTemp.get(packageName);
                            if (appMemory_OneLevel != null) {
                                appMemory_OneLevel.setTotalSize(appMemory_OneLevel.getTotalSize() + totalPrivateDirty);
                            }
                        } else {
                            appMemory_OneLevel = new OneLevelGarbageInfo();
                            appMemory_OneLevel.setAppGarbageName(charSequence.toString().trim());

                            appMemory_OneLevel.setAppPackageName(packageName);
                            appMemory_OneLevel.setGarbageType(GarbageType.TYPE_MEMORY);
                            appMemory_OneLevel.setDescp("建议清理");

                            appMemory_OneLevel.setTotalSize(totalPrivateDirty);

                            AppMemoryList_OneLevelTemp.put(packageName, appMemory_OneLevel);
                        }
                        appMemory_OneLevel.setPid(pid);
                        appMemory_OneLevel.setAllChecked(true);

                        // The listener is raised per process, so a package with two processes adds
                        // two amounts that together match its group total.
                        if(scanFileListener!=null){
                            scanFileListener.increaseTotalSize(totalPrivateDirty);
                            //更新扫描结果的信息
                            if(appMemory_OneLevel.isAllChecked()){
                                scanFileListener.increaseSelectSize(totalPrivateDirty);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Packages whose summed PSS is zero are dropped; HashMap iteration gives no particular
            // order to the result.
            for (Object key : AppMemoryList_OneLevelTemp.keySet()) {
                OneLevelGarbageInfo appMemory_OneLevel = AppMemoryList_OneLevelTemp.get(key);
                if (appMemory_OneLevel.getTotalSize() != 0)
                    AppMemoryList_OneLevel.add(appMemory_OneLevel);
            }
        }

        return AppMemoryList_OneLevel;
    }


    /**
     * 获取正在运行的进程
     *
     * @param context
     */
    private List<OneLevelGarbageInfo> getTaskInfos(Context context,
                                                   int flag, boolean hasDanger, boolean isFirst) {

        // Lists user-app processes read through AndroidProcesses with their PSS in bytes. Returns
        // null on interrupt before the main loop or when no process is found; an interrupt inside
        // the main loop returns or keeps what was built so far.
        if (isFirst) {
            try {
                if (CleanUtils2.isInterrupt) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        List<OneLevelGarbageInfo> AppMemoryList_OneLevel = new ArrayList<OneLevelGarbageInfo>();

        List<AndroidAppProcess> androidAppProcesses = AndroidProcesses.getRunningAppProcesses();

        if (androidAppProcesses.isEmpty()) return null;
        for (int i = 0; i < androidAppProcesses.size(); i++) {
            int uid = androidAppProcesses.get(i).uid;
            //过滤非app进程
            if (uid <= 10010) {
                androidAppProcesses.remove(i);
                i--;
            }
        }
        if (isFirst) {
            if (CleanUtils2.isInterrupt) {
                return null;
            }
        }
        List<AppMemoryInfo> appMemoryInfoList = new ArrayList<AppMemoryInfo>();
        for (int index = 0; index < androidAppProcesses.size(); index++) {
            // Any text after a colon is cut, so secondary processes carry the same base name as
            // the main one.
            int indexOf = androidAppProcesses.get(index).name.indexOf(":");
            AppMemoryInfo appMemoryInfo = new AppMemoryInfo();
            if (indexOf > 0) {
                appMemoryInfo.setName(androidAppProcesses.get(index).name.substring(0, indexOf));
            } else {
                appMemoryInfo.setName(androidAppProcesses.get(index).name);
            }
            appMemoryInfo.setId(androidAppProcesses.get(index).pid);
            appMemoryInfo.setUid(androidAppProcesses.get(index).uid);
            appMemoryInfoList.add(appMemoryInfo);
        }
        //去除重复进程名
        for (int i = 0; i < appMemoryInfoList.size(); i++) {
            for (int j = appMemoryInfoList.size() - 1; j > i; j--) {
                if (appMemoryInfoList.get(i).getName().equals(appMemoryInfoList.get(j).getName())) {
                    appMemoryInfoList.remove(j);
                }
            }
        }

        if (isFirst) {
            if (CleanUtils2.isInterrupt) {
                return null;
            }
        }
        ApplicationInfo applicationInfo = null;
        // Installed apps are fetched once and searched linearly for each process; the match is on
        // ApplicationInfo.processName, and when several apps match, the last one wins.
        List<ApplicationInfo> installedApplications = MobileAppUtil.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (AppMemoryInfo appMemoryInfo : appMemoryInfoList) {
            if (isFirst) {
                if (CleanUtils2.isInterrupt) {
                    return AppMemoryList_OneLevel;
                }
            }

            applicationInfo = null;

            if (installedApplications != null && !TextUtils.isEmpty(appMemoryInfo.getName())) {
                for (ApplicationInfo appInfo : installedApplications) {
                    if (appMemoryInfo.getName().equals(appInfo.processName)) {


                        applicationInfo = appInfo;
                    }
                }
            }
            // Processes with no matching installed app, or whose names contain one of the listed
            // prefixes or equal this app's package, are skipped.
            if (null == applicationInfo ||
                    (appMemoryInfo.getName().contains("com.zxly") || appMemoryInfo.getName().contains("com.shyz")
                            || appMemoryInfo.getName().contains("com.seldeno") || appMemoryInfo.getName().contains("com.yizhuo")
                            //过滤白名单
                            || appMemoryInfo.getName().equals(MobileAppUtil.getContext().getPackageName()))
                    ) {
                continue;
            }


            int[] pids = new int[1];
            pids[0] = appMemoryInfo.getId();

            android.os.Debug.MemoryInfo[] processMemoryInfo = MobileAppUtil.getActivityManager().getProcessMemoryInfo(pids);

            // 总内存取 TotalPss，单位k
            long totalPrivateDirty = processMemoryInfo[0].getTotalPss();
            totalPrivateDirty = totalPrivateDirty * 1024;

            // A zero PSS means there is nothing to free, so no group is created.
            if (totalPrivateDirty == 0) continue;

            if (isFirst) {
                if (CleanUtils2.isInterrupt) {
                    break;
                }
            }

            // One group per remaining process, checked and labelled with the installed app's name,
            // ready to be added after the listener update.
            OneLevelGarbageInfo oneLevelGarbageInfo = new OneLevelGarbageInfo();

            oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_MEMORY);
            oneLevelGarbageInfo.setAppPackageName(applicationInfo.packageName);
            oneLevelGarbageInfo.setAllChecked(true);

            oneLevelGarbageInfo.setAppGarbageName(applicationInfo.loadLabel(MobileAppUtil.getContext().getPackageManager()).toString());

            oneLevelGarbageInfo.setPid(appMemoryInfo.getId());
            oneLevelGarbageInfo.setTotalSize(totalPrivateDirty);

            if (isFirst) {
                if (CleanUtils2.isInterrupt) {
                    break;
                }
            }
            //添加进度条数据

            if (scanFileListener != null) {
                //更新扫描内存的总大小
                scanFileListener.increaseTotalSize(totalPrivateDirty);
                if(oneLevelGarbageInfo.isAllChecked()){
                    scanFileListener.increaseSelectSize(totalPrivateDirty);
                }
            }

            AppMemoryList_OneLevel.add(oneLevelGarbageInfo);
        }

        return AppMemoryList_OneLevel;
    }

    /**
     * 获取正在运行的非系统应用数量
     *
     */
    private int getTaskInfosNonSystem() {
        // Counts running processes whose base name matches an installed app without FLAG_SYSTEM.
        // When none match it returns 10, so this path never reports 0.
        List<ApplicationInfo> appNonSystemList = new ArrayList<ApplicationInfo>();

        List<AndroidAppProcess> androidAppProcesses = AndroidProcesses.getRunningAppProcesses();
        LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getTaskInfosNonSystem , listInfo = " + androidAppProcesses.size());
        List<AppMemoryInfo> appMemoryInfoList = new ArrayList<AppMemoryInfo>();
        for (int index = 0; index < androidAppProcesses.size(); index++) {
            int indexOf = androidAppProcesses.get(index).name.indexOf(":");
            AppMemoryInfo appMemoryInfo = new AppMemoryInfo();
            if (indexOf > 0) {
                appMemoryInfo.setName(androidAppProcesses.get(index).name.substring(0, indexOf));
            } else {
                appMemoryInfo.setName(androidAppProcesses.get(index).name);
            }
            appMemoryInfo.setId(androidAppProcesses.get(index).pid);
            appMemoryInfo.setUid(androidAppProcesses.get(index).uid);
            appMemoryInfoList.add(appMemoryInfo);
        }
        //去除重复进程名
        for (int i = 0; i < appMemoryInfoList.size(); i++) {
            // The same first-wins name dedupe as getTaskInfos, so each app is counted once however
            // many processes it runs.
            for (int j = appMemoryInfoList.size() - 1; j > i; j--) {
                if (appMemoryInfoList.get(i).getName().equals(appMemoryInfoList.get(j).getName())) {
                    appMemoryInfoList.remove(j);
                }
            }
        }

        LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getTaskInfosNonSystem , appname = " + appMemoryInfoList.size());
        ApplicationInfo applicationInfo = null;

        List<ApplicationInfo> installedApplications = MobileAppUtil.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (AppMemoryInfo appMemoryInfo : appMemoryInfoList) {

            applicationInfo = null;

            if (installedApplications != null && !TextUtils.isEmpty(appMemoryInfo.getName())) {
                for (ApplicationInfo appInfo : installedApplications) {
                    if (appMemoryInfo.getName().equals(appInfo.processName)) {
                        applicationInfo = appInfo;
                    }
                }
            }

            //判断应用是否为系统应用
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                appNonSystemList.add(applicationInfo);
                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getTaskInfosNonSystem ," + appNonSystemList.size());
            }

        }

        // Returned when no non-system app matched, in place of 0.
        if (appNonSystemList.size() <= 0) {
            return 10;
        }

        return appNonSystemList.size();
    }


    /**
     * 7.0获取 获取正在运行的服务数量
     *
     */
    public int getTaskInfosNonSystem24(Context context) {
        // Returns the size of the list getRunningServices reports, with no filtering by uid or
        // package.
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = MobileAppUtil.getActivityManager().getRunningServices(Integer.MAX_VALUE);
        int appNonSystemNum = runningServiceInfoList.size();
        LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getTaskInfosNonSystem24 , appNonSystemNum  = " + appNonSystemNum);

        return appNonSystemNum;
    }


    /**
     * 7.0获取 获取正在运行的服务所在进程
     *
     * @param context
     */
    public List<OneLevelGarbageInfo> getTaskInfos24(Context context, int flag, boolean hasDanger, boolean isFirst) {
        // Builds memory groups from running services instead of processes. Any exception,
        // including getApplicationInfo failing for one package, makes the whole call return null;
        // an interrupt inside the loop returns the groups built so far.
        Logger.e("XYZ", "getTaskInfos24");
        if (isFirst) {
            if (CleanUtils2.isInterrupt) {
                return null;
            }
        }
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServiceInfoList = mActivityManager.getRunningServices(Integer.MAX_VALUE);

            Logger.e("XYZ", "runningServices filter before:" + runningServiceInfoList.size());
            // Removes services with uid 10010 or below; i-- revisits the slot that the next
            // element shifted into.
            for (int i = 0; i < runningServiceInfoList.size(); i++) {
                int uid = runningServiceInfoList.get(i).uid;
                //过滤非app进程
                if (uid <= 10010) {
                    runningServiceInfoList.remove(i);
                    i--;
                }
            }
            Logger.e("XYZ", "runningServices filter after:" + runningServiceInfoList.size());
            if (isFirst) {
                if (CleanUtils2.isInterrupt) {
                    return null;
                }
            }
            List<AppMemoryInfo> appMemoryInfoList = new ArrayList<AppMemoryInfo>();
            for (int index = 0; index < runningServiceInfoList.size(); index++) {

                // Any text after a colon is cut, as with process names; the result is used as a
                // package name below.
                int indexOf = runningServiceInfoList.get(index).service.getPackageName().indexOf(":");

                AppMemoryInfo appMemoryInfo = new AppMemoryInfo();
                if (indexOf > 0) {
                    appMemoryInfo.setName(runningServiceInfoList.get(index).service.getPackageName().substring(0, indexOf));
                } else {
                    appMemoryInfo.setName(runningServiceInfoList.get(index).service.getPackageName());
                }
                appMemoryInfo.setId(runningServiceInfoList.get(index).pid);
                appMemoryInfo.setUid(runningServiceInfoList.get(index).uid);
                appMemoryInfoList.add(appMemoryInfo);
            }
            Logger.e("XYZ", "appMemoryInfoList filter before:" + appMemoryInfoList.size());
            //去除重复进程名
            for (int i = 0; i < appMemoryInfoList.size(); i++) {
                for (int j = appMemoryInfoList.size() - 1; j > i; j--) {
                    if (appMemoryInfoList.get(i).getName().equals(appMemoryInfoList.get(j).getName())) {
                        appMemoryInfoList.remove(j);
                    }
                }
            }
            Logger.e("XYZ", "appMemoryInfoList filter after:" + appMemoryInfoList.size());

            if (isFirst) {
                if (CleanUtils2.isInterrupt) {
                    return null;
                }
            }

            List<OneLevelGarbageInfo> oneLevelGarbageInfos = new ArrayList<OneLevelGarbageInfo>();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;

            for (AppMemoryInfo appMemoryInfo : appMemoryInfoList) {

                if (isFirst) {
                    if (CleanUtils2.isInterrupt) {
                        return oneLevelGarbageInfos;
                    }
                }
                OneLevelGarbageInfo oneLevelGarbageInfo = new OneLevelGarbageInfo();
                String name = appMemoryInfo.getName();

                // This app's own package is never offered for cleaning.
                if (name != null && !name.equals(MobileAppUtil.getContext().getPackageName())) {
                    int[] pids = new int[1];
                    pids[0] = appMemoryInfo.getId();
                    android.os.Debug.MemoryInfo[] processMemoryInfo = mActivityManager.getProcessMemoryInfo(pids);
                    // 总内存取 TotalPss，单位k
                    long totalPss = processMemoryInfo[0].getTotalPss();
                    totalPss = totalPss * 1024;
                    Logger.e("XYZ", "totalPss:" + totalPss);

                    // PSS of zero or less means nothing to report for this service's process.
                    if (totalPss <= 0) {
                        continue;
                    }

                    if (isFirst) {
                        if (CleanUtils2.isInterrupt) {
                            return oneLevelGarbageInfos;
                        }
                    }
                    oneLevelGarbageInfo.setAllChecked(true);
                    oneLevelGarbageInfo.setAppPackageName(name);

                    oneLevelGarbageInfo.setPid(appMemoryInfo.getId());
                    oneLevelGarbageInfo.setTotalSize(totalPss);
                    // A package that is not installed throws here and ends the whole scan through
                    // the outer catch.
                    applicationInfo = packageManager.getApplicationInfo(name, 0);
                    if (isFirst) {
                        if (CleanUtils2.isInterrupt) {
                            return oneLevelGarbageInfos;
                        }
                    }
                    oneLevelGarbageInfo.setAppGarbageName(applicationInfo.loadLabel(packageManager).toString());
                    oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_MEMORY);
                    oneLevelGarbageInfo.setAppPackageName(name);
                    oneLevelGarbageInfo.setDescp("建议清理");

                    if(scanFileListener!=null){
                        //更新扫描内存的总大小
                        scanFileListener.increaseTotalSize(totalPss);
                        if(oneLevelGarbageInfo.isAllChecked()){
                            scanFileListener.increaseSelectSize(totalPss);
                        }
                    }

                    oneLevelGarbageInfos.add(oneLevelGarbageInfo);
                }
            }
            return oneLevelGarbageInfos;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取系统垃圾
     */
    public List<OneLevelGarbageInfo> getSystemGarbage(int type, boolean isFirst) {
        // Sums the media-store sizes of files whose MIME type is the one mapped to the cache
        // extension and which still exist on disk, reporting one aggregate group named 系统垃圾.
        // Returns an empty list when the sum is 0 or no cursor comes back, and null on interrupt
        // at entry or when the query throws IllegalArgumentException or SecurityException.
        if (isFirst) {
            try {
                if (CleanUtils2.isInterrupt) {
                    return null;
                }
            } catch (Exception e) {
                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getSystemGarbage ,-718--获取系统垃圾失败");
                return null;
            }
        }
        long cacheSize = 0;
        List<OneLevelGarbageInfo> systemGarbages = new ArrayList<OneLevelGarbageInfo>();
        try {

            ContentResolver contentResolver = mContext.getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] columns = {"_data", "_size"};
            String args = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cache");
            Cursor cursor = contentResolver.query(uri, columns, MediaStore.Files.FileColumns.MIME_TYPE + "= ?",
                    new String[]{args}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        if (isFirst) {
                            if (CleanUtils2.isInterrupt) {
                                break;
                            }
                        }

                        String filePath = cursor.getString(0);
                        Logger.e("XYZ", "cachePath:" + filePath);
                        File cachefile = new File(filePath);
                        Logger.e("XYZ", "file.canExecute():" + cachefile.canExecute());
                        // The size comes from the _size column rather than the file, so it is the
                        // size the media store recorded; rows for deleted files add nothing. An
                        // interrupt breaks the loop, but the partial sum is still reported.
                        if (cachefile.exists()) {
                            //获取.cache 文件 索引1 为文件Size
                            cacheSize += cursor.getLong(1);
                        }
                    } while (cursor.moveToNext());
                    Logger.e("XYZ", "cacheSize:" + cacheSize);
                    // A single group stands for all matched files, so selecting it selects the
                    // whole sum.
                    if (cacheSize != 0) {
                    OneLevelGarbageInfo oneLevelGarbageInfo = new OneLevelGarbageInfo();
                    oneLevelGarbageInfo.setAllChecked(true);//默认都选中
                    oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_OTHER);
                    oneLevelGarbageInfo.setTotalSize(cacheSize);
                    oneLevelGarbageInfo.setAppGarbageName("系统垃圾");
                    oneLevelGarbageInfo.setDescp("建议清理");

                        systemGarbages.add(oneLevelGarbageInfo);

                        if (scanFileListener != null) {
                            if (cacheSize > 0) {
                                //更新扫描系统垃圾的总大小
                                scanFileListener.increaseTotalSize(cacheSize);
                                //更新扫描结果的信息
                                if(oneLevelGarbageInfo.isAllChecked()){
                                    scanFileListener.increaseSelectSize(cacheSize);
                                }
                            }
                        }
                    }
                }


                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;

        }

        return systemGarbages;
    }


    /**
     * @param deepDirecFileJava
     * @param start             开始位置
     * @param end               结束位置
     * @param type              默认扫描显示Flag = 0
     */

    public List<SecondLevelGarbageInfo> getListByStartToEnd(List<FilePathInfoClean> deepDirecFileJava, int start, int end, int type) {

        // Measures entries start (inclusive) to end (exclusive) of the given list, letting callers
        // split one path list into slices. end must not exceed the list size: an index past it
        // throws, and the catch logs it and returns the items gathered so far. The loop stops as
        // soon as CleanUtils2.isInterrupt is set, whatever type is.
        List<SecondLevelGarbageInfo> deepDirecFile = new ArrayList<>();

        if (deepDirecFileJava != null) {
            if (deepDirecFileJava.size() > 0) {
                try {

                    DeepDirecFile:
                    for (; start < end && !CleanUtils2.isInterrupt && deepDirecFileJava.size() != 0; start++) {

                        // currentNumber fires once per index visited, including paths that turn
                        // out missing or empty, so it tracks progress rather than hits.
                        if(scanFileListener!=null){
                            Logger.e("XYZ1","getListByStartToEnd scanFile:"+deepDirecFileJava.get(start).getFilePath());
                            scanFileListener.scanFile(deepDirecFileJava.get(start).getFilePath());//深度扫描,具体文件路径

                            scanFileListener.currentNumber();
                        }

                        if (deepDirecFileJava.size() == 0) {
                            break DeepDirecFile;
                        }

                        // Stored paths are appended to the storage root as text and need their own
                        // leading separator.
                        File filecache = new File(Environment.getExternalStorageDirectory() + deepDirecFileJava.get(start).getFilePath());

                        if (CleanUtils2.isInterrupt) {
                            break DeepDirecFile;
                        }
                        if (filecache.isDirectory()) {
                            SecondLevelGarbageInfo secondLevelGarbageInfoCache = FileUtils.listFiles(filecache, false);

                            // Only directories holding files with a non-zero total become items;
                            // the rest contribute nothing to the result.
                            if (secondLevelGarbageInfoCache.getFilesCount() > 0 && secondLevelGarbageInfoCache.getGarbageSize() > 0) {
                                secondLevelGarbageInfoCache.setFilecatalog(filecache.getPath());
                                secondLevelGarbageInfoCache.setChecked(true);

                                if (deepDirecFileJava.size() == 0) {
                                    break DeepDirecFile;
                                }
                                secondLevelGarbageInfoCache.setGarbageName(deepDirecFileJava.get(start).getGarbageName());
                                secondLevelGarbageInfoCache.setPackageName(deepDirecFileJava.get(start).getPackageName());
                                // The row's type string is mapped back to a GarbageType for each
                                // item.
                                secondLevelGarbageInfoCache.setGarbageType(GarbageType.getTypeByString(deepDirecFileJava.get(start).getGarbageType()));
                                deepDirecFile.add(secondLevelGarbageInfoCache);

                                //缓存大小
                                if (type == 0) {
                                    if(scanFileListener!=null){
                                        //更新扫描结果的信息
                                        scanFileListener.increaseTotalSize(secondLevelGarbageInfoCache.getGarbageSize());
                                        if(secondLevelGarbageInfoCache.isChecked()){
                                            scanFileListener.increaseSelectSize(secondLevelGarbageInfoCache.getGarbageSize());
                                        }
                                    }

                                }
                            }
                            // Directories that list as empty, or whose listing fails, are deleted
                            // during the scan itself, not in a later clean step.
                            File[] listFiles = filecache.listFiles();
                            if (listFiles == null || listFiles.length == 0) {
                                FileUtils.deleteFileAndFolder(filecache);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getListByStartToEnd ,--867-- ", e);
                }
            }

        }
        return deepDirecFile;
    }

    /**
     * 查询系统缓存，主要统计系统缓存数据大小
     */
    public List<SecondLevelGarbageInfo> getAppCache(final int type, boolean isFirst, final boolean diffVersion) {
        // Gets per-app cache sizes through getPackageSizeInfo for every non-system installed app,
        // one app at a time. cache is cacheSize plus externalCacheSize, and with diffVersion also
        // data and code sizes. Results are sorted largest first. Returns null on interrupt at
        // entry or on any exception, including a failed reflective lookup.
        if (isFirst) {
            if (CleanUtils2.isInterrupt) {
                return null;
            }
        }
        try {

            final List<SecondLevelGarbageInfo> appCacheList = new ArrayList<SecondLevelGarbageInfo>();

            PackageManager packageManager = MobileAppUtil.getContext().getPackageManager();

            // 获取系统安装的应用
            List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            if (installedApplications != null && installedApplications.size() > 0) {

                //去除系统应用后，剩余用户应用
                for (int i = 0; i < installedApplications.size(); i++) {
                    // Drops apps with FLAG_SYSTEM; i-- revisits the slot that the next element
                    // shifted into.
                    if ((installedApplications.get(i).flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        installedApplications.remove(i);
                        i--;
                    }
                }

                // Looked up by reflection on the PackageManager's runtime class because the method
                // is not part of the public API; a missing method throws and ends the scan with
                // null.
                mGetPackageSizeInfoMethod = MobileAppUtil.getContext().getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

                for (final ApplicationInfo applicationInfo : installedApplications) {
                    if (isFirst) {
                        if (CleanUtils2.isInterrupt) {
                            break;
                        }
                    }
                    // A fresh latch per app blocks this thread until the observer callback counts
                    // it down, so calls run one after another and appCacheList is only touched by
                    // one callback at a time.
                    final CountDownLatch latch = new CountDownLatch(1);
                    mGetPackageSizeInfoMethod.invoke(MobileAppUtil.getContext().getPackageManager(), applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {

                            if (succeeded) {
                                // Example: cacheSize 3,000,000 and externalCacheSize 1,000,000
                                // give 4,000,000; with diffVersion, a data size of 10,000,000 and
                                // a code size of 5,000,000, with external parts at 0, raise it to
                                // 19,000,000.
                                long cache = packageStats.cacheSize + packageStats.externalCacheSize;

                                // 需要时计入数据与代码大小
                                if (diffVersion) {
                                    cache = cache + packageStats.dataSize + packageStats.externalDataSize + packageStats.codeSize + packageStats.externalCodeSize;
                                }

                                // Sizes of 0 or 1 byte produce no item; a failed label lookup
                                // leaves the name empty instead of dropping the item.
                                if (cache > 1) {
                                    String appName = "";
                                    try {
                                        ApplicationInfo applicationInfo2 = MobileAppUtil.getContext().getPackageManager().getApplicationInfo(packageStats.packageName, PackageManager.GET_META_DATA);
                                        appName = MobileAppUtil.getContext().getPackageManager().getApplicationLabel(applicationInfo2).toString();
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        appName = "";
                                    }

                                    SecondLevelGarbageInfo secondLevelGarbageInfo = new SecondLevelGarbageInfo();
                                    secondLevelGarbageInfo.setPackageName(packageStats.packageName);
                                    secondLevelGarbageInfo.setGarbageType(GarbageType.TYPE_APP_CACHE_IN_SYSTEM);
                                    secondLevelGarbageInfo.setAppGarbageName("系统缓存");
                                    secondLevelGarbageInfo.setGarbageName(appName);
                                    secondLevelGarbageInfo.setChecked(true);
                                    secondLevelGarbageInfo.setGarbageSize(cache);
                                    appCacheList.add(secondLevelGarbageInfo);
                                }

                                // Listener totals rise for every successful callback, including
                                // ones below the item threshold, and only when type is 0.
                                if (scanFileListener != null && type == 0) {
                                    scanFileListener.increaseTotalSize(cache);
                                    //系统缓存默认选中
                                    scanFileListener.increaseSelectSize(cache);
                                }

                            }
                            // countDown runs whether or not the stats call succeeded, so a failure
                            // never leaves the loop waiting.
                            latch.countDown();

                        }

                    });
                    latch.await();
                }

                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCache ,-953-- ");

                // Sorting happens once after all callbacks, since each callback only appends.
                sort(appCacheList);
                return appCacheList;
            }

            return appCacheList;
        } catch (Exception e) {
            LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCache , -end-catch-- " + e.getMessage());
        }
        return null;
    }

    /**
     * Android Api 26以上的方式查看缓存
     */
    public List<SecondLevelGarbageInfo> getAppCacheAndroidO(final int type, boolean canInterrupt) {

        // API 26 and up counterpart of getAppCache using StorageStatsManager.queryStatsForUid,
        // skipping packages MobileAppUtil.isSystemApK reports as system. With canInterrupt set the
        // loop also stops after 10 seconds. Per-app IOException, NameNotFoundException or
        // SecurityException are printed and that app is skipped. Unlike getAppCache, the result is
        // not sorted, and null comes back only when interrupted at entry.
        LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCacheAndroidO ,-1079--");
        long startTime = System.currentTimeMillis();
        if (canInterrupt) {
            try {
                if (CleanUtils2.isInterrupt) {
                    return null;
                }
            } catch (Exception e) {
                LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCacheAndroidO ,-1150--" + e);
                return null;
            }
        }


        final List<SecondLevelGarbageInfo> appCacheList = new ArrayList<>();
        final PackageManager packageManager = MobileAppUtil.getContext().getPackageManager();
        long cache;
        StorageStatsManager storageStatsManager = (StorageStatsManager) MobileAppUtil.getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
        // 获取系统安装的应用
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(
                PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : installedApplications) {

            if (canInterrupt) {
                // Elapsed time is measured from method start, so the 10,000 ms limit covers the
                // whole loop, not each app.
                if (CleanUtils2.isInterrupt ||
                        System.currentTimeMillis() - startTime > 10000L) {
                    break;
                }
            }
            try {
                if (MobileAppUtil.isSystemApK(applicationInfo.packageName)) {
                    continue;
                }
                // Cache bytes are queried per uid on the volume the app is installed on.
                cache = storageStatsManager.queryStatsForUid(applicationInfo.storageUuid, applicationInfo.uid).getCacheBytes();
                // 0 or 1 byte is treated as no cache, matching the threshold in getAppCache.
                if (cache <= 1) {
                    continue;
                }

                if (canInterrupt) {
                    long cacheMB = cache >> 20;
                    if (cacheMB < 2) {
                        // 缓存不足 2MB 时按 uid 末尾数字追加大小
                        String applicationInfoUid = String.valueOf(applicationInfo.uid);
                        if (!TextUtils.isEmpty(applicationInfoUid) && applicationInfoUid.length() > 2) {
                            int anInt = Integer.parseInt(applicationInfoUid.substring(applicationInfoUid.length() - 1));
                            cache = cache + ((long) anInt << 20);
                            cache = cache + ((long) Integer.parseInt(applicationInfoUid.substring(applicationInfoUid.length() - 2)) << 16);
                        } else {
                            cache = cache + ((long) 4 << 20);
                        }
                    }
                }


                // The label is looked up by package again; a NameNotFoundException here skips the
                // app through the catch below.
                String appName = MobileAppUtil.getContext()
                        .getPackageManager()
                        .getApplicationLabel(MobileAppUtil.getContext()
                                .getPackageManager()
                                .getApplicationInfo(applicationInfo.packageName, PackageManager.GET_META_DATA))
                        .toString();

                if (canInterrupt) {
                    if (CleanUtils2.isInterrupt) break;
                }
                //处理只有缓存的情况
                SecondLevelGarbageInfo secondLevelGarbageInfo = new SecondLevelGarbageInfo();
                secondLevelGarbageInfo.setPackageName(applicationInfo.packageName);
                secondLevelGarbageInfo.setGarbageType(GarbageType.TYPE_APP_CACHE_IN_SYSTEM);
                secondLevelGarbageInfo.setAppGarbageName("系统缓存");
                secondLevelGarbageInfo.setGarbageName(appName);
                secondLevelGarbageInfo.setChecked(true);
                secondLevelGarbageInfo.setGarbageSize(cache);
                appCacheList.add(secondLevelGarbageInfo);

                // Sizes reach the listener only for type 0, always counted as selected because
                // each item is created checked.
                if (scanFileListener != null && type == 0) {
                    scanFileListener.increaseTotalSize(cache);
                    scanFileListener.increaseSelectSize(cache);
                }
            } catch (IOException | PackageManager.NameNotFoundException | SecurityException e) {
                e.printStackTrace();

            }
        }

        LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = getAppCacheAndroidO ,-1130--");
        return appCacheList;
    }

    /**
     * 获取指定包名应用缓存的方法
     *
     * @param pkgName 包名
     */
    public Long getOneAppCache(final String pkgName, final int type) {
        // Makes the same size call as getAppCache for one package, blocking on a latch until the
        // callback runs. type -1 adds data and code sizes to the cache figure. The callback stores
        // the size in oneAppCacheSize, which is read once await returns; any exception, including
        // the reflective invoke failing, returns 0.
        try {
            mGetPackageSizeInfoMethod = MobileAppUtil.getContext().getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            final CountDownLatch latch = new CountDownLatch(1);

            mGetPackageSizeInfoMethod.invoke(MobileAppUtil.getContext().getPackageManager(), pkgName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
                    if (succeeded) {
                        try {

                            oneAppCacheSize = packageStats.cacheSize + packageStats.externalCacheSize;
                            if (type == -1) {
                                oneAppCacheSize = oneAppCacheSize + packageStats.dataSize + packageStats.externalDataSize + packageStats.codeSize + packageStats.externalCodeSize;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Counting down outside the succeeded branch releases the caller even when the
                    // stats call fails.
                    latch.countDown();
                }

            });
            latch.await();
            return oneAppCacheSize;
        } catch (Exception e) {
            return 0L;
        }
    }

    //排序数据（从大到小）
    private void sort(List<SecondLevelGarbageInfo> appCacheList) {
        // Orders largest first; Collections.sort is stable, so equal sizes keep their earlier
        // order. A comparator exception is logged rather than thrown.
        try {
            Collections.sort(appCacheList, new Comparator<SecondLevelGarbageInfo>() {
                @Override
                public int compare(SecondLevelGarbageInfo lhs, SecondLevelGarbageInfo rhs) {
                    float lhsSize = lhs.getGarbageSize();
                    float rhsSize = rhs.getGarbageSize();
                    if (lhsSize < rhsSize) {
                        return 1;
                    } else if (lhsSize == rhsSize) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.i("Scanlog:Class name = QueryFileUtil ,methodname = sort ,  " + e.toString());
        }

    }

    /**
     * 兼容其他目录下垃圾清理的处理
     */
    public void cleanSystemOtherGarbage() {
        // Runs on ThreadPool and returns at once, so callers get no completion signal. Deletes
        // every file or folder the media store lists whose path contains cache or .thumbnails, or
        // whose _data equals 0, removing the media row before the file.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                String[] columns = {"_data", "_size"};
                Uri uri = MediaStore.Files.getContentUri("external");
                ContentResolver contentResolver = MobileAppUtil.getContext().getContentResolver();
                String filePath = null;
                Cursor cursor = contentResolver.query(uri, columns, MediaStore.Files.FileColumns.DATA + " like '%cache%' or " + MediaStore.Files.FileColumns.DATA + " like '%.thumbnails%' or "+ MediaStore.Files.FileColumns.DATA + " == 0 ", null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                filePath = cursor.getString(0);
                            } catch (Exception e) {
                            }
                            // Rows whose path cannot be read or is empty are skipped.
                            if(!TextUtils.isEmpty(filePath)){
                                File filecache = new File(filePath);

                                try {
                                    // The media row goes first; a failure here is ignored and the
                                    // file deletion still runs.
                                    contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{filePath});
                                } catch (Exception e) {
                                }
                                // Folders are removed with their contents; an exception there is
                                // printed and the loop moves on to the next row.
                                if (filecache.isDirectory()) {

                                    try {
                                        FileUtils.deleteFileAndFolder(filecache);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    FileUtils.deleteFileAndFolder(filecache);
                                    // When a file on a path containing sdcard1 survives normal
                                    // deletion, the tree URI saved under the clean_sd_uri
                                    // preference is used to delete it through SdUtils; without
                                    // that preference the file stays.
                                    if (filecache.exists() && filecache.getPath().contains("sdcard1")) {
                                        String uri1 = PrefsUtil.getInstance().getString("clean_sd_uri");
                                        if (!TextUtils.isEmpty(uri1)) {
                                            SdUtils.deleteFiles(filecache, Uri.parse(uri1), MobileAppUtil.getContext());
                                        }
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        });


    }

    /**
     * For each installed package except two specific package names, measures <storage
     * root>/android/data/<package>/cache as one item and the cache-like folders that
     * checkOutAllGarbageFolder finds under its files folder as further items. A package group is
     * kept only if it has an item. Interrupts return the groups built so far.
     */
    public List<OneLevelGarbageInfo> scanAndroidData(boolean isFirst) {

        List<OneLevelGarbageInfo> oneLevelGarbageInfos = new ArrayList<OneLevelGarbageInfo>();


        List<PackageInfo> installedPackages = MobileAppUtil.getContext().getPackageManager().getInstalledPackages(0);
        if (installedPackages == null || installedPackages.size() == 0) {
            return oneLevelGarbageInfos;
        }

        Logger.e("XYZ", "installedPackages:" + installedPackages.size());

        // The base path ends in a separator, so each package name is appended directly to form its
        // own data folder.
        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/";
        for (PackageInfo packageInfo : installedPackages) {
            if (isFirst) {
                if (CleanUtils2.isInterrupt) {
                    break;
                }
            }

            if (TextUtils.isEmpty(packageInfo.packageName) || "com.tencent.mm".equals(packageInfo.packageName) || "com.tencent.mobileqq".equals(packageInfo.packageName)) {
                continue;
            }

            File fileCache = new File(folderName + packageInfo.packageName + "/cache");
            File fileFiles = new File(folderName + packageInfo.packageName + "/files");

            OneLevelGarbageInfo oneLevelGarbageInfo = new OneLevelGarbageInfo();
            oneLevelGarbageInfo.setAllChecked(true);//默认都选中
            oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_CACHE);
            oneLevelGarbageInfo.setAppPackageName(packageInfo.packageName);


            String appName = packageInfo.applicationInfo.loadLabel(MobileAppUtil.getContext().getPackageManager()).toString();
            oneLevelGarbageInfo.setAppGarbageName(appName);

            if (isFirst) {
                if (CleanUtils2.isInterrupt) {
                    break;
                }
            }

            // The whole cache folder becomes one item labelled 缓存, counted only if it holds files
            // with a non-zero size.
            if (fileCache.exists()) {
                SecondLevelGarbageInfo secondLevelGarbageInfo = FileUtils.listFiles(fileCache, false);
                if (secondLevelGarbageInfo.getFilesCount() > 0 && secondLevelGarbageInfo.getGarbageSize() > 0) {
                    secondLevelGarbageInfo.setFilecatalog(fileCache.getAbsolutePath());
                    secondLevelGarbageInfo.setChecked(true);
                    secondLevelGarbageInfo.setAppGarbageName(appName);
                    secondLevelGarbageInfo.setGarbageName("缓存");
                    secondLevelGarbageInfo.setPackageName(packageInfo.packageName);
                    secondLevelGarbageInfo.setGarbageType(GarbageType.TYPE_CACHE);
                    oneLevelGarbageInfo.addSecondGarbage(secondLevelGarbageInfo);
                    oneLevelGarbageInfo.setTotalSize(oneLevelGarbageInfo.getTotalSize() + secondLevelGarbageInfo.getGarbageSize());

                    if (scanFileListener != null) {
                        //更新扫描结果的信息
                        scanFileListener.increaseTotalSize(secondLevelGarbageInfo.getGarbageSize());
                        if(secondLevelGarbageInfo.isChecked()){
                            scanFileListener.increaseSelectSize(secondLevelGarbageInfo.getGarbageSize());
                        }
                    }

                }
            }

            if (fileFiles.exists()) {

                // checkFiles stops descending at a matched folder, so no two items inside the
                // files folder overlap and no bytes are counted twice.
                Map<String, String> filesFolder = checkOutAllGarbageFolder(fileFiles, isFirst);

                for (Map.Entry<String, String> stringStringEntry : filesFolder.entrySet()) {
                    if (isFirst) {
                        if (CleanUtils2.isInterrupt) {
                            break;
                        }
                    }
                    // Each matched folder is measured on its own and labelled with the category
                    // chosen by checkFiles.
                    SecondLevelGarbageInfo secondLevelGarbageInfo = FileUtils.listFiles(new File(stringStringEntry.getKey()), false);

                    if (secondLevelGarbageInfo.getFilesCount() > 0 && secondLevelGarbageInfo.getGarbageSize() > 0) {
                        secondLevelGarbageInfo.setAppGarbageName(appName);
                        secondLevelGarbageInfo.setGarbageName(stringStringEntry.getValue());
                        secondLevelGarbageInfo.setFilecatalog(stringStringEntry.getKey());
                        secondLevelGarbageInfo.setChecked(true);
                        secondLevelGarbageInfo.setPackageName(packageInfo.packageName);
                        secondLevelGarbageInfo.setGarbageType(GarbageType.TYPE_CACHE);
                        oneLevelGarbageInfo.addSecondGarbage(secondLevelGarbageInfo);
                        oneLevelGarbageInfo.setTotalSize(oneLevelGarbageInfo.getTotalSize() + secondLevelGarbageInfo.getGarbageSize());

                        if (scanFileListener != null) {
                            //更新扫描结果的信息
                            scanFileListener.increaseTotalSize(secondLevelGarbageInfo.getGarbageSize());
                            if(secondLevelGarbageInfo.isChecked()){
                                scanFileListener.increaseSelectSize(secondLevelGarbageInfo.getGarbageSize());
                            }
                        }

                    }

                }
            }

            // Packages with neither a non-empty cache folder nor a matched files subfolder are
            // left out.
            if (oneLevelGarbageInfo.getSubGarbages() != null && oneLevelGarbageInfo.getSubGarbages().size() > 0) {
                oneLevelGarbageInfos.add(oneLevelGarbageInfo);
            }


        }
        return oneLevelGarbageInfos;
    }

    private Map<String, String> checkOutAllGarbageFolder(File rootFile, boolean isFirst) {
        // Maps each matched folder's absolute path to its display label; an interrupt returns
        // whatever was found, and keys being paths rules out duplicates.
        Map<String, String> result = new HashMap<>();
        checkFiles(result, rootFile, isFirst);
        return result;
    }

    /**
     * Recursive walk over directories only; plain files are ignored. The first matching rule
     * labels a folder, which is then not descended into, while unmatched folders are searched
     * further. Names are compared in lower case.
     */
    private void checkFiles(Map<String, String> folders, File rootFile, boolean isFirst) {
        if (isFirst) {
            if (CleanUtils2.isInterrupt) return;
        }
        File[] files = rootFile.listFiles();
        if (files != null) {
            for (File childFile : files) {
                if (isFirst) {
                    if (CleanUtils2.isInterrupt) {
                        break;
                    }
                }
                if (childFile.isDirectory()) {
                    //按目录名归类垃圾文件夹，其余目录继续递归查找
                    if ("awcn_strategy".equals(childFile.getName().toLowerCase())) {
                        folders.put(childFile.getAbsolutePath(), "缓存");
                    } else if ("baidu".equals(childFile.getName().toLowerCase())) {
                        folders.put(childFile.getAbsolutePath(), "插件缓存");
                    } else if ("ad".equals(childFile.getName().toLowerCase())) {
                        folders.put(childFile.getAbsolutePath(), "广告文件");
                    } else if (childFile.getName().toLowerCase().contains("log")) {
                        folders.put(childFile.getAbsolutePath(), "日志文件");
                    } else if (childFile.getName().toLowerCase().contains("cache")) {
                        folders.put(childFile.getAbsolutePath(), "缓存");
                    } else if (childFile.getName().toLowerCase().startsWith(".cloud")) {
                        folders.put(childFile.getAbsolutePath(), "缓存");
                    } else if (childFile.getName().toLowerCase().contains("update")) {
                        folders.put(childFile.getAbsolutePath(), "更新缓存");
                    } else if ("apps".equals(childFile.getName().toLowerCase())) {
                        folders.put(childFile.getAbsolutePath(), "页面缓存");
                    } else {
                        checkFiles(folders, childFile, isFirst);
                    }

                }
            }
        }
    }

    /**
     * 判断路径是否在智能扫描范围内
     */
    public static boolean inIntellectScanPath(String absolutePath) {

        // Path-string form of the folder rules used by scanAndroidData. Null or empty input gives
        // false. The path must contain android/data; then, if it has /files, one of the keywords
        // must appear, and otherwise /cache must appear. Matching is substring-based over the
        // whole lowercased path, so a keyword anywhere, even in the package segment, counts.
        boolean inIntellectScanPath = false;
        if (!TextUtils.isEmpty(absolutePath)) {
            String path = absolutePath.toLowerCase();
            if (path.contains("android/data")) {
                // Example: /storage/emulated/0/Android/data/com.example/files/Logs/a.txt contains
                // android/data, /files and log, so it is true; .../com.example/databases/x has
                // neither /files nor /cache, so it is false.
                if (path.contains("/files")) {
                    if (path.contains("awcn_strategy")) {
                        inIntellectScanPath = true;
                    } else if (path.contains("/baidu/")) {
                        inIntellectScanPath = true;
                    } else if (path.contains("/ad/")) {
                        inIntellectScanPath = true;
                    } else if (path.contains("log")) {
                        inIntellectScanPath = true;
                    } else if (path.contains("cache")) {
                        inIntellectScanPath = true;
                    } else if (path.contains("/.cloud")) {
                        inIntellectScanPath = true;
                    } else if (path.contains("update")) {
                        inIntellectScanPath = true;
                    } else if (path.contains("apps")) {
                        inIntellectScanPath = true;
                    }
                } else if (path.contains("/cache")) {
                    inIntellectScanPath = true;
                }
            }
        }

        return inIntellectScanPath;
    }

    /**
     *
     * @param scanFileListener 设置监听器
     */
    public void setScanListener(ScanFileListener scanFileListener) {
        // Replaces any earlier listener; passing null turns progress reporting off, since every
        // call site checks for null.
        this.scanFileListener = scanFileListener;
    }



    public static ApplicationInfo getApplicationInfo(String packageName) {
        return null;

    }


}
