/*
 * Carries one installed app for the app lists: name, package, last update time, size, check flag,
 * list position and icon. Every field is a plain get/set with no checks, so the list code keeps
 * checked and position consistent with the rows it shows.
 */
package com.seldeno.next.bean.software;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the lists show it. The icon is not stored when lists are saved as JSON.
 */
public class ApkInfo {

    private String appName;
    private String packName;
    private long lastUpdateTime;
    private long size;
    private boolean checked;
    /**
     * Index of this app in its list; nothing here updates it when the list is sorted or changed.
     */
    private int position;
    /**
     * Because the field is transient, an item read back from JSON has a null icon until setAppIcon
     * runs again.
     */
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

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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
