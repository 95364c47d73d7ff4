package com.seldeno.next.ui.accelerate;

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
public class CleanAccelerateAnimationActivityTest {

    @Test
    public void speedUpCountsDownToDoneRecordsItsTimeAndGoesHome() {
        PrefsUtil.getMMKV().clearAll();
        // As the home card sends it: 400 MB of running apps, as a decimal string of bytes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanAccelerateAnimationActivity.class)
                .putExtra("isWarning", true)
                .putExtra("size", String.valueOf(400L * 1024 * 1024))
                .putExtra("page", "ACCELERATE")
                .putExtra("isFromMainClick", true);
        long start = System.currentTimeMillis();
        Activity activity = Robolectric.buildActivity(CleanAccelerateAnimationActivity.class, intent).setup().get();

        TextView size = activity.findViewById(R.id.j4);
        assertEquals("400.0MB", size.getText().toString() + ((TextView) activity.findViewById(R.id.j5)).getText());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("0", size.getText().toString());
        assertTrue(PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") >= start);
        assertEquals("加速已完成", ((TextView) activity.findViewById(R.id.td)).getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.seldeno.next.ui.main.MobileHomeActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
