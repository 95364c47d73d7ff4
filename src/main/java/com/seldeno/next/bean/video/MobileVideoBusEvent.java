package com.seldeno.next.bean.video;

/**
 * Posted once per video found while scanning, so the scan screen can add up sizes and sources.
 */
public class MobileVideoBusEvent {
    private long videoSize;
    private int videoType;
    private String fromSource;

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }
}
