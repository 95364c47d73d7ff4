package com.seldeno.next.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.seldeno.next.bean.clear.SecondLevelGarbageInfo;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * 垃圾清理规则库, shipped in assets and opened by Room from the databases folder.
     */
    private static final String GARBAGE_DB_NAME = "manager_garbage_clean.db";

    /**
     * Copies the junk-rules database from assets to the databases folder, once. Returns whether
     * the database is in place; false when the asset is missing or the copy failed.
     */
    public static synchronized boolean copyDatabase(Context context) {
        File dbFile = context.getDatabasePath(GARBAGE_DB_NAME);
        if (dbFile.exists()) {
            return true;
        }
        File parent = dbFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Written under a temporary name, so a half-copied file is never taken for the database.
        File tmpFile = new File(dbFile.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(GARBAGE_DB_NAME);
             OutputStream out = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmpFile.delete();
            return false;
        }
        return tmpFile.renameTo(dbFile);
    }

    /**
     * 总内存（字节）, 0 when unknown.
     */
    public static long getRAM(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * Counts the files under a folder (all levels) and adds up their sizes. With countDirs the
     * sub-folders count as files too.
     */
    public static SecondLevelGarbageInfo listFiles(File dir, boolean countDirs) {
        long[] countAndSize = new long[2];
        sumFiles(dir, countDirs, countAndSize);
        SecondLevelGarbageInfo info = new SecondLevelGarbageInfo();
        info.setFilesCount(countAndSize[0]);
        info.setGarbageSize(countAndSize[1]);
        return info;
    }

    private static void sumFiles(File dir, boolean countDirs, long[] countAndSize) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (countDirs) {
                    countAndSize[0]++;
                }
                sumFiles(file, countDirs, countAndSize);
            } else {
                countAndSize[0]++;
                countAndSize[1] += file.length();
            }
        }
    }

    /**
     * 删除文件或文件夹（连同其中所有内容）
     */
    public static void deleteFileAndFolder(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteContents(file);
        }
        file.delete();
    }

    /**
     * 删除文件夹中的内容; with deleteThisDir the folder itself too.
     */
    public static void deleDirectory(File dir, boolean deleteThisDir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        deleteContents(dir);
        if (deleteThisDir) {
            dir.delete();
        }
    }

    /**
     * Empties a folder, keeping the folder. Throws when it is not a folder or when something in
     * it could not be deleted.
     */
    public static void cleanDirectory(File dir) throws IOException {
        if (!dir.isDirectory()) {
            throw new IOException(dir + " is not a directory");
        }
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + dir);
        }
        for (File file : files) {
            deleteFileAndFolder(file);
            if (file.exists()) {
                throw new IOException("Unable to delete " + file);
            }
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteFileAndFolder(file);
        }
    }

    /**
     * 已安装应用的图标, null when the package is not installed.
     */
    public static Drawable getAppIconFromPackageName(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        return getAppIconFromPackageName(context, packageName);
    }

    /**
     * 安装包的图标, null when the file is not a readable APK.
     */
    public static Drawable getApkIconFromPath(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        try {
            return appInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a picture or video as its thumbnail, an APK as its icon, and any other file as the
     * icon of the app that opens its type (the default app icon when none does).
     */
    public static void showIconByFile(ImageView imageView, File file) {
        Context context = imageView.getContext();
        String mimeType = getMimeType(file);
        if (mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
            ImageLoaderUtils.display(context, imageView, file);
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Drawable icon = null;
        if (file.getName().toLowerCase().endsWith(".apk")) {
            icon = getApkIconFromPath(context, file.getAbsolutePath());
        } else if (mimeType != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), mimeType);
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                icon = resolveInfo.loadIcon(packageManager);
            }
        }
        imageView.setImageDrawable(icon != null ? icon : packageManager.getDefaultActivityIcon());
    }

    /**
     * 用其他应用打开文件
     */
    public static void openFile(Activity activity, File file) {
        IntentBuilder.viewFile(activity, file.getAbsolutePath());
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot == -1) {
            return null;
        }
        return MimeUtils.guessMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
    }
}
