/*
 * Runs the three virus animation screens to completion on Robolectric. run() sets issue flags in
 * PrefsUtil, builds the screen and advances the main looper 4 s. It then checks the progress bar
 * is at 100, a label remains, the screen is finishing, each given flag is cleared, the daily flag
 * is set and the home page starts next. The last test attaches a TextWatcher to the percent label
 * to time the network animation's steps on the looper clock.
 */
package com.seldeno.next.ui.main.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VirusAnimationsTest {

    /**
     * Every flag is set to true before the activity is built, so the screen sees them from its
     * first lifecycle call.
     */
    private static void run(Class<? extends Activity> screen, String... flags) {
        for (String flag : flags) {
            PrefsUtil.getInstance().putBoolean(flag, true);
        }
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // 4 s of looper time must cover a whole run; an animation that runs longer leaves progress
        // below 100 and fails the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.a21)).getProgress());
        // the last stage's label stays up at 100
        assertFalse(((TextView) activity.findViewById(R.id.a20)).getText().toString().isEmpty());
        assertTrue(activity.isFinishing());
        for (String flag : flags) {
            // Every flag passed in must end up false.
            assertFalse(PrefsUtil.getInstance().getBoolean(flag));
        }
        // This flag is set once a screen runs to the end, whichever one it is.
        assertTrue(PrefsUtil.getInstance().getBoolean("mobile_whether_clean_virus_day"));
        assertEquals("com.seldeno.next.ui.main.MobileHomeActivity", // JumpUtils hands on to the home
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachAnimationRunsToItsEndAndClearsItsFlag() {
        // One flag per screen; the same run() check applies to all three.
        run(VirusPrivacyAnimationActivity.class, "mobile_camera_do_not_peep");
        run(VirusInternetAnimationActivity.class, "mobile_dns_security");
        run(CleanVirusAnimationActivity.class, "mobile_ip_whether_leak");
    }

    @Test
    public void moreThanFourIssuesStillRunToTheEnd() {
        // Five flags per screen, more than four, to show the screens still reach 100.
        run(VirusPrivacyAnimationActivity.class, "mobile_message_whether_peep", "mobile_pay_environment_security",
                "mobile_ip_whether_leak", "mobile_address_book_whether_leak", "mobile_camera_do_not_peep");
        run(VirusInternetAnimationActivity.class, "mobile_wifi_encrypt", "mobile_dns_security",
                "mobile_arp_attack", "mobile_ssl_security", "mobile_qos_quality");
        run(CleanVirusAnimationActivity.class, "mobile_message_whether_peep", "mobile_pay_environment_security",
                "mobile_wifi_encrypt", "mobile_dns_security", "mobile_arp_attack");
    }

    @Test
    public void networkAnimationTicksOnePercentEvery20Ms() {
        PrefsUtil.getInstance().putBoolean("mobile_wifi_encrypt", true);
        // Only create() runs here, so the watcher is attached before start and resume begin the
        // animation.
        ActivityController<VirusInternetAnimationActivity> controller =
                Robolectric.buildActivity(VirusInternetAnimationActivity.class).create();
        // Slots 0..100 hold one timestamp per percent value. The label must show a plain integer
        // in that range, or parseInt or the array index throws inside the watcher.
        final long[] shownAt = new long[101];
        ((TextView) controller.get().findViewById(R.id.a1z)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // Records Robolectric's paused-looper time, which moves only as idleFor advances
                // it.
                shownAt[Integer.parseInt(s.toString())] = SystemClock.uptimeMillis();
            }
        });
        // Completes the lifecycle the setup() call would otherwise have run.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // fifty steps of one percent take at least 50 x 20 ms (the test clock may stretch a step)
        long took = shownAt[100] - shownAt[50];
        // 50 steps at 20 ms each add up to 1000 ms, so steps shorter than 20 ms make this fail.
        assertTrue("50 steps in " + took + " ms", took >= 1000);
    }
}
