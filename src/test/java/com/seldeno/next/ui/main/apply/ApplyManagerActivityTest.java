/*
 * Builds ApplyManagerActivity over fake installed packages and apk files written to external
 * storage, then reads the row names from its lists. assertNames polls by wall time and idles the
 * main looper until the joined names match, because the lists fill asynchronously and refill after
 * package broadcasts. The test clicks an app row to open its system details page and removes a
 * package through the uninstall flow. It then adds a new package and checks that the list follows
 * both broadcasts. Last, it switches to the apk tab and checks the order of the apk files.
 */
package com.seldeno.next.ui.main.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApplyManagerActivityTest {

    /**
     * Registers a package whose label comes from nonLocalizedLabel and whose firstInstallTime
     * decides its place in the list.
     */
    private static void install(String pkg, String name, long installTime) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = name;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = app;
        info.firstInstallTime = installTime;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Writes a two-byte 'P','K' file and sets its modification time, which decides its place in
     * the apk list.
     */
    private static File apk(String path, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'P', 'K'});
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Checks the names shown by the page's rows, once its list has (re)loaded.
     */
    private static void assertNames(String expected, RecyclerView list) throws InterruptedException {
        // Polls for up to 10 s of wall time, sleeping 20 ms and idling the main looper each round,
        // then asserts once more so a timeout reports the last names seen.
        for (long end = System.currentTimeMillis() + 10000; !expected.equals(names(list)) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, names(list));
    }

    private static String names(RecyclerView list) {
        // A fixed 480×2000 measure and layout makes RecyclerView bind its rows; only rows within
        // that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText()).append(' ');
        }
        // Names are joined with single spaces; trim drops the trailing one, so two rows give
        // "Newer Older".
        return names.toString().trim();
    }

    @Test
    public void listsInstalledAppsOpensAnAppsInfoPageAndListsTheApkFiles() throws Exception {
        install("com.example.older", "Older", 1000L);
        install("com.example.newer", "Newer", 5000L);
        apk("Download/first.apk", 1000L);
        apk("backup/second.apk", 2000L);
        ApplyManagerActivity activity = Robolectric.buildActivity(ApplyManagerActivity.class).setup().get();

        RecyclerView apps = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_install_app);
        // Apps are listed newest install first: Newer (5000) before Older (1000).
        assertNames("Newer Older", apps);
        // Row 1 is Older; clicking it opens the system details page for its package.
        apps.getChildAt(1).performClick();
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.older", info.getDataString());

        // The uninstall button asks the system; once it removes the app, the list follows without leaving the tab.
        apps.getChildAt(1).findViewById(R.id.btn_uninstall_app).performClick();
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The uninstall intent carries the same package URI for the system to act on.
        assertEquals("package:com.example.older", delete.getDataString());
        shadowOf(activity.getPackageManager()).removePackage("com.example.older");
        // The package is removed from the package manager before the broadcast, so the reload no
        // longer finds it.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, delete.getData()));
        assertNames("Newer", apps);
        install("com.example.latest", "Latest", 9000L);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.latest")));
        // Latest (9000) is newer than Newer (5000), so it goes to the top after the
        // ACTION_PACKAGE_ADDED broadcast.
        assertNames("Latest Newer", apps);

        activity.findViewById(R.id.tab_app_apk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment index 2 is taken as the apk tab's fragment once the tab has been opened and the
        // looper idled.
        RecyclerView apks = ((ApkFileFragment) activity.getSupportFragmentManager().getFragments().get(2)).getView().findViewById(R.id.recycler_install_app);
        // Apk files are ordered newest first by modification time across folders: second.apk
        // (2000) before first.apk (1000).
        assertNames("second.apk first.apk", apks);
    }
}
