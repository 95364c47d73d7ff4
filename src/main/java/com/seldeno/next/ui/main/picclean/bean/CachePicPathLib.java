package com.seldeno.next.ui.main.picclean.bean;

/**
 * A folder whose pictures count as cache pictures, built from one row of the picture path table.
 * filePath is the decoded folder, rootPath the value as stored.
 */
public class CachePicPathLib {
    private String appName;
    private String filePath;
    private String garbageName;
    private String garbagetype;
    private String packageName;
    private String rootPath;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public void setGarbagetype(String garbagetype) {
        this.garbagetype = garbagetype;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}
