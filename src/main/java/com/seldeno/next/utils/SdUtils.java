/*
 * Resolves file paths on secondary storage volumes to Storage Access Framework documents, and
 * builds the app's storage directory layout. deleteFiles goes through getDocumentFile, which finds
 * the volume root with getExtSdCardFolder and getExtSdCardPaths and then walks a granted tree URI
 * segment by segment. StoragePaths fixes its directory strings once, using shared external storage
 * or the internal files dir as chosen by getStoragePrefix and hasSDCard. The other helpers create
 * directories and list files by suffix.
 */
package com.seldeno.next.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作管理类
 */
public class SdUtils {
  private static final String logTag = MessageHandlers.class.getName();

  /**
   * Deletes through the granted tree URI rather than java.io.File, and returns false if the
   * document cannot be resolved, delete fails, or anything throws. Resolving creates any missing
   * parent directories and the file itself along the way.
   */
  public static boolean deleteFiles(File file, Uri treeUri, Context context) {
    try {
      DocumentFile document = getDocumentFile(file, false, context, treeUri);
      if (document == null || !document.delete()) return false;
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * @param file         The file.
   * @param isDirectory  flag indicating if the file should be a directory.
   * @param context      App Context.
   * @param extSDCardUri the sdcard uri.
   * @return The DocumentFile
   */
  private static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context,
      Uri extSDCardUri) {
    if (extSDCardUri == null) return null;
    String baseFolder = getExtSdCardFolder(file, context);
    boolean originalDirectory = false;
    if (baseFolder == null) {
      return null;
    }
    String relativePath = null;
    try {
      String fullPath = file.getCanonicalPath();
      if (!baseFolder.equals(fullPath)) {
        // The +1 skips the separator after the root: root /storage/ABCD-1234 and file
        // /storage/ABCD-1234/DCIM/a.jpg give DCIM/a.jpg, while a path equal to the root maps to
        // the tree root itself.
        relativePath = fullPath.substring(baseFolder.length() + 1);
      } else {
        originalDirectory = true;
      }
    } catch (IOException e) {
      return null;
    } catch (Exception e) {
      // Any other exception here also falls back to returning the tree root.
      originalDirectory = true;
    }
    DocumentFile document = DocumentFile.fromTreeUri(context, extSDCardUri);
    if (originalDirectory) {
      return document;
    }
    String[] parts = relativePath.split("\\/");
    for (int i = 0; i < parts.length; i++) {
      DocumentFile nextDocument = document.findFile(parts[i]);
      if (nextDocument != null) {
        document = nextDocument;
      } else {
        // A missing segment becomes a directory unless it is the last one and isDirectory is
        // false; in that case it is created as a file with MIME type image.
        if (i < parts.length - 1 || isDirectory) {
          DocumentFile created = document.createDirectory(parts[i]);
          if (created == null) {
            return null;
          }
          document = created;
        } else {
          document = document.createFile("image", parts[i]);
        }
      }
    }
    return document;
  }

  /**
   * 遍历 List<String>结构的paths，返回可用路径，如果都不可用，则返回null
   */
  private static String getExtSdCardFolder(File file, Context context) {
    // Returns the first non-empty root that prefixes the file's canonical path. The test is a
    // plain string prefix, and an IOException only skips that candidate.
    String[] extSdPaths = getExtSdCardPaths(context);
    for (String path:extSdPaths) {
      if (!CheckEmptyUtils.isEmpty(path)) {
        try {
          if (file.getCanonicalPath().startsWith(path)) {
            return path;
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  private static String[] getExtSdCardPaths(Context context) {
    List<String> paths = new ArrayList<>();
    for (File file : context.getExternalFilesDirs("external")) {
      // There is one entry per volume; the one equal to getExternalFilesDir is the primary volume
      // and is skipped, so only secondary volumes remain.
      if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
        int index = file.getAbsolutePath().lastIndexOf("/Android/data");
        if (index < 0) {
          LogUtils.w("AmazeFileUtils", "Unexpected external file dir: " + file.getAbsolutePath());
        } else {
          // Cutting at /Android/data turns
          // /storage/ABCD-1234/Android/data/<package>/files/external into /storage/ABCD-1234.
          String path = file.getAbsolutePath().substring(0, index);
          try {
            path = new File(path).getCanonicalPath();
          } catch (IOException e) {
            e.printStackTrace();
          }
          paths.add(path);
        }
      }
    }
    // With no secondary volume found, a fixed path is still returned, so there is always one
    // candidate.
    if (paths.isEmpty()) paths.add("/storage/sdcard1");
    return paths.toArray(new String[0]);
  }

  /**
   * 存储路径封装
   */
  public final static class StoragePaths {

    /**
     * All fields are computed once, at first use of this class, and MobileAppUtil's context must
     * be available by then. externalRootDir and internalFilesDir must stay declared above baseDir,
     * because getStoragePrefix reads them during this class's own initialization and would see
     * null otherwise.
     */
    private static final String externalRootDir =
        Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String internalFilesDir =
        MobileAppUtil.getContext().getFilesDir().getAbsolutePath();
    private static final String packageName = MobileAppUtil.getContext().getPackageName();
    public static final String baseDir = getStoragePrefix() + "Angogo/";
    public static final String crashDir = baseDir + packageName + "/crash" + File.separator;
    private static final String officialSoftSubdir = "soft/official";
    private static final String normalSoftSubdir = "soft/normal";
    public static final String officialSoftDir = baseDir + officialSoftSubdir + File.separator;
    public static final String normalSoftDir = baseDir + normalSoftSubdir + File.separator;
    public static final String updateDir = baseDir + packageName + File.separator + ".update";
    public static final String upgradeDir =
        baseDir + packageName + File.separator + "completeUpgrade" + File.separator;
    public static final String widgetDir = baseDir + packageName + File.separator + ".widget";
  }

  public static String getStoragePrefix() {
    return hasSDCard() ? (StoragePaths.externalRootDir + File.separator)
        : (StoragePaths.internalFilesDir + File.separator);
  }

  /**
   * 是否存在SDCard目录，目录不存在时尝试创建
   */

  public static boolean hasSDCard() {
    // Only MEDIA_MOUNTED counts, so read-only or removed media use the internal fallback. A
    // missing root is created, and whether that succeeds decides the result.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      return false;
    }
    File rootDir = new File(StoragePaths.externalRootDir);
    if (!rootDir.exists()) {
      return rootDir.mkdirs();
    }
    return true;
  }

  /**
   * 获取指定目录的路径（末尾附加分隔符）
   *
   * @return if没有相应的目录，创建之，返回其路径；if创建失败，返回Null
   */
  public static String getDir(String dir) {
    // The separator is appended first, so /a/b comes back as /a/b/ once the directories exist.
    dir = dir + File.separator;
    if (createDirs(dir)) {
      return dir;
    } else {
      return null;
    }
  }

  /**
   * 创建目录
   *
   * @return 目录有效，且为目录，返回true，若目录不存在，则创建之
   */
  public static boolean createDirs(String dirPath) {
    File dir = new File(dirPath);
    if (dir.exists() && dir.isDirectory()) {
      return true;
    } else {
      return dir.mkdirs();
    }
  }

  /**
   * 返回文件夹下的文件路径集
   */
  public static List<String> getFiles(String dirPath, String suffix) {
    List<String> files = new ArrayList<String>();
    LogUtils.i(dirPath);
    File file = new File(dirPath);
    File[] temps = file.listFiles();
    // listFiles is null when the path is missing or not a directory, which gives an empty list
    // rather than null.
    if (file.exists() && temps != null) {
      for (File temp : temps) {
        // Compares the last suffix.length() characters of the path with suffix, case-sensitively,
        // so .apk matches x.apk but not x.APK.
        if (temp.isFile() && temp.getPath()
            .substring(temp.getPath().length() - suffix.length())
            .equals(suffix)) {
          files.add(temp.getPath());
        }
      }
    }
    return files;
  }

}
