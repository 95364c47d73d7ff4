/*
 * Draws one translucent white circle centered in the view, with its radius recomputed on each size
 * change as 70% of half the width.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CleanSwirlOuterRippleView extends View
{
    /**
     * The color string is alpha then RGB, so this is white at alpha 0x40 of 0xFF, about a quarter
     * opacity.
     */
    int color = Color.parseColor("#40FFFFFF");
    Paint paint;
    float centerX;
    float centerY;
    float radius;
    Paint secondaryPaint;

    final String tag = this.getClass().getSimpleName();

    public CleanSwirlOuterRippleView(Context context)
    {
        super(context);
        initAttrs(null, 0);
    }

    public CleanSwirlOuterRippleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public CleanSwirlOuterRippleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle)
    {
        initPaints();
    }

    private void initPaints()
    {
        paint = new Paint();
        paint.setColor(this.color);
        paint.setAntiAlias(false);
        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division runs before the cast, so an odd width of 101 gives centerX 50.0 and
        // radius 35.0.
        centerX = (float) (w / 2);
        centerY = (float) (h / 2);
        radius = (float) (centerX * 0.7f);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // After the translate, the circle drawn at the origin sits at the view center.
        canvas.translate(centerX, centerY);
        canvas.drawCircle(0, 0, radius, paint);
    }

    public void setLowQuality(boolean b)
    {
        // Passing false leaves anti-aliasing as it is, already off since initPaints.
        if (b)
        {
            paint.setAntiAlias(false);
        }
    }
}
