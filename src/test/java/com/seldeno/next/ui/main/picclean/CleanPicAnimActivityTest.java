/*
 * Checks that the picture-clean animation, started with size, count and source extras, ends by
 * opening the finish page tagged as coming from picture clean and then closes. A second case
 * pauses the screen before the animation ends and checks that the hand-over waits until the screen
 * is resumed.
 */
package com.seldeno.next.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CleanPicAnimActivityTest {

    /**
     * Builds the launch intent shared by both tests: 8000 bytes cleaned, two pictures, and the
     * picture-cache source and content tags.
     */
    private static Intent cleanIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanPicAnimActivity.class);
        intent.putExtra("garbageSize", 8000L);
        intent.putExtra("pic_clean_num", 2);
        intent.putExtra("clean_comefrom", "clean_comefrom_pic_cache");
        intent.putExtra("clean_content", "clean_content_pic_cache");
        return intent;
    }

    @Test
    public void cleanAnimationRunsToTheFinishPage() {
        CleanPicAnimActivity activity = Robolectric.buildActivity(CleanPicAnimActivity.class, cleanIntent()).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("page_from_picture_clean", next.getStringExtra(FinishActivity.KEY_PAGE_FROM));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void animationEndingWhileAwayOpensTheFinishPageOnReturn() {
        ActivityController<CleanPicAnimActivity> controller =
                Robolectric.buildActivity(CleanPicAnimActivity.class, cleanIntent()).setup();
        controller.pause();
        // Six seconds covers the whole animation while the screen is paused, yet nothing may start
        // while it is away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        // The finish page starts on resume itself, before any looper time passes. The screen is
        // only seen finishing after one more second of idle time.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().isFinishing());
    }
}
