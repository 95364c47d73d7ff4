/*
 * Draws a battery icon in three passes on each onDraw: a stroked rounded outline, a filled head on
 * the right, and a fill bar whose width follows the power level. Every size is derived from the
 * view's size minus its padding. Each setter changes one paint or the level and invalidates the
 * view, so the next draw uses the new value.
 */
package com.seldeno.next.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池图标：外框、右侧电池头和按电量(0-100)填充的电芯，三者颜色可分别设置。
 */
public class MobileBatteryView extends View {
    private final Paint mOutlinesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHeadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPower;

    public MobileBatteryView(Context context) {
        this(context, null);
    }

    public MobileBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mOutlinesPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 1.5 dp, for example 3 px at density 2. onDraw derives every inset and the
        // corner radius from it.
        mOutlinesPaint.setStrokeWidth(1.5f * density);
        mOutlinesPaint.setColor(Color.parseColor("#ff333333"));
        mHeadPaint.setStyle(Paint.Style.FILL);
        mHeadPaint.setColor(Color.parseColor("#ff333333"));
        mBatteryPaint.setStyle(Paint.Style.FILL);
        mBatteryPaint.setColor(Color.parseColor("#33333333"));
    }

    /**
     * @param power 电量百分比，超出 0-100 时取边界值
     */
    public void setPower(int power) {
        // Clamps the level, so -5 stores 0 and 130 stores 100.
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public void setBatteryHeadPaintColor(int color) {
        mHeadPaint.setColor(color);
        invalidate();
    }

    public void setBatteryOutlinesPaintColor(int color) {
        mOutlinesPaint.setColor(color);
        invalidate();
    }

    public void setBatteryPaintColor(int color) {
        mBatteryPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float stroke = mOutlinesPaint.getStrokeWidth();
        // The head takes a tenth of the content width, and the body uses the rest.
        float headWidth = width / 10;
        float bodyRight = getPaddingLeft() + width - headWidth;
        float top = getPaddingTop();
        float left = getPaddingLeft();
        // 外框
        mRect.set(left + stroke / 2, top + stroke / 2, bodyRight - stroke / 2, top + height - stroke / 2);
        // The outline is inset by half the stroke so the stroke stays inside the body; its corner
        // radius is twice the stroke.
        canvas.drawRoundRect(mRect, stroke * 2, stroke * 2, mOutlinesPaint);
        // 电池头
        mRect.set(bodyRight, top + height / 3, bodyRight + headWidth, top + height * 2 / 3);
        // The head spans the middle third of the height.
        canvas.drawRect(mRect, mHeadPaint);
        // 电量
        float innerLeft = left + stroke * 2;
        // The fill is inset by two strokes on every side, leaving a gap inside the outline.
        float innerRight = bodyRight - stroke * 2;
        // For example, with width 100, a stroke of 3 and left 0: bodyRight is 90, innerLeft is 6
        // and innerRight is 84, so power 50 gives a right edge of 6 + 78 × 0.5 = 45. At power 0
        // the rect has zero width.
        mRect.set(innerLeft, top + stroke * 2, innerLeft + (innerRight - innerLeft) * mPower / 100f, top + height - stroke * 2);
        canvas.drawRect(mRect, mBatteryPaint);
    }
}
