/*
 * Animates LINE_COUNT vertical lines falling down the view. start seeds each line, then runs an
 * endless animator whose every update moves each line down by its speed, recycles lines that have
 * left the bottom, and invalidates. onDraw draws the lines only while mRunning is set. The
 * animation stops through stopAnim, through onDestroy, or on the first update after the activity
 * given to setActivity is finishing.
 */
package com.seldeno.next.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * 加速页火箭上升时的背景速度线：白色竖线不断向下划过。所属页面结束时自动停止。
 */
public class SpeedLineBgView extends View {
    private static final int LINE_COUNT = 14;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private final float[] mLineX = new float[LINE_COUNT];
    private final float[] mLineY = new float[LINE_COUNT];
    private final float[] mLineLength = new float[LINE_COUNT];
    private final float[] mLineSpeed = new float[LINE_COUNT];
    private ValueAnimator mAnimator;
    private Activity mActivity;
    private boolean mRunning;

    public SpeedLineBgView(Context context) {
        this(context, null);
    }

    public SpeedLineBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(140, 255, 255, 255));
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void start() {
        // Prevents a second start from stacking another animator on the running one.
        if (mRunning) {
            return;
        }
        mRunning = true;
        for (int i = 0; i < LINE_COUNT; i++) {
            // If this is called before layout, width and height are 0, so resetLine uses 1 and
            // every line starts at x 0, y 0 until it recycles.
            resetLine(i, true);
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The animated value is never read. The animator serves only as a per-frame tick, and the
        // duration and infinite repeat just keep it ticking.
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Checked on every frame, so the animation ends itself once the page finishes,
                // even without an explicit stop.
                if (mActivity != null && mActivity.isFinishing()) {
                    stopAnim();
                    return;
                }
                for (int i = 0; i < LINE_COUNT; i++) {
                    mLineY[i] += mLineSpeed[i];
                    // A line recycles only when its top passes the bottom, which means the whole
                    // line has left the view.
                    if (mLineY[i] > getHeight()) {
                        resetLine(i, false);
                    }
                }
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * 第一次随机放在整个高度上，之后从顶部上方重新进入
     */
    private void resetLine(int i, boolean anywhere) {
        float density = getResources().getDisplayMetrics().density;
        int width = Math.max(getWidth(), 1);
        mLineX[i] = mRandom.nextInt(width);
        // Length ranges from 40 to 119 dp and speed from 8 to 19 dp per frame, since nextInt(n)
        // gives 0 to n-1.
        mLineLength[i] = (40 + mRandom.nextInt(80)) * density;
        mLineSpeed[i] = (8 + mRandom.nextInt(12)) * density;
        // A recycled line starts one full length above the top, so it slides in rather than
        // appearing at once.
        mLineY[i] = anywhere ? mRandom.nextInt(Math.max(getHeight(), 1)) : -mLineLength[i];
    }

    public void stopAnim() {
        mRunning = false;
        if (mAnimator != null) {
            mAnimator.cancel();
            // Nulling the animator lets a later start build a fresh one.
            mAnimator = null;
        }
        // Redraws so that onDraw, now seeing mRunning false, leaves the view empty.
        invalidate();
    }

    public void onDestroy() {
        stopAnim();
        // Drops the activity reference so the view no longer holds the page.
        mActivity = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        for (int i = 0; i < LINE_COUNT; i++) {
            canvas.drawLine(mLineX[i], mLineY[i], mLineX[i], mLineY[i] + mLineLength[i], mPaint);
        }
    }
}
