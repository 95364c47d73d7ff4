/*
 * Room entity for one third-party entry. Room builds rows through the three-argument constructor,
 * matching its parameters to the title, icon and url fields by name. It then sets rowId and turn
 * through their setters, since the constructor takes neither.
 */
package com.seldeno.next.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 第三方入口：标题、图标、链接与 isTurn 标记（主数据库 aggmobile.db 的表 Third58Data）
 */
@Entity(tableName = "Third58Data")
public class Third58Data {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    private int rowId;
    private String title;
    private String icon;
    private String url;
    /**
     * Stored in column isTurn; it stays false until setTurn is called.
     */
    @ColumnInfo(name = "isTurn")
    private boolean turn;

    public Third58Data(String title, String icon, String url) {
        this.title = title;
        this.icon = icon;
        this.url = url;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTurn() {
        return turn;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }
}
