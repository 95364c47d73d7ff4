/*
 * Room entity for one red packet record, read and written through getter and setter pairs; rowId
 * is generated and stored as row_id when a row is inserted with 0.
 */
package com.seldeno.next.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 红包记录：名称、时间与类型（主数据库 aggmobile.db 的表 RedPacketInfo）
 */
@Entity(tableName = "RedPacketInfo")
public class RedPacketInfo {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    private int rowId;
    private String name;
    private long time;
    /**
     * type is a bare int code with no enum behind it, so readers and writers must agree on its
     * values.
     */
    private int type;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
