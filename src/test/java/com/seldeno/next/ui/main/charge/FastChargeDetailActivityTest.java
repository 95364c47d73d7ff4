/*
 * Checks the fast-charge detail screen in two battery states, each fed through a sticky battery
 * broadcast: discharging at 45 percent, then charging at 90 percent with the fast-charge flag
 * saved in SpMmkv. Each state opens a fresh activity through open, reads labels through text and
 * stage images through imageOf, and then tears the activity down. The flag is written before the
 * second open so that it is already stored when that screen starts.
 */
package com.seldeno.next.ui.main.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.ui.R;
import com.seldeno.next.utils.SpMmkv;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FastChargeDetailActivityTest {

    /**
     * The broadcast is sent before the activity is built, so the first read of the sticky intent
     * sees the given level and status. Scale 100 makes the level a percentage. One second of
     * looper time lets posted UI updates land.
     */
    private static ActivityController<FastChargeDetailActivity> open(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        ActivityController<FastChargeDetailActivity> controller =
                Robolectric.buildActivity(FastChargeDetailActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    private static String text(FastChargeDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id that the ImageView's drawable was created from, so stage
     * images are compared as ids.
     */
    private static int imageOf(FastChargeDetailActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsLevelAndStateOnBatteryAndWhileFastCharging() {
        ActivityController<FastChargeDetailActivity> controller = open(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        FastChargeDetailActivity activity = controller.get();
        assertEquals("45%", text(activity, R.id.kz));
        assertEquals("电池耗电中", text(activity, R.id.a8y));
        assertEquals("可用时长:", text(activity, R.id.kx));
        assertEquals(R.drawable.xiaomili_charge_h2_normal, imageOf(activity, R.id.l6));
        assertEquals(R.drawable.xiaomili_charge_h3_normal, imageOf(activity, R.id.l8));
        // The first screen goes through its full teardown before a second sticky broadcast
        // replaces the first one.
        controller.pause().stop().destroy();

        SpMmkv.put("hasOpenSpeedCharge", true);
        controller = open(90, BatteryManager.BATTERY_STATUS_CHARGING);
        activity = controller.get();
        assertEquals("90%", text(activity, R.id.kz));
        assertEquals("极致快充", text(activity, R.id.a8y));
        assertEquals("极致充电中（点击可关闭）", text(activity, R.id.lp));
        // 81-99 %: the second stage is lit, the third is not
        assertEquals(R.drawable.xiaomili_charge_h2_selected, imageOf(activity, R.id.l6));
        assertEquals(R.drawable.xiaomili_charge_h3_normal, imageOf(activity, R.id.l8));
        activity.finish();
        controller.pause().stop().destroy();
    }
}
