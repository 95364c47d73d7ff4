/*
 * Draws two white outline rings that grow outward from the view's center and fade to transparent,
 * looping like a ripple. onSizeChanged fixes the center, a maximum radius of 60 percent of half
 * the width, the ring spacing and the per-frame growth, then lays out five rings. setProgress,
 * driven by the looping animator from startAnimation, moves every ring out from its starting
 * radius and requests a redraw. Only the rings at indices 3 and 4 are painted, with alpha measured
 * from ring 3's starting radius out to maxRadius.
 */
package com.seldeno.next.ui.main.picclean.view;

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

/**
  *************************************************************************************
  * 小球扩散效果
  *************************************************************************************
  */
public class CleanLikeCircleRippleView extends View {

    final String tag = getClass().getSimpleName();

    Paint paint;

    List<RippleRing> rings;

    final int ringCount = 5;

    //中心
    float centerX, centerY;
    //最大半径
    float maxRadius;
    //相邻圆环的半径间距
    float radiusStep;

    //duration
    float duration;
    //每帧变化的半径
    float progressScale;

    //动画帧数
    long frameCount;

    /**
     * Null when stopped; cancelAnimation clears it, and startAnimation calls cancelAnimation
     * first.
     */
    ValueAnimator animator;

    public CleanLikeCircleRippleView(Context context) {
        super(context);
        rings = new ArrayList<>();
        duration = 1000f;
        frameCount = 100;
        init(null, 0);
    }

    public CleanLikeCircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rings = new ArrayList<>();
        duration = 1000f;
        frameCount = 100;
        init(attrs, 0);
    }

    public CleanLikeCircleRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rings = new ArrayList<>();
        duration = 1000f;
        frameCount = 100;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        initPaint();
    }

    private void initPaint() {

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke style makes each circle an outline 2dp wide rather than a disc.
        paint.setStrokeWidth(DisplayUtil.dip2px(2f));

    }

    private void initRings() {

        rings.clear();

        // Starts at 0, one step, two steps and so on, with radiusStep truncated before
        // multiplying.
        for (int index = 0; index <= 4; index++) {
            RippleRing ring = new RippleRing();
            ring.radius = (int) radiusStep * index;
            ring.initRadius = (int) radiusStep * index;
            rings.add(ring);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        // Recomputed on every size change; width 500 gives maxRadius 150, step 31 and
        // progressScale 0.31.
        maxRadius = (float) w / 2f * 0.6f;

        radiusStep = ((maxRadius / ((float) ringCount)) + 1f);
        progressScale = radiusStep / frameCount;

        initRings();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Moving the origin to the center lets drawRings draw every circle at 0, 0.
        canvas.translate(centerX, centerY);

        drawRings(canvas);

    }

    private void drawRings(Canvas c) {

        // 只绘制外侧的两个圆环
        for (int index = 3; index < rings.size(); index++) {
            RippleRing ring = rings.get(index);

            // Ring 3's starting radius, the inner edge of the fade; it equals that ring's
            // initRadius, so ring 3 is fully opaque at its start.
            int startRadius = (int) radiusStep * 3;
            // The fade is linear across that band: with step 31 and maxRadius 150 the band runs
            // from 93 to 150, so ring 4 at 124 gets alpha 116 and drops to 0 as it passes 150.
            int alpha = (int) ((1 - ((ring.radius - startRadius) / (maxRadius - startRadius))) * 255);

            if (alpha < 0)
                paint.setAlpha(0);
            else
                paint.setAlpha(alpha);

            c.drawCircle(0, 0, ring.radius, paint);

        }
    }

    /**
     * 设置当前帧
     */
    public void setProgress(int progress) {

        for (RippleRing ring : rings) {
            // Rebuilt from initRadius each time, so frame 100 adds about one step and ring 3 ends
            // near ring 4's start, which hides the restart.
            ring.radius = (int) (ring.initRadius + progress * progressScale);
        }
        postInvalidate();
    }

    public void startAnimation() {
        cancelAnimation();
        // Values run from 1 to frameCount over duration ms and restart without end.
        animator = ValueAnimator.ofInt(1, (int) frameCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (int) animation.getAnimatedValue();
                setProgress(frame);
            }
        });
        animator.setDuration((long) duration);
        animator.setRepeatMode(ValueAnimator.RESTART);//重新开始
        animator.setRepeatCount(ValueAnimator.INFINITE);//setRepeatCount(0)不循环  setRepeatCount(-1)无限循环
        animator.setInterpolator(new LinearInterpolator());//线性变化

        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Stops without resetting progress, so the last drawn rings stay on screen.
     */
    public void pauseAnimation() {
        cancelAnimation();
        postInvalidate();
    }

    /**
     * Only turns antialiasing off; passing false has no effect.
     */
    public void setLowQuality(boolean isLow){
        if (isLow) {
            paint.setAntiAlias(false);
        }
    }

    public class RippleRing {
        public int radius;
        public int initRadius;
    }
}
