/*
 * A top-level, expandable row of the garbage-scan list whose children are OneLevelGarbageInfo
 * items. It holds the title, a loading flag, a checked flag, a total size and a selected size, all
 * set by callers.
 */
package com.seldeno.next.ui.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldeno.next.bean.clear.OneLevelGarbageInfo;

/**
 * 垃圾清理页的大类（缓存垃圾、广告垃圾、卸载残留、安装包、内存垃圾、其他垃圾），列表的最上一级
 */
public class CleanScanGarbageInfo extends AbstractExpandableItem<OneLevelGarbageInfo> implements MultiItemEntity {

    private String title;
    private boolean loading;
    private boolean checked;
    private long size;
    private long selectSize;

    public CleanScanGarbageInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    @Override
    public int getLevel() {
        // Level 0 marks this as the outermost level for the expandable adapter.
        return 0;
    }

    @Override
    public int getItemType() {
        // Every instance reports item type 0 to the multi-type adapter.
        return 0;
    }
}
