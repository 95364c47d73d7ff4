package com.seldeno.next.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow, in a colour that can be changed, around its children
 * (the home page's speed-up button).
 */
public class MyShadowLayout extends FrameLayout {

    private final Paint sShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF sRect = new RectF();
    private float sShadowRadius;
    private int sShadowColor = Color.GRAY;

    public MyShadowLayout(Context context) {
        this(context, null);
    }

    public MyShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shadow layers on shapes need software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        sShadowRadius = 8 * getResources().getDisplayMetrics().density;
        int padding = (int) sShadowRadius;
        setPadding(padding, padding, padding, padding);
        sShadowPaint.setColor(Color.WHITE);
        setShadowColor(sShadowColor);
    }

    public void setShadowColor(int color) {
        sShadowColor = color;
        // The shadow is drawn at half the colour's alpha so it stays soft.
        int shadow = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
        sShadowPaint.setShadowLayer(sShadowRadius, 0, sShadowRadius / 4, shadow);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            sRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            float corner = sRect.height() / 2;
            canvas.drawRoundRect(sRect, corner, corner, sShadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
