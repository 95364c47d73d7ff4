/*
 * Header entity for the expandable multi-type list, holding its rows as sub-items.
 */
package com.seldeno.next.bean.clear;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * 按天分组的头部，子项为每行四个文件
 */
public class MobileWxHeadInfo extends AbstractExpandableItem<MobileWxFourItemInfo> implements MultiItemEntity {
    private int days;
    private String stringDay;
    private int totalNum;
    private boolean checked;

    public MobileWxHeadInfo(int days, String stringDay) {
        this.days = days;
        this.stringDay = stringDay;
        // Installs an empty sub-item list so rows can be added before the header is first
        // expanded.
        setSubItems(new ArrayList<MobileWxFourItemInfo>());
    }

    @Override
    public int getItemType() {
        // Type 1 keeps headers apart from the row types 11 and 12.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 0 makes the header top-level, with its rows one level below.
        return 0;
    }

    public int getDays() {
        return days;
    }

    public String getStringDay() {
        return stringDay;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
