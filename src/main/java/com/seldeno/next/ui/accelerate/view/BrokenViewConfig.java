/*
 * Optional settings for a break; when region is set, every piece is clipped to it.
 */
package com.seldeno.next.ui.accelerate.view;

import android.graphics.Region;
import android.view.View;

/**
 * 碎裂效果的设置。region 限定碎裂的范围（父布局坐标），为 null 时整个视图碎裂。
 */
public class BrokenViewConfig {
    /**
     * 用来确定碎裂范围的视图
     */
    public View regionTarget;
    public Region region;
}
