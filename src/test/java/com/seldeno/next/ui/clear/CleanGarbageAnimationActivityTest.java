/*
 * Launches CleanGarbageAnimationActivity twice with the shortcut extras, starting from an empty
 * MMKV store. The first launch must show text in j4 and, through a pool thread, save a clean time
 * under mobile_last_send_too_much_memory no earlier than the test's start. The second launch, made
 * right after, must skip the animation: j4 stays empty, j2 reads 清理完成, and the home activity is
 * started within 2 s of looper time.
 */
package com.seldeno.next.ui.clear;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.PrefsUtil;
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
public class CleanGarbageAnimationActivityTest {

    @Test
    public void shortcutCleanSavesItsTimeSoTheNextWithinThreeMinutesEndsAtOnce() throws Exception {
        // Clearing the store means any stored time of at least start can only come from the first
        // launch.
        PrefsUtil.getMMKV().clearAll();
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), CleanGarbageAnimationActivity.class)
                .putExtra("page", "CLEAN")
                .putExtra("from_short_cut", true);
        long start = System.currentTimeMillis();
        Activity first = Robolectric.buildActivity(CleanGarbageAnimationActivity.class, shortcut).setup().get();
        assertTrue(((TextView) first.findViewById(R.id.j4)).getText().length() > 0);
        // saveCleanTime writes on a pool thread.
        for (long end = System.currentTimeMillis() + 10000; PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") < start && System.currentTimeMillis() < end; ) {
            // Polls the stored time for up to 10 s of wall time, since the write is not on the
            // main thread.
            Thread.sleep(20);
        }
        assertTrue(PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") >= start);

        Activity second = Robolectric.buildActivity(CleanGarbageAnimationActivity.class, shortcut).setup().get();
        // Two seconds of main-looper time are enough for the second instance to reach the home
        // page.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("", ((TextView) second.findViewById(R.id.j4)).getText().toString());
        assertEquals("清理完成", ((TextView) second.findViewById(R.id.j2)).getText().toString());
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals("com.seldeno.next.ui.main.MobileHomeActivity", next.getComponent().getClassName());
    }
}
