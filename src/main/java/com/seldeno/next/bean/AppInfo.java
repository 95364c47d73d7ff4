/*
 * Mutable holder for one running third-party app, filled through setters: its package name, app
 * name and the memory it uses, kept as a double so fractional amounts are not lost.
 */
package com.seldeno.next.bean;

/**
 * 运行中的第三方应用及其占用的内存
 */
public class AppInfo {
    private String packageName;
    private String appName;
    private double appMemoryUsed;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public double getAppMemoryUsed() {
        return appMemoryUsed;
    }

    public void setAppMemoryUsed(double appMemoryUsed) {
        this.appMemoryUsed = appMemoryUsed;
    }
}
