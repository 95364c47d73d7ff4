/*
 * Static helpers that list a directory's entries, test file extensions, probe MIME types and build
 * the recent-files feed. getRecentFileList queries MediaStore for files modified within the last
 * month, newest first. It sorts each existing, visible, non-directory file into a category by
 * media type or lowercased extension, and addToMap files it under a key joining category and day.
 * Because the map keeps insertion order, the returned RecentFile groups follow the cursor's
 * newest-first order. The listing helpers share no state; each reads one directory once through
 * File.listFiles.
 */
package com.seldeno.next.ui.main.qq;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.latelyFile.EssFile;
import com.seldeno.next.ui.main.latelyFile.RecentFile;
import com.seldeno.next.ui.main.latelyFile.utile.ConvertUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QqCleanUtils {
    private static final String TAG = "QqCleanUtils";

    /**
     * 获取文件夹下所有文件和文件夹的绝对路径（文件夹会加入两次）
     */
    public static List<String> getFoldersAllName(String path) {

        File fileAll = new File(path);
        File[] files = fileAll.listFiles();
        // listFiles gives null when the path is not a readable directory, so callers get null for
        // that case rather than an empty list.
        if (files == null) {
            Logger.e(TAG,"error空目录");

            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            s.add(String.valueOf(files[i].getAbsolutePath()));
            if (files[i].isDirectory()) {//判断是文件还是文件夹

                Logger.e(TAG,files[i].getAbsolutePath());
                s.add(String.valueOf(files[i].getAbsolutePath()));
            }
        }
        return s;
    }
    /**
     * 获取指定文件夹下所有文件名
     * @param path 文件夹路径 如 /mnt/sdcard/
     */
    public static List<String> getFolderFilesAllName(String path) {

        File fileAll = new File(path);
        File[] files = fileAll.listFiles();
        if (files == null) {
            Logger.e("error", "空目录");

            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // Only the bare name is kept, not the path, so callers must join it with path
            // themselves.
            s.add(files[i].getName());
        }
        return s;
    }

    /**
     * Returns null below Android O, where java.nio.file is unavailable, and also when probing
     * throws IOException; probeContentType itself may return null when it cannot tell the type.
     */
    public static String getContentType(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path path = Paths.get(filePath);
            try {
                return Files.probeContentType(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike the two listers above, an unreadable directory yields an empty list, not null; only
     * direct children whose names pass checkIsImageFile are kept, as full paths, and
     * subdirectories are not entered.
     */
    public static List<String> getFilesAllName(String path) {

        File fileAll = new File(path);
        File[] files = fileAll.listFiles();
        List<String> s = new ArrayList<>();
        if (files == null) {
            return s;
        }
        for (int i = 0; i < files.length; i++) {
            boolean b = checkIsImageFile(files[i].getPath());
            if (b){
                s.add(files[i].getPath());
            }
        }
        return s;
    }


    /**
     * Compares the text after the last dot, lowercased, with jpg, png, gif, jpeg and bmp. With no
     * dot, lastIndexOf gives -1, so the whole name is compared; a dot only in a parent folder, as
     * in /a.b/c, yields "b/c" and fails.
     */
    public static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        //获取扩展名
        String fileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (fileEnd.equals("jpg") || fileEnd.equals("png") || fileEnd.equals("gif") || fileEnd.equals("jpeg") ||
                fileEnd.equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;

    }
    /**
     * 最新文件
     */
    public static List<RecentFile> getRecentFileList() {
        String[] projection;

        projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        };

        Calendar curCal = Calendar.getInstance();
        curCal.setTime(new Date());
        // One calendar month back from now; getTime() is in milliseconds while DATE_MODIFIED holds
        // seconds, hence the division by 1000 in the selection.
        curCal.add(Calendar.MONTH, -1);
        String sel = MediaStore.Files.FileColumns.DATE_MODIFIED + " >" + curCal.getTime().getTime() / 1000;

        // LinkedHashMap keeps groups in the order their first file arrives, which, with the
        // DATE_MODIFIED DESC sort, puts the newest day first.
        Map<String, List<EssFile>> recentFileMap = new LinkedHashMap<>();
        List<RecentFile> recentFileList = new ArrayList<>();
        // Sorting by date and then media type brings files of the same day and kind next to each
        // other, so each group's list fills in cursor order.
        Cursor cursor = MobileAppUtil.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, sel, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC "+","+
                        MediaStore.Files.FileColumns.MEDIA_TYPE+" DESC ");

        //循环获取本地文件，将同分类同天的文件归到同一组中
        if (cursor != null) {
            // The finally block closes the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                // Seconds are turned back into milliseconds for formatDate.
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000;
                // MEDIA_TYPE is read as a string, so the branches below compare it with
                // String.valueOf of the int constants.
                String type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));

                File f = new File(path);
                // Directories, files that no longer exist on disk and hidden files are skipped.
                boolean flag = !f.isDirectory() && f.exists() && !f.isHidden();
                if (flag) {
                    // Lowercasing only affects the extension tests below; the EssFile is built
                    // from the original File.
                    path = path.toLowerCase();

                    EssFile essFile = new EssFile(f);

                    // Media type is checked before extension, and a file matching no branch is
                    // dropped. Each key is a category label, '#', a counting word, '-' and the
                    // formatted day, so two images from the same day share one key.
                    if (String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE).equals(type)) {
                        String day = "图片#张-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_pic;
                        essFile.mFileIcon = R.drawable.icon_main_class_pic;
                        addToMap(day, essFile, recentFileMap);
                    } else if (String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO).equals(type)) {
                        String day = "音频#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_music;
                        essFile.mFileIcon = R.drawable.icon_music;
                        addToMap(day, essFile, recentFileMap);
                    } else if (String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO).equals(type)) {
                        String day = "视频#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_video;
                        essFile.mFileIcon = R.drawable.icon_main_class_video;
                        addToMap(day, essFile, recentFileMap);
                    } else if (path.endsWith(".apk")) {
                        String day = "安装包#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_apk;
                        essFile.mFileIcon = R.drawable.icon_main_class_apk;
                        addToMap(day, essFile, recentFileMap);
                    } else if (path.endsWith(".zip") || path.endsWith(".rar") || path.endsWith(".tar")) {
                        String day = "压缩包#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_zip;
                        essFile.mFileIcon = R.drawable.icon_zip;
                        addToMap(day, essFile, recentFileMap);
                    } else if (path.endsWith(".txt")) {
                        // All document kinds share the same 文档 key prefix and parent icon and
                        // differ only in mFileIcon, so .txt, .doc and .pdf files from one day land
                        // in one group.
                        String day = "文档#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_doc;
                        essFile.mFileIcon = R.drawable.icon_txt;
                        addToMap(day, essFile, recentFileMap);
                    } else if (path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".wps")) {
                        String day = "文档#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_doc;
                        essFile.mFileIcon = R.drawable.icon_doc;
                        addToMap(day, essFile, recentFileMap);
                    } else if (path.endsWith(".xls")) {
                        String day = "文档#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_doc;
                        essFile.mFileIcon = R.drawable.icon_excl;
                        addToMap(day, essFile, recentFileMap);
                    } else if (path.endsWith(".pdf")) {
                        String day = "文档#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_doc;
                        essFile.mFileIcon = R.drawable.icon_pdf;
                        addToMap(day, essFile, recentFileMap);
                    } else if (path.endsWith(".ppt")) {
                        String day = "文档#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_doc;
                        essFile.mFileIcon = R.drawable.icon_ppt;
                        addToMap(day, essFile, recentFileMap);
                    } else if (path.endsWith(".html") || path.endsWith(".css") || path.endsWith(".h")
                            || path.endsWith(".c") || path.endsWith(".cpp") || path.endsWith(".mm") || path.endsWith(".m")
                            || path.endsWith(".java") || path.endsWith(".vbs")) {
                        String day = "文档#项-" + ConvertUtils.formatDate(date, "MM月dd日");
                        essFile.mFileParentIcon = R.drawable.icon_main_class_doc;
                        essFile.mFileIcon = R.drawable.icon_unknow;
                        addToMap(day, essFile, recentFileMap);
                    }
                }
            }
            } finally {
                cursor.close();
            }

            // One RecentFile per category-and-day key, in map order; with a null cursor the map is
            // never filled and an empty list is returned.
            for (Map.Entry<String, List<EssFile>> entry : recentFileMap.entrySet()) {
                recentFileList.add(new RecentFile(entry.getKey(), entry.getValue()));
            }
        }

        return recentFileList;
    }

    /**
     * Creates the key's list on first use and appends afterwards, so files keep cursor order
     * inside each group.
     */
    private static void addToMap(String day, EssFile essFile, Map<String, List<EssFile>> recentFileMap) {
        if (recentFileMap.get(day) == null) {
            List<EssFile> recentFileList = new ArrayList<>();
            recentFileList.add(essFile);
            recentFileMap.put(day, recentFileList);
        } else {
            recentFileMap.get(day).add(essFile);
        }
    }
}
