/*
 * Drives NotifyCleanGuideActivity through one tap on its button and checks two launches in order.
 * First the activity itself starts the system notification-listener settings. Then, once the
 * activity is paused and 200 ms of main-looper time have run, NotifyCleanPermissionActivity is
 * started with isNotificationListenSetting set to true.
 */
package com.seldeno.next.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.seldeno.next.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotifyCleanGuideActivityTest {

    @Test
    public void buttonOpensListenerSettingsThenThePermissionPage() throws InterruptedException {
        ActivityController<NotifyCleanGuideActivity> controller =
                Robolectric.buildActivity(NotifyCleanGuideActivity.class).setup();
        NotifyCleanGuideActivity activity = controller.get();

        Thread.sleep(600); // TimeUtils.isFastClick(500) counts real time since any earlier guarded tap
        activity.findViewById(R.id.u3).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        // Pausing plays the user leaving for the settings page, and the permission page is
        // expected only after delayed main-looper work runs, which idleFor lets happen.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotifyCleanPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNotificationListenSetting", false));
    }
}
