/*
 * Room entity for one battery push rule; Room reads and writes each private field through its
 * getter and setter, so a new column needs both. Apart from rowId, each field maps to a column of
 * the same name.
 */
package com.seldeno.next.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 电量推送的配置：星期、时间、文案、跳转路径、电量区间、图标与删除时间（主数据库 aggmobile.db 的表 BatteryPushConfig）
 */
@Entity(tableName = "BatteryPushConfig")
public class BatteryPushConfig {
    /**
     * An int key of 0 counts as unset, so Room assigns the next row id on insert; new rules are
     * inserted with 0, and updates must carry the assigned id so Room can match the row.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    private int rowId;
    private int week;
    private String time;
    private String title;
    private String desc;
    private String path;
    /**
     * levelMax and levelMin are plain ints stored exactly as given; this class does not order or
     * clamp them.
     */
    private int levelMax;
    private int levelMin;
    private String icon;
    private int deleteTime;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevelMax() {
        return levelMax;
    }

    public void setLevelMax(int levelMax) {
        this.levelMax = levelMax;
    }

    public int getLevelMin() {
        return levelMin;
    }

    public void setLevelMin(int levelMin) {
        this.levelMin = levelMin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(int deleteTime) {
        this.deleteTime = deleteTime;
    }
}
