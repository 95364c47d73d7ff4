/*
 * Checks the picture-cache scan screen on shadow external storage with storage permissions
 * granted. After the scan, the screen either shows the pictures found and their total size or,
 * when storage is empty, opens the no-garbage page. CleanPicCacheWrapper is a shared singleton, so
 * grantStorage clears its data before each test, and scan waits for its finish flag before any
 * results are read.
 */
package com.seldeno.next.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.picclean.bean.CleanPicCacheInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CleanPicCacheActivityTest {

    @Before
    public void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanPicCacheWrapper.getInstance().clearAllData();
    }

    /**
     * Writes a zero-filled file of the given size under external storage, creating its parent
     * folders, with the header values copied into its first bytes.
     */
    static File write(String path, int size, int... header) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        for (int i = 0; i < header.length; i++) {
            bytes[i] = (byte) header[i];
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    static CleanPicCacheActivity scan() throws InterruptedException {
        ActivityController<CleanPicCacheActivity> controller = Robolectric.buildActivity(CleanPicCacheActivity.class).setup();
        // The scan runs off the main thread. This loop polls the wrapper's finish flag every 50 ms
        // for at most ten seconds, then idles the main looper so results posted back to the screen
        // are applied.
        for (long end = System.currentTimeMillis() + 10000; !CleanPicCacheWrapper.getInstance().isFinish() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void scanFindsTheCachePicturesWithTheirSizes() throws Exception {
        File jpeg = write("cachedir/.thumbs/a1b2c3", 3000, 0xFF, 0xD8, 0xFF, 0xE0);
        File png = write("cachedir/img0", 5000, 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A);
        // Neither a file without a picture header nor a named .jpg in the camera folder may appear
        // among the no-extension results or the cache pictures.
        write("cachedir/notes", 400, 'h', 'e', 'l', 'l', 'o');
        write("DCIM/Camera/photo.jpg", 8000, 0xFF, 0xD8, 0xFF, 0xE0);

        CleanPicCacheActivity activity = scan();

        Map<String, Long> found = new HashMap<>();
        for (CleanPicCacheInfo info : CleanPicCacheWrapper.getInstance().getNoExtensionData()) {
            found.put(info.getFilePath(), info.getSize());
        }
        Map<String, Long> expected = new HashMap<>();
        expected.put(jpeg.getAbsolutePath(), 3000L);
        expected.put(png.getAbsolutePath(), 5000L);
        assertEquals(expected, found);
        assertEquals(0, CleanPicCacheWrapper.getInstance().getCachePicData().size());
        assertEquals("2", ((TextView) activity.findViewById(R.id.a9s)).getText().toString());
        // The total is 3000 + 5000 = 8000 bytes, which is 8000 / 1024 = 7.8125, expected as
        // "7.8KB" inside the size string.
        assertEquals(activity.getString(R.string.br, "7.8KB"), ((TextView) activity.findViewById(R.id.aco)).getText().toString());
    }

    @Test
    public void emptyStorageShowsTheNoGarbagePage() throws Exception {
        // Nothing has been written, so the scan finds nothing and the screen hands over to the
        // no-garbage page.
        CleanPicCacheActivity activity = scan();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanPicNoGarbageAnimActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
