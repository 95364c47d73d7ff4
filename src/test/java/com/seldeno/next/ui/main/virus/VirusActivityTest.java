/*
 * Tests the virus scan page against a package list stored in SpMmkv. Before each test two fake
 * apps are installed into the shadow package manager. The page then scans, and the test checks the
 * app-risk label, the stored list of found apps and the next started activity. The scan advances
 * on the main-looper clock, but its results are stored on a pool thread. So scan() both idles the
 * looper and sleeps, and the first test also polls the stored list.
 */
package com.seldeno.next.ui.main.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.seldeno.next.ui.R;
import com.seldeno.next.utils.SpMmkv;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirusActivityTest {

    @Before
    public void installApps() {
        // Both packages are installed for every test, but only com.example.risky appears in the
        // stored list of the first test.
        for (String pkg : new String[]{"com.example.notes", "com.example.risky"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.publicSourceDir = "/data/app/" + pkg + "/base.apk";
            // Installing through the shadow PackageManager makes these packages visible to the
            // activity's package queries.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private VirusActivity scan() throws InterruptedException {
        VirusActivity activity = Robolectric.buildActivity(VirusActivity.class).setup().get();
        // Advances the main-looper clock 5 s so the scan's timed steps all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(200); // the found apps are stored on a pool thread
        return activity;
    }

    @Test
    public void listedPackageIsReportedAndHandedToTheResultPage() throws Exception {
        // "data" holds comma-separated package names. com.example.other is not installed, so only
        // one match is expected.
        SpMmkv.put("MobileVirusBean", "{\"data\":\"com.example.risky,com.example.other\"}");
        VirusActivity activity = scan();
        // Waits up to 10 s of wall time for the pool thread to write a non-empty list.
        for (long end = System.currentTimeMillis() + 10000; SpMmkv.getString("mobile_scaned_virus_app_list").isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }

        TextView appRisk = activity.findViewById(R.id.a15);
        assertEquals(View.VISIBLE, appRisk.getVisibility());
        assertEquals("1项风险", appRisk.getText().toString());
        assertTrue(SpMmkv.getString("mobile_scaned_virus_app_list").contains("com.example.risky"));
        // com.example.notes is installed but not in the stored list, so it must not be reported.
        assertTrue(!SpMmkv.getString("mobile_scaned_virus_app_list").contains("com.example.notes"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VirusKillActivity.class.getName(), next.getComponent().getClassName());
        // The page starts VirusKillActivity and finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyListReportsNoAppRisk() throws Exception {
        // This test stores no package list, so no installed app is expected to match.
        VirusActivity activity = scan();

        assertEquals(View.GONE, activity.findViewById(R.id.a15).getVisibility());
        // The found-app list stays an empty string when nothing matches.
        assertEquals("", SpMmkv.getString("mobile_scaned_virus_app_list"));
        assertEquals(VirusKillActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
