/*
 * Holds one middle row of the cleanup list: its size totals, a check flag, type, app and package
 * names, a file path, version data, a pid, and the second-level entries under it. The
 * expandable-list adapter places it by level 1 and item type 1. Children come from one of two
 * lists: subGarbages while a scan fills it, or the adapter's subItems once that list is set.
 * getSubGarbages hides this choice from callers.
 */
package com.seldeno.next.bean.clear;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级垃圾（某个应用、某个安装包、某个进程），列表中的中间一级。
 * subGarbages 是扫描得到的二级垃圾；列表展开用的 subItems 由页面合并数据时从 subGarbages 复制。
 * 从缓存恢复的条目只带 subItems（subGarbages 不存），清理读到的就是列表上勾选的那些对象。
 */
public class OneLevelGarbageInfo extends AbstractExpandableItem<SecondLevelGarbageInfo> implements MultiItemEntity {

    /**
     * Set from outside; this class never derives totalSize or selectSize from the children, so
     * callers keep them in step with the checks.
     */
    private long totalSize;
    private long selectSize;
    private boolean allChecked;
    private GarbageType garbageType;
    private String appGarbageName;
    private String appPackageName;
    /**
     * 安装包的文件路径
     */
    private String garbageCatalog;
    private String descp;
    private String versionName;
    private int versionCode;
    private int pid;
    /**
     * Only addSecondGarbage and setSubGarbages fill this list; adding here does not change what
     * the adapter shows until the page copies it into subItems.
     */
    private transient List<SecondLevelGarbageInfo> subGarbages;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public GarbageType getGarbageType() {
        return garbageType;
    }

    public void setGarbageType(GarbageType garbageType) {
        this.garbageType = garbageType;
    }

    public String getAppGarbageName() {
        return appGarbageName;
    }

    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getGarbageCatalog() {
        return garbageCatalog;
    }

    public void setGarbageCatalog(String garbageCatalog) {
        this.garbageCatalog = garbageCatalog;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Gives subGarbages when it is non-null, otherwise the adapter's subItems. An entry restored
     * from cache has a null subGarbages, so this returns the children shown in the list.
     */
    public List<SecondLevelGarbageInfo> getSubGarbages() {
        return subGarbages != null ? subGarbages : getSubItems();
    }

    public void setSubGarbages(List<SecondLevelGarbageInfo> subGarbages) {
        this.subGarbages = subGarbages;
    }

    /**
     * 只加入 subGarbages，不加入 subItems
     */
    public void addSecondGarbage(SecondLevelGarbageInfo secondLevelGarbageInfo) {
        // Created on the first add, so an entry with no scanned children keeps subGarbages null
        // and still falls back to subItems.
        if (subGarbages == null) {
            subGarbages = new ArrayList<>();
        }
        subGarbages.add(secondLevelGarbageInfo);
    }

    /**
     * Level 1 sits under any level-0 rows and above the type 2 leaf rows.
     */
    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * Type 1 picks the middle-row layout; SecondLevelGarbageInfo returns 2.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
