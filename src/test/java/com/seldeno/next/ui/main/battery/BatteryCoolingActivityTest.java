/*
 * Checks that the battery-cooling screen reads the temperature from the sticky battery broadcast,
 * shows it after its countdown, and then opens the finish page and closes itself. Time moves only
 * when the main looper is idled, so every delay in the screen runs in test time rather than
 * wall-clock time.
 */
package com.seldeno.next.ui.main.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryCoolingActivityTest {

    @Test
    public void countsDownToTheBatteryTemperatureThenOpensTheFinishPage() {
        // The temperature extra is in tenths of a degree, so 372 should appear on screen as 37.2℃.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 372));

        BatteryCoolingActivity activity = Robolectric.buildActivity(BatteryCoolingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("37.2℃", ((TextView) activity.findViewById(R.id.kd)).getText().toString());

        // Three more seconds of looper time, 7.5 s in all, let the screen move on to the finish
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("page_from_battery_cool", finish.getStringExtra(FinishActivity.KEY_PAGE_FROM));
        assertTrue(activity.isFinishing());
    }
}
