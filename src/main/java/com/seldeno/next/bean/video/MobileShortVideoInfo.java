/*
 * Holds one video for the cached-video list: update time, size, title, path, source, type and a
 * check flag. It is a leaf row whose item type is ITEM_TYPE_VIDEO (2), while its parent header
 * reports 1, so the adapter can pick a layout for each row.
 */
package com.seldeno.next.bean.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cached video file found in a short-video app's folder; a child row under its app's
 * MobileVideoHeadItemInfo.
 */
public class MobileShortVideoInfo implements MultiItemEntity {
    /**
     * Public so the adapter can match row types; it must differ from
     * MobileVideoHeadItemInfo.ITEM_TYPE_HEAD.
     */
    public static final int ITEM_TYPE_VIDEO = 2;

    private long updateTime;
    private long size;
    private String title;
    private String url;
    private String fromSource;
    private int videoType;
    /**
     * Check state of this video only; the header's hasChecked and selectSize are separate and are
     * not updated from here.
     */
    private boolean hasChecked;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_VIDEO;
    }
}
