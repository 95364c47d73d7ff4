/*
 * Integer codes for download states, declared as constants inside an annotation type and used as
 * plain int flags, such as the values DownloadEventFactory passes to setFlag.
 */
package com.seldeno.next.common.rxdownload.entity;

/**
 * 下载状态标识
 */
public @interface DownloadFlag {
    public static final int NORMAL = 9990; // 默认是9990
    public static final int WAITING = 9991;
    public static final int STARTED = 9992;
    public static final int PAUSED = 9993; // 暂停下载标识
    public static final int CANCELED = 9994; // 取消下载标识
    public static final int COMPLETED = 9995; // 完成下载。
    public static final int FAILED = 9996; // 下载失败。
    public static final int INSTALL = 9997; // 安装标识
    public static final int INSTALLED = 9998; // 安装完成
    public static final int DELETED = 9999; // 删除下载标识
    /**
     * Sits just below the 9990–9999 block, so it does not collide with any other code.
     */
    public static final int UPGRADE = 9989; // 升级标识

}
