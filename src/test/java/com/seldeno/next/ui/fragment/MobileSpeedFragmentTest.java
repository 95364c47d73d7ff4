/*
 * Checks that each card on the speed page of MobileHomeActivity starts its screen, and that a
 * storage-gated card first asks for permission. openHome clears both MMKV stores and records a
 * speed-up a minute ago, so the an0 card leads to FinishActivity. tap waits out the real-time
 * debounce, clicks, idles the looper, and returns the class name of the next started activity, or
 * null if nothing started. Tests assign home before calling tap.
 */
package com.seldeno.next.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.clear.CleanDetailActivity;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.main.battery.BatteryCoolingActivity;
import com.seldeno.next.ui.main.charge.FastChargeDetailActivity;
import com.seldeno.next.ui.main.picclean.CleanPicCacheActivity;
import com.seldeno.next.ui.main.video.VideoSpecialCleanActivity;
import com.seldeno.next.ui.main.virus.VirusActivity;
import com.seldeno.next.ui.main.wechat.WxCleanDetailActivity;
import com.seldeno.next.ui.main.wifispeed.WifiSpeedAnimActivity;
import com.seldeno.next.ui.permissionrepair.view.NewMobilePermissionRepairActivity;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileSpeedFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before tap is used; tap reads it.
     */
    private MobileHomeActivity home;

    @Before
    public void openHome() {
        PrefsUtil.getMMKV().clearAll();
        // The "Sp" instance is a second store apart from PrefsUtil's, so both are wiped to give
        // each test the same starting state.
        MMKV.mmkvWithID("Sp").clearAll();
        // A speed-up a minute ago: the header shows its result and the button leads to the finish page.
        PrefsUtil.getInstance().putLong("mobile_last_send_too_much_memory", System.currentTimeMillis() - 60000L);
    }

    /** Taps a view of the home page as a user would, past the click debounce. */
    private String tap(int id) {
        try {
            Thread.sleep(850); // OnClickUtil's debounce counts real time
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        // A null result means the click started nothing, as when a permission dialog is shown
        // instead.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachCardOpensItsScreen() {
        // Granting storage up front lets storage-gated cards open their screens directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        // Pairs of card view id and expected screen; an0 goes to FinishActivity because of the
        // recent speed-up set in openHome.
        Object[][] cards = {
                {R.id.ate, CleanDetailActivity.class}, {R.id.atf, VideoSpecialCleanActivity.class},
                {R.id.atl, WxCleanDetailActivity.class}, {R.id.au4, VirusActivity.class},
                {R.id.anc, WifiSpeedAnimActivity.class}, {R.id.aua, BatteryCoolingActivity.class},
                {R.id.auf, CleanPicCacheActivity.class}, {R.id.auk, FastChargeDetailActivity.class},
                {R.id.an0, FinishActivity.class}, {R.id.a3x, NewMobilePermissionRepairActivity.class}};
        for (Object[] card : cards) {
            assertEquals(((Class<?>) card[1]).getName(), tap((Integer) card[0]));
        }
    }

    @Test
    public void withStorageDeniedTheCardAsksAndOpensOnceGranted() throws Exception {
        home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        // Without storage permission the picture-cache card starts no screen and shows a dialog
        // instead.
        assertNull(tap(R.id.auf));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text view a8m must mention storage (存储).
        assertTrue(((TextView) dialog.findViewById(R.id.a8m)).getText().toString().contains("存储"));
        // Confirming the dialog starts the permission request.
        dialog.findViewById(R.id.a7m).performClick();
        // AndPermission asks through its bridge activity; the user allows storage there.
        Intent ask = null;
        // The bridge activity may be started off the main thread, so this polls for up to 10 s of
        // wall time.
        for (long end = System.currentTimeMillis() + 10000; ask == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ask = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Granting in the shadow before the bridge runs lets its checks see storage as allowed.
        shadowOf(app).grantPermissions(storage);
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        shadowOf(app).clearNextStartedActivities(); // the system's permission prompt
        // Delivers a fully granted result to the bridge, as the system prompt would.
        bridge.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent opened = null;
        // After the grant, the card's screen is started asynchronously; this polls with looper
        // idles for up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; opened == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CleanPicCacheActivity.class.getName(), opened.getComponent().getClassName());
    }
}
