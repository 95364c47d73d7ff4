/*
 * Tests the short-video cleaning flow on Robolectric's shadow external storage. It writes three
 * zero-filled files under two app cache folders and scans, expecting two groups. It then opens the
 * detail page, unticks one video, deletes the other, destroys the first activity and scans again
 * with a new one, expecting one group. Each scan runs off the main thread, so scan() waits on a
 * preference value while draining the main looper. VideoSpecialCleanActivity.shortVideoHeadList is
 * a static field read straight from the test.
 */
package com.seldeno.next.ui.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.bean.video.MobileShortVideoInfo;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoSpecialCleanActivityTest {

    /**
     * Paths are relative to the shadow storage root, and the parent folders are created first. For
     * example, dir ".../cache/video/cache", name "v1" and size 30 * 1024 give a 30720-byte file of
     * zeros at that path.
     */
    private static File video(String dir, String name, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private static ActivityController<VideoSpecialCleanActivity> scan() throws InterruptedException {
        // Any value of -1 or below keeps the loop below waiting, and any value of 0 or more ends
        // it.
        PrefsUtil.getInstance().putInt("shortVideoSize", -1); // set again when the io-thread scan has finished
        ActivityController<VideoSpecialCleanActivity> controller = Robolectric.buildActivity(VideoSpecialCleanActivity.class).setup();
        // Polls for up to 10 s of wall time. Each pass sleeps 50 ms, then runs whatever the worker
        // thread has posted to the main looper. If time runs out the method still returns, and the
        // assertions that follow fail.
        for (long end = System.currentTimeMillis() + 10000; PrefsUtil.getInstance().getInt("shortVideoSize", -1) < 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Moves the paused main-looper clock 4 s forward so delayed main-thread work scheduled
        // after the scan runs before anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return controller;
    }

    @Test
    public void scanGroupsVideosByAppAndDeletesTheCheckedOnes() throws Exception {
        File aweme = video("Android/data/com.ss.android.ugc.aweme/cache/video/cache", "v1", 30 * 1024);
        File gif = video("Android/data/com.smile.gifmaker/cache/.video_cache", "v2", 50 * 1024);
        File small = video("Android/data/com.smile.gifmaker/cache/.video_cache", "tiny", 10 * 1024);

        ActivityController<VideoSpecialCleanActivity> first = scan();
        assertEquals("2个", ((TextView) first.get().findViewById(R.id.a0_)).getText().toString());
        // One group per app folder that holds videos.
        assertEquals(2, VideoSpecialCleanActivity.shortVideoHeadList.size());

        // The click only records an intent in the activity's shadow; Robolectric does not start
        // the detail page, so the test builds it from that intent.
        first.get().findViewById(R.id.a0n).performClick();
        Intent detailIntent = shadowOf(first.get()).getNextStartedActivity();
        VideoCleanDetailActivity detail = Robolectric.buildActivity(VideoCleanDetailActivity.class, detailIntent).setup().get();
        RecyclerView list = detail.findViewById(R.id.zj);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(4, rows.size());
        // untick the gifmaker video, then delete the ticked one
        for (int i = 0; i < rows.size(); i++) {
            // Only MobileShortVideoInfo rows are videos. Matching on the file path makes the check
            // independent of row order.
            if (rows.get(i) instanceof MobileShortVideoInfo && ((MobileShortVideoInfo) rows.get(i)).getUrl().equals(gif.getPath())) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // After a single untick the label reports one selected.
        assertTrue(((TextView) detail.findViewById(R.id.aq8)).getText().toString().contains("选中1个"));
        Thread.sleep(600); // the delete button ignores a tap within 500 ms of the last click
        detail.findViewById(R.id.aq6).performClick();
        assertFalse(aweme.exists());
        assertTrue(gif.exists() && small.exists());

        detail.finish();
        first.get().finish();
        // Walks the first controller through the rest of its lifecycle so the second scan starts
        // from a fresh activity instance.
        first.pause().stop().destroy();
        ActivityController<VideoSpecialCleanActivity> second = scan();
        // Only the gifmaker folder still holds files, so one group remains.
        assertEquals("1个", ((TextView) second.get().findViewById(R.id.a0_)).getText().toString());
    }
}
