/*
 * Checks the picture detail list opened for pictures without extension: filtering by age,
 * previewing, exporting to DCIM, deleting, and an export that fails. scanAndOpen runs the shared
 * wrapper's load to completion before opening the activity, then keeps the matching fragment's
 * view and its RecyclerView in page and list. rows lays the list out so view holders exist. tick
 * and the row clicks act on those holders, and waitFor polls for file-system results that arrive
 * off the main thread.
 */
package com.seldeno.next.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.picclean.bean.CachePicPathLib;
import com.seldeno.next.ui.main.picclean.bean.CleanPicCacheInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The detail page, opened as the picture-cache screen opens it (key_param1 1: pictures without
 * extension) after its scan of the shadow external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanPicCacheListDetailActivityTest {

    private final File root = Environment.getExternalStorageDirectory();
    private RecyclerView list;
    private View page;

    @Before
    public void storage() {
        // Marks storage as mounted and grants read and write access before each test, ahead of any
        // scan.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a zero-filled file under cachedir whose first three bytes carry the header values
     * these tests use for pictures; size sets the file length.
     */
    private File jpeg(String name, int size) throws IOException {
        File file = new File(root, "cachedir/" + name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0xD8;
        bytes[2] = (byte) 0xFF;
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    /**
     * Polls every 50 ms for up to ten seconds, idling the main looper each time so posted results
     * are applied. The test fails if the condition still does not hold at the end.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private CleanPicCacheListDetailActivity scanAndOpen() throws Exception {
        // The wrapper is a singleton, so earlier results are cleared first. The listener does
        // nothing, because completion is read from isFinish. No path libraries are passed.
        CleanPicCacheWrapper.getInstance().clearAllData();
        CleanPicCacheWrapper.getInstance().startLoad(RuntimeEnvironment.getApplication(), new CleanPicCache.LoadListener() {
            public void onLoadSomeImgs() { }
            public void onFinish() { }
            public void onFakeImgsLoadFinish() { }
        }, new ArrayList<CachePicPathLib>());
        waitFor(() -> CleanPicCacheWrapper.getInstance().isFinish());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanPicCacheListDetailActivity.class);
        intent.putExtra("key_param1", 1);
        CleanPicCacheListDetailActivity activity = Robolectric.buildActivity(CleanPicCacheListDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the fragment whose arguments carry key_param1 1 and skips the
            // others.
            if (f.getArguments().getInt("key_param1") == 1) page = f.getView();
        }
        list = page.findViewById(R.id.xs);
        return activity;
    }

    private List<?> rows() {
        // Measuring and laying out at 1080 × 1920 binds the visible rows, which
        // findViewHolderForAdapterPosition needs to return a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Clicks the check view (ajb) of the row that shows the given file. If no row matches, nothing
     * is clicked.
     */
    private void tick(File file) {
        List<?> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if (((CleanPicCacheInfo) rows.get(i)).getFilePath().equals(file.getAbsolutePath())) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ajb).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first for a file with this name under dir and returns the first match or
     * null. A folder whose listFiles returns null is skipped.
     */
    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File hit = files[i].isDirectory() ? find(files[i], name) : (files[i].getName().equals(name) ? files[i] : null);
            if (hit != null) return hit;
        }
        return null;
    }

    @Test
    public void detailFiltersPreviewsExportsAndDeletes() throws Exception {
        final File a = jpeg("a", 3000);
        final File b = jpeg("b", 4000);
        File c = jpeg("c", 5000);
        File old = jpeg("old", 6000);
        // Forty days back puts this picture outside the week filter chosen below.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
        CleanPicCacheListDetailActivity activity = scanAndOpen();
        assertEquals("4", ((TextView) activity.findViewById(R.id.jt)).getText().toString());

        // "within a week" leaves the month-old picture out
        page.findViewById(R.id.a_0).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.azr);
        options.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> shown = new HashSet<>();
        for (Object row : rows()) shown.add(((CleanPicCacheInfo) row).getFilePath());
        assertEquals(new HashSet<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath())), shown);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview opened from the first row shows "1/3", the first of the three filtered
        // pictures.
        assertEquals("1/3", ((TextView) preview.findViewById(R.id.tv_photo_dialog_title_text)).getText().toString());
        preview.dismiss();

        tick(a);
        page.findViewById(R.id.a_7).performClick();
        final File dcim = new File(root, Environment.DIRECTORY_DCIM);
        // Export moves the file: the source must be gone, and a file named a must appear somewhere
        // under DCIM with its 3000 bytes intact.
        waitFor(() -> !a.exists() && find(dcim, "a") != null);
        assertEquals(3000, find(dcim, "a").length());

        tick(b);
        page.findViewById(R.id.ly).performClick();
        waitFor(() -> !b.exists());
        assertTrue(c.exists() && old.exists());
        // Of the three filtered pictures, a was exported and b deleted, which leaves one row, c.
        assertEquals(1, rows().size());
    }

    @Test
    public void exportThatCannotCopyKeepsTheOriginal() throws Exception {
        File a = jpeg("a", 3000);
        // a plain file where the DCIM folder should be: the copy cannot be written
        new FileOutputStream(new File(root, Environment.DIRECTORY_DCIM)).close();
        scanAndOpen();

        // the scan hands its pictures over ticked
        page.findViewById(R.id.a_7).performClick();
        // The toast text is matched exactly, including its trailing space.
        waitFor(() -> "文件保存失败 ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.exists());
        // The failed export leaves both the file and its row in place.
        assertEquals(1, rows().size());
    }
}
