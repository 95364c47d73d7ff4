/*
 * Mutable holder for one scanned file, filled through setters, with its type, size, day number and
 * checked state.
 */
package com.seldeno.next.bean.clear;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 微信清理的单个文件
 */
public class MobileWxItemInfo {
    private File file;
    private int fileType;
    private long fileSize;
    private int days;
    private boolean checked;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 分组日期，由天数（本地时区的日序号）换算
     */
    public String getStringDay() {
        // Builds a new formatter on each call, since a SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formats in UTC so the day number maps back to the same calendar day instead of shifting
        // with the device's time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The long literal keeps the product exact: days 30 gives 2592000000 ms, which is more
        // than an int can hold.
        return format.format(new Date(days * 86400000L));
    }
}
