/*
 * Room entity for one picture-cache path. It has the same shape as FilePathInfoClean but a table
 * of its own, so rows of the two rule sets never mix. Fields are read and written through getter
 * and setter pairs.
 */
package com.seldeno.next.bean.clear;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 图片缓存规则库中的路径：所属应用、类型、名称与（编码存放的）相对外部存储的路径
 */
@Entity(tableName = "com_shyz_clean_entity_FilePathInfoPicClean")
public class FilePathInfoPicClean {
    /**
     * Generated by Room when a row is inserted with id 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String appName;
    private String packageName;
    /**
     * Unlike the field, the column name garbagetype is in lower case. Its text is what
     * GarbageType.getTypeByString matches, case-sensitively.
     */
    @ColumnInfo(name = "garbagetype")
    private String garbageType;
    private String garbageName;
    private String filePath;

    public void setId(long id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGarbageType() {
        return garbageType;
    }

    public void setGarbageType(String garbageType) {
        this.garbageType = garbageType;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
