/*
 * Adds no behaviour of its own. Both constructors pass their arguments straight to ViewPager, so
 * it lays out and pages exactly like ViewPager.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览用的 ViewPager
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
