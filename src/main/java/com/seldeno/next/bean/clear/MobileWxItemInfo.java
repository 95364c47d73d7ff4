package com.seldeno.next.bean.clear;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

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
     * 分组日期，由天数换算
     */
    public String getStringDay() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(days * 86400000L));
    }
}
