/*
 * Exercises SplashActivity started as the launcher starts it, each test from an MMKV store cleared
 * in the @Before method. On a fresh store the agreement dialog must show, and its second link must
 * open the agreement page with code 2. Declining must kill the process. Agreeing with the five
 * permissions granted must set up the event builder, start MobileHomeActivity and finish the
 * splash. After that, a second launch must skip the dialog.
 */
package com.seldeno.next.ui.splash;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.main.UserAgreementDetailActivity;
import com.xyz.event.EventInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        // The MMKV stand-in keeps its store across tests.
        PrefsUtil.getMMKV().clearAll();
    }

    /** Started as the launcher starts it. */
    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is resolved from the manifest rather than named, so the intent
        // matches what the launcher sends.
        intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Class name of the next started activity, or null when nothing more was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheAgreementWithItsPrivacyLink() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // a7e is visible here with no permissions granted, and gone in the agreeing test, where
        // all five are granted.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.a7e).getVisibility());
        TextView text = dialog.findViewById(R.id.a79);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(text);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAgreementDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("code", 0));
        // Only the agreement page may have started, so the home screen is not reached while the
        // dialog is open.
        assertNull(nextStarted());
    }

    @Test
    public void declineExits() {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.a78).performClick();
        // ShadowProcess records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(nextStarted());
    }

    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void agreeWithThePermissionsGrantedReachesTheHome() {
        grantAll();
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.a7e).getVisibility());
        dialog.findViewById(R.id.a7m).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing must also set up the event library, seen through its builder being non-null.
        assertNotNull(EventInit.getInstance().getBuilder());
        assertEquals(MobileHomeActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSecondLaunchGoesStraightToTheHome() {
        grantAll();
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.a7m).performClick();
        // Drops what the first launch started and the dialogs it recorded, so the checks below see
        // only the second launch.
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.reset();
        SplashActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MobileHomeActivity.class.getName(), nextStarted());
        assertTrue(again.isFinishing());
    }
}
