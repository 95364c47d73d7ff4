/*
 * Room row for one app of the clean rule library, filled and read through its setters and getters.
 */
package com.seldeno.next.bean.clear;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 清理规则库中的应用：包名与应用名（包名 "unknow" 收集不属于任何应用的路径）
 */
@Entity(tableName = "com_shyz_clean_entity_AppInfoClean")
public class AppInfoClean {
    /**
     * With autoGenerate, an id of 0 counts as unset, so Room assigns the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String packageName;
    private String appName;

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
