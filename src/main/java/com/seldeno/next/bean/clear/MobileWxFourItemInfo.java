/*
 * Row entity for the multi-type list: getItemType returns the type given at construction, which
 * the adapter uses to pick the row layout. fourItem starts empty, and keeping it to four files is
 * left to callers.
 */
package com.seldeno.next.bean.clear;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的一行，最多四个文件；11 为图片格子，12 为文件列表
 */
public class MobileWxFourItemInfo implements MultiItemEntity {
    private int itemType;
    private List<MobileWxItemInfo> fourItem = new ArrayList<>();

    public MobileWxFourItemInfo(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<MobileWxItemInfo> getFourItem() {
        return fourItem;
    }
}
