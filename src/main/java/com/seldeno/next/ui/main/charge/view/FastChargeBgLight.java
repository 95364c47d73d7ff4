/*
 * Draws a lit stretch of stroke that runs around the view's rounded-rectangle border and loops
 * forever. onSizeChanged fixes the inset bounds, the diameter behind the corner radius and the
 * 500-pixel segment length. readDrawView builds the stroke paint from the current width and
 * height, so it belongs after layout. startAnim drives progress from 0 to 1 with an infinite
 * linear ValueAnimator, and each update triggers onDraw. onDraw cuts the matching piece out of the
 * border path, wrapping past the path's start when needed.
 */
package com.seldeno.next.ui.main.charge.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.SpMmkv;

/**
 * 描述：快速充电背景光线 沿圆角矩形边框循环跑动
 */
public class FastChargeBgLight extends View {


    //确定大小后最终确定路经绘制型号大小
    private RectF bounds;
    private Path roundRectPath = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    //测量路径和获取路径区段信息
    private PathMeasure pathMeasure = new PathMeasure();
    //用于存放内容的路径 由测量的路径经过getSegment方法计算得到
    private Path visiblePath = new Path();
    private Path tailPath = new Path();

    //直径
    private int diameter;

    /**
     * Fraction of one lap already travelled, 0 to 1, written only by updateProgress.
     */
    private float progress = 0;

    // 画笔宽度
    private int strokeWidth = 6 * 3;

    //属性动画时长 默认3秒
    private int duration = 3000;

    private ValueAnimator animator;

    float segmentLength = 0;

    public FastChargeBgLight(Context context) {
        super(context);
    }

    public FastChargeBgLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastChargeBgLight(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Halving and then doubling with integers makes diameter the smaller side rounded down to
        // even: 301x200 gives 150 and 100, so diameter is 200 and onDraw's corner radius is 200/25
        // = 8.
        int width = getMeasuredWidth() / 2;
        int height = getMeasuredHeight() / 2;

        //直径要是长和宽最小值
        diameter = width > height ? height * 2 : width * 2;

        bounds = new RectF();
        // The inset keeps the stroke inside the view and uses strokeWidth as it is right now, 18
        // if readDrawView has not yet run.
        int halfBorderWidth = strokeWidth / 2;
        bounds.set(halfBorderWidth, halfBorderWidth, getMeasuredWidth() - halfBorderWidth, getMeasuredHeight() - halfBorderWidth);

        segmentLength = 500;

    }


    public void readDrawView() {
        strokeWidth = DisplayUtil.dip2px(5);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Both ends of the sweep use the same color, so the stroke shows one color; the center and
        // pivot come from the current size, which is 0 before layout.
        SweepGradient shader = new SweepGradient(getWidth() / 2, getHeight() / 2, getContext().getResources().getColor(R.color.as), getContext().getResources().getColor(R.color.as));
        Matrix matrix = new Matrix();
        matrix.setRotate(130, (getMeasuredWidth() - 40) / 2, (getMeasuredHeight() - 40) / 2);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);


    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {

            //添加至当前path
            roundRectPath.reset();
            roundRectPath.addRoundRect(bounds, (float) diameter / 25, (float) diameter / 25, Path.Direction.CW);

            //获取该路径的长度
            pathMeasure.setPath(roundRectPath, true);
            float length = pathMeasure.getLength();
            visiblePath.reset();
            tailPath.reset();

            //动画执行进度
            float p = length * progress;
            //曲线开始点
            float start = p < segmentLength ? 0 : p - segmentLength;
            //曲线结束点
            float end = p;
            //截取路径区段传递给visiblePath
            pathMeasure.getSegment(start, end, visiblePath, true);
            //用Paint将Path的path画出来


            canvas.drawPath(visiblePath, paint);

            //绘制尾巴线
            if (end < segmentLength) {
                // While the head is still within segmentLength of the path start, the rest is
                // taken from the end of the closed path: with length 2000 and progress 0.1, end is
                // 200, the head covers 0–200 and this tail 1700–2000, 500 in total.
                pathMeasure.getSegment(length - (segmentLength - end), length, tailPath, true);
                canvas.drawPath(tailPath, paint);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void startAnim() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateProgress(animation);
                }
            });

            int animDuration = duration;
            // The speed-charge flag is read only when the animator is created and shortens a lap
            // to 1.5 seconds; a later setDuration call still overrides it.
            if (SpMmkv.getBoolean("hasOpenSpeedCharge")) {
                animDuration = 1500;
            }


            animator.setDuration(animDuration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    private final void updateProgress(ValueAnimator animation) {
        progress = (Float) animation.getAnimatedValue();
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(this.duration);
        }
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Cleared so the next startAnim builds a new animator and reads the flag again.
            animator = null;
        }
    }

}
