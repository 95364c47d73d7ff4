/*
 * Seeds one found app and two issue flags, opens the virus result page and waits for its list
 * adapter to be set. It checks the app row, the two issue labels and the total count. It then taps
 * the privacy button, the network button, the software-manager button and the row, checking the
 * activity each one starts. A one-second looper advance comes before each button tap because the
 * page drops quick taps. The row tap is checked on the application's shadow because it starts from
 * the application context.
 */
package com.seldeno.next.ui.main.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.software.SoftManagerActivity;
import com.seldeno.next.utils.SpMmkv;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.seldeno.next.utils") // TimeUtils.isFastClick on the test clock
public class VirusKillActivityTest {

    @Test
    public void listsTheFoundAppAndOpensTheAnimationsAndTheSoftwareManager() throws Exception {
        ApkInfo app = new ApkInfo();
        app.setAppName("Risky");
        app.setPackName("com.example.risky");
        // The list of ApkInfo objects is stored under the key the page reads its found apps from.
        SpMmkv.put("mobile_scaned_virus_app_list", Collections.singletonList(app));
        // Each flag set here becomes one starred issue label on the page.
        PrefsUtil.getInstance().putBoolean("mobile_camera_do_not_peep", true);
        PrefsUtil.getInstance().putBoolean("mobile_dns_security", true);

        VirusKillActivity activity = Robolectric.buildActivity(VirusKillActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.a2j);
        // Idles the main looper every 10 ms for up to 10 s so the adapter set posted from the io
        // thread gets applied.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) { // the list is read on an io thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.a2e).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a detached row. Its click listener is still
        // attached and is used by the row tap below.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Risky", ((TextView) row.findViewById(R.id.aju)).getText().toString());
        // Each issue label is the issue name with a leading asterisk.
        assertEquals("*摄像头防偷窥", ((TextView) activity.findViewById(R.id.a2c)).getText().toString());
        assertEquals("*DNS安全", ((TextView) activity.findViewById(R.id.a2q)).getText().toString());
        // the app, the privacy item and the network item
        assertEquals("发现3项严重问题", ((TextView) activity.findViewById(R.id.a23)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps within 800 ms are dropped
        activity.findViewById(R.id.a2b).performClick();
        // nextStarted returns the most recent started intent, so each assertion sees only the
        // activity started by the tap just before it.
        assertEquals(VirusPrivacyAnimationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.a2p).performClick();
        assertEquals(VirusInternetAnimationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.a2i).performClick();
        assertEquals(SoftManagerActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // a row tap starts the software manager from the application, so it needs a new task
        row.performClick();
        // The row starts its activity through the application, so the intent is recorded on the
        // application's shadow, not the activity's.
        Intent fromRow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SoftManagerActivity.class.getName(), fromRow.getComponent().getClassName());
        assertTrue((fromRow.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Reads the activity's own record of started intents; starts made through the application are
     * not recorded here.
     */
    private static Intent nextStarted(VirusKillActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
