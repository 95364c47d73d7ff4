/*
 * Checks that the video-clean animation runs its countdown and hands over to the home screen. It
 * is given a cleaned size of 80 × 1024 = 81,920 bytes, a count of "2" and the special-video flag.
 * Within two seconds its text must start with 0, after which it opens the home screen and closes.
 */
package com.seldeno.next.ui.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldeno.next.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoAnimActivityTest {

    @Test
    public void animationCountsDownAndHandsOnToHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAnimActivity.class);
        intent.putExtra("key_video_clean_size", 80L * 1024);
        intent.putExtra("key_is_from_video_special", true);
        intent.putExtra("totalNumber", "2");
        VideoAnimActivity activity = Robolectric.buildActivity(VideoAnimActivity.class, intent).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(((TextView) activity.findViewById(R.id.zx)).getText().toString().startsWith("0"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The home screen is named by its class name string, not by a class reference.
        assertEquals("com.seldeno.next.ui.main.MobileHomeActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
