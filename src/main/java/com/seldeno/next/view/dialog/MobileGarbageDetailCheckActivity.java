/*
 * Lists the contents of one folder. The title and folder path come from intent extras. Each entry
 * of the folder becomes one map in the list. The list is handed to MobileGarbageDetailAdapter
 * through this activity, which exposes it with getListItem.
 */
package com.seldeno.next.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeno.next.view.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 垃圾文件夹查看：列出 filePath 文件夹下的文件与子文件夹，标题为 title
 */
public class MobileGarbageDetailCheckActivity extends Activity implements MobileUserOperate {

    /**
     * One row per folder entry, keyed "image", "title", "count", "time", "isDir" and "size".
     */
    private final List<HashMap<String, Object>> mListItem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_garbage_detail_check);
        ((TextView) findViewById(R.id.garbage_detail_title)).setText(getIntent().getStringExtra("title"));

        String filePath = getIntent().getStringExtra("filePath");
        // A missing extra, a path that is not a directory, or an unreadable folder gives a null
        // array, and the list stays empty.
        File[] files = filePath == null ? null : new File(filePath).listFiles();
        if (files != null) {
            for (File file : files) {
                HashMap<String, Object> item = new HashMap<>();
                boolean isDir = file.isDirectory();
                item.put("image", isDir ? R.drawable.a1d : R.drawable.a0q);
                item.put("title", file.getName());
                String[] children = isDir ? file.list() : null;
                // A directory shows its child count with the 项 suffix, e.g. "3项". Files, and
                // folders that cannot be listed, show an empty string.
                item.put("count", children != null ? children.length + "项" : "");
                item.put("time", new Date(file.lastModified()));
                item.put("isDir", isDir);
                // For a directory, File.length() is not the size of its contents.
                item.put("size", file.length());
                mListItem.add(item);
            }
        }
        ((ListView) findViewById(R.id.garbage_detail_list)).setAdapter(new MobileGarbageDetailAdapter(this, this));
    }

    /**
     * Returns the field itself, so the adapter reads the rows built in onCreate.
     */
    public List<HashMap<String, Object>> getListItem() {
        return mListItem;
    }
}
