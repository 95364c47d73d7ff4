package com.seldeno.next.ui.main.apply.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the app manager: an installed app, or an APK file on storage (then packagePath is
 * the file's path).
 */
public class AppInformation {

    private String name;
    private Drawable icon;
    private String packageName;
    private String packagePath;
    private boolean system;
    private int versionCode;
    private String versionName;
    private String firstInstallTime;
    private long installTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    /**
     * The APK's path on storage.
     */
    public String getAbsolutePath() {
        return packagePath;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * First install date as text (DateUtils.FORMAT_Y_M_D).
     */
    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    /**
     * First install time in milliseconds, the sort key.
     */
    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }
}
