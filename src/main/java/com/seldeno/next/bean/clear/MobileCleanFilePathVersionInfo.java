/*
 * Room entity for the rule store's version number, written through setters; its id is generated by
 * Room when a row is inserted with 0.
 */
package com.seldeno.next.bean.clear;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 清理规则库的版本号
 */
@Entity(tableName = "verCodeInfo")
public class MobileCleanFilePathVersionInfo {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private int verCode;

    public void setId(long id) {
        this.id = id;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
