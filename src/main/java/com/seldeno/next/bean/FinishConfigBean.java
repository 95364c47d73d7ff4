/*
 * Room entity for one finish-page configuration, with every setting apart from code held as an
 * int; Room fills and reads the private fields through their getter and setter pairs. Each field
 * maps to a same-named column, except rowId, which is stored as row_id.
 */
package com.seldeno.next.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 完成页的配置（按 code 区分）（主数据库 aggmobile.db 的表 FinishConfigBean）
 */
@Entity(tableName = "FinishConfigBean")
public class FinishConfigBean {
    /**
     * Generated key: inserting with 0 makes Room assign the next id. No unique index is declared
     * on code, so two rows with the same code can both be stored.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    private int rowId;
    private String code;
    private int animAd;
    private int finishStyle;
    private int backAd;
    private int enableChange;
    private int changeLimit;
    private int changeStyle;
    private int usageCount;
    /**
     * Column names follow the field names exactly, so renaming a field such as enableFourG renames
     * its column and needs a schema change.
     */
    private int enableFourG;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getAnimAd() {
        return animAd;
    }

    public void setAnimAd(int animAd) {
        this.animAd = animAd;
    }

    public int getFinishStyle() {
        return finishStyle;
    }

    public void setFinishStyle(int finishStyle) {
        this.finishStyle = finishStyle;
    }

    public int getBackAd() {
        return backAd;
    }

    public void setBackAd(int backAd) {
        this.backAd = backAd;
    }

    public int getEnableChange() {
        return enableChange;
    }

    public void setEnableChange(int enableChange) {
        this.enableChange = enableChange;
    }

    public int getChangeLimit() {
        return changeLimit;
    }

    public void setChangeLimit(int changeLimit) {
        this.changeLimit = changeLimit;
    }

    public int getChangeStyle() {
        return changeStyle;
    }

    public void setChangeStyle(int changeStyle) {
        this.changeStyle = changeStyle;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public int getEnableFourG() {
        return enableFourG;
    }

    public void setEnableFourG(int enableFourG) {
        this.enableFourG = enableFourG;
    }
}
