/*
 * Offers setters for a package entry's name, version, label, icon, kind flag and file path; each
 * body is empty, so no value is kept.
 */
package com.seldeno.next.ui.main.apply.bean;

import android.graphics.drawable.Drawable;

public class MyFile {
    public void setPackageName(String packageName) {
    }

    public void setVersionCode(int versionCode) {
    }

    public void setVersionName(String versionName) {}
    public void setAppName(String appName) {}
    public void setApk_icon(Drawable apk_icon) {}
    public void setAppOrPkg(int AppOrPkg) {
    }

    public void setFilePath(String filePath){}
}
