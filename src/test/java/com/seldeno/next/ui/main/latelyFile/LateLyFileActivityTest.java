/*
 * Checks that the recent-files screen asks the media provider for files changed after a cutoff,
 * groups them by day and category under dated titles, and opens a file with a view intent when it
 * is clicked. MediaProvider answers from real files on the shadow external storage, so each file's
 * modification time drives both the cutoff and the grouping. Files are written with chosen times
 * before the provider is registered and the activity is built.
 */
package com.seldeno.next.ui.main.latelyFile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seldeno.next.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LateLyFileActivityTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Stands in for the media provider: every file on the shared storage, with its media type and
     * date in seconds, filtered by the "date_modified >" selection, newest first.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Takes the number after the first '>' in the selection as a cutoff in seconds; for
            // example "date_modified > 42" yields 42.
            long after = Long.parseLong(selection.substring(selection.indexOf('>') + 1).trim());
            List<File> files = new ArrayList<>();
            Collections.addAll(files, Environment.getExternalStorageDirectory().listFiles());
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                boolean image = file.getName().endsWith(".jpg");
                // Milliseconds are turned into seconds to match the cutoff. The comparison is
                // strict, so a file exactly at the cutoff is left out.
                if (file.lastModified() / 1000 > after) {
                    // Values go in by position as path, media type (image for names ending .jpg,
                    // else 0) and date in seconds, so they line up only if the projection asks for
                    // columns in that order.
                    cursor.addRow(new Object[]{file.getPath(), image ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : 0, file.lastModified() / 1000});
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void file(String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        // The time is set after the write, because closing the stream would move it again.
        file.setLastModified(modified);
    }

    @Test
    public void groupsTheMonthsFilesByCategoryAndDayAndOpensOne() throws Exception {
        long now = System.currentTimeMillis();
        file("a.apk", now - 1000);
        file("b.apk", now - 2000);
        file("photo1.jpg", now - 2 * DAY);
        file("photo2.jpg", now - 2 * DAY - 1000);
        file("notes.txt", now - 3 * DAY);
        file("report.pdf", now - 3 * DAY - 1000);
        file("old.jpg", now - 40 * DAY);
        // Registers the provider under the authority "media", so the screen's media queries reach
        // it.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");

        LateLyFileActivity activity = Robolectric.buildActivity(LateLyFileActivity.class).setup().get();

        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        // Two apks from today, two pictures from two days ago, and two documents from three days
        // ago. old.jpg, forty days back, gets no group.
        String[] titles = {
                day.format(new Date(now)) + " 安装包 2项",
                day.format(new Date(now - 2 * DAY)) + " 图片 2张",
                day.format(new Date(now - 3 * DAY)) + " 文档 2项"};
        assertEquals(titles.length, adapter.getGroupCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = adapter.getGroupView(i, true, null, list).findViewById(R.id.tv_file_title_type);
            assertEquals(titles[i], title.getText().toString());
        }
        // Group 2 holds the documents. Its first child is notes.txt, which is one second newer
        // than report.pdf.
        TextView name = adapter.getChildView(2, 0, false, null, list).findViewById(R.id.tv_ess_file_title_type);
        assertEquals("notes.txt", name.getText().toString());

        adapter.getChildView(2, 0, false, null, list).findViewById(R.id.item_child_view_div).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "notes.txt")), open.getData());
    }
}
