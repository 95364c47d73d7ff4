/*
 * Carries what is needed to start and track one app download: the URL, save name and path, app
 * details such as name, package, icon, version and MD5, plus options like autoInstall and a report
 * callback. Values can be set through the public fields, through the getter and setter pairs, or
 * through the nested Builder, which gathers them and copies them all into a fresh bean in build.
 * Fields left unset keep Java defaults: null for strings and the callback, false for flags, 0 for
 * ints and 0.0 for apkSize.
 */
package com.seldeno.next.common.rxdownload.entity;

import com.seldeno.next.common.rxdownload.function.AppReportInterface;

/**
 * 下载Bean类
 */

public class DownloadBean {
    public String url; // 文件下载地址
    public String saveName; // 下载文件保存名称
    public String savePath; // 下载文件保存路径
    public int costId;//推广ID
    public String iconUrl;//app图标
    public String appName;//App名称
    public String packName;//包名
    public String classCode;//分类ID
    public String MD5;//app的MD5值
    public String source;
    public String versionName;//版本名称
    public String versionCode;//版本code
    /**
     * startDownloaded and autoInstall are plain flags; nothing in this class acts on them, and
     * both stay false unless set.
     */
    public boolean startDownloaded;
    public boolean autoInstall;
    public String content;//描述
    /**
     * Stored as a double and copied unchanged by the Builder; no unit or range is enforced here.
     */
    public double apkSize;
    /**
     * Stays 0 when the Builder never calls setAppType.
     */
    public int appType;

    /**
     * Held by reference only, so every bean built from one Builder shares the same callback
     * instance.
     */
    public AppReportInterface appReportInterface;

    /**
     * The accessors below read and write the public fields directly, with no checks or copying, so
     * they behave exactly like field access and accept null.
     */
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getCostId() {
        return costId;
    }

    public void setCostId(int costId) {
        this.costId = costId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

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

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isStartDownloaded() {
        return startDownloaded;
    }

    public void setStartDownloaded(boolean startDownloaded) {
        this.startDownloaded = startDownloaded;
    }

    public AppReportInterface getAppReportInterface() {
        return appReportInterface;
    }

    public void setAppReportInterface(AppReportInterface appReportInterface) {
        this.appReportInterface = appReportInterface;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getApkSize() {
        return apkSize;
    }

    public void setApkSize(double apkSize) {
        this.apkSize = apkSize;
    }

    /**
     * Collects values through chained setters, each returning this, and then build makes the bean.
     * url can only be supplied through the constructor, since the Builder has no setUrl.
     */
    public static class Builder {
        private String url; // 文件下载地址
        private String saveName; // 下载文件保存名称
        private String savePath; // 下载文件保存路径
        private String iconUrl;
        private String appName;
        private String packName;
        private String classCode;
        private String MD5;
        private String source;
        private String versionName;
        private String versionCode;
        private boolean startDownloaded;
        private boolean autoInstall;
        private int costId;
        private int appType;
        private String content;//描述
        private double apkSize;

        private AppReportInterface appReportInterface;

        public Builder setCostId(int costId) {
            this.costId = costId;
            return this;
        }

        /**
         * url is stored as given; null is not rejected here.
         */
        public Builder(String url) {
            this.url = url;
        }

        public Builder setSaveName(String saveName) {
            this.saveName = saveName;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        public Builder setPackName(String packName) {
            this.packName = packName;
            return this;
        }

        public Builder setClassCode(String classCode) {
            this.classCode = classCode;
            return this;
        }

        public Builder setMD5(String MD5) {
            this.MD5 = MD5;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setStartDownloaded(boolean startDownloaded) {
            this.startDownloaded = startDownloaded;
            return this;
        }

        public Builder setAppReportInterface(AppReportInterface appReportInterface) {
            this.appReportInterface = appReportInterface;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setApkSize(double apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        /**
         * Each call makes a new DownloadBean and copies all eighteen fields. Calling build twice
         * therefore gives two separate beans, and later Builder changes never reach beans already
         * built, though the beans share the same appReportInterface object.
         */
        public DownloadBean build() {
            // Relies on the implicit no-argument constructor, since DownloadBean declares none.
            DownloadBean bean = new DownloadBean();
            bean.url = url;
            bean.saveName = saveName;
            bean.savePath = savePath;
            bean.iconUrl = iconUrl;
            bean.appName = appName;
            bean.packName = packName;
            bean.classCode = classCode;
            bean.MD5 = MD5;
            bean.source = source;
            bean.startDownloaded = startDownloaded;
            bean.appReportInterface = appReportInterface;
            bean.autoInstall = autoInstall;
            bean.versionName = versionName;
            bean.versionCode = versionCode;
            bean.content = content;
            bean.apkSize = apkSize;
            bean.costId = costId;
            bean.appType = appType;
            return bean;
        }
    }
}
