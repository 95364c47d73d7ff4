/*
 * Holds one picture found by the scan: its path, size, date, time, name, kind and a selection
 * flag. The same object serves as a PhotoItem for the photo clean dialog and as a FileListener for
 * the progress dialog, so the overriding getters and the check flag are shared by both.
 */
package com.seldeno.next.ui.main.picclean.bean;

import com.seldeno.next.ui.main.picclean.view.OneBtnProgressBarDiaalog;
import com.seldeno.next.ui.main.picclean.view.PhotoCleanDialog;

import java.util.Date;

/**
 * One picture found by the picture-cache scan. type is 1 for a picture without extension and 2 for
 * a cached picture under a path lib.
 */
public class CleanPicCacheInfo implements PhotoCleanDialog.PhotoItem, OneBtnProgressBarDiaalog.FileListener {
    private String filePath;
    private long size;
    private Date date;
    /**
     * date has only a setter here, so time is the only timestamp a caller can read back from this
     * object.
     */
    private long time;
    private String fileName;
    /**
     * The dialog changes selection through setChecked; the flag starts false, so a new item is
     * unselected.
     */
    private boolean checked;
    private int type;

    @Override
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setType(int type) {
        this.type = type;
    }
}
