/*
 * Collects other apps' notifications and removes them from the bar as they arrive. When the
 * listener connects, NotificationUtil.initNotifyCleanData runs first. Then the notifications
 * already showing go through the same onNotificationPosted path as new ones. A notification that
 * passes shouldClean is stored as a header entry for its package followed by an item entry, and
 * its package is recorded. It is then cancelled, and an RxBus event announces the change. A header
 * entry goes to addNotifyHeaderInfo for every cleaned notification, not only the first one from a
 * package.
 */
package com.seldeno.next.ui.notification;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.common.baserx.RxBus;
import com.blankj.utilcode.util.LogUtils;

/**
 * The notification access the notification-clean guide asks for. Each clearable notification
 * another app posts (unless that app is white-listed, one of the company's apps or the default SMS
 * app) is collected into NotificationUtil, grouped under a header for its app, and taken off the
 * notification bar.
 */
public class NotifyCleanListenerService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Called before the active notifications are replayed, so whatever it sets up is in place
        // when they arrive.
        NotificationUtil.initNotifyCleanData();
        // Notifications already on the bar are collected too.
        try {
            // Any exception from reading or replaying the active notifications is caught and
            // printed, so connecting still completes.
            StatusBarNotification[] notifications = getActiveNotifications();
            if (notifications != null) {
                for (StatusBarNotification sbn : notifications) {
                    // Existing notifications take the normal posting path, so they are filtered,
                    // stored and cancelled the same way as new ones.
                    onNotificationPosted(sbn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notifications that fail the filter are left on the bar untouched and nothing is stored
        // for them.
        if (!shouldClean(sbn)) {
            return;
        }
        String packageName = sbn.getPackageName();
        String appName = NotificationUtil.getAppNameByPackageName(packageName);
        Notification notification = sbn.getNotification();

        // The header entry has the package, app name and post time but no id or text; the adapter
        // draws entries flagged isHeader as the app's group row.
        NotifyCleanInfo headerInfo = new NotifyCleanInfo();
        headerInfo.isHeader = true;
        headerInfo.packageName = packageName;
        headerInfo.appName = appName;
        headerInfo.time = sbn.getPostTime();
        NotificationUtil.addNotifyHeaderInfo(headerInfo);

        NotifyCleanInfo info = new NotifyCleanInfo();
        info.packageName = packageName;
        info.appName = appName;
        info.notificationId = sbn.getId();
        Bundle extras = notification.extras;
        // A missing title or text is stored as an empty string rather than null.
        info.title = textOf(extras.getCharSequence(Notification.EXTRA_TITLE));
        info.content = textOf(extras.getCharSequence(Notification.EXTRA_TEXT));
        info.time = sbn.getPostTime();
        info.iconId = notification.icon;
        info.contentPendingIntent = notification.contentIntent;
        NotificationUtil.addCleanPackage(packageName, appName);
        NotificationUtil.addNotifyCleanInfo(info);
        LogUtils.iTag("chenjiang", "onNotificationPosted--" + packageName);

        // Cancelling by key removes the notification from the bar; from here on its contents exist
        // only in the entries stored above.
        cancelNotification(sbn.getKey());
        // Posted after storing, so subscribers to action_notify_item_changed see the updated data.
        RxBus.getInstance().post("action_notify_item_changed", "");
    }

    private boolean shouldClean(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // Notifications with no package, this app's own notifications and non-clearable ones (such
        // as ongoing notifications) are never touched.
        if (TextUtils.isEmpty(packageName) || packageName.equals(getPackageName()) || !sbn.isClearable()) {
            return false;
        }
        return !NotificationUtil.isInWhiteList(packageName)
                && !NotificationUtil.isInCompanyList(packageName)
                && !packageName.equals(NotificationUtil.getDefaultSmsAppPackageName(this));
    }

    /**
     * Turns optional notification text into a String; null gives "".
     */
    private static String textOf(CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
