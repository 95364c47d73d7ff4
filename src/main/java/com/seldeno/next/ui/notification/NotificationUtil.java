/*
 * Keeps the process-wide, in-memory store of captured notifications, grouped by package under one
 * header entry each, together with a user whitelist and a set of packages and app names marked by
 * addCleanPackage. Callers register a header with addNotifyHeaderInfo and items with
 * addNotifyCleanInfo; each add, and each getNotifyCleanList call, rebuilds one flattened list of
 * headers newest first, each followed by its own items newest first, leaving out packages with no
 * items. The whitelist lives only in memory until saveWhiteList writes it to preferences, and
 * initNotifyCleanData merges the stored copy back in. Adding, deleting, clearing and rebuilding
 * run under the class lock; the whitelist and clean sets are plain HashSets changed without it.
 * Helpers also resolve app labels, load another package's icon and find the default SMS app.
 */
package com.seldeno.next.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Telephony;

import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.MobilePermissionUtil;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationUtil {
  /**
   * Fixed set read only by isInCompanyList; filled by an instance initializer of an anonymous
   * HashSet subclass, which is why it carries a serialVersionUID.
   */
  public static final HashSet<String> companyPackageNames = new HashSet<String>() {
    private static final long serialVersionUID = -8529147584787432041L;

    {
      add("com.zxly.market");
      add("com.zxly.ZAgent.Ass");
      add("com.seldeno.next");
      add("com.yunhai.jingxuan");
      add("com.zxly.jingxuan");
      add("com.zxly.appstore18");
      add("com.shyz.desktop");
      add("com.xinhu.clean");
      add("com.shyz.toutiao");
      add("com.mc.clean");
      add("com.yxtk.clean");
      add("com.mc.money");
      add("com.yjqlds.clean");
      add("com.sjgjws.clean");
      add("com.seldeno.picent");
      add("com.zxly.assist");
      add("com.xinhu.steward");
    }
  };

  /**
   * Its size is subtracted in getNotifyCleanNum, so it should hold one entry per listed header for
   * the count to come out as items only.
   */
  private static HashSet<String> cleanPackageNames = new HashSet<>();
  /**
   * Only clearAllNotifyCleanInfo empties this; deleteCleanPackage removes the package but leaves
   * its app name here.
   */
  private static HashSet<String> cleanAppNames = new HashSet<>();
  /**
   * Rebuilt in place by sortNotifyCleanInfo and handed out as the same object, so holders of it
   * see each rebuild; copy-on-write lets readers iterate a snapshot while it changes.
   */
  private static CopyOnWriteArrayList<NotifyCleanInfo> notifyCleanList = new CopyOnWriteArrayList<>();
  /**
   * One header per package; addNotifyHeaderInfo keeps the first one put for a package.
   */
  private static ConcurrentHashMap<String, NotifyCleanInfo> headerInfos = new ConcurrentHashMap<>();
  /**
   * The inner lists are plain ArrayLists, so they are changed and sorted only inside the class
   * lock.
   */
  private static ConcurrentHashMap<String, List<NotifyCleanInfo>> infosByPackage = new ConcurrentHashMap<>();
  private static HashSet<String> whiteList = new HashSet<>();//用户选择的白名单


  /**
   * Opens the collected-notification list, or the guide when notification access is not granted
   * yet.
   */
  public static void startToNotifyCleanActivity(boolean isFromNotification) {
    Context context = MobileAppUtil.getContext();
    // With listener access already granted the permission activity opens directly, otherwise the
    // guide.
    Intent intent = new Intent(context, MobilePermissionUtil.notificationListenerEnable(context)
        ? NotifyCleanPermissionActivity.class : NotifyCleanGuideActivity.class);
    // Needed because the context is not necessarily an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 获取通知栏当前真实数量
   */
  public static int getNotifyCleanNum() {
    // The flattened list holds headers and items, so subtracting the marked packages removes the
    // headers. Example: two headers with 3 and 1 items, both packages marked, gives 6 − 2 = 4.
    return notifyCleanList.size() - cleanPackageNames.size();
  }

  public static List<String> getNotifyCleanAppNames() {
    // Returns a copy, so callers cannot change the stored set.
    return new ArrayList<>(cleanAppNames);
  }

  /**
   * Get the small icon of another package as drawable
   *
   * @param context
   * @param packageName
   * @param iconRdId
   * @return
   */
  public static Drawable getSmallIcon(Context context, String packageName, int iconRdId) {

    Drawable drawable = null;
    try {
      // Flags 0 give a context only for reading the other package's resources; a missing package
      // or resource id is caught and null is returned.
      Context otherContext = context.createPackageContext(packageName, 0);
      drawable = otherContext.getResources().getDrawable(iconRdId);
      if (null != drawable) {
        return drawable;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * 根据packagename获取appname
   */
  public synchronized static String getAppNameByPackageName(String pkgName) {
    PackageManager packageManager = null;
    ApplicationInfo applicationInfo = null;
    try {
      packageManager = MobileAppUtil.getContext().getPackageManager();
      // An uninstalled or unknown package throws here, leaves applicationInfo null and yields
      // "(unknown)".
      applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    String appName = (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    return appName;
  }

  public static void addToWhiteList(String packageName) {
    // Held in memory only; nothing is persisted until saveWhiteList.
    whiteList.add(packageName);
  }

  public static void deleteWhiteList(String packageName) {
    whiteList.remove(packageName);
  }

  public static void clearAllWhiteList() {
    whiteList.clear();
  }

  public static void saveWhiteList() {
    // An empty whitelist is written too, so the stored list matches the current one.
    PrefsUtil.getInstance().putListString("key_notify_clean_whitelist", new ArrayList<>(whiteList));
  }

  public static boolean isInWhiteList(String packageName) {
    return whiteList.contains(packageName);
  }

  /**
   * Reads back the whitelist saveWhiteList stored.
   */
  public static void initNotifyCleanData() {
    List<String> savedWhiteList = PrefsUtil.getInstance().getListString("key_notify_clean_whitelist");
    if (savedWhiteList != null) {
      // Merged into the set, so loading twice adds no duplicates and entries added before loading
      // stay.
      whiteList.addAll(savedWhiteList);
    }
  }

  public static void addNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo) {
    synchronized (NotificationUtil.class) {
      try {
        LogUtils.iTag("chenjiang", "addNotifyCleanInfo-" + notifyCleanInfo.toString());
        // Get-or-create: a package seen for the first time gets a new list, which the put below
        // stores.
        List<NotifyCleanInfo> infos = infosByPackage.get(notifyCleanInfo.packageName);
        if (infos == null) {
          infos = new ArrayList<>();
        }
        infos.add(notifyCleanInfo);
        infosByPackage.put(notifyCleanInfo.packageName, infos);
        // Rebuilt on every add so the flattened list shows the new item at once; a null argument
        // fails above and is only logged.
        sortNotifyCleanInfo();

      } catch (Throwable e) {
        LogUtils.eTag("chenjiang", "addNotifyCleanInfo-" + e.getMessage());
        e.printStackTrace();
      }

    }

  }

  /**
   * 本地单个删除
   *
   * @param notifyCleanInfo
   */
  public static void deleteNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo) {
    // Removes from the per-package list only. The flattened list changes on the next rebuild,
    // which leaves out a package with no items; its clean-package entry goes now, so that
    // getNotifyCleanNum still subtracts one per listed header.
    synchronized (NotificationUtil.class) {
      // Removal uses the bean's equals; when the package's list becomes empty its clean-package
      // mark is dropped.
      List<NotifyCleanInfo> infos = infosByPackage.get(notifyCleanInfo.packageName);
      if (infos != null) {
        infos.remove(notifyCleanInfo);
        if (infos.isEmpty()) {
          deleteCleanPackage(notifyCleanInfo.packageName);
        }
      }
    }

  }

  /**
   * 本地批量删除
   *
   * @param deleteHeaderList
   */
  public static void deleteNotifyCleanInfo(List<NotifyCleanInfo> deleteHeaderList) {
    synchronized (NotificationUtil.class) {
      // Changes the flattened list only; headers and per-package lists are left as they are.
      notifyCleanList.removeAll(deleteHeaderList);
    }
  }

  public static List<NotifyCleanInfo> getNotifyCleanList() {
    synchronized (NotificationUtil.class) {
      // Rebuilt under the lock, then the live list itself is returned rather than a copy.
      sortNotifyCleanInfo();
    }
    return notifyCleanList;
  }

  private static void sortNotifyCleanInfo() {
    try {
      LogUtils.iTag("chenjiang", "sortNotifyCleanInfo-  start");
      // Snapshot of the headers, so the sort works on a stable list while the map may change.
      List<NotifyCleanInfo> headerSortList = new ArrayList<>(headerInfos.values());
      //header排序
      if (!headerSortList.isEmpty()) {
        //首先按照header，时间排序
        Collections.sort(headerSortList, new Comparator<NotifyCleanInfo>() {
          @Override
          public int compare(NotifyCleanInfo o1, NotifyCleanInfo o2) {
            if (o1 == null || o2 == null) {
              return 0;
            }
            if (o1.time == o2.time) {
              return 0;
            }
            if (o1.time > o2.time) {
              return -1;
            } else {
              return 1;
            }
          }
        });

        //header排序后--下面对notifycleanlist进行变更
        //清除原现有数据
        notifyCleanList.clear();
        for (NotifyCleanInfo notifyCleanInfo : headerSortList) {
          List<NotifyCleanInfo> infos = infosByPackage.get(notifyCleanInfo.packageName);
          // A header whose package has no items is skipped, so an emptied package vanishes from
          // the list.
          if (infos == null || infos.isEmpty()) {
            continue;
          }
          notifyCleanList.add(notifyCleanInfo);//添加header
          //单个子item排序
          Collections.sort(infos, new Comparator<NotifyCleanInfo>() {
            @Override
            public int compare(NotifyCleanInfo o1, NotifyCleanInfo o2) {
              if (o1 == null || o2 == null) {
                return 0;
              }
              if (o1.time == o2.time) {
                return 0;
              }
              if (o1.time > o2.time) {
                return -1;
              } else {
                return 1;
              }
            }
          });
          //添加子items
          notifyCleanList.addAll(infos);
        }
      }
      LogUtils.iTag("chenjiang", "sortNotifyCleanInfo-  end--" + notifyCleanList.size());
    } catch (Throwable e) {
      LogUtils.eTag("chenjiang", "sortNotifyCleanInfo---" + e.getMessage());
     e.printStackTrace();
    } 
  }

  /**
   * @param pkg
   * @param appName
   */
  public static void addCleanPackage(String pkg, String appName) {
    // The app name is added alongside for getNotifyCleanAppNames.
    cleanPackageNames.add(pkg);
    cleanAppNames.add(appName);
  }

  /**
   * @param pkg
   */
  public static void deleteCleanPackage(String pkg) {
    cleanPackageNames.remove(pkg);
  }

  /**
   * @param packageName
   * @return
   */
  public static boolean isInCleanPackageList(String packageName) {
    return cleanPackageNames.contains(packageName);
  }

  public static HashSet<String> getCleanPackageNameList() {
    // Returns the live set, so callers' changes affect getNotifyCleanNum.
    return cleanPackageNames;
  }

  public static boolean isInCompanyList(String packageName) {
    return companyPackageNames.contains(packageName);
  }

  public static void addNotifyHeaderInfo(NotifyCleanInfo notifyCleanInfo) {
    // A later header for a package already present is ignored until the package is removed or
    // everything is cleared.
    if (!headerInfos.containsKey(notifyCleanInfo.packageName)) {
      headerInfos.put(notifyCleanInfo.packageName, notifyCleanInfo);
    }
  }

  /**
   * @param pkg
   * @return
   */
  public static NotifyCleanInfo getHeaderInfo(String pkg) {
    return headerInfos.get(pkg);
  }

  /**
   * @param pkg
   */
  public static void removeNotifyCleanInfoByPackage(String pkg) {
    // The flattened list keeps the package's rows until the next rebuild; the clean-package mark
    // stays.
    headerInfos.remove(pkg);
    infosByPackage.remove(pkg);
  }

  /**
   * Empties the collected notifications, their headers and the clean packages; the whitelist stays.
   */
  public static void clearAllNotifyCleanInfo() {
    synchronized (NotificationUtil.class) {
      headerInfos.clear();
      infosByPackage.clear();
      notifyCleanList.clear();
      cleanPackageNames.clear();
      cleanAppNames.clear();
    }
  }

  public static String getDefaultSmsAppPackageName(Context context) {
    try {
      // API 19 and up ask the platform for the default SMS app; older versions take the first
      // activity that views the SMS/MMS type.
      if (Build.VERSION.SDK_INT >= 19) {  // KITKAT
        return Telephony.Sms.getDefaultSmsPackage(context);
      }
      else {  // For previous Android versions
        Intent intent = new Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setType("vnd.android-dir/mms-sms");
        List<ResolveInfo> resolveInfos = context.getPackageManager()
            .queryIntentActivities(intent, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
          // No matching activity yields null, whereas an exception falls through to the empty
          // string below.
          return null;
        }

        return resolveInfos.get(0).activityInfo.packageName;
      }
    }catch (Throwable t){
      t.printStackTrace();
    }
    return "";
  }
}
