/*
 * Draws a thick, round-capped arc inset within the view and colors it with a rotated two-color
 * sweep gradient; sweep() sets how long the arc is. onMeasure computes the center, sets the inset
 * rectangle and creates the gradient once. A measure pass must therefore come before onDraw, which
 * uses the gradient without a null check, and before sweep, which builds the arc inside that
 * rectangle. sweep only replaces the path and asks for a redraw, while onDraw re-applies the
 * rotation and shader on every frame.
 */
package com.seldeno.next.view.wifispeed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.seldeno.next.view.R;

public class WifiSpeedProgressView extends View {

    private final float sDistance;//用于距边界距离
    private final float sStrokeWidth;//渐变弧的线宽
    private final Path sPath;//需要设置渐变的path
    private float centerX, centerY;
    private final Paint sPaint;
    private final RectF sRectF;
    private final int[] sColors;
    private final Matrix sMatrix;
    private SweepGradient sSweepGradient;

    public WifiSpeedProgressView(Context context) {
        this(context, null);
    }

    public WifiSpeedProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiSpeedProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 8dp inset is larger than half of the 10dp stroke, and the stroke is centered on the
        // path, so it stays inside the view bounds.
        sDistance = DensityUtils.dp2px(context, 8);
        sStrokeWidth = DensityUtils.dp2px(context, 10);
        sRectF = new RectF();
        sPath = new Path();
        sPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            {
                setDither(true);
                setStyle(Style.STROKE);
                setAntiAlias(true);
            }
        };
        sPaint.setColor(Color.WHITE);
        sPaint.setStrokeWidth(sStrokeWidth);
        sPaint.setStrokeCap(Paint.Cap.ROUND);
        // The gradient gets null positions, so these two colors are spread evenly around the full
        // circle.
        sColors = new int[]{getResources().getColor(R.color.i), getResources().getColor(R.color.q)};
        sMatrix = new Matrix();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient's color sequence starts at 0° (3 o'clock). Rotating it by 100° about the
        // center moves that start to 100°, which is 40° before the arc begins at 140°.
        sMatrix.setRotate(100, centerX, centerY);
        sSweepGradient.setLocalMatrix(sMatrix);
        sPaint.setShader(sSweepGradient);
        canvas.drawPath(sPath, sPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division: a measured width of 301 gives a center of 150.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The gradient is built only on the first measure, so later size changes keep the first
        // center.
        if (null == sSweepGradient) {
            sSweepGradient = new SweepGradient(centerX, centerY, sColors, null);
        }
        sRectF.set(sDistance, sDistance, getMeasuredWidth() - sDistance, getMeasuredHeight() - sDistance);
    }

    public void sweep(float value) {
        sPath.reset();
        // Angles are in degrees, clockwise from 3 o'clock. A value of 260 runs from 140° to 400°
        // (that is, 40°), which mirrors the start point across the vertical axis. postInvalidate
        // lets callers use this method off the UI thread.
        sPath.addArc(sRectF, 140, value);
        postInvalidate();
    }
}
