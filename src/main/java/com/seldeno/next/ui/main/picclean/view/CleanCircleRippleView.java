/*
 * Draws expanding, fading filled circles behind the children of a frame layout as a looping
 * ripple. Styled attributes supply the color, maximum radius, alpha settings and whether to center
 * on the first child. onSizeChanged then derives the ring spacing and per-frame growth and lays
 * out five rings. startAnimation drives setProgress from an endless linear animator, which moves
 * every ring outward by up to one spacing step and requests a redraw. onDraw paints only the two
 * outermost rings, with alpha falling as they near maxRadius; before the first size change there
 * are no rings, so nothing is painted.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.seldeno.next.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
  *************************************************************************************
  * 小球扩散效果
  *************************************************************************************
  */
public class CleanCircleRippleView extends FrameLayout {

    final String tag = getClass().getSimpleName();

    Paint paint;
    int circleColor;

    List<RippleCircle> rings;

    /**
     * Divisor for the ring spacing; initRings builds the matching five rings with its own loop
     * over indices 0 to 4.
     */
    final int ringCount = 5;
    /**
     * Scales the peak alpha of every ring; 0.3 caps a ring at 76 of 255.
     */
    float initAlpha;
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

    //是否另外取背景view的中心点为中心点
    boolean alignChildCenter;

    //透明开始位置 0-1
    float startAlpha;

    /**
     * Current looping animator, or null when stopped; startAnimation cancels any previous one
     * first so two never drive the rings together.
     */
    ValueAnimator animator;

    /**
     * Each constructor sets the timing defaults (1000 ms, 100 frames) before init, which then
     * overwrites initAlpha and startAlpha from attributes using the same defaults.
     */
    public CleanCircleRippleView(Context context) {
        super(context);
        rings = new ArrayList<>();
        duration = 1000f;
        frameCount = 100;
        initAlpha = 0.3f;
        startAlpha = 0f;
        init(null, 0);
    }

    public CleanCircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rings = new ArrayList<>();
        duration = 1000f;
        frameCount = 100;
        initAlpha = 0.3f;
        startAlpha = 0f;
        init(attrs, 0);
    }

    public CleanCircleRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rings = new ArrayList<>();
        duration = 1000f;
        frameCount = 100;
        initAlpha = 0.3f;
        startAlpha = 0f;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CleanCircleRippleView);

        circleColor = a.getColor(R.styleable.CleanCircleRippleView_circle_color, getResources().getColor(R.color.gk));

        // Zero means the attribute is absent, which lets onSizeChanged derive the radius from the
        // width.
        maxRadius = a.getDimension(R.styleable.CleanCircleRippleView_max_radius, 0);

        alignChildCenter = a.getBoolean(R.styleable.CleanCircleRippleView_is_align_child_center, false);

        initAlpha = a.getFloat(R.styleable.CleanCircleRippleView_init_alpha, 0.3f);

        startAlpha = a.getFloat(R.styleable.CleanCircleRippleView_start_alpha_in_center, 0f);

        a.recycle();

        // A FrameLayout skips onDraw by default; clearing this flag lets the rings be painted, and
        // they land beneath the children because a view group draws itself before its children.
        setWillNotDraw(false);

        initPaint();
    }

    private void initPaint() {

        paint = new Paint();
        // Default fill style, so each ring is a solid disc tinted with circleColor.
        paint.setColor(circleColor);
        paint.setAntiAlias(true);

    }

    private void initRings() {

        rings.clear();

        // Ring i starts i steps out; the cast truncates radiusStep before multiplying, so a step
        // of 41.0 gives starts 0, 41, 82, 123 and 164.
        for (int index = 0; index <= 4; index++) {
            RippleCircle ring = new RippleCircle();
            ring.radius = (int) radiusStep * index;
            ring.initRadius = (int) radiusStep * index;
            rings.add(ring);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division, so an odd width of 501 centers at 250.
        centerX = w / 2;
        centerY = h / 2;

        // Only while still zero: width 500 gives 200, and a later resize keeps 200 because the
        // field is no longer zero.
        if (maxRadius == 0)
            maxRadius = (float) w / 2f * 0.8f;

        // The extra pixel widens each step; maxRadius 200 gives step 41 and progressScale 0.41, so
        // 100 frames move a ring about one step and ring 3 ends near ring 4's start, hiding the
        // loop restart.
        radiusStep = ((maxRadius / ((float) ringCount)) + 1f);
        progressScale = radiusStep / frameCount;

        initRings();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Save and restore scope the translate so drawing after onDraw, such as the children, uses
        // the untranslated canvas.
        canvas.save();

        // When enabled, the center is recomputed on every draw so it follows the first child's
        // current bounds, falling back to this view's own center if there is no child.
        if (alignChildCenter) {
            View child = getChildAt(0);

            if (child != null) {
                int width = child.getWidth();
                int height = child.getHeight();
                int top = child.getTop();
                int left = child.getLeft();
                centerX = left + width / 2;
                centerY = top + height / 2;
            } else {
                centerX = getWidth() / 2;
                centerY = getHeight() / 2;
            }
        }

        canvas.translate(centerX, centerY);

        drawRings(canvas);

        canvas.restore();

    }

    private void drawRings(Canvas c) {
        // 只绘制外侧的两个圆环
        for (int index = 3; index < rings.size(); index++) {

            RippleCircle ring = rings.get(index);

            // rate is the fraction of maxRadius reached; startAlpha is subtracted only once rate
            // reaches it, and below that rate is used unchanged.
            float rate = (ring.radius / maxRadius);

            if ((rate - startAlpha) >= 0)
                rate = rate - startAlpha;

            // With initAlpha 0.3, startAlpha 0 and maxRadius 200, a ring at 164 has rate 0.82 and
            // alpha 13; past maxRadius the value turns negative and is clamped to 0.
            int alpha = (int) ((1 - rate) * 255 * initAlpha);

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

        for (RippleCircle ring : rings) {
            // The radius is rebuilt from initRadius rather than accumulated, so skipped or
            // repeated frames cause no drift; postInvalidate allows calls from any thread.
            ring.radius = (int) (ring.initRadius + progress * progressScale);
        }
        postInvalidate();
    }

    public void startAnimation() {
        cancelAnimation();
        // Values run from 1 to frameCount over duration ms and then restart, so each cycle moves
        // the rings outward by about one spacing step.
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
            animator.removeAllListeners();
            animator = null;
        }
    }

    /**
     * Stops the animator and redraws once, leaving the rings frozen at their last progress rather
     * than reset.
     */
    public void puaseAnimation() {
        cancelAnimation();
        postInvalidate();
    }

    /**
     * Only turns antialiasing off; passing false leaves the paint as it is.
     */
    public void setLowQuality(boolean isLow) {
        if (isLow) {
            paint.setAntiAlias(false);
        }
    }

    /**
     * Radii are in pixels from the center; initRadius is the starting offset that setProgress adds
     * growth to.
     */
    public class RippleCircle {
        public int radius;
        public int initRadius;

        @Override
        public String toString() {
            return "CircleRipple{" +
                    "radius=" + radius +
                    ", initRadius=" + initRadius +
                    '}';
        }
    }
}
