/*
 * Checks the app manager screen. It has two list pages, one ordering installed apps by size and
 * one by update time, and a highlighted tab label for the page shown. The tests also cover
 * uninstalling the checked app and updating the lists on a package-removed broadcast. install
 * registers fake packages with the shadow package manager, each backed by an apk file of a set
 * length. rows waits for a page's list to fill and returns its names in order, and firstRowDetail
 * reads the detail text of a page's first row.
 */
package com.seldeno.next.ui.main.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldeno.next.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SoftManagerActivityTest {

    /**
     * setLength gives the apk exactly size bytes without writing them. The label comes from
     * nonLocalizedLabel, and lastUpdateTime is the value the time page orders by.
     */
    private static void install(String pkg, String name, long size, long updateTime) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = name;
        app.sourceDir = app.publicSourceDir = apk.getPath();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        info.lastUpdateTime = updateTime;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String rows(Fragment page) throws InterruptedException {
        ListView list = page.getView().findViewById(R.id.ad5);
        // Polls every 20 ms for up to ten seconds, idling the main looper, until the list has
        // rows. A list still empty after that yields an empty string.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.aw_)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private static String firstRowDetail(ActivityController<SoftManagerActivity> controller, int page) throws InterruptedException {
        Fragment fragment = controller.get().getSupportFragmentManager().getFragments().get(page);
        rows(fragment);
        ListView list = fragment.getView().findViewById(R.id.ad5);
        // Builds the first row's view straight from the adapter and returns its detail text (awa).
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.awa)).getText().toString();
    }

    private static void assertHighlighted(SoftManagerActivity activity, int shown, int other) {
        shadowOf(Looper.getMainLooper()).idle();
        // The shown label must use color bg and the other c5. Idling first applies any posted
        // change.
        assertEquals(activity.getResources().getColor(R.color.bg), ((TextView) activity.findViewById(shown)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.c5), ((TextView) activity.findViewById(other)).getCurrentTextColor());
    }

    @Test
    public void listsUserAppsBySizeAndByUpdateTimeAndUninstallsTheCheckedOne() throws Exception {
        install("com.example.small", "Small", 1000, 3000L);
        install("com.example.big", "Big", 3000, 1000L);
        install("com.example.mid", "Mid", 2000, 2000L);
        SoftManagerActivity activity = Robolectric.buildActivity(SoftManagerActivity.class).setup().get();
        Fragment bySize = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment byTime = activity.getSupportFragmentManager().getFragments().get(1);

        // By size, largest first: 3000, 2000, 1000 bytes. By update time, newest first: 3000,
        // 2000, 1000 gives Small, Mid, Big.
        assertEquals("Big Mid Small", rows(bySize));
        assertEquals("Small Mid Big", rows(byTime));
        // Only the shown page's label is highlighted, at start and after switching each way.
        assertHighlighted(activity, R.id.b2b, R.id.install_app_tv);
        activity.findViewById(R.id.install_app_tv).performClick();
        assertHighlighted(activity, R.id.install_app_tv, R.id.b2b);
        activity.findViewById(R.id.b2b).performClick();
        assertHighlighted(activity, R.id.b2b, R.id.install_app_tv);

        ListView list = bySize.getView().findViewById(R.id.ad5);
        // Row 1 in size order is Mid, and asr checks it for removal.
        list.getAdapter().getView(1, null, list).findViewById(R.id.asr).performClick();
        // A second tap before the prompt shows asks for no second prompt.
        bySize.getView().findViewById(R.id.ad6).performClick();
        bySize.getView().findViewById(R.id.ad6).performClick();
        Intent delete = null;
        // The delete intent may start after the click returns, so it is polled for up to ten
        // seconds.
        for (long end = System.currentTimeMillis() + 10000; delete == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            delete = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.mid", delete.getDataString());
        // Waiting 1.2 s gives any second delete request time to show up before the check.
        Thread.sleep(1200);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).removePackage("com.example.mid");
        // The package is removed from the package manager before the broadcast, so a reload cannot
        // list it again.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, delete.getData()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Big Small", rows(bySize));
    }

    @Test
    public void bothListsKeepTheirDetailColumnWhenTheScreenIsRecreated() throws Exception {
        install("com.example.app", "App", 1000, 1000L);
        ActivityController<SoftManagerActivity> controller = Robolectric.buildActivity(SoftManagerActivity.class).setup();
        // Reads the detail text of page 0 (size) and page 1 (update time) before recreation, to
        // compare with after.
        String size = firstRowDetail(controller, 0);
        String time = firstRowDetail(controller, 1);
        controller.recreate();
        assertEquals(size, firstRowDetail(controller, 0));
        assertEquals(time, firstRowDetail(controller, 1));
    }

    @Test
    public void removingAnAppKeepsTheAppWhosePackageNameStartsWithIt() throws Exception {
        install("com.example.app", "App", 1000, 1000L);
        // Pro's package name starts with App's, so removing App must not drop Pro. Pro comes first
        // on both pages because it is larger and newer.
        install("com.example.app.pro", "Pro", 2000, 2000L);
        SoftManagerActivity activity = Robolectric.buildActivity(SoftManagerActivity.class).setup().get();
        Fragment bySize = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment byTime = activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals("Pro App", rows(bySize));
        assertEquals("Pro App", rows(byTime));

        shadowOf(activity.getPackageManager()).removePackage("com.example.app");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pro", rows(bySize));
        assertEquals("Pro", rows(byTime));
    }
}
