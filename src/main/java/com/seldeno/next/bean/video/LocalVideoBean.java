/*
 * Holds one video: id and name are fixed at construction, and the other fields are then set one by
 * one. Only url has a getter, so the path is the one value other code can read back. The date,
 * source, duration, size, artist, album and check flag are only written and kept on the object.
 */
package com.seldeno.next.bean.video;

/**
 * A video row read from the media store.
 */
public class LocalVideoBean {
    private long id;
    private String name;
    private long updateTime;
    private String buildDate;
    private int fromType;
    private String fromSource;
    private int duration;
    private long size;
    private String artist;
    private String url;
    private boolean checked;
    private String album;

    /**
     * Only id and name are required; every other field keeps its default (0, false or null) until
     * its setter runs.
     */
    public LocalVideoBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
