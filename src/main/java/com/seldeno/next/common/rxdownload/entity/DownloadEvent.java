/*
 * Holds what subscribers learn about one download: a flag that starts at DownloadFlag.NORMAL, a
 * status object, an error and the url, each replaced through its own setter.
 */
package com.seldeno.next.common.rxdownload.entity;

/**
 * What happened to a download: its flag (DownloadFlag), status, error and url.
 */
public class DownloadEvent {

    private int flag = DownloadFlag.NORMAL;
    /**
     * Starts as a new empty status, so it is not null unless a caller sets null.
     */
    private DownloadStatus downloadStatus = new DownloadStatus();
    private Throwable error;
    private String url;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
