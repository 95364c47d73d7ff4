/*
 * Mutable state for one clean category, shared between the scan and the list screen: the scan
 * writes totals, progress and file lists, and the screen reads them. Only finished and mergTemp
 * are volatile, so writes to those two are seen at once on other threads; the other fields rely on
 * the callers' own handoff between threads. The lists are final and handed out as they are, so
 * callers fill and clear them in place.
 */
package com.seldeno.next.bean.clear;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信清理的一个类别：扫描结果、选中统计和扫描进度
 */
public class MobileWxEasyInfo {
    /**
     * Fixed at construction; no setter changes it.
     */
    private int tag;
    /**
     * Set only by the constructor and kept across reDataInfo.
     */
    private boolean checked;
    private volatile boolean finished;
    private int totalNum;
    private long totalSize;
    private int selectNum;
    private long selectSize;
    private int progress;
    private File lastScanFile;
    private volatile boolean mergTemp;
    //列表数据：头部和其后的行
    private final List<MultiItemEntity> list = new ArrayList<>();
    //按日期筛选时暂存的头部
    private final List<MultiItemEntity> filterList = new ArrayList<>();
    private final List<MobileWxItemInfo> mineList = new ArrayList<>();
    //扫描缓冲
    private final List<MobileWxItemInfo> tempList = new ArrayList<>();

    public MobileWxEasyInfo(int tag, boolean checked) {
        this.tag = tag;
        this.checked = checked;
    }

    /**
     * 重新扫描前清空数据，类型和勾选状态保留
     */
    public void reDataInfo() {
        // Clears each list in place rather than replacing it, so references that callers already
        // hold stay valid and now see empty lists.
        tempList.clear();
        list.clear();
        filterList.clear();
        mineList.clear();
        totalNum = 0;
        totalSize = 0;
        selectNum = 0;
        selectSize = 0;
        progress = 0;
        finished = false;
        lastScanFile = null;
        mergTemp = false;
    }

    public int getTag() {
        return tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public File getLastScanFile() {
        return lastScanFile;
    }

    /**
     * Named for a path, but it stores the File object itself in lastScanFile.
     */
    public void setLastScanPath(File lastScanFile) {
        this.lastScanFile = lastScanFile;
    }

    public boolean isMergTemp() {
        return mergTemp;
    }

    public void setMergTemp(boolean mergTemp) {
        this.mergTemp = mergTemp;
    }

    /**
     * Returns the live list, so changes made by the adapter and by the scan act on the same data.
     */
    public List<MultiItemEntity> getList() {
        return list;
    }

    public List<MultiItemEntity> getFilterList() {
        return filterList;
    }

    public List<MobileWxItemInfo> getMineList() {
        return mineList;
    }

    public List<MobileWxItemInfo> getTempList() {
        return tempList;
    }
}
