/*
 * An unchanging pair of an int file-type code and a scan path, both set only in the constructor.
 */
package com.seldeno.next.bean.clear;

/**
 * 微信扫描路径：文件类型和相对于外部存储的路径（账号目录写作 ssssss）
 */
public class WxAndQqScanPathInfo {
    private int type;
    private String filePath;

    public WxAndQqScanPathInfo(int type, String filePath) {
        this.type = type;
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }
}
