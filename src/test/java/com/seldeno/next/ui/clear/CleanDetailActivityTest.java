/*
 * Runs the clean-detail screen under Robolectric against real files on emulated external storage
 * and one installed game package, whose cache size comes from the shadowed StorageStatsManager.
 * Each test first resets the MMKV store and marks today's first scan as done. It then writes junk
 * files, builds the activity, and polls until the result view appears. Rows are ticked or unticked
 * through the RecyclerView and the clean button is clicked. The assertions check the selected size
 * per category, which files survive the background deletion, and the size extra handed to
 * CleanGarbageAnimationActivity.
 */
package com.seldeno.next.ui.clear;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanDetailActivityTest.ShadowCacheStats.class)
public class CleanDetailActivityTest {
    /**
     * The only uid for which the shadow reports a nonzero cache; installGame gives the game
     * package this uid.
     */
    private static final int GAME_UID = 10123;
    /**
     * 3 << 20 is 3,145,728 bytes, added on top of the file sizes wherever the game's cache is
     * ticked.
     */
    private static final long GAME_CACHE = 3 << 20;
    /**
     * By name: the screen is out of the build until the home screen it can return to compiles.
     */
    private static final String SCREEN = "com.seldeno.next.ui.clear.CleanDetailActivity";

    /** Robolectric leaves queryStatsForUid to a null service; here it answers as Android does. */
    @Implements(StorageStatsManager.class)
    public static class ShadowCacheStats extends ShadowStorageStatsManager {
        /**
         * Answers GAME_CACHE for GAME_UID and 0 for every other uid, ignoring the storage UUID, so
         * only the installed game adds app cache to the cache category.
         */
        @Implementation
        protected StorageStats queryStatsForUid(UUID storageUuid, int uid) {
            StorageStats stats = new StorageStats();
            stats.cacheBytes = uid == GAME_UID ? GAME_CACHE : 0;
            return stats;
        }
    }

    @Test
    public void scanListsJunkSecondVisitRestoresItAndOneKeyCleanDeletesTheTickedFiles() throws Exception {
        todaysFirstScanDone();
        File ext = Environment.getExternalStorageDirectory();
        // The two apk files add up to 1000 + 3000 = 4000 bytes, which is what the apk row must
        // show as selected.
        File apkA = write(new File(ext, "bddownload/a.apk"), 1000);
        File apkB = write(new File(ext, "bddownload/b.apk"), 3000);
        // The cache file (2000 bytes) and the log file (500 bytes) both sit under the game's data
        // folder and both count toward the cache category.
        File cache = write(new File(ext, "android/data/com.example.game/cache/c.tmp"), 2000);
        File log = write(new File(ext, "android/data/com.example.game/files/log/l.txt"), 500);
        installGame();
        // As the home card opens it.
        ArrayList<String> transformation = new ArrayList<>();
        transformation.add("xbagg_ljql_finish_show_from_sylj");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SCREEN)
                .putStringArrayListExtra("key_finish_transformation", transformation);

        // setup() creates, starts and resumes the activity, but the scan runs off the main thread,
        // so the result has to be polled for.
        final ActivityController<? extends Activity> first = Robolectric.buildActivity(screen(), intent).setup();
        // The tests treat view xo becoming visible as the scan having finished.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.get().findViewById(R.id.xo).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("已选" + UnitUtils.formatFileSizeHybird(4000), row(first.get(), R.id.ash, "安装包", R.id.asj).getText());
        // 2000 + 500 from the files plus GAME_CACHE gives 3,148,228 bytes, formatted the same way
        // the screen formats it.
        assertEquals("已选" + UnitUtils.formatFileSizeHybird(2500 + GAME_CACHE), row(first.get(), R.id.ash, "缓存垃圾", R.id.asj).getText());
        // A finished scan alone must not move to another screen.
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        first.get().finish();
        // Driving the first instance through to destroy makes the next build a fresh instance,
        // which can only show rows if the earlier result is restored.
        first.pause().stop().destroy();

        // Within 3 minutes the list comes back at once, without a new scan.
        ActivityController<? extends Activity> secondController = Robolectric.buildActivity(screen(), intent).setup();
        Activity second = secondController.get();
        // A single idle, with no polling, must be enough; if the second visit rescanned in the
        // background the row lookup below would likely fail.
        ShadowLooper.idleMainLooper();
        TextView apkRow = row(second, R.id.ash, "安装包", R.id.asj);
        assertEquals("已选" + UnitUtils.formatFileSizeHybird(4000), apkRow.getText());

        // Untick a.apk and the game's log files, then clean (each tap past the rows' click guard).
        tap((View) apkRow.getParent());
        // Unticks a.apk, leaving only b.apk (3000 bytes) selected in the apk category.
        tap(row(second, R.id.asq, "a.apk", R.id.asr));
        tap((View) row(second, R.id.ash, "缓存垃圾", R.id.asj).getParent());
        // Opens the game's entry inside the cache category so its 日志文件 sub-row can be unticked
        // next.
        tap((View) row(second, R.id.asq, "com.example.game", R.id.asq).getParent());
        tap(row(second, R.id.ast, "日志文件", R.id.asr));
        // The clean button is also behind the click guard, so the same real-time wait comes before
        // it.
        Thread.sleep(1100);
        second.findViewById(R.id.xv).performClick();
        // The page finishes at once and Android pauses it while the files are still being deleted.
        secondController.pause();

        // Deletion runs on a background thread; polling continues until both ticked files are
        // gone.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !apkB.exists() && !cache.exists();
            }
        });
        // Unticked files must survive the clean.
        assertTrue(apkA.exists());
        assertTrue(log.exists());
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(CleanGarbageAnimationActivity.class.getName(), next.getComponent().getClassName());
        // Only ticked items count: 3000 + 2000 + 3,145,728 = 3,150,728 bytes; the unticked 1000
        // and 500 are left out.
        assertEquals(3000 + 2000 + GAME_CACHE, next.getLongExtra("size", 0));
        assertTrue(second.isFinishing());
    }

    /**
     * Unticking one file and then its whole category must leave nothing of that category to clean.
     */
    @Test
    public void untickingACategoryAfterOneOfItsFilesLeavesJustTheOtherCategoriesToClean() throws Exception {
        todaysFirstScanDone();
        File ext = Environment.getExternalStorageDirectory();
        File apk = write(new File(ext, "bddownload/b.apk"), 3000);
        File cache = write(new File(ext, "android/data/com.example.game/cache/c.tmp"), 2000);
        write(new File(ext, "android/data/com.example.game/files/log/l.txt"), 500);
        installGame();

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen()).setup();
        final Activity activity = controller.get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.xo).getVisibility() == View.VISIBLE;
            }
        });
        tap((View) row(activity, R.id.ash, "缓存垃圾", R.id.asj).getParent());
        tap((View) row(activity, R.id.asq, "com.example.game", R.id.asq).getParent());
        tap(row(activity, R.id.ast, "日志文件", R.id.asr));
        // Clicks the category's own tick view (asl), which unticks the whole cache category after
        // its log file was already unticked.
        tap(row(activity, R.id.ash, "缓存垃圾", R.id.asl));
        Thread.sleep(1100);
        activity.findViewById(R.id.xv).performClick();
        controller.pause();

        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !apk.exists();
            }
        });
        // The expected size of 3000 shows that neither c.tmp nor GAME_CACHE is counted once the
        // category is unticked.
        assertTrue(cache.exists());
        assertEquals(3000, shadowOf(activity).getNextStartedActivity().getLongExtra("size", 0));
    }

    /**
     * Apks that sit only under a GDTDOWNLOAD folder must still be found and summed.
     */
    @Test
    public void apksFoundOnlyInADownloadFolderCountTowardsTheTotal() throws Exception {
        todaysFirstScanDone();
        File ext = Environment.getExternalStorageDirectory();
        write(new File(ext, "GDTDOWNLOAD/apk/a.apk"), 1000);
        write(new File(ext, "GDTDOWNLOAD/apk/b.apk"), 3000);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen()).setup();
        final Activity activity = controller.get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Also stops on a started activity, so a screen that jumps elsewhere fails quickly
                // at the assertNull below instead of waiting out the 10 s.
                return activity.findViewById(R.id.xo).getVisibility() == View.VISIBLE
                        || shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The total view xm shows the number part of formatFileSizeArray for 1000 + 3000 = 4000
        // bytes.
        assertEquals(UnitUtils.formatFileSizeArray(4000)[0], ((TextView) activity.findViewById(R.id.xm)).getText().toString());
        // Leaving the page stops its progress thread, whose SystemClock.sleep would move later tests' clock.
        activity.finish();
        controller.pause().stop().destroy();
    }

    /**
     * Robolectric's SystemClock.sleep moves the shared clock at once, so the scan's progress loop can
     * carry it past the first-scan-of-the-day timeout while the scan still runs, which a phone
     * never does. With today's first scan already done, that timeout is not armed.
     */
    private static void todaysFirstScanDone() {
        // Wiping the store first keeps one test's saved scan state or times out of the next.
        PrefsUtil.getMMKV().clearAll();
        SpMmkv.put("garbage_scan_first_time_every_day", TimeUtils.getTimeByDay());
    }

    private static void installGame() {
        // Registers a package with uid GAME_UID, so the shadow returns GAME_CACHE for it during
        // the scan.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.uid = GAME_UID;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    /**
     * Sleeps 1.1 s of wall time so the row's click guard accepts the click, then idles the main
     * looper so the list redraws before the next row lookup.
     */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(1100);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Class<? extends Activity> screen() {
        return CleanDetailActivity.class;
    }

    /**
     * Creates the parent folders and writes length zero bytes, so the file's size on disk is
     * exactly length.
     */
    private static File write(File file, int length) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[length]);
        }
        return file;
    }

    /**
     * Polls for up to 10 s of wall time. Each round advances the main looper by 100 ms and sleeps
     * 20 ms so background threads can post their results; the final assertTrue fails the test on
     * timeout.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The view {@code wanted} of the list row whose {@code keyId} text is {@code key}. */
    private static TextView row(Activity activity, int keyId, String key, int wanted) {
        // Measures and lays out the list at a fixed 480×2000 so RecyclerView binds its children;
        // only rows that fit in that height are searched.
        RecyclerView list = activity.findViewById(R.id.xs);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            TextView keyView = item.findViewById(keyId);
            if (keyView != null && key.contentEquals(keyView.getText())) {
                return item.findViewById(wanted);
            }
        }
        // No laid-out row has that key text, for example because its category was not opened.
        throw new AssertionError("no row " + key);
    }
}
