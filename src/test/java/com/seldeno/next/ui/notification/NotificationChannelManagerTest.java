/*
 * Checks that NotificationChannelManager.getNotificationChannelId moves past a stored channel the
 * user has turned off. The stored index is 5 and channel_mobile5 already exists at
 * IMPORTANCE_NONE, so the call must return channel_mobile6 and that channel must exist at
 * IMPORTANCE_HIGH.
 */
package com.seldeno.next.ui.notification;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.seldeno.next.common.commonutils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelManagerTest {

    @Test
    public void aChannelTheUserTurnedOffIsReplacedByOneAtTheAskedImportance() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 5 pairs with the channel_mobile5 created next, so the expected new id is
        // channel_mobile6.
        PrefsUtil.getInstance().putInt("key_notification_channel_id_index", 5);
        manager.createNotificationChannel(new NotificationChannel("channel_mobile5", "off", NotificationManager.IMPORTANCE_NONE));

        String id = NotificationChannelManager.getNotificationChannelId(context);

        assertEquals("channel_mobile6", id);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(id).getImportance());
    }
}
