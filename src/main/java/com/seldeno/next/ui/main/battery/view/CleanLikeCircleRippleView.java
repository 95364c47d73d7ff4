/*
 * Draws concentric white rings around the view's centre that seem to ripple outward. onSizeChanged
 * sizes the rings and fills the ring list. Until it runs, setProgress and drawing have nothing to
 * work on. A repeating animator feeds progress steps that move every ring outward. Drawing fades
 * the outer rings as they near maxRadius.
 */
package com.seldeno.next.ui.main.battery.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.seldeno.next.common.commonutils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CleanLikeCircleRippleView extends View {
    final String simpleName = getClass().getSimpleName();


    private void init(AttributeSet attrs, int defStyle) {
        initPaint();
    }

    private void initPaint() {

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dip2px(2));
    }

    Paint paint;
    float maxRadius;
    float ringSpacing;
    float centerX, centerY;
    final int ringCount = 5;
    /**
     * Filled by initCircles on each size change. The ring at index i starts i ring spacings from
     * the centre.
     */
    List<RippleCircle> circles = new ArrayList<>();
    ValueAnimator animator;
    float duration = 1000;
    long steps = 100;
    /**
     * The number of pixels a ring grows per progress step. After all steps, a ring has moved one
     * spacing to where the next ring began, so restarting the cycle looks continuous.
     */
    float scale;

    public CleanLikeCircleRippleView(Context context) {
        super(context);
        init(null, 0);
    }

    public CleanLikeCircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CleanLikeCircleRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void initCircles() {
        circles.clear();
        for (int i = 0; i < ringCount; i++) {
            RippleCircle circle = new RippleCircle();
            // The cast applies to ringSpacing before the multiply, so bases are whole multiples of
            // the truncated spacing. For example, a spacing of 31 gives 0, 31, 62, 93 and 124.
            circle.radius = (int) ringSpacing * i;
            circle.baseRadius = (int) ringSpacing * i;   // the base value
            circles.add(circle);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;

        // Worked example for a 500 px wide view: maxRadius is 150, ringSpacing is 150/5+1 = 31,
        // and scale is 0.31 px per step.
        maxRadius = w / 2f * 0.6f;
        ringSpacing = (maxRadius / (float) ringCount)+1;

        scale = ringSpacing/steps;
        initCircles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(centerX, centerY);

        drawRings(canvas);
    }

    private void drawRings(Canvas canvas) {
        // only the outer rings are drawn, fading out towards maxRadius
        for (int i=3; i<circles.size(); i++) {
            RippleCircle rippleCircle = circles.get(i);

            // Rings at three spacings are fully opaque, and alpha falls linearly to 0 at
            // maxRadius. With the numbers above, ring 4 at radius 155 gives (1 - 62/57)*255 ≈ -22,
            // which is clamped to 0 below.
            int minRingAlpha = (int)ringSpacing *3;
            int radiusValue= (int) ((1- (float) (rippleCircle.radius - minRingAlpha)/(maxRadius-minRingAlpha))*255);
            if(radiusValue<0){
                paint.setAlpha(0);
            }else{
                paint.setAlpha(radiusValue);
            }
            canvas.drawCircle(0, 0, rippleCircle.radius, paint);
        }

    }




    /**
     * Sets each ring to its base radius plus value*scale, so radii are absolute for the given
     * step, not cumulative. postInvalidate lets this be called from any thread.
     */
    public void setProgress(int value) {
        for (RippleCircle rippleCircle : circles) {
            float scaleValue = (float) value * scale;
            rippleCircle.radius = (int) (rippleCircle.baseRadius + scaleValue);
        }

        postInvalidate();
    }

    public void startAnimation() {
        cancelAnimation();
        // Counts from 1 to steps over duration ms and restarts forever, so each ring sweeps one
        // spacing per second.
        animator = ValueAnimator.ofInt(1, (int) steps);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((int) animation.getAnimatedValue());
            }
        });
        animator.setDuration((long) duration);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    public void cancelAnimation() {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Rings keep their last radii, so the redraw shows them frozen where they stopped.
     */
    public void pauseAnimation() {
        cancelAnimation();
        postInvalidate();
    }


    public class RippleCircle {
        public int radius;
        public int baseRadius;
    }

    /**
     * This only switches anti-aliasing off; passing false leaves the paint unchanged.
     */
    public void setLowQuality(boolean enable) {
        if(enable){
            paint.setAntiAlias(false);
        }
    }
}
