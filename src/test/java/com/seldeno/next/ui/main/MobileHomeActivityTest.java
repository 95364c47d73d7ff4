/*
 * Checks MobileHomeActivity on a first run with both MMKV stores cleared. The tab views switch the
 * ViewPager between page 0 and page 1. After one second the guide overlay is visible, and clicking
 * it starts CleanAccelerateAnimationActivity and hides the overlay. Back must be pressed twice to
 * finish: the first press only toasts. The open_hot_news extra selects page 1 at launch.
 */
package com.seldeno.next.ui.main;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.accelerate.CleanAccelerateAnimationActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileHomeActivityTest {

    @Before
    public void firstRun() {
        PrefsUtil.getMMKV().clearAll();
        // Clearing both stores gives the first-run state in which the guide overlay appears.
        MMKV.mmkvWithID("Sp").clearAll();
    }

    @Test
    public void tabsSwitchPagesTheGuideOpensTheSpeedUpAndBackTwiceExits() {
        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_activity_main_view);
        home.findViewById(R.id.tab_activity_main_mine_view).performClick();
        // The mine tab maps to page 1 and the speed tab to page 0.
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.tab_activity_main_speed_view).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The guide only appears after a delay; one second of looper time is enough for it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View guide = home.findViewById(R.id.rel_guide_div);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        Intent speedUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CleanAccelerateAnimationActivity.class.getName(), speedUp.getComponent().getClassName());
        // Clicking the guide both opens the speed-up screen and hides the overlay.
        assertEquals(View.GONE, guide.getVisibility());

        home.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // The first back press only shows the toast and keeps the activity open.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The second back press, right after the first, finishes the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theOpenHotNewsExtraOpensTheSecondPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileHomeActivity.class).putExtra("open_hot_news", true);
        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class, intent).setup().get();
        // With open_hot_news set, the pager starts on page 1 instead of page 0.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_activity_main_view)).getCurrentItem());
    }
}
