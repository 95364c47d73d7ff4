/*
 * Holds the header row for one video source: total size, selected size, subtitle, a select-image
 * path and its own check flag. As an expandable item at level 0, it owns the MobileShortVideoInfo
 * rows under it. Both size fields are stored values set by callers, not sums computed from those
 * rows.
 */
package com.seldeno.next.bean.video;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Header row of one video source (app); its sub-items are the videos found for that source.
 */
public class MobileVideoHeadItemInfo extends AbstractExpandableItem<MobileShortVideoInfo> implements MultiItemEntity {
    public static final int ITEM_TYPE_HEAD = 1;

    private boolean hasChecked;
    private String selectImgUrl;
    private long size;
    /**
     * Bytes selected among this header's videos; size holds the total, and callers update both.
     */
    private long selectSize;
    private String subTitle;

    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public void setSelectImgUrl(String selectImgUrl) {
        this.selectImgUrl = selectImgUrl;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Level 0 is the top of the expandable list, which opens from here to the video rows.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_HEAD;
    }
}
