/*
 * Draws a small news-page icon whose rounded frame is traced in proportion to a 0..100 value; once
 * the value reaches 100, a filled block steps round the page's four quarters until stopAnim() runs
 * or the view leaves its window. setValue clamps the value, starts the looping animator at 100 and
 * requests a redraw. onDraw rebuilds the frame path on each call, so size changes need no extra
 * handling. The animator's listener only moves mBlock between the four quarters and redraws when
 * it changes.
 */
package com.seldeno.next.common.commonwidget.loadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A small news-page icon for pull-to-refresh: its frame is drawn as far as the value (0..100)
 * says, and at 100 a filled block runs round the page's four quarters until stopAnim().
 */
public class LVNews extends View {

    /** Quarters in the block's clockwise order: top left, top right, bottom right, bottom left. */
    private static final int[] ROUND = {0, 1, 3, 2};

    /**
     * One paint serves both strokes and the filled block, so onDraw sets its style before each
     * kind of drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mFrame = new Path();
    private final Path mFramePart = new Path();
    private final RectF mRect = new RectF();
    private int mValue;
    /**
     * Index into ROUND, always 0..3; 0 means the top-left quarter.
     */
    private int mBlock;
    private ValueAnimator mAnimator;

    public LVNews(Context context) {
        this(context, null);
    }

    public LVNews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GRAY);
        // A stroke of 2 dp; onDraw reads it back to inset the frame and the text lines.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * 0..100: how much of the frame is drawn; 100 also starts the running block.
     */
    public void setValue(int value) {
        // Out-of-range input is clamped, so 150 acts as 100 and -5 as 0.
        mValue = Math.max(0, Math.min(100, value));
        if (mValue == 100) {
            startAnim();
        }
        invalidate();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mBlock = 0;
        invalidate();
    }

    private void startAnim() {
        // Repeated setValue(100) calls keep the running animator instead of stacking new ones.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(0, 4);
        mAnimator.setDuration(1200);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value 4 appears only at the end of a cycle; % 4 folds it onto 0, so the
                // block moves every 300 ms of the 1200 ms loop.
                int block = ((Integer) animation.getAnimatedValue()) % 4;
                // Redrawing only on a change limits redraws to four per cycle instead of one per
                // animation frame.
                if (block != mBlock) {
                    mBlock = block;
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        // The square fits the shorter side, less one stroke on each side, so the stroke is not
        // clipped at the edges.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        float corner = size / 8f;

        mFrame.reset();
        mRect.set(left, top, left + size, top + size);
        mFrame.addRoundRect(mRect, corner, corner, Path.Direction.CW);
        PathMeasure measure = new PathMeasure(mFrame, true);
        mFramePart.reset();
        // The frame is drawn up to value percent of its perimeter; for example, 50 draws half of
        // it, clockwise from the path's start.
        measure.getSegment(0, measure.getLength() * mValue / 100f, mFramePart, true);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mFramePart, mPaint);
        if (mValue < 100) {
            return;
        }

        // The page: a block in one quarter, text lines in the other three.
        float pad = size / 8f;
        // Three pads and two halves fill the side: with pad = size/8, half = 5*size/16, and 3/8 +
        // 10/16 = 1.
        float half = (size - pad * 3) / 2f;
        for (int quarter = 0; quarter < 4; quarter++) {
            // Odd quarters are in the right column and quarters 2 and 3 in the bottom row, which
            // is why ROUND lists 0, 1, 3, 2 to go clockwise.
            float x = left + pad + (quarter % 2 == 1 ? half + pad : 0);
            float y = top + pad + (quarter >= 2 ? half + pad : 0);
            if (quarter == ROUND[mBlock]) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y, x + half, y + half, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                // The first and last lines are inset by one stroke width so they stay inside the
                // quarter.
                canvas.drawLine(x, y + stroke, x + half, y + stroke, mPaint);
                canvas.drawLine(x, y + half / 2f, x + half, y + half / 2f, mPaint);
                canvas.drawLine(x, y + half - stroke, x + half, y + half - stroke, mPaint);
            }
        }
    }
}
