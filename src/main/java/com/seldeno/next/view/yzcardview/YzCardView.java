/*
 * A FrameLayout whose background is a GradientDrawable with 8 dp rounded corners. It is white
 * until setCardBackgroundColor recolours that same drawable and redraws the view.
 */
package com.seldeno.next.view.yzcardview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角卡片：一个背景为圆角矩形的 FrameLayout，背景色可由代码改变。
 */
public class YzCardView extends FrameLayout {
    /**
     * 圆角半径(dp)
     */
    private static final int CORNER_RADIUS_DP = 8;
    private final GradientDrawable mCardBackground = new GradientDrawable();

    public YzCardView(Context context) {
        this(context, null);
    }

    public YzCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YzCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is in pixels: at density 2 it is 16 px.
        mCardBackground.setCornerRadius(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density);
        // Opaque white in ARGB.
        mCardBackground.setColor(0xFFFFFFFF);
        setBackground(mCardBackground);
    }

    public void setCardBackgroundColor(int color) {
        mCardBackground.setColor(color);
        invalidate();
    }
}
