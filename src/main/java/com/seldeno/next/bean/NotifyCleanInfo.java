/*
 * Room entity for one row of the notification clean list; its fields are public, so Room reads and
 * writes them directly and callers set them without accessors.
 */
package com.seldeno.next.bean;

import android.app.PendingIntent;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 通知栏清理的一条记录：isHeader 为 true 时是一个应用的分组头，否则是该应用的一条通知。
 */
@Entity(tableName = "NotifyCleanInfo")
public class NotifyCleanInfo {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    public int rowId;

    public boolean isHeader;

    public String appName;

    public int notificationId;

    public String packageName;

    public String title;

    public String content;

    public long time;

    /**
     * 通知的小图标，是 packageName 应用里的资源 id
     */
    public int iconId;

    public String intentUri;

    /**
     * 点击通知时要发出的 PendingIntent，只在内存中保存
     */
    @Ignore
    public PendingIntent contentPendingIntent;

    @Override
    public String toString() {
        return "NotifyCleanInfo{" +
                "isHeader=" + isHeader +
                ", appName='" + appName + '\'' +
                ", notificationId=" + notificationId +
                ", packageName='" + packageName + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                '}';
    }
}
