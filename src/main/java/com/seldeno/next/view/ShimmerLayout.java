/*
 * Draws a filled circle over a RelativeLayout's children that grows from the center to a little
 * past half the larger side while fading, restarting every 900 ms until stopped.
 * startShimmerAnimation measures the view, builds a cached AnimatorSet holding a radius animator
 * and an alpha animator, and starts it; the radius animator invalidates on each frame, and
 * dispatchDraw paints the circle from the shared currentRadius and paint. If the view has no width
 * yet, the start is retried just before the next draw. stopShimmerAnimation ends and drops the
 * set, so the next start rebuilds it from fresh sizes.
 */
package com.seldeno.next.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ShimmerLayout extends RelativeLayout {

    /**
     * Ripple circle's Paint
     */
    private Paint sPaint;

    /**
     * Read by dispatchDraw; written by the radius animator on each frame and reset to 0 on each
     * repeat and in measureShimmer.
     */
    private int currentRadius = 0;

    private int centerX;
    private int centerY;

    private int measuredWidth;
    private int measuredHeight;

    /**
     * The radius animator takes this value when the set is built, so a size change needs a stop
     * and a new start.
     */
    private int maxRadius;
    private AnimatorSet shimmerAnimatorSet;
    /**
     * Blocks a second start; only stopShimmerAnimation clears it.
     */
    private boolean animationRunning;
    /**
     * Gate for drawing the circle: measureShimmer and each repeat turn it on, and stopping turns
     * it off.
     */
    private boolean drawingEnabled = false;
    private int radiusStep;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * Used to update UI
     */
    private int invalidateDelay = 50;


    public ShimmerLayout(Context context) {
        super(context);
        init();
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // init paint
        sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // ViewGroups skip their own drawing by default; clearing that flag makes the layout draw.
        setWillNotDraw(false);
        sPaint.setColor(Color.WHITE);
        // 128 is half of the 0 to 255 alpha range; the alpha animator replaces it while running.
        sPaint.setAlpha(128);
    }

    /**
     * setColor also takes the alpha of the given color, which holds until the next alpha frame
     * replaces it.
     */
    public void setRippleColor(int color) {
        sPaint.setColor(color);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    public void startShimmerAnimation() {
        if (animationRunning) {
            return;
        }

        // A width of 0 means no layout yet; a one-shot pre-draw listener replaces any earlier one
        // and calls this method again just before drawing, when sizes are known.
        if (getWidth() == 0) {
            if (preDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    startShimmerAnimation();
                    return true;
                }
            };
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);

            return;
        }

        // measureShimmer must come first, because the animators capture currentRadius and
        // maxRadius when they are built.
        measureShimmer();
        getShimmerAnimation().start();
        animationRunning = true;

    }

    private AnimatorSet getShimmerAnimation() {
        if (shimmerAnimatorSet != null) {
            return shimmerAnimatorSet;
        }

        // For a 300x200 view the radius runs from 0 to 170 over 900 ms while the alpha falls from
        // 128 to 30.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentRadius, maxRadius);
        valueAnimator.setDuration(900);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each restart puts the circle back at the center and turns drawing on again.
                currentRadius = 0;
                drawingEnabled = true;
            }
        });

        // alpha
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(128, 30);
        alphaAnimator.setDuration(900);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator alphaAnimation) {
                int alpha = (Integer) alphaAnimation.getAnimatedValue();
                sPaint.setAlpha(alpha);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator alphaAnimation) {
                sPaint.setAlpha(128);
            }
        });


        // Both children share the 900 ms duration and repeat forever, so growth and fade stay in
        // step.
        shimmerAnimatorSet = new AnimatorSet();
        shimmerAnimatorSet.playTogether(valueAnimator,alphaAnimator);
        shimmerAnimatorSet.setDuration(900);


        return shimmerAnimatorSet;
    }

    public void stopShimmerAnimation() {
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        if (shimmerAnimatorSet != null) {
            // The set is ended and dropped, so a later start builds a new one sized to the current
            // layout.
            shimmerAnimatorSet.end();
            shimmerAnimatorSet.removeAllListeners();
            shimmerAnimatorSet.cancel();
        }

        shimmerAnimatorSet = null;
        drawingEnabled = false;
        // The delayed redraw runs dispatchDraw with drawing off, which erases the last circle.
        postInvalidateDelayed(invalidateDelay);
        animationRunning = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after super, so the circle covers the children.
        if (drawingEnabled) {
            canvas.save();

            canvas.drawCircle(centerX, centerY, currentRadius, sPaint);

            canvas.restore();
        }

    }

    private void measureShimmer() {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        centerX = cx;
        centerY = cy;

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // For a 300x200 view: max(300, 200) / 2 + 20 = 170.
        maxRadius = Math.max(measuredWidth, measuredHeight) / 2 + 20;
        currentRadius = 0;
        drawingEnabled = true;

        //Use same step for every case
        radiusStep = maxRadius / 20;
    }
}
