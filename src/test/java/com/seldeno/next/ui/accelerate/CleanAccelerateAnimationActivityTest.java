/*
 * Tests the speed-up screen opened from home. It clears stored preferences, starts
 * MobileHomeActivity, taps its an0 view and checks that CleanAccelerateAnimationActivity is
 * started. It compares the size shown right after onCreate with the intent's "size" extra, then
 * runs ten seconds of looper time. After that it expects the count at "0", the last speed-up time
 * stored, the done title shown, home started again and the activity finishing.
 */
package com.seldeno.next.ui.accelerate;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.utils.UnitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanAccelerateAnimationActivityTest {

    @Test
    public void speedUpOpenedRightAfterTheHomeTapCountsDownToDoneRecordsItsTimeAndGoesHome() throws Exception {
        // Storage is emptied so that the stored time checked below can only come from this run.
        PrefsUtil.getMMKV().clearAll();
        Activity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(850); // past the home's own click guard
        // Taken before the tap, so a time the screen stores later must be at least this value.
        long start = System.currentTimeMillis();
        home.findViewById(R.id.an0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CleanAccelerateAnimationActivity.class.getName(), intent.getComponent().getClassName());
        // Android opens the screen at once after the tap. The size is read as onCreate leaves it,
        // before the looper runs: a late frame of another screen's animation moves Robolectric's
        // shared clock, and on a slow machine could carry it through the count-down.
        ActivityController<CleanAccelerateAnimationActivity> controller =
                Robolectric.buildActivity(CleanAccelerateAnimationActivity.class, intent).create();
        Activity activity = controller.get();
        TextView size = activity.findViewById(R.id.j4);
        // The number in j4 followed by the unit in j5 must equal the formatted size from the
        // extra.
        String expected = UnitUtils.formatSizeWithPoint(Long.parseLong(intent.getStringExtra("size")));
        assertEquals(expected, size.getText().toString() + ((TextView) activity.findViewById(R.id.j5)).getText());
        controller.start().postCreate(null).resume().visible();

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // After ten seconds of looper time the count-down must have reached zero.
        assertEquals("0", size.getText().toString());
        assertTrue(PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") >= start);
        assertEquals("加速已完成", ((TextView) activity.findViewById(R.id.td)).getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
