/*
 * Runs the notification-clean flow under Robolectric. Two labelled packages are installed,
 * NotifyCleanListenerService is marked as an enabled listener, and three notifications are posted
 * into its shadow, all of which connecting must take off the bar. NotifyCleanPermissionActivity
 * must then list them grouped by package under header rows and show the count 3. Tapping a row
 * must open that notification's own link, and the clean button must empty the list and show 0.
 */
package com.seldeno.next.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.notification.adapter.NotifySectionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyCleanPermissionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void postedNotificationsAreGroupedOpenedAndCleaned() throws InterruptedException {
        install("com.example.chat", "Chat");
        install("com.example.shop", "Shop");
        // Written as package/class, the form entries in enabled_notification_listeners take, so
        // the app finds its own listener enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotifyCleanListenerService.class.getName());

        NotifyCleanListenerService service = Robolectric.buildService(NotifyCleanListenerService.class).create().get();
        ShadowNotificationListenerService bar = shadowOf(service);
        bar.addActiveNotification("com.example.chat", 1, notification("Hi", "chat://1"));
        bar.addActiveNotification("com.example.shop", 7, notification("Sale", "shop://7"));
        bar.addActiveNotification("com.example.chat", 2, notification("Lunch?", "chat://2"));
        // Connecting must clear all three from the bar, yet the activity opened next still lists
        // them, so the service keeps its own copies.
        service.onListenerConnected();
        assertEquals(0, service.getActiveNotifications().length);

        NotifyCleanPermissionActivity activity = Robolectric.buildActivity(NotifyCleanPermissionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.ua);
        List<NotifyCleanInfo> rows = ((NotifySectionAdapter) list.getAdapter()).getData();
        // Two packages give two header rows, plus the three notification rows: five in all.
        assertEquals(5, rows.size());
        // group holds the package of the last header seen, and each item row must belong to it.
        String group = null;
        int chatItems = 0;
        for (NotifyCleanInfo row : rows) {
            if (row.isHeader) {
                group = row.packageName;
            } else {
                assertEquals(group, row.packageName);
                if (row.packageName.equals("com.example.chat")) chatItems++;
            }
        }
        assertEquals(2, chatItems);
        assertEquals("3", ((TextView) activity.findViewById(R.id.alz)).getText().toString());

        int itemIndex = rows.get(1).isHeader ? 2 : 1;
        NotifyCleanInfo tapped = rows.get(itemIndex);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The adapter position is one past the row's index in getData, which expects one header
        // layout ahead of the data. Measure and layout run first so that view holders exist to
        // find and click.
        list.findViewHolderForAdapterPosition(itemIndex + 1).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(tapped.title.equals("Hi") ? "chat://1" : tapped.title.equals("Sale") ? "shop://7" : "chat://2",
                opened.getDataString());

        Thread.sleep(600); // TimeUtils.isFastClick(500) counts real time since any earlier guarded tap
        activity.findViewById(R.id.aci).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.isEmpty());
        assertEquals("0", ((TextView) activity.findViewById(R.id.alz)).getText().toString());
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Each notification opens its URI in a new task, and uri.hashCode() gives each URI its own
     * request code for the PendingIntent.
     */
    private Notification notification(String title, String uri) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new NotificationCompat.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(title + "!")
                .setContentIntent(PendingIntent.getActivity(app, uri.hashCode(), open, PendingIntent.FLAG_IMMUTABLE))
                .build();
    }
}
