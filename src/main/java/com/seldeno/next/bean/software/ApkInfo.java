package com.seldeno.next.bean.software;

import android.graphics.drawable.Drawable;

/**
 * 已安装的应用：名称、包名、安装包大小、最近更新时间，以及列表里的勾选状态、图标与位置。
 * 图标不随列表一起保存（transient）。
 */
public class ApkInfo {
    private String appName;
    private String packName;
    private long size;
    private long lastUpdateTime;
    private boolean checked;
    private int position;
    private transient Drawable appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
