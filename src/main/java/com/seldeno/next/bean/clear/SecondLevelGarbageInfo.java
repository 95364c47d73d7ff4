/*
 * Holds one leaf row of the cleanup list: byte size, file count, folder path, check flag, names,
 * package and type. It implements only MultiItemEntity, not the expandable base, so it has no
 * children. It reaches the list as a sub-item of OneLevelGarbageInfo, which uses item type 1 while
 * this row uses 2.
 */
package com.seldeno.next.bean.clear;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 二级垃圾：一个垃圾文件夹（或系统中某应用的缓存），列表中的最末一级。
 */
public class SecondLevelGarbageInfo implements MultiItemEntity {

    private long garbageSize;
    private long filesCount;
    /**
     * 文件夹路径
     */
    private String filecatalog;
    /**
     * Selection of this row only; the parent's allChecked and selectSize are separate fields and
     * are not changed from here.
     */
    private boolean checked;
    private String garbageName;
    private String appGarbageName;
    private String packageName;
    private GarbageType garbageType;

    public long getGarbageSize() {
        return garbageSize;
    }

    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    public long getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(long filesCount) {
        this.filesCount = filesCount;
    }

    public String getFilecatalog() {
        return filecatalog;
    }

    public void setFilecatalog(String filecatalog) {
        this.filecatalog = filecatalog;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public String getAppGarbageName() {
        return appGarbageName;
    }

    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public GarbageType getGarbageType() {
        return garbageType;
    }

    public void setGarbageType(GarbageType garbageType) {
        this.garbageType = garbageType;
    }

    /**
     * Type 2 marks the leaf layout; its parent rows return 1.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
