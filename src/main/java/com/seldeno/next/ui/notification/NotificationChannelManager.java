package com.seldeno.next.ui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.blankj.utilcode.util.LogUtils;

/**
 * Stores a channel id suffix in prefs. When the user turns a channel off or down to minimum, the
 * app deletes it and creates a new one under a fresh id, because the app cannot raise an existing
 * channel's importance.
 */
public class NotificationChannelManager {

    private static final String channel_mobile = "channel_mobile";
    private static final String key_notification_channel_id_index = "key_notification_channel_id_index";
    private static final String service_channel_id = "service_channel_id";
    private static final String key_service_channel_id_index = "key_service_channel_id_index";

    public static String getForegroundNotificationChannelId(Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        // On the first call the index is a random value from MathUtil. Index 0 maps to the bare
        // id; otherwise the index is appended, so 42 gives "service_channel_id42".
        int channelIdIndex = PrefsUtil.getInstance().getInt(key_service_channel_id_index, MathUtil.getRandomNumber(0, 1000000));
        String channelId = channelIdIndex == 0 ? service_channel_id : service_channel_id + channelIdIndex;
        LogUtils.iTag("show_notify", "getForegroundNotificationChannelId......channelId...." + channelId);

        NotificationChannel channel = manager.getNotificationChannel(channelId);
        if (channel == null) {
            channel = new NotificationChannel(channelId, "服务通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("服务通知");
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0});
            channel.setShowBadge(true);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        // The importance is read after any creation, so a channel created just now at
        // IMPORTANCE_HIGH passes this check.
        int mImportance = channel.getImportance();
        if (mImportance == NotificationManager.IMPORTANCE_NONE || mImportance == NotificationManager.IMPORTANCE_MIN) {
            LogUtils.eTag("show_notify", "该channel通知栏重要等级变最低或者关闭了:----" + mImportance);
            //删除旧的并创建新的
            manager.deleteNotificationChannel(channel.getId());
            channelIdIndex++;
            channelId = service_channel_id + channelIdIndex;
            LogUtils.eTag("show_notify", "该channel通知栏重要等级变最低或者关闭了:--index++--" + channelId);
            channel = new NotificationChannel(channelId, "服务通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("服务通知");
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0});
            channel.setShowBadge(true);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        // Saved on every call, so the first random index stays fixed from then on.
        PrefsUtil.getInstance().putInt(key_service_channel_id_index, channelIdIndex);
        LogUtils.iTag("show_notify", "getForegroundNotificationChannelId......mImportance...." + mImportance);
        return channel.getId();
    }


    /**
     * Uses IMPORTANCE_HIGH as the default importance.
     */
    public static String getNotificationChannelId(Context context) {
        return getNotificationChannelId(context, NotificationManager.IMPORTANCE_HIGH);
    }

    public static String getNotificationChannelId(Context context, int importance) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        // Same scheme as the service channel, but with its own prefs key and id prefix, so the two
        // channel families advance independently.
        int channelIdIndex = PrefsUtil.getInstance().getInt(key_notification_channel_id_index, MathUtil.getRandomNumber(0, 1000000));
        String channelId = channelIdIndex == 0 ? channel_mobile : channel_mobile + channelIdIndex;
        LogUtils.iTag("show_notify", "getNotificationChannelId......channelId...." + channelId);

        NotificationChannel channel = manager.getNotificationChannel(channelId);
        if (channel == null) {
            channel = new NotificationChannel(channelId, context.getString(R.string.app_name), importance);
            channel.setDescription("");
            channel.setShowBadge(true);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        int mImportance = channel.getImportance();
        if (mImportance == NotificationManager.IMPORTANCE_NONE || mImportance == NotificationManager.IMPORTANCE_MIN) {
            LogUtils.eTag("show_notify", "该channel通知栏重要等级变最低或者关闭了:----" + mImportance);
            //删除旧的并创建新的
            manager.deleteNotificationChannel(channel.getId());
            channelIdIndex++;
            channelId = channel_mobile + channelIdIndex;
            LogUtils.eTag("show_notify", "该channel通知栏重要等级变最低或者关闭了:--index++--" + channelId);

            channel = new NotificationChannel(channelId, context.getString(R.string.app_name), importance);
            channel.setDescription("");
            channel.setShowBadge(true);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        PrefsUtil.getInstance().putInt(key_notification_channel_id_index, channelIdIndex);
        LogUtils.iTag("show_notify", "getNotificationChannelId......mImportance...." + mImportance);
        return channel.getId();
    }


}
