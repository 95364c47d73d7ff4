/*
 * Checks that the no-garbage screen opened from picture cache starts nothing at first. After two
 * seconds of looper time it should open the finish page tagged as coming from picture clean and
 * close itself.
 */
package com.seldeno.next.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.seldeno.next.ui.finish.view.FinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CleanPicNoGarbageAnimActivityTest {

    @Test
    public void noGarbagePageHandsOnToTheFinishPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanPicNoGarbageAnimActivity.class);
        intent.putExtra("clean_comefrom", "clean_comefrom_pic_cache");
        intent.putExtra("clean_content", "clean_content_pic_cache");
        CleanPicNoGarbageAnimActivity activity = Robolectric.buildActivity(CleanPicNoGarbageAnimActivity.class, intent).setup().get();
        // Nothing starts during setup, so the hand-over comes from timed work that runs only when
        // the looper is idled.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Two seconds of looper time are enough for the delayed hand-over to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("page_from_picture_clean", next.getStringExtra(FinishActivity.KEY_PAGE_FROM));
        assertTrue(activity.isFinishing());
    }
}
