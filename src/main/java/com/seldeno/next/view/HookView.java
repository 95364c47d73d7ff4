/*
 * Draws an animated white check mark. A 1000 ms linear animator moves progress from 0 to 2, and
 * onDraw draws nothing in the first half, then grows the mark through the second half. Its
 * position comes from the view centre saved in onSizeChanged and from radius. Only the
 * three-argument constructor prepares the paint and animator. With the other constructors,
 * startAnim builds them on its first call.
 */
package com.seldeno.next.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class HookView extends View {
    private Paint sPaint;
    private int sWidth;
    private int sHeight;
    private float progress;
    private ValueAnimator sValueAnimator;
    private int radius;
    /**
     * Reused for every frame and reset before each drawing, so no path segments build up.
     */
    private Path sPath = new Path();


    public HookView(Context context) {
        super(context);
    }

    public HookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initAnimator();
    }

    private void initPaint() {
        // Pixel size that scales every coordinate of the mark, independent of view size.
        radius = (200);
        sPaint = new Paint();
        sPaint.setStyle(Paint.Style.STROKE);
        sPaint.setAntiAlias(true);
        sPaint.setColor(Color.WHITE);
        //设置对齐方式
        sPaint.setStrokeCap(Paint.Cap.SQUARE);
        //设置画笔宽度
        sPaint.setStrokeWidth(19);
    }


    private void initAnimator() {
        //设置值为0~2，为小数动画
        sValueAnimator = ValueAnimator.ofFloat(0, 2);
        sValueAnimator.setDuration(1000);
        sValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //当前进度值
                progress = (float) valueAnimator.getAnimatedValue();
                //不断刷新进度
                postInvalidate();
            }
        });
        //设置线性效果
        sValueAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Calling again while running restarts progress from 0.
     */
    public void startAnim() {
        if (null != sValueAnimator) {
            sValueAnimator.start();
        } else {
            initPaint();
            initAnimator();
            sValueAnimator.start();
        }
    }

    public void stopAnim() {
        if (null != sValueAnimator) {
            // Leaves progress at its last value with no further redraw, so the mark freezes as
            // drawn.
            sValueAnimator.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored so onDraw can place the mark around the view centre.
        sWidth = w;
        sHeight = h;
        //设置方形
        RectF rectF = new RectF();
        rectF.left = sWidth / 2 - radius;
        rectF.top = sHeight / 2 - radius;
        rectF.right = sWidth / 2 + radius;
        rectF.bottom = sHeight / 2 + radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress of 1 or less draws nothing, which keeps the view blank for the first 500 ms.
        if (progress > 1) {
            //第三个阶段绘制勾
            float hookProgress = progress - 1;
            float startX = (float) (sWidth / 2 - radius * 0.53);
            float startY = (float) (sHeight / 2 + radius * 0.05);
            sPath.reset();
            sPath.moveTo(startX, startY);
            // With radius 200: distance 70, start 106 px left of and 10 px below centre.
            float distance = (float) (radius * 0.35);
            // The first third of hookProgress grows the short down-right stroke; the rest grows
            // the long up-right stroke.
            if (hookProgress >= 0.33f) {
                //绘制勾
                sPath.lineTo(startX + distance, startY + distance);
                // At hookProgress 1 the stroke end sits 140 px right of and 140 px above the
                // corner point.
                sPath.lineTo((startX + distance) + 2 * distance * ((hookProgress - 0.33f) / 0.66999996f),
                        (startY + distance) - 2 * distance * ((hookProgress - 0.33f) / 0.66999996f));
                canvas.drawPath(sPath, sPaint);
            } else {
                //绘制勾的末端
                sPath.lineTo(startX + distance * (hookProgress / 0.33f),
                        startY + distance * (hookProgress / 0.33f));
                canvas.drawPath(sPath, sPaint);
            }
        }
    }

    public static float dp2px(Context context, int dp) {
        // Static so callers can convert without an instance; 5 dp at density 3.0 gives 15.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

}
