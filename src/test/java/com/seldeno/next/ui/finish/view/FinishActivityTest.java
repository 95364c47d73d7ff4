/*
 * Builds FinishActivity once for each page-from constant and checks that the title view kd shows
 * the text mapped to that page; several cleaning pages share 清理成功. After each build, 2000 ms of
 * main-looper time must have passed for the page to start MobileHomeActivity and finish itself.
 * Every pair gets its own activity instance, so nothing carries over between entries.
 */
package com.seldeno.next.ui.finish.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.seldeno.next.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    @Test
    public void titleFollowsPageFromThenHandsOnHome() {
        String[][] titles = {
                {FinishActivity.PAGE_FROM_MEMORY_CLEAN, "加速完成"},
                {FinishActivity.PAGE_FROM_GARBAGE_CLEAN, "清理成功"},
                {FinishActivity.PAGE_FROM_VIDEO_CLEAN, "清理成功"},
                {FinishActivity.PAGE_FROM_WECHAT_CLEAN, "清理成功"},
                {FinishActivity.PAGE_FROM_PICTURE_CLEAN, "清理成功"},
                {FinishActivity.PAGE_FROM_VIRUS_KILL, "优化成功"},
                {FinishActivity.PAGE_FROM_NETWORK_SPEED, "提速成功"},
                {FinishActivity.PAGE_FROM_BATTERY_COOL, "降温成功"},
                {FinishActivity.PAGE_FROM_BATTERY_CHARGE, "快充成功"},
        };
        for (String[] pageAndTitle : titles) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishActivity.class)
                    .putExtra(FinishActivity.KEY_PAGE_FROM, pageAndTitle[0]);
            Activity activity = Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
            // The page key is passed as the assertion message, so a failure names which entry
            // showed the wrong title.
            assertEquals(pageAndTitle[0], pageAndTitle[1], ((TextView) activity.findViewById(R.id.kd)).getText().toString());

            // Advances the looper by 2000 ms, the time within which the page must hand over to
            // home.
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.seldeno.next.ui.main.MobileHomeActivity", next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
