/*
 * Finds image files that the media index does not list: picture-extension files under configured
 * path libraries, and extensionless files whose header marks them as images. startLoad queries
 * MediaStore paths on a pool thread, then splits the storage walk across four worker tasks. Their
 * results are buffered in two wrappers and flushed to the real lists and the listener periodically
 * and when the last worker ends. Deletion first moves selected items out of the wrappers into
 * checkedInfos; a pool task then takes them, deletes or only reports each one, and stores totals
 * through ShareUtil. startScanByService runs a separate synchronous walk with its own lists and
 * totals.
 */
package com.seldeno.next.ui.main.picclean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.seldeno.next.ui.main.picclean.bean.CachePicPathLib;
import com.seldeno.next.ui.main.picclean.bean.CleanPicCacheInfo;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

 public class CleanPicCache {

    /**
     * When true, deleteFile leaves files on disk while the rest of the delete flow runs as usual.
     */
    private boolean debuggable;

    /**
     * Holds extensionless files recognised by header. Scan results go into its buffer first and
     * reach its picture list through addBufferDataToRealData.
     */
    private CleanPicCacheDataWrapper noExtensionData;

    /**
     * Holds picture-extension files inside a path library that MediaStore does not list. It is
     * filled the same buffered way.
     */
    private CleanPicCacheDataWrapper cachePicData;

    /**
     * Either supplied by the builder or created lazily. cancel shuts it down and sets it to null,
     * so the next getThreadPool call creates a new one.
     */
    private ExecutorService threadPool = null;

    /**
     * Number of worker tasks started for each scan, and the count finishedThreads must reach
     * before the result is published.
     */
    private final int threadCount = 4;

    private int totalFileCount;

    private List<CachePicPathLib> pathLibs = null;

    /**
     * Creates a fixed pool of 50 threads on first use, and again after cancel has discarded the
     * previous pool.
     */
    public ExecutorService getThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(50);
        }
        return threadPool;
    }


    /**
     * With no pool given, build leaves the pool to be created lazily, and debug mode defaults to
     * off.
     */
    public static final class CacheBuilder {
        private boolean debugMode = false;
        private ExecutorService threadPool;
        public CacheBuilder debugable(boolean debugable) {
            this.debugMode = debugable;
            return this;
        }

        public CacheBuilder addThreadPool(ExecutorService threadPool) {
            this.threadPool = threadPool;
            return this;
        }

        public CleanPicCache build() {
            return new CleanPicCache(debugMode,threadPool);
        }
    }

    private CleanPicCache(boolean debugMode,ExecutorService threadPool) {
        this.debuggable = debugMode;
        noExtensionData = new CleanPicCacheDataWrapper(true, debugMode);
        cachePicData = new CleanPicCacheDataWrapper(true, debugMode);
        // Field initializers run before this body, so the field is still null here; without a
        // supplied pool, getThreadPool creates one now.
        this.threadPool = threadPool != null ? threadPool : getThreadPool();
    }

    /**
     * Starts at 1000 ms and becomes 2000 ms once either list holds more than four items. A new
     * scan does not reset it.
     */
    private int refreshIntervalMs = 1000;

    private long lastUpdateTime;

    /**
     * Lower-cased so that isProtectedPath can match against a lower-cased file path regardless of
     * letter case.
     */
    private String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toLowerCase();

    /**
     * Image paths read from MediaStore, replaced on each startLoad. Extension files found here are
     * skipped, and deletion refuses to touch them.
     */
    private ArrayList<String> knownPaths;

    /**
     * Delete queue filled by moveSelectedToDeleteList and emptied by takeCheckedInfos; the list
     * itself is the lock for both.
     */
    private List<CleanPicCacheInfo> checkedInfos = new ArrayList<>();

    private AtomicInteger finishedThreads = new AtomicInteger();

    private boolean loadFinished = false;

    /**
     * Time of the last flush to the listener; it also serves as the lock that lets only one worker
     * flush at a time.
     */
    private AtomicLong lastRefreshTime = new AtomicLong();


    public interface LoadListener {
        void onLoadSomeImgs();

        void onFinish();
        void onFakeImgsLoadFinish();
    }

    public interface DeleteListener2 {
        void onDeleteFinish();

        void onDeleteOne(CleanPicCacheInfo info);

        void onStart();
    }

    /**
     * Filled by the scanning thread before any worker starts, then drained by the workers through
     * the synchronized pollPendingFile.
     */
    private final List<File> pendingFiles = new ArrayList<>();

    private boolean cancelled = false;

    /**
     * Workers check the cancelled flag between entries, and shutdownNow interrupts running tasks.
     * Data are cleared only if loading had not finished, so a completed result stays available
     * after cancel.
     */
    public void cancel() {
        synchronized (this) {
            cancelled = true;
            if (threadPool != null) {
                try {
                    threadPool.shutdownNow();
                    threadPool = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!loadFinished) {
                clearAllData();
            }
            finishedThreads.set(0);
        }
    }

    /**
     * Returns at once. The MediaStore query and the storage walk run on a pool thread, so the
     * listener callbacks arrive on pool threads, not the caller's.
     */
    public void startLoad(Context context, final LoadListener listener, List<CachePicPathLib> pathLibs) {
        this.pathLibs = pathLibs;
        final Context applicationContext = context.getApplicationContext();
        cancelled = false;
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (knownPaths != null) {
                    knownPaths.clear();
                }
                knownPaths = queryMediaStorePaths(applicationContext);

                scanExternalStorage(listener);
            }
        });
    }

    /**
     * Returns an empty list when read permission is missing or the query fails. Otherwise the
     * paths come newest-modified first.
     */
    private ArrayList<String> queryMediaStorePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        final String[] projection = new String[]{MediaStore.Images.Media.DATA};
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Cursor cursor = context.getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int pathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        do {
                            paths.add(cursor.getString(pathColumnIndex));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return paths;
    }

    /**
     * Top-level files are checked on this thread; each top-level directory's children are queued
     * for four worker threads. If the storage root is empty or unlistable, no workers start and
     * the load finishes at once.
     */
    private void scanExternalStorage(final LoadListener listener) {
        // State from a previous load is reset before any worker is started, since the workers read
        // these fields.
        loadFinished = false;
        lastRefreshTime.set(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis();

        finishedThreads.set(0);
        pendingFiles.clear();
        final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!TextUtils.isEmpty(externalStorageRoot)) {
            File fileStorageRoot = new File(externalStorageRoot);
            File[] files = fileStorageRoot.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    try {
                        File file = files[i];
                        if (file.isDirectory()) {
                            File[] sub = file.listFiles();
                            if (sub != null && sub.length > 0) {
                                for (File s : sub) {
                                    // Whitelisted children are left out. A null child is still
                                    // queued, and the workers skip nulls.
                                    if (s == null || !FileType.whiteListFile(s.getAbsolutePath())) {
                                        pendingFiles.add(s);
                                    }
                                }
                            }
                        } else {
                            if (!FileType.whiteListFile(file.getAbsolutePath())) {
                                checkFile(file, listener);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                totalFileCount = pendingFiles.size();

                // Worker threads drain the pending top-level entries; the last one to finish publishes the result.
                for (int i = 0; i < threadCount; i++) {
                    getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                // The size is checked outside the lock, so another worker may take
                                // the last entry first. pollPendingFile then returns null, which
                                // is skipped.
                                while (pendingFiles.size() > 0) {
                                    File file = pollPendingFile();
                                    if (file != null && file.exists()) {
                                        scanDirectory(file, listener);
                                    }
                                }

                                if (!cancelled) {
                                    // Each worker that ends without cancellation increments the
                                    // count. With four workers the values run 1, 2, 3, 4, and only
                                    // the worker that reaches 4 flushes the buffers and calls
                                    // onFinish. A cancelled worker does not count, so onFinish is
                                    // then never called.
                                    if (finishedThreads.incrementAndGet() == threadCount) {
                                        if (!cancelled) {
                                            noExtensionData.addBufferDataToRealData();
                                            cachePicData.addBufferDataToRealData();
                                            getAllPicNum();
                                            if (!cancelled) {
                                                loadFinished = true;
                                                listener.onFinish();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

                }

            } else if (!cancelled) {
                loadFinished = true;
                listener.onFinish();
            }
        }
    }


    /**
     * Walks the tree recursively. A plain file passed in is checked directly, and whitelisted
     * subdirectories are not entered. Cancellation is checked before each entry, so a cancel stops
     * the walk within the current directory's loop.
     */
    private void scanDirectory(File directory, final LoadListener listener) {
        if (!cancelled) {
            if (directory != null) {
                if (directory.isFile()) {
                    checkFile(directory, listener);
                } else {
                    File[] files;
                    if ((files = directory.listFiles()) != null && files.length > 0) {
                        for (File file : files) {
                            if (cancelled) {
                                return;
                            }
                            if (file != null) {
                                if (!file.isDirectory()) {
                                    checkFile(file, listener);
                                } else {
                                    if (!FileType.whiteListFile(file.getAbsolutePath())) {
                                        scanDirectory(file, listener);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Synchronized on this, the same lock that cancel takes, so a poll and a cancel do not
     * interleave.
     */
    private synchronized File pollPendingFile() {
        File file = null;
        if (pendingFiles.size() > 0) {
            file = pendingFiles.get(0);
            try {
                pendingFiles.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * A picture-extension file is kept only if MediaStore does not list it and its path falls
     * inside a path library. An extensionless file is kept only if its header identifies an image.
     * Kept items start out checked, which preselects them for deletion. Every call, kept or not,
     * may then trigger a periodic flush.
     */
    private void checkFile(File file, LoadListener listener) {
        if (FileType.isPicFile(file.getAbsolutePath())) {
            if (knownPaths.contains(file.getAbsolutePath())) {
                return;
            }
            if (isInPathLibs(file)) {
                CleanPicCacheInfo info = buildPicInfo(file);
                info.setChecked(true);
                if (cancelled) {
                    return;
                }
                cachePicData.addNewBufferPicCacheData(info);
            }
        } else if (FileType.isNoExtentFile(file.getName())) {
            if (FileType.isPicFileByFileHeader(file.getAbsolutePath())) {
                CleanPicCacheInfo info = buildPicInfo(file);
                info.setChecked(true);
                if (cancelled) {
                    return;
                }
                noExtensionData.addNewBufferPicCacheData(info);
            }
        }

        // Periodically flush buffered results to the listener; slow down once enough items are shown.
        synchronized (lastRefreshTime) {
            // For example, with a 1000 ms interval, a file checked 1500 ms after the last flush
            // triggers one, while a file checked after 400 ms only adds to the buffer.
            if (System.currentTimeMillis() - lastRefreshTime.get() > refreshIntervalMs) {
                if (!cancelled) {
                    noExtensionData.addBufferDataToRealData();
                    cachePicData.addBufferDataToRealData();

                    listener.onLoadSomeImgs();

                    if (noExtensionData.getPicList().size() > 4 ||
                            cachePicData.getPicList().size() > 4) {
                        refreshIntervalMs = 2000;
                    }
                    lastRefreshTime.set(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Size and times are read from the file at scan time. Date and time hold the same modification
     * moment in two forms.
     */
    private CleanPicCacheInfo buildPicInfo(File file) {
        CleanPicCacheInfo info = new CleanPicCacheInfo();

        info.setFilePath(file.getAbsolutePath());

        info.setSize(file.length());

        info.setDate(new Date(file.lastModified()));

        info.setTime(file.lastModified());

        info.setFileName(file.getName());
        return info;
    }


    /**
     * The selected items leave the wrappers on the caller's thread before onStart, so the lists
     * already exclude them. The disk work runs later on the pool.
     */
    public void deleteCheckedFile(Context context, DeleteListener2 listener) {
        moveSelectedToDeleteList();
        listener.onStart();
        deleteCheckedInBackground(context, listener);
    }

    /**
     * Same flow without touching disk: each deletable item is reported through onDeleteOne. The
     * task takes the list and clears it before it starts.
     */
    public void deleteCheckedFileFake(Context context, DeleteListener2 listener) {
        moveSelectedToDeleteList();
        listener.onStart();
        deleteCheckedFakeInBackground(context, listener);
    }

    private void deleteCheckedInBackground(Context context, final DeleteListener2 listener) {
        final Context applicationContext = context.getApplicationContext();
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Items that are unchecked or protected are not deleted, but they have already
                // been removed from the wrappers, so they drop out of the lists anyway.
                final List<CleanPicCacheInfo> infos = takeCheckedInfos();
                if (infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        CleanPicCacheInfo cachePicInfo = infos.get(i);
                        if (cachePicInfo != null) {
                            if (cachePicInfo.isChecked()) {
                                if (!isProtectedPath(cachePicInfo.getFilePath())) {
                                    deleteFile(cachePicInfo);
                                }
                            }
                        }
                    }
                }
                // The stored totals describe what remains in the wrappers after the removal. The
                // last-clean time is written only when no items are left.
                ShareUtil.getInstance(applicationContext).putLong("clean_pic_cache_size", getAllTotalSize());
                ShareUtil.getInstance(applicationContext).putInt("clean_pic_cache_count", getAllPicNum());
                if (getAllPicNum() == 0) {
                    ShareUtil.getInstance(applicationContext).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
                }
                listener.onDeleteFinish();
            }
        });
    }

    // Whitelisted, gallery-indexed or DCIM files are never removed; nothing is removed if the gallery list is empty.
    private boolean isProtectedPath(String filePath) {
        return FileType.whiteListFile(filePath) || knownPaths.size() == 0 || knownPaths.contains(filePath) || filePath.toLowerCase().contains(dcimPath);
    }

    /**
     * Mirrors deleteCheckedInBackground but calls onDeleteOne instead of deleting, then stores the
     * same totals.
     */
    private void deleteCheckedFakeInBackground(Context context, final DeleteListener2 listener) {
        final Context applicationContext = context.getApplicationContext();
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<CleanPicCacheInfo> infos = takeCheckedInfos();
                if (infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        CleanPicCacheInfo cachePicInfo = infos.get(i);
                        if (cachePicInfo != null) {
                            if (cachePicInfo.isChecked()) {
                                if (!isProtectedPath(cachePicInfo.getFilePath())) {
                                    listener.onDeleteOne(cachePicInfo);
                                }
                            }
                        }
                    }
                }
                ShareUtil.getInstance(applicationContext).putLong("clean_pic_cache_size", getAllTotalSize());
                ShareUtil.getInstance(applicationContext).putInt("clean_pic_cache_count", getAllPicNum());
                if (getAllPicNum() == 0) {
                    ShareUtil.getInstance(applicationContext).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
                }
                listener.onDeleteFinish();
            }
        });
    }

    private void moveSelectedToDeleteList() {
        List<CleanPicCacheInfo> noExtList = noExtensionData.removeSelectedPicCacheList(1);
        List<CleanPicCacheInfo> cachePicList = cachePicData.removeSelectedPicCacheList(2);
        // Both selections are appended under the queue's lock, so a background task taking the
        // queue never sees a partial batch.
        synchronized (checkedInfos) {
            checkedInfos.addAll(noExtList);
            checkedInfos.addAll(cachePicList);
        }
    }

    /**
     * Takes the items queued for deletion and empties the queue, under its lock, so items queued
     * meanwhile wait for the next delete task.
     */
    private List<CleanPicCacheInfo> takeCheckedInfos() {
        synchronized (checkedInfos) {
            List<CleanPicCacheInfo> infos = new ArrayList<>(checkedInfos);
            checkedInfos.clear();
            return infos;
        }
    }

    /**
     * The result of delete is not checked, so the method reports nothing about a file that could
     * not be removed.
     */
    private void deleteFile(CleanPicCacheInfo info) {
        File checkFile = new File(info.getFilePath());
        if (checkFile.exists()) {
            if (!debuggable) {
                checkFile.delete();
            }
        }
    }

    /**
     * False from the start of a scan until the last worker publishes or the empty-root case ends.
     * cancel does not reset it.
     */
    public boolean isFinish() {
        return loadFinished;
    }

    /**
     * Counts only items in the real lists. Items still in the buffers are not included until the
     * next flush.
     */
    public int getAllPicNum() {
        return noExtensionData.getPicList().size() + cachePicData.getPicList().size();
    }

    public int getAllPicSelectedNum() {
        return noExtensionData.getSelectedNum() + cachePicData.getSelectedNum();
    }

    public int getNoExtensionDataSeletedNum() {
        return noExtensionData.getSelectedNum();
    }

    public int getCachePicDataSelectedNum() {
        return cachePicData.getSelectedNum();
    }

    public long getAllPicSelectedSize() {
        return noExtensionData.getSelectedSize() + cachePicData.getSelectedSize();
    }

    public long getAllTotalSize() {
        return noExtensionData.getTotalSize() + cachePicData.getTotalSize();
    }

    public void checkNoExtensionDatas(boolean check) {
        noExtensionData.checkAllDatas(check);
    }

    public void checkCachePicDatas(boolean check) {
        cachePicData.checkAllDatas(check);
    }

    /**
     * Empties both wrappers. cancel calls it only while a load is still unfinished.
     */
    public void clearAllData() {
        LogUtils.dTag("devuser", "CleanPicCacheEngine---clearAllData ---- 511 -- ");
        noExtensionData.clearData();
        cachePicData.clearData();
    }

    public List<CleanPicCacheInfo> getNoExtensionData() {
        return noExtensionData.getPicList();
    }

    public List<CleanPicCacheInfo> getCachePicData() {
        return cachePicData.getPicList();
    }

    public CleanPicCacheDataWrapper getNoExtensionDataWrapper() {
        return noExtensionData;
    }

    public CleanPicCacheDataWrapper getCachePicDataWrapper() {
        return cachePicData;
    }



    public interface ScanFinishListener {
        void onFinish(List<File> noExtFile, List<File> singleFileList);
    }

    private List<File> noExtensionFiles = new ArrayList<>();

    private List<File> scannedPicFiles = new ArrayList<>();

    private ArrayList<String> mediaStorePaths = new ArrayList<>();

    private int scanTotalSize = 0;

    private int scanTotalCount = 0;

    /**
     * Runs synchronously on the caller's thread, so it must not be called from the main thread.
     * scanForService first fills mediaStorePaths, which scanPathLibs then uses as a filter, and
     * the list is cleared afterwards. The totals are stored only with read permission, and the
     * listener receives these class-level lists directly.
     */
    public void startScanByService(Context context, ScanFinishListener listener, List<CachePicPathLib> pathLibs) {
        this.pathLibs = pathLibs;
        noExtensionFiles.clear();
        scannedPicFiles.clear();
        scanForService(context);
        scanPathLibs(context);
        mediaStorePaths.clear();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ShareUtil.getInstance(context).putLong("clean_pic_cache_size", scanTotalSize);
            ShareUtil.getInstance(context).putInt("clean_pic_cache_count", scanTotalCount);
        }
        if (listener != null) {
            listener.onFinish(noExtensionFiles, scannedPicFiles);
        }
    }

    /**
     * Synchronizes on the same pathLibs list as isInPathLibs. Any exception stops the rest of the
     * libraries and is only printed.
     */
    private void scanPathLibs(Context context) {
        if (pathLibs != null) {
            if (pathLibs.size() > 0) {
                synchronized (pathLibs) {
                    try {
                        for (CachePicPathLib info : pathLibs) {
                            if (info != null) {
                                File file = new File(info.getFilePath());
                                if (file.exists()) {
                                    scanFilesForService(file, true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Totals are reset only when the read permission is granted.
     */
    private void scanForService(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            scanTotalSize = 0;
            scanTotalCount = 0;
            try {
                final String[] projection = new String[]{MediaStore.Images.Media.DATA};
                // Unlike queryMediaStorePaths, this appends into the shared mediaStorePaths. The
                // walk from the storage root counts only extensionless image files.
                Cursor cursor = context.getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int pathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        do {
                            mediaStorePaths.add(cursor.getString(pathColumnIndex));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (!TextUtils.isEmpty(externalStorageRoot)) {
                    File file = new File(externalStorageRoot);
                    if (file.exists()) {
                        scanFilesForService(file, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With isPathLibs true, it counts picture-extension files not in mediaStorePaths that pass
     * isCollectPicFile. With false, it counts extensionless files whose header marks an image.
     * Whitelisted directories are not entered in either mode.
     */
    private void scanFilesForService(File file, boolean isPathLibs) {
        if (file != null) {
            File[] files;
            if ((files = file.listFiles()) != null && files.length > 0) {
                for (File sonFile : files) {
                    if (sonFile != null) {
                        if (!sonFile.isDirectory()) {
                            if (isPathLibs) {
                                if (FileType.isPicFile(sonFile.getAbsolutePath())) {
                                    if (mediaStorePaths.contains(sonFile.getAbsolutePath())) {
                                        return;
                                    }
                                    if (FileType.isCollectPicFile(sonFile)) {
                                        scanTotalSize += sonFile.length();
                                        scanTotalCount++;
                                        scannedPicFiles.add(sonFile);
                                    }
                                }
                            } else {
                                if (FileType.isNoExtentFile(sonFile.getName())) {
                                    if (FileType.isPicFileByFileHeader(sonFile.getAbsolutePath())) {
                                        scanTotalSize += sonFile.length();
                                        scanTotalCount++;
                                        noExtensionFiles.add(sonFile);
                                    }
                                }
                            }

                        } else {
                            if (!FileType.whiteListFile(sonFile.getAbsolutePath())) {
                                scanFilesForService(sonFile, isPathLibs);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by case-insensitive substring. For example, the library path "/sdcard/App/Cache"
     * matches "/sdcard/app/cache/a.jpg". A null file or a null or empty library list gives false.
     */
    private boolean isInPathLibs(File file) {
        if (file == null) {
            return false;
        }
        if (pathLibs != null) {
            if (pathLibs.size() > 0) {
                synchronized (pathLibs) {
                    try {
                        for (CachePicPathLib info : pathLibs) {
                            if (pathLibs != null) {
                                if (file.getAbsolutePath().toLowerCase().contains(info.getFilePath().toLowerCase())) {
                                    return true;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
        return false;
    }
}
