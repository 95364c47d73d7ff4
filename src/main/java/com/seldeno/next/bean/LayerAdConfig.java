package com.seldeno.next.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 分层广告位的配置（主数据库 aggmobile.db 的表 LayerAdConfig）
 */
@Entity(tableName = "LayerAdConfig")
public class LayerAdConfig {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    private int rowId;
    private String adsCode;
    private String appId;
    private String adsId;
    private int resource;
    private int adType;
    private int level;
    /**
     * isLast is an int, not a boolean, so its getter keeps the get prefix and returns the raw
     * stored number.
     */
    private int isLast;
    /**
     * The field is named used but its column is isUsed; Room stores the boolean as 0 or 1 and
     * reaches the field through isUsed and setUsed, so renaming those accessors breaks the
     * mapping.
     */
    @ColumnInfo(name = "isUsed")
    private boolean used;
    private int blankRatio;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getAdsCode() {
        return adsCode;
    }

    public void setAdsCode(String adsCode) {
        this.adsCode = adsCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsLast() {
        return isLast;
    }

    public void setIsLast(int isLast) {
        this.isLast = isLast;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getBlankRatio() {
        return blankRatio;
    }

    public void setBlankRatio(int blankRatio) {
        this.blankRatio = blankRatio;
    }
}
