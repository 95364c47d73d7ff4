/*
 * Scans WeChat folders on external storage in background threads and sorts the files into the
 * static category holders, which the UI reads and refreshes through "wx_refresh_action"
 * broadcasts. startScanWxGarbage builds a per-type map of concrete paths from
 * MobileWxSpecialDataUtil's path table, expanding an account placeholder with each 32-character
 * account folder, then queues one worker per type on a 20-thread pool. Each worker walks folders
 * with wxFileScan and classifies files in dealWxFile, buffering items in a holder's temp list
 * until a poller raises that holder's merge flag. When a type ends, dealOnOneTypeScanFinish
 * flushes and marks it finished and checks the easy and deep groups; once both groups are done,
 * lastScanTime is stamped and -2 is broadcast. stopScan halts the workers but leaves resume
 * markers and unscanned entries, so a start within three minutes carries on from them.
 */
package com.seldeno.next.ui.main.wechat.utils;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.seldeno.next.bean.clear.MobileWxEasyInfo;
import com.seldeno.next.bean.clear.MobileWxItemInfo;
import com.seldeno.next.bean.clear.WxAndQqScanPathInfo;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.TimeUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only the single instance from getInstance is used. Scan state is split between static fields
 * (holders, stopScan, wxScaning) and instance fields, and these are read and written from pool
 * threads. Only the methods and blocks marked synchronized below take locks.
 */
public class MobileWxSpecialScanUtil {
    /**
     * Category holders shared by every scan. Their numbers line up with the type codes switched on
     * below; 11 holds the .mp4 share of type 9. The second argument comes from a saved preference
     * (default true) for the first four and is false for the rest. In dealWxFile only types 1, 3
     * and 4 and the received-emoji branch of type 7 consult isChecked to add a file to the
     * selected totals.
     */
    public static MobileWxEasyInfo easyGarbageInfo = new MobileWxEasyInfo(1, PrefsUtil.getInstance().getBoolean("mobile_wx_garbage_files_checked", true));
    public static MobileWxEasyInfo easyReceiveEmojiInfo = new MobileWxEasyInfo(2, PrefsUtil.getInstance().getBoolean("mobile_wx_face_cache_checked", true));
    public static MobileWxEasyInfo easyOtherCache = new MobileWxEasyInfo(3, PrefsUtil.getInstance().getBoolean("mobile_wx_other_cache_checked", true));
    public static MobileWxEasyInfo easyFriendInfo = new MobileWxEasyInfo(4, PrefsUtil.getInstance().getBoolean("mobile_wx_friends_cache_checked", true));
    public static MobileWxEasyInfo easyChatPicInfo = new MobileWxEasyInfo(5, false);
    public static MobileWxEasyInfo easyVideoInfo = new MobileWxEasyInfo(6, false);
    public static MobileWxEasyInfo easyCollectEmojiInfo = new MobileWxEasyInfo(7, false); //收藏的表情
    public static MobileWxEasyInfo easyChatTalkInfo = new MobileWxEasyInfo(8, false);
    public static MobileWxEasyInfo easyCameraSaveInfo = new MobileWxEasyInfo(9, false);
    public static MobileWxEasyInfo easyCameraSaveMp4Info = new MobileWxEasyInfo(11, false);
    public static MobileWxEasyInfo easyDownloadInfo = new MobileWxEasyInfo(10, false);
    /**
     * These two holders are only reset at a fresh start and given type-5 progress by
     * setItemProgress; no finish, merge or refresh step here touches them.
     */
    public static MobileWxEasyInfo faceOneWeek = new MobileWxEasyInfo(20, false);
    public static MobileWxEasyInfo faceBeforeWeek = new MobileWxEasyInfo(21, false);

    public static long easyTotalSize;
    /**
     * easyCleanScanFinish becomes true once holders 1 to 4 are finished, and deepCleanScanFinish
     * once the seven deep holders are finished. Both true ends the two pollers and triggers the -2
     * broadcast; stopRefreshWxHomeUi forces both.
     */
    public boolean easyCleanScanFinish;
    public boolean deepCleanScanFinish;
    /**
     * stopScan is polled by the workers, the folder walk and both pollers. It is set by stopScan()
     * and cleared only at the start of a scan. wxScaning is set at start and cleared by
     * stopScan(), stopRefreshWxHomeUi and the refresh poller's first pass.
     */
    public static boolean stopScan = false;
    public static boolean wxScaning = false;
    /**
     * changeHomeNum is called over and over from a pool thread while the easy group runs.
     * wxEasyScanFinish is called once that group completes, or straight away on the caller's
     * thread when there is nothing to scan.
     */
    public interface wxScanListener {
        void changeHomeNum();

        void wxEasyScanFinish();
    }

    /**
     * Replaced on each start and nulled by destoryListener, which is why every call site checks it
     * for null first.
     */
    public wxScanListener listener;
    private ExecutorService mScanExecutor;
    /**
     * Maps each type code to its list of concrete paths. The map is kept across scans. Workers
     * remove each entry only after it has been fully walked, so after a stop the lists hold what
     * is left. The three-minute reuse branch requeues these lists, and a type whose list is now
     * empty reports 100 and finishes at once.
     */
    HashMap<Integer, List<WxAndQqScanPathInfo>> scanPathMap = new HashMap<>();
    /**
     * Holder-class idiom: the instance and its thread pool are created on the first call to
     * getInstance.
     */
    public static MobileWxSpecialScanUtil getInstance() {
        return MobileWxSpecialScanUtil.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final MobileWxSpecialScanUtil instance = new MobileWxSpecialScanUtil();
    }

    private MobileWxSpecialScanUtil() {
        // Each scan queues one long-running task per type plus two polling tasks that loop until
        // their condition holds. All of these share these 20 threads for the length of the scan.
        mScanExecutor = Executors.newFixedThreadPool(20);
    }

    private String mComeFrom;
    /**
     * Stamped when both groups finish without a stop, and also by stopScan(). startScanWxGarbage
     * compares it with now to choose between the cached path map and a fresh build.
     */
    private long lastScanTime = 0;

    /**
     * 开始扫描微信
     */
    public void startScanWxGarbage(final String activity, final wxScanListener listener) {
        // Resets the run flags and then either reuses scanPathMap or rebuilds it. Any exception is
        // caught and printed, so a throw leaves the flags exactly as they were at that point.
        try {
            mComeFrom = activity;
            this.listener = listener;
            stopScan = false;
            wxScaning = true;
            easyTotalSize = 0;
            easyCleanScanFinish = false;
            deepCleanScanFinish = false;
            // 3 * 60 * 1000 = 180000 ms. In this branch the holders are not reset, so the earlier
            // counts and lists stay and only the leftover entries are scanned. Both pollers run
            // with isCache true, which means no pause between passes.
            if (System.currentTimeMillis() - lastScanTime < 3 * 60 * 1000 && scanPathMap != null && scanPathMap.keySet() != null && scanPathMap.keySet().size() > 0) {
                changeHomeNum(true);
                refleshDataAtTime(true);
                for (int type : scanPathMap.keySet()) {
                    startScanAllOneType(type, scanPathMap.get(type));
                }
                return;
            }

            // A fresh build clears every holder, including the two face holders, before any
            // counting starts.
            faceOneWeek.reDataInfo();
            faceBeforeWeek.reDataInfo();
            easyGarbageInfo.reDataInfo();
            easyReceiveEmojiInfo.reDataInfo();
            easyOtherCache.reDataInfo();
            easyFriendInfo.reDataInfo();
            easyChatPicInfo.reDataInfo();
            easyVideoInfo.reDataInfo();
            easyCollectEmojiInfo.reDataInfo(); //收藏的表情
            easyChatTalkInfo.reDataInfo();
            easyCameraSaveInfo.reDataInfo();
            easyCameraSaveMp4Info.reDataInfo();
            easyDownloadInfo.reDataInfo();

            ArrayList<String> wxFileNames = new ArrayList<>();
            // Two possible storage roots are checked; under either one, a folder whose name is
            // exactly 32 characters is taken as an account folder.
            File file = new File(Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg");

            File file2 = new File(Environment.getExternalStorageDirectory() + "/android/data/com.tencent.mm/micromsg");

            File[] files;
            boolean isContain;
            LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "startScanWxGarbage" + " ,111");
            if (file.exists() || file2.exists()) {
                if (file.exists()) {
                    files = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            //32位长度的目录名为账号目录
                            if (files[i].getName().length() == 32) {
                                wxFileNames.add(files[i].getName());
                            }

                        }
                    }
                }
                if (file2.exists()) {
                    files = file2.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            // Names from the second root are added unless the first root
                            // already produced them.
                            if (files[i].getName().length() == 32) {
                                // Linear scan over the names gathered so far. With few accounts
                                // this keeps each name once across both roots.
                                isContain = false;
                                for (int j = 0; j < wxFileNames.size(); j++) {
                                    if (wxFileNames.get(j) != null && wxFileNames.get(j).equals(files[i].getName())) {
                                        isContain = true;
                                        break;
                                    }
                                }
                                if (!isContain) {
                                    wxFileNames.add(files[i].getName());
                                }

                            }

                        }
                    }
                }


                List<WxAndQqScanPathInfo> wxAndQqScanPathList = MobileWxSpecialDataUtil.scanFilePathDb();
                LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "startScanWxGarbage" + " ,222");
                //路径中的 ssssss 替换为每个账号目录名
                for (int i = 0; i < wxAndQqScanPathList.size(); i++) {
                    // Each placeholder entry is replaced by one new entry per account, appended at
                    // the end, and the original is removed. Stepping i back means the entry that
                    // slides into slot i is not skipped. For example, with accounts A and B, type
                    // 5 "/x/ssssss/img" becomes "/x/A/img" and "/x/B/img". With no accounts, the
                    // entry stays unexpanded.
                    if (wxAndQqScanPathList.get(i).getFilePath().contains("ssssss")) {
                        if (wxFileNames.size() > 0) {
                            for (String filename : wxFileNames) {
                                wxAndQqScanPathList.add(new WxAndQqScanPathInfo(wxAndQqScanPathList.get(i).getType(), wxAndQqScanPathList.get(i).getFilePath().replace("ssssss", filename)));
                            }
                            wxAndQqScanPathList.remove(i);
                            i--;
                        }

                    }
                }
                LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "startScanWxGarbage" + " ,333");

                // An empty table after expansion goes to the else branch, which marks everything
                // finished.
                if (wxAndQqScanPathList.size() > 0) {
                    if (!stopScan) {


                        // The pollers start before grouping and listing, so UI updates begin while
                        // paths are still being resolved.
                        changeHomeNum(false);
                        refleshDataAtTime(false);
                    }

                    // Groups entries by type in order of first appearance. For example, types [5,
                    // 1, 5, 6] become [[5, 5], [1], [6]]. Matches are pulled out of the remaining
                    // list with the same remove-and-step-back pattern.
                    List<List<WxAndQqScanPathInfo>> schemeTypeList = new ArrayList<>();
                    while (wxAndQqScanPathList.size() > 0) {
                        // A stop during grouping returns before any worker is queued.
                        if (stopScan) {
                            return;
                        }
                        List<WxAndQqScanPathInfo> infos = new ArrayList<>();

                        infos.add(wxAndQqScanPathList.get(0));
                        wxAndQqScanPathList.remove(0);

                        if (wxAndQqScanPathList.size() > 0) {
                            for (int i = 0; i < wxAndQqScanPathList.size(); i++) {
                                if (wxAndQqScanPathList.get(i).getType() == infos.get(0).getType()) {
                                    infos.add(wxAndQqScanPathList.get(i));
                                    wxAndQqScanPathList.remove(i);
                                    i--;
                                }
                            }

                        }

                        schemeTypeList.add(infos);
                    }

                    if (!stopScan) {

                        if (schemeTypeList.size() > 0) {
                            // For each group, every path is prefixed with the storage root and its
                            // direct children become the work entries, stored with absolute paths.
                            // If none of the group's folders has children, the first template
                            // entry is kept as is, without the prefix, so the type still gets a
                            // worker. That worker uses the path as it stands; if nothing exists
                            // there, the entry is skipped and the type finishes with nothing
                            // counted.
                            while (schemeTypeList.size() > 0) {
                                List<WxAndQqScanPathInfo> scanPathInfoList = schemeTypeList.get(0);
                                List<WxAndQqScanPathInfo> scanPathList = new ArrayList<>();
                                schemeTypeList.remove(0);
                                for (WxAndQqScanPathInfo wxAndQqScanPathInfo : scanPathInfoList) {
                                    files = new File(Environment.getExternalStorageDirectory() + wxAndQqScanPathInfo.getFilePath()).listFiles();
                                    if (files != null) {
                                        for (File file1 : files) {
                                            scanPathList.add(new WxAndQqScanPathInfo(wxAndQqScanPathInfo.getType(), file1.getAbsolutePath()));
                                        }
                                    }
                                }
                                if (scanPathList.size() == 0) {
                                    scanPathList.add(scanPathInfoList.get(0));
                                }
                                // put replaces any list left from an earlier run for the same
                                // type. Types missing from this run keep their old lists and are
                                // queued too, because the loop below walks every key in the map.
                                scanPathMap.put(scanPathList.get(0).getType(), scanPathList);
                            }
                            // One pool task per type, so types are scanned in parallel while
                            // entries within a type run in order.
                            for (int type : scanPathMap.keySet()) {
                                startScanAllOneType(type, scanPathMap.get(type));
                            }
                        }


                    }
                } else {
                    LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "startScanWxGarbage" + " ,555");

                    // Nothing to scan: every holder is marked finished and completion is reported
                    // right away.
                    stopRefreshWxHomeUi();
                    if (listener != null) {
                        listener.wxEasyScanFinish();
                    }

                }

            } else {
                LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "startScanWxGarbage" + " ,666");

                stopRefreshWxHomeUi();
                if (listener != null) {
                    listener.wxEasyScanFinish();
                }

            }
        }catch (Exception e){
                e.printStackTrace();

        }
    }

    /**
     * Runs on one pool thread and handles the entries in list order. An entry is removed only
     * after it has been walked completely, so a later run over the same list object sees only what
     * remains.
     */
    private void startScanAllOneType(final int type, final List<WxAndQqScanPathInfo> list) {
        Logger.e("XYZ1","startScanAllOneType1");
        mScanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    Iterator<WxAndQqScanPathInfo> iterator = list.iterator();
                    int index = 0;
                    int size = list.size();
                    while (iterator.hasNext()) {
                        try {
                            WxAndQqScanPathInfo childPathInfo = iterator.next();
                            // Null, empty or missing entries are skipped without raising index,
                            // but size still counts them, so in that case progress stays below
                            // 100.
                            if (childPathInfo == null || TextUtils.isEmpty(childPathInfo.getFilePath())) {
                                continue;
                            }

                            File childFile = new File(childPathInfo.getFilePath());
                            if (!childFile.exists()) {
                                continue;
                            }
                            // A stop before an entry starts records that entry as the resume
                            // marker and leaves it in the list. The type is not reported finished.
                            if (stopScan) {
                                setItemLastScan(type, childFile);
                                return;
                            }
                            index++;
                            try {
                                if (childFile.isDirectory()) {
                                    wxFileScan(childFile, type);
                                } else {
                                    dealWxFile(childFile, type);
                                }
                                // A stop during the walk returns before removal. The marker was
                                // set inside the walk, so a resume rescans this entry and skips
                                // files up to the marker.
                                if (stopScan) {
                                    return;
                                }
                                // Integer percentage of entries done; for example, with size 4 and
                                // index 3, 300 / 4 = 75.
                                setItemProgress(type, index * 100 / size);
                                iterator.remove();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (ConcurrentModificationException e) {
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    Logger.e("XYZ1","startScanAllOneType2");

                    // A null or empty list skips this check and finishes the type even while
                    // stopped.
                    if (!stopScan) {
                        dealOnOneTypeScanFinish(type);
                    }
                } else {
                    setItemProgress(type, 100);

                    dealOnOneTypeScanFinish(type);
                }
            }
        });
    }

    /**
     * index is a percentage from 0 to 100. Type 2 drives both emoji holders, type 5 drives chat
     * pictures and both face holders, and type 9 drives both camera holders. Types 3 and 7 and any
     * others set nothing.
     */
    public void setItemProgress(int fileType, int index) {
        switch (fileType) {
            case 1:
                easyGarbageInfo.setProgress(index);
                break;
            case 2:
                easyReceiveEmojiInfo.setProgress(index);
                easyCollectEmojiInfo.setProgress(index);
                break;
            case 3:
                break;
            case 4:
                easyFriendInfo.setProgress(index);
                break;
            case 5:
                easyChatPicInfo.setProgress(index);
                faceOneWeek.setProgress(index);
                faceBeforeWeek.setProgress(index);

                break;
            case 6:
                easyVideoInfo.setProgress(index);
                break;
            case 8:
                easyChatTalkInfo.setProgress(index);
                break;
            case 9:
                easyCameraSaveInfo.setProgress(index);
                easyCameraSaveMp4Info.setProgress(index);
                break;
            case 10:
                easyDownloadInfo.setProgress(index);
                break;
            default:
                break;
        }
    }

    /**
     * Flushes the holder's temp list into its main list, marks it finished, then asks its group
     * whether everything is done. The broadcast at the end always carries the type code, including
     * codes with no case, so type 5 is broadcast twice.
     */
    public void dealOnOneTypeScanFinish(int fileType) {
        Logger.e("XYZ1","dealOnOneTypeScanFinish type:" + fileType);
        switch (fileType) {
            case 1:
                merg2MainList(easyGarbageInfo);
                easyGarbageInfo.setFinished(true);
                easyCleanScanFinish();
                break;
            case 2:
                merg2MainList(easyReceiveEmojiInfo);
                easyReceiveEmojiInfo.setFinished(true);
                easyCleanScanFinish();
                break;
            case 3:
                merg2MainList(easyOtherCache);
                easyOtherCache.setFinished(true);
                easyCleanScanFinish();
                break;
            case 4:
                merg2MainList(easyFriendInfo);
                easyFriendInfo.setFinished(true);
                easyCleanScanFinish();
                break;
            case 5:

                merg2MainList(easyChatPicInfo);
                easyChatPicInfo.setFinished(true);
                deepCleanScanFinish();
                MobileAppUtil.getContext().sendBroadcast(new Intent().setAction("wx_refresh_action").putExtra("clean_data", 5));


                break;
            case 6:
                merg2MainList(easyVideoInfo);
                easyVideoInfo.setFinished(true);
                deepCleanScanFinish();

                break;
            case 7:
                merg2MainList(easyCollectEmojiInfo);
                easyCollectEmojiInfo.setFinished(true);
                deepCleanScanFinish();
                // Type 7 files may have been counted into the received-emoji holder, so finishing
                // type 7 also closes that holder if it is still open.
                if (!easyReceiveEmojiInfo.isFinished()) {
                    merg2MainList(easyReceiveEmojiInfo);
                    easyReceiveEmojiInfo.setFinished(true);
                    easyCleanScanFinish();
                }
                break;
            case 8:
                merg2MainList(easyChatTalkInfo);
                easyChatTalkInfo.setFinished(true);
                deepCleanScanFinish();

                break;
            case 9:
                merg2MainList(easyCameraSaveInfo);
                merg2MainList(easyCameraSaveMp4Info);
                easyCameraSaveInfo.setFinished(true);
                easyCameraSaveMp4Info.setFinished(true);
                deepCleanScanFinish();

                break;
            case 10:
                merg2MainList(easyDownloadInfo);
                easyDownloadInfo.setFinished(true);
                deepCleanScanFinish();

                break;
            default:
                break;
        }
        MobileAppUtil.getContext().sendBroadcast(new Intent().setAction("wx_refresh_action").putExtra("clean_data", fileType));

    }

    /**
     * Depth-first walk. Instead of being scanned, an empty folder is deleted, and so is a folder
     * whose only child is .nomedia (matched case-insensitively). An exception inside the loop is
     * swallowed and ends the walk of that folder only.
     */
    public void wxFileScan(File file, int type) {
        if (file == null) {
            return;
        }
        if (stopScan) {
            return;
        }

        // listFiles returns null for non-folders and unreadable paths, and the walk then does
        // nothing.
        File[] childFiles = file.listFiles();
        if (childFiles != null) {
            try {
                if (childFiles.length == 0) {
                    FileUtils.deleteFileAndFolder(file);
                    return;
                } else if (childFiles.length == 1 && ".nomedia".equals(childFiles[0].getName().toLowerCase())) {
                    FileUtils.deleteFileAndFolder(childFiles[0]);
                    FileUtils.deleteFileAndFolder(file);
                    return;
                }
                for (File childFile : childFiles) {
                    // A stop records the child about to be visited, file or folder, as the resume
                    // marker.
                    if (stopScan) {
                        setItemLastScan(type, childFile);
                        return;
                    }

                    // The marker is cleared when the folder being walked is the marker itself. For
                    // example, with marker /a/b: the walk of /a does not match, but inside the
                    // walk of /a/b the first child triggers the clear, so everything under /a/b is
                    // counted while earlier files under /a were skipped by dealWxFile.
                    if (getItemLastScan(type) != null && getItemLastScan(type).getAbsolutePath().contains(file.getAbsolutePath())) {
                        if (file.getAbsolutePath().equals(getItemLastScan(type).getAbsolutePath())) {
                            LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "wxFileScan" + " ,-408--" + file.getAbsolutePath());
                            setItemLastScan(type, null);
                        }
                    }
                    if (childFile != null) {
                        if (childFile.isDirectory()) {
                            wxFileScan(childFile, type);
                        } else {
                            dealWxFile(childFile, type);
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * While a type has a resume marker, every file of that type is skipped until the marker file
     * itself is reached. That file clears the marker and is counted, so counting resumes with
     * it. Types 2 and 11 have no marker, so they never skip.
     */
    public void dealWxFile(File file, int type) {
        if (getItemLastScan(type) != null) {
            if (file.getAbsolutePath().equals(getItemLastScan(type).getAbsolutePath())) {
                LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "dealWxFile" + " ,-469--" + file.getAbsolutePath());
                setItemLastScan(type, null);
            } else {
                return;
            }
        }

        // These checks come after the marker check, so a marker pointing at a .nomedia file or a
        // file under 5 bytes still clears even though that file is not counted.
        if (".nomedia".equals(file.getName()) || file.length() < 5) {
            return;
        }
        if (file == null || !file.exists()) {
            return;
        }
        MobileWxItemInfo mobileWeChatInfo = new MobileWxItemInfo();
        mobileWeChatInfo.setFileType(type);
        mobileWeChatInfo.setFile(file);
        // Age in days comes from the file's modification time through TimeUtils; type 1 overrides
        // it below.
        mobileWeChatInfo.setDays(TimeUtils.changeTimeToDay(mobileWeChatInfo.getFile().lastModified()));
        mobileWeChatInfo.setFileSize(file.length());
        switch (type) {
            case 6:
                // Video counts only files outside any path containing "download/appbrand" and not
                // named .jpg; the other files of type 6 are ignored.
                if (file.getAbsolutePath().contains("download/appbrand")) {
                } else {
                    if (file.getName().endsWith(".jpg")) {

                    } else {
                        //微信视频
                        easyVideoInfo.setTotalSize(easyVideoInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                        easyVideoInfo.setTotalNum(easyVideoInfo.getTotalNum() + 1);
                        addToTempList(easyVideoInfo, mobileWeChatInfo);
                    }
                }
                break;
            case 5:
                // Files ending in "_hevc" are deleted outright and never counted.
                if (file.getName().endsWith("_hevc")) {
                    FileUtils.deleteFileAndFolder(file);
                } else {

                    if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                        easyChatPicInfo.setTotalSize(easyChatPicInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                        easyChatPicInfo.setTotalNum(easyChatPicInfo.getTotalNum() + 1);
                        addToTempList(easyChatPicInfo, mobileWeChatInfo);
                    } else if (file.getName().startsWith("th_") && file.getName().endsWith("hd")) {
                        //里面存放的有的是高清图，有的是预览图
                        String filePath = file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 2).replace("th_", "");
                        // For example, /p/th_abchd drops its last two characters to give
                        // /p/th_abc, and then every "th_" in the whole path is removed to give
                        // /p/abc. The file is skipped if /p/abc.jpg or /p/abc.png exists.
                        File file1 = new File(filePath + ".jpg");
                        if (file1.exists()) {
                            //已有对应的图片，跳过
                            return;
                        }
                        file1 = new File(filePath + ".png");
                        if (file1.exists()) {
                            //已有对应的图片，跳过
                            return;
                        }
                        easyChatPicInfo.setTotalSize(easyChatPicInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                        easyChatPicInfo.setTotalNum(easyChatPicInfo.getTotalNum() + 1);
                        addToTempList(easyChatPicInfo, mobileWeChatInfo);
                    } else {
                        //里面存放的有的是高清图，有的是预览图
                        File file1 = new File(file.getAbsolutePath() + "hd");
                        // For example, /p/th_abc is skipped if /p/th_abchd exists, or if
                        // /p/abc.jpg or /p/abc.png exists. Otherwise it is counted as a chat
                        // picture.
                        if (file1.exists()) {
                            //已有对应的高清图，跳过
                            return;
                        }
                        String filePath = file.getAbsolutePath().replace("th_", "");
                        file1 = new File(filePath + ".jpg");
                        if (file1.exists()) {
                            //已有对应的图片，跳过
                            return;
                        }
                        file1 = new File(filePath + ".png");
                        if (file1.exists()) {
                            //已有对应的图片，跳过
                            return;
                        }
                        easyChatPicInfo.setTotalSize(easyChatPicInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                        easyChatPicInfo.setTotalNum(easyChatPicInfo.getTotalNum() + 1);
                        addToTempList(easyChatPicInfo, mobileWeChatInfo);

                    }
                }
                break;


            case 4:
                if (file.getName().startsWith("snstblur_src_")) {
                    //这个是朋友圈毛玻璃的文件，可以删掉
                    FileUtils.deleteFileAndFolder(file);
                    return;
                } else if (file.getName().startsWith("snst_")) {
                    //snst_开头的为朋友圈大图或视频所对应的缩略图
                    if (new File(file.getAbsolutePath().replace("snst_", "snsu_")).exists() || new File(file.getAbsolutePath().replace("snst_", "snsb_")).exists()) {
                        //已有对应的朋友圈大图
                        return;
                    }
                } else if (file.getName().startsWith("snsu_")) {
                    // Only the largest variant is kept: snsb_ wins over snsu_, and either wins
                    // over snst_. The prefix is replaced across the whole path, not just in the
                    // name.
                    if (new File(file.getAbsolutePath().replace("snsu_", "snsb_")).exists()) {
                        //已有对应的朋友圈大图
                        return;
                    }
                }
                // Files reaching here count toward the friend holder. When that holder is checked,
                // each file is also marked checked and added to the selected totals.
                easyFriendInfo.setTotalSize(easyFriendInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                easyFriendInfo.setTotalNum(easyFriendInfo.getTotalNum() + 1);
                if (easyFriendInfo.isChecked()) {
                    mobileWeChatInfo.setChecked(true);
                    easyFriendInfo.setSelectSize(easyFriendInfo.getSelectSize() + mobileWeChatInfo.getFileSize());
                    easyFriendInfo.setSelectNum(easyFriendInfo.getSelectNum() + 1);
                }
                addToTempList(easyFriendInfo, mobileWeChatInfo);

                break;
            case 3:
                easyOtherCache.setTotalSize(easyOtherCache.getTotalSize()
                        + mobileWeChatInfo.getFileSize());
                easyOtherCache.setTotalNum(easyOtherCache.getTotalNum() + 1);
                // Same selection rule as type 4: a checked holder preselects every counted file.
                if (easyOtherCache.isChecked()) {
                    mobileWeChatInfo.setChecked(true);
                    easyOtherCache.setSelectSize(easyOtherCache.getSelectSize() + mobileWeChatInfo.getFileSize());
                    easyOtherCache.setSelectNum(easyOtherCache.getSelectNum() + 1);
                }
                addToTempList(easyOtherCache, mobileWeChatInfo);

                break;
            case 7:

                // A file counts as a collected emoji when its path ends in "_cover" or a sibling
                // with "_cover" appended exists.
                if (file.getAbsolutePath().endsWith("_cover") || new File(file.getAbsolutePath() + "_cover").exists()) {
                    easyCollectEmojiInfo.setTotalSize(easyCollectEmojiInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                    easyCollectEmojiInfo.setTotalNum(easyCollectEmojiInfo.getTotalNum() + 1);
                    addToTempList(easyCollectEmojiInfo, mobileWeChatInfo);
                } else {
                    // For these two caller tags, non-cover files are dropped rather than counted
                    // anywhere.
                    if ("finishActivity".equals(mComeFrom) || "bigGarbageFragment".equals(mComeFrom)) {

                        return;
                    }

                    // dealWxFile has no branch for type 2, so in this file received-emoji items
                    // come only from here, while that holder is still unfinished. Once it is
                    // finished, the same files go to the collected holder.
                    if (!easyReceiveEmojiInfo.isFinished()) {
                        easyReceiveEmojiInfo.setTotalNum(easyReceiveEmojiInfo.getTotalNum() + 1);
                        easyReceiveEmojiInfo.setTotalSize(easyReceiveEmojiInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                        if (easyReceiveEmojiInfo.isChecked()) {
                            mobileWeChatInfo.setChecked(true);
                            easyReceiveEmojiInfo.setSelectNum(easyReceiveEmojiInfo.getSelectNum() + 1);
                            easyReceiveEmojiInfo.setSelectSize(easyReceiveEmojiInfo.getSelectSize() + mobileWeChatInfo.getFileSize());
                        }
                        addToTempList(easyReceiveEmojiInfo, mobileWeChatInfo);

                    } else {
                        easyCollectEmojiInfo.setTotalNum(easyCollectEmojiInfo.getTotalNum() + 1);
                        easyCollectEmojiInfo.setTotalSize(easyCollectEmojiInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                        addToTempList(easyCollectEmojiInfo, mobileWeChatInfo);
                    }

                }


                break;
            case 8:
                easyChatTalkInfo.setTotalSize(easyChatTalkInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                easyChatTalkInfo.setTotalNum(easyChatTalkInfo.getTotalNum() + 1);
                addToTempList(easyChatTalkInfo, mobileWeChatInfo);

                break;
            case 9:
                // .mp4 files go to the holder tagged 11 and the rest to the one tagged 9. Each
                // item is added both to the holder's mine list and through the temp list.
                if (file.getName().endsWith(".mp4")) {
                    easyCameraSaveMp4Info.setTotalSize(easyCameraSaveMp4Info.getTotalSize() + mobileWeChatInfo.getFileSize());
                    easyCameraSaveMp4Info.setTotalNum(easyCameraSaveMp4Info.getTotalNum() + 1);
                    easyCameraSaveMp4Info.getMineList().add(mobileWeChatInfo);
                    addToTempList(easyCameraSaveMp4Info,mobileWeChatInfo);
                } else {
                    easyCameraSaveInfo.setTotalSize(easyCameraSaveInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                    easyCameraSaveInfo.setTotalNum(easyCameraSaveInfo.getTotalNum() + 1);
                    easyCameraSaveInfo.getMineList().add(mobileWeChatInfo);
                    addToTempList(easyCameraSaveInfo,mobileWeChatInfo);
                }

                break;
            case 10:
                easyDownloadInfo.setTotalSize(easyDownloadInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                easyDownloadInfo.setTotalNum(easyDownloadInfo.getTotalNum() + 1);
                addToTempList(easyDownloadInfo, mobileWeChatInfo);

                break;

            case 1:
                easyGarbageInfo.setTotalSize(easyGarbageInfo.getTotalSize() + mobileWeChatInfo.getFileSize());
                easyGarbageInfo.setTotalNum(easyGarbageInfo.getTotalNum() + 1);
                if (easyGarbageInfo.isChecked()) {
                    mobileWeChatInfo.setChecked(true);
                    easyGarbageInfo.setSelectSize(easyGarbageInfo.getSelectSize() + mobileWeChatInfo.getFileSize());
                    easyGarbageInfo.setSelectNum(easyGarbageInfo.getSelectNum() + 1);
                }
                // Garbage items take their day value from time 0 rather than from the modification
                // time set above.
                mobileWeChatInfo.setDays(TimeUtils.changeTimeToDay(0));
                addToTempList(easyGarbageInfo, mobileWeChatInfo);

                break;
            default:
                break;
        }
    }

    /**
     * Passing null clears a marker. Type 9 keeps its marker only on the picture holder, and types
     * 2 and 11 and unknown codes store nothing.
     */
    public void setItemLastScan(int fileType, File file) {
        switch (fileType) {
            case 1:
                easyGarbageInfo.setLastScanPath(file);
                break;
            case 2:
                break;
            case 3:
                easyOtherCache.setLastScanPath(file);
                break;
            case 4:
                easyFriendInfo.setLastScanPath(file);
                break;
            case 5:
                easyChatPicInfo.setLastScanPath(file);
                break;
            case 6:
                easyVideoInfo.setLastScanPath(file);
                break;
            case 8:
                easyChatTalkInfo.setLastScanPath(file);
                break;
            case 9:
                easyCameraSaveInfo.setLastScanPath(file);
                break;
            case 10:
                easyDownloadInfo.setLastScanPath(file);
                break;
            case 7:
                easyCollectEmojiInfo.setLastScanPath(file);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors setItemLastScan, so type 2 and unknown codes always read null and never skip files.
     */
    private File getItemLastScan(int fileType) {
        switch (fileType) {
            case 1:
                return easyGarbageInfo.getLastScanFile();
            case 2:

                break;
            case 3:
                return easyOtherCache.getLastScanFile();
            case 4:
                return easyFriendInfo.getLastScanFile();
            case 5:
                return easyChatPicInfo.getLastScanFile();
            case 6:
                return easyVideoInfo.getLastScanFile();
            case 8:
                return easyChatTalkInfo.getLastScanFile();
            case 9:
                return easyCameraSaveInfo.getLastScanFile();
            case 10:
                return easyDownloadInfo.getLastScanFile();
            case 7:
                return easyCollectEmojiInfo.getLastScanFile();
            default:
                return null;
        }
        return null;
    }

    /**
     * Synchronized on the instance, the same lock deepCleanScanFinish takes, so flag checks and
     * the final stamp do not interleave. Once types 1, 3 and 4 are finished, an open
     * received-emoji holder is closed here and the type-2 finish is run. That finish merges it,
     * broadcasts 2 and re-enters this method through the reentrant lock, with the flag already
     * set.
     */
    private synchronized void easyCleanScanFinish() {
        Logger.e("XYZ1","easyCleanScanFinish");
        if (!easyCleanScanFinish) {
            if (easyReceiveEmojiInfo.isFinished()) {
                if (easyGarbageInfo.isFinished() && easyFriendInfo.isFinished() && easyOtherCache.isFinished()) {
                    easyCleanScanFinish = true;
                    if (listener != null) {
                        listener.wxEasyScanFinish();
                    }
                }

            } else {
                if (easyGarbageInfo.isFinished() && easyFriendInfo.isFinished() && easyOtherCache.isFinished()) {
                    easyReceiveEmojiInfo.setFinished(true);
                    easyCleanScanFinish = true;
                    if (listener != null) {
                        listener.wxEasyScanFinish();
                    }
                    dealOnOneTypeScanFinish(2);
                }

            }

        }
        // Whichever group method sees both flags first stamps lastScanTime and broadcasts -2. A
        // later call that also sees both flags repeats it.
        if (deepCleanScanFinish && easyCleanScanFinish && !stopScan) {
            lastScanTime = System.currentTimeMillis();
            MobileAppUtil.getContext().sendBroadcast(new Intent().setAction("wx_refresh_action").putExtra("clean_data", -2));

        }

    }

    private synchronized void deepCleanScanFinish() {
        if (!deepCleanScanFinish) {
            // The .mp4 camera holder is marked finished only by the type 9 finish, together with
            // the picture holder.
            if (easyDownloadInfo.isFinished()
                    && easyCameraSaveInfo.isFinished()
                    && easyCameraSaveMp4Info.isFinished()
                    && easyChatTalkInfo.isFinished()
                    && easyCollectEmojiInfo.isFinished()
                    && easyVideoInfo.isFinished()
                    && easyChatPicInfo.isFinished()) {
                deepCleanScanFinish = true;
            }

        }
        if (deepCleanScanFinish && easyCleanScanFinish && !stopScan) {
            lastScanTime = System.currentTimeMillis();
            MobileAppUtil.getContext().sendBroadcast(new Intent().setAction("wx_refresh_action").putExtra("clean_data", -2));

        }

    }

    private void changeHomeNum(boolean isCache) {
        LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "changeHomeNum" + " ,");

        // Polls until holders 1 to 4 are finished or a stop arrives, calling the listener each
        // pass. In cached mode there is no sleep between calls. The extra call after the loop lets
        // the listener read the final numbers.
        mScanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (easyGarbageInfo.isFinished()
                            && easyFriendInfo.isFinished()
                            && easyReceiveEmojiInfo.isFinished()
                            && easyOtherCache.isFinished() || stopScan) {
                        break;
                    }
                    if (!isCache) {
                        SystemClock.sleep(50);
                    }
                    if (stopScan) {
                        break;
                    }
                    if (listener != null) {
                        LogUtils.i("Tracer:Class name = " + MobileWxSpecialScanUtil.class.getSimpleName() + " ,methodname = " + "run" + " ,");
                        listener.changeHomeNum();
                    }
                }
                if (listener != null) {
                    listener.changeHomeNum();
                }

            }
        });
    }

    private void refleshDataAtTime(final boolean isCache) {
        mScanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Every 800 ms, with no wait in cached mode, raises the merge flag on eleven
                    // holders. The next file added to each holder then flushes its temp list and
                    // broadcasts its tag. A holder that gets no new files keeps the flag until its
                    // finish merges it. The loop ends when both groups are done or a stop arrives.
                    if (!(deepCleanScanFinish && easyCleanScanFinish) && !stopScan) {
                        if (!isCache) {
                            SystemClock.sleep(800);
                        }
                        easyDownloadInfo.setMergTemp(true);
                        easyCameraSaveInfo.setMergTemp(true);
                        easyCameraSaveMp4Info.setMergTemp(true);
                        easyChatTalkInfo.setMergTemp(true);
                        easyCollectEmojiInfo.setMergTemp(true);
                        easyVideoInfo.setMergTemp(true);
                        easyChatPicInfo.setMergTemp(true);
                        easyFriendInfo.setMergTemp(true);
                        easyReceiveEmojiInfo.setMergTemp(true);
                        easyGarbageInfo.setMergTemp(true);
                        easyOtherCache.setMergTemp(true);
                        // Cleared on every pass, so isScanning reads false from the first pass on
                        // while the workers keep running.
                        wxScaning = false;
                    } else {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Used when there is nothing to scan: both groups and eleven holders are marked done. The two
     * face holders are left as they were.
     */
    private void stopRefreshWxHomeUi() {
        easyCleanScanFinish = true;
        deepCleanScanFinish = true;
        easyGarbageInfo.setFinished(true);
        easyOtherCache.setFinished(true);
        easyFriendInfo.setFinished(true);
        easyReceiveEmojiInfo.setFinished(true);
        easyDownloadInfo.setFinished(true);
        easyCameraSaveInfo.setFinished(true);
        easyCameraSaveMp4Info.setFinished(true);
        easyChatTalkInfo.setFinished(true);
        easyCollectEmojiInfo.setFinished(true);
        easyVideoInfo.setFinished(true);
        easyChatPicInfo.setFinished(true);
        wxScaning = false;
    }

    private void addToTempList(MobileWxEasyInfo easyInfo, MobileWxItemInfo mobileWxItemInfo) {
        // Locks the holder's temp list, the same lock merg2MainList takes, so an add and a flush
        // never interleave. Reading and clearing the merge flag under that lock means each raise
        // causes one flush.
        synchronized (easyInfo.getTempList()) {

            easyInfo.getTempList().add(mobileWxItemInfo);

            if (easyInfo.isMergTemp()) {
                merg2MainList(easyInfo);
                easyInfo.setMergTemp(false);
                MobileAppUtil.getContext().sendBroadcast(new Intent().setAction("wx_refresh_action").putExtra("clean_data", easyInfo.getTag()));
            }
        }
    }

    private void merg2MainList(MobileWxEasyInfo easyInfo) {
        // Hands every buffered item to MobileWxSpecialDataUtil.insertFileToList for the main list,
        // then empties the buffer. The lock is reentrant when the call comes from addToTempList.
        synchronized (easyInfo.getTempList()) {
            for (int i = 0; i < easyInfo.getTempList().size(); i++) {
                if (easyInfo.getTempList() != null && easyInfo.getTempList().size() > i) {
                    MobileWxSpecialDataUtil.insertFileToList(easyInfo.getList(), easyInfo.getTempList().get(i));
                }
            }
            easyInfo.getTempList().clear();

        }
    }


    public void stopScan() {
        // Setting lastScanTime here means a start within three minutes takes the cached branch and
        // resumes the leftover entries and markers.
        stopScan = true;
        wxScaning = false;
        lastScanTime = System.currentTimeMillis();
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public long getEasySize() {
        // Sums the totals of the four easy holders, that is, counted files rather than selected
        // ones.
        return easyGarbageInfo.getTotalSize() + easyReceiveEmojiInfo.getTotalSize() + easyFriendInfo.getTotalSize() + easyOtherCache.getTotalSize();
    }

    public boolean isScanning() {
        return wxScaning;
    }

    public void destoryListener() {
        listener = null;
    }

    /**
     * Clears finished on eleven holders, leaving the two face holders and the group flags as they
     * are.
     */
    public void setAllTypeUnFinish() {
        easyGarbageInfo.setFinished(false);
        easyReceiveEmojiInfo.setFinished(false);
        easyOtherCache.setFinished(false);
        easyFriendInfo.setFinished(false);
        easyChatPicInfo.setFinished(false);
        easyVideoInfo.setFinished(false);
        easyCollectEmojiInfo.setFinished(false);
        easyChatTalkInfo.setFinished(false);
        easyCameraSaveInfo.setFinished(false);
        easyCameraSaveMp4Info.setFinished(false);
        easyDownloadInfo.setFinished(false);
    }

}
