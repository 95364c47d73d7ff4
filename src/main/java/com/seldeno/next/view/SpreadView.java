/*
 * Draws three concentric white rings that grow from the view's centre to half its shorter side
 * while fading, driven by a repeating linear animator started in the constructor. Each animator
 * tick stores the progress and invalidates, and onDraw offsets each ring by a third of the cycle
 * so the rings stay evenly spaced. slow() doubles the cycle length. stop(), or detaching from the
 * window, cancels the animator, after which onDraw draws nothing.
 */
package com.seldeno.next.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings spreading out from the center of the radar and fading as they grow. slow() stretches the
 * spread once the scan is over; stop() ends it.
 */
public class SpreadView extends View {

    private static final int RING_COUNT = 3;

    private final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator sAnimator;
    private float sProgress;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sPaint.setStyle(Paint.Style.STROKE);
        // The 2 dp stroke width is converted to pixels with the display density.
        sPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        sPaint.setColor(Color.WHITE);
        sAnimator = ValueAnimator.ofFloat(0f, 1f);
        sAnimator.setDuration(1500);
        sAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sAnimator.setInterpolator(new LinearInterpolator());
        sAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Progress runs from 0 to 1 once per cycle, which is 1500 ms, or 3000 ms after
                // slow().
                sProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        sAnimator.start();
    }

    public void slow() {
        sAnimator.setDuration(3000);
    }

    public void stop() {
        sAnimator.cancel();
        sProgress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // A cancelled animator draws no rings at all, so the invalidate in stop() leaves the view
        // blank.
        if (maxRadius <= 0 || !sAnimator.isRunning()) {
            return;
        }
        for (int i = 0; i < RING_COUNT; i++) {
            // Ring i is shifted by i/3 and wrapped into 0..1: at progress 0.8 the rings sit at
            // 0.8, 0.133 and 0.467 of the max radius.
            float fraction = (sProgress + (float) i / RING_COUNT) % 1f;
            // Alpha falls as the ring grows: at fraction 0.5 it is (int)(255 * 0.5) = 127, and
            // near the edge it approaches 0.
            sPaint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, sPaint);
        }
    }
}
