/*
 * Sets up a device where the notification listener is enabled but overlay drawing and usage-stats
 * access are denied. NewMobilePermissionRepairActivity must list just those two, with ids 2 and 3,
 * and show a count of 2. Tapping the first row must start the overlay settings page and then
 * MobilePermissionRepairGuideActivity for id 2 on top of it. Once both are granted, a pause and
 * resume must switch the screen to its repaired state, with both rows at status 2.
 */
package com.seldeno.next.ui.permissionrepair.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.notification.NotifyCleanListenerService;
import com.seldeno.next.ui.permissionrepair.adapter.MobilePermissionRepairAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NewMobilePermissionRepairActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheDeniedOnesOpensTheirSettingsAndShowsAllRepaired() {
        // Counts the notification listener as granted, so it is left out of the list.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotifyCleanListenerService.class.getName());
        ShadowSettings.setCanDrawOverlays(false);
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        int uid = app.getApplicationInfo().uid;
        // MODE_IGNORED makes the usage-stats check fail for this app's uid.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);

        ActivityController<NewMobilePermissionRepairActivity> controller =
                Robolectric.buildActivity(NewMobilePermissionRepairActivity.class).setup();
        NewMobilePermissionRepairActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.g9);
        MobilePermissionRepairAdapter adapter = (MobilePermissionRepairAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals(2, adapter.getData().get(0).permissionId);
        assertEquals(3, adapter.getData().get(1).permissionId);
        assertEquals("2", ((TextView) activity.findViewById(R.id.afh)).getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Layout runs first so that the list has view holders to click.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the most recent first: the guide over the settings page
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobilePermissionRepairGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, guide.getIntExtra("permission_id", 0));
        // The settings intent was started before the guide, so it comes next once the guide has
        // been taken from the queue.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Returning from settings is played as a pause then a resume, and the idle runs any work
        // the resume posts before the views are read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.afl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.uf).getVisibility());
        assertEquals(2, adapter.getData().get(0).status);
        assertEquals(2, adapter.getData().get(1).status);
    }
}
