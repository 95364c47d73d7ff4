/*
 * Draws one filled circle behind the first child. The circle grows from initRadius towards
 * maxRadius while fading, then restarts, for as long as startAnimation's endless ValueAnimator
 * runs. Each animator update calls setProgress, which adds progressStep to the radius and requests
 * a redraw. drawRipple derives the alpha from how far the radius has travelled and snaps the
 * radius back to its start once the alpha reaches 0. Until onSizeChanged has run, progressStep is
 * 0 and the ripple has radius 0, so the animation draws nothing.
 */
package com.seldeno.next.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.seldeno.next.common.commonutils.DisplayUtil;

public class CleanCircleBtnRippleView extends FrameLayout {

    /***
     * 圆心坐标
     */
    float centerX;
    /**
     * Both centre coordinates are recomputed in every onDraw, so the values set in onSizeChanged
     * are replaced before use.
     */
    float centerY;

    /**
     * 最大半径  （半径越来越大）
     */
    float maxRadius;

    /**
     * 扩散初始透明度
     */
    float initAlpha;

    /**
     * 初始化大小
     */
    float initRadius;

    /**
     * 半径增量
     */
    float progressStep;

    /***
     * 画笔
     */
    Paint paint;

    /**
     * 日志标签
     */
    final String tag = getClass().getSimpleName();
    final int baseStep = 1;

    /***
     * 圆对象
     */
    CircleRipple ripple = new CircleRipple();

    /**
     * 圆波纹颜色
     */
    int circleColor;
    /**
     * 动画时长
     */
    float duration = 1000;

    /***
     * 进度范围
     */
    long progressRange = 100;
    /**
     * Null whenever no animation is running; cancelAnimation clears it.
     */
    ValueAnimator animator;
    boolean lowQuality;

    float offset = 0;

    public CleanCircleBtnRippleView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public CleanCircleBtnRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public CleanCircleBtnRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /***
     * 属性解析
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Defaults are colour R.color.gk, an alpha factor of 0.3 and radii of 0. A max radius of 0
        // is replaced in onSizeChanged.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CleanCircleBtnRippleView);
        circleColor = ta.getColor(R.styleable.CleanCircleBtnRippleView_circle_color2, getResources().getColor(R.color.gk));
        maxRadius = ta.getDimension(R.styleable.CleanCircleBtnRippleView_max_radius2, 0);
        initAlpha = ta.getFloat(R.styleable.CleanCircleBtnRippleView_init_alpha2, 0.3f);
        initRadius = ta.getDimension(R.styleable.CleanCircleBtnRippleView_init_radius2, 0);
        ta.recycle();
        // A FrameLayout skips onDraw by default, so without this call the ripple would never be
        // drawn.
        setWillNotDraw(false);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
    }

    /***
     * 创建初始的ring
     */
    private void resetRipple() {
        ripple = new CircleRipple();
        ripple.radius = (int) (initRadius);
        ripple.initRadius = (int) (initRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Example: a width of 200 gives a max radius of 200 / 2 × 0.8 = 80.
        if (0 == maxRadius) {
            maxRadius = w / 2f * 0.8f;
        }
        progressStep = DisplayUtil.dip2px(0.5f);
        resetRipple();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore keep the translation away from the children, which FrameLayout draws
        // after onDraw, so the circle sits behind them.
        canvas.save();
        View view = getChildAt(0);
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            int top = view.getTop();
            int left = view.getLeft();
            // Centring on the first child keeps the ripple around it wherever it is placed;
            // integer division drops half pixels.
            centerX = width / 2 + left;
            centerY = height / 2 + top;
        } else {
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
        }
        canvas.translate(centerX, centerY);
        drawRipple(canvas);
        canvas.restore();
    }

    private void drawRipple(Canvas canvas) {
        //随着半径越来远大，透明度越来越小。当前透明度
        float rate = 1 - (ripple.radius - initRadius) / (maxRadius - initRadius);

        // Example: with initRadius 20, maxRadius 80 and radius 50, rate is 1 - 30/60 = 0.5 and
        // alpha is (int)(0.5 × 255 × 0.3) = 38. At radius 80 or beyond, alpha is 0 or negative.
        int alpha = (int) (rate * 255 * initAlpha);
        if (alpha < 0) {
            paint.setAlpha(0);
        } else {
            paint.setAlpha(alpha);
        }
        canvas.drawCircle(0, 0, ripple.radius, paint);

        if (alpha <= 0) {  //透明度 小于 0 ，动画结束重新 赋值 为 初始半径
            ripple.radius = ripple.initRadius;
        }
    }

    /**
     * 刷新进度
     */
    public void setProgress(int progress) {
        // The progress argument is not read; each update adds progressStep instead. The int +=
        // float assignment truncates the sum, so a radius of 20 with a step of 1.5 becomes 21.
        ripple.radius += progressStep;
        postInvalidate();
    }


    /**
     * 开始动画
     */
    public void startAnimation() {
        // Cancelling first keeps a single animator driving the radius when startAnimation is
        // called again.
        cancelAnimation();
        animator = ValueAnimator.ofInt(1, (int) progressRange);
        //值越来越大
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration((long) duration);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // With INFINITE repeats the animator never ends by itself; cancelAnimation is what stops
        // it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        //线性插值器
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void cancelAnimation() {
        if (null != animator) {
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }
    }

    /**
     * Only switches antialiasing off; passing false leaves the paint as it is.
     */
    public void setLowQuality(boolean lowQuality) {
        if (lowQuality) {
            paint.setAntiAlias(false);
        }

    }

    /**
     * 圆波纹类
     */
    public class CircleRipple {
        /**
         * radius grows in setProgress and drops back to initRadius in drawRipple. Both are whole
         * pixels because resetRipple casts the float initRadius to int.
         */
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
