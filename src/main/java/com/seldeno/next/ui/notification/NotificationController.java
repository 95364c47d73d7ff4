package com.seldeno.next.ui.notification;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.Utils;

public class NotificationController {

    /**
     * Always posts id 123, so each call replaces the previous notification with that id, and
     * cancelNotify with 123 removes it.
     */
    public static void showCustomSpeedNotification(int i) {
        NotificationUtils.notify(123, new Utils.Consumer<NotificationCompat.Builder>() {
            @Override
            public void accept(NotificationCompat.Builder builder) {
            }
        });
    }
    /**
     * Cancels by id only; a notification posted with a tag is not matched.
     */
    public static void cancelNotify(Context context, int NOTIFY_ID) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFY_ID);
    }
}
