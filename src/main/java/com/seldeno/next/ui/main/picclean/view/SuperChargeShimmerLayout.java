/*
 * A RelativeLayout that draws a pulsing translucent circle over its children, growing from the
 * centre while it fades. startShimmerAnimation waits for layout through a one-shot pre-draw
 * listener while the width is 0. Once the view has a width, it computes the centre and target
 * radius and starts two infinitely repeating animators together: one drives currentRadius and
 * invalidates, the other lowers the paint alpha. dispatchDraw paints the circle after the children
 * whenever drawShimmer is set. stopShimmerAnimation ends and discards the animator set and
 * schedules a redraw without the circle, so a later start builds new animators from the current
 * geometry.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.seldeno.next.ui.R;

/**
 *
 * 提示微光的Layout.
 */

public class SuperChargeShimmerLayout extends RelativeLayout {

    private Paint ripplePaint;
    private AnimatorSet animatorSet;
    private int currentRadius = 0;
    private int shimmerRadius; //波光的大小.
    private int centerX;
    private int centerY;
    private int measuredWidth;
    private int measuredHeight;
    private int shimmerStep;
    /**
     * Delay, in milliseconds, before the redraw that clears the circle after stopping.
     */
    private int stopRedrawDelay = 50;
    private boolean animating;
    private boolean drawShimmer = false;
    private int shimmerColor;
    private int animationDuration;
    /**
     * The duration in milliseconds used when the XML attribute is absent.
     */
    private final int DEFAULT_DURATION = 1000;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private Context context;

    public SuperChargeShimmerLayout(Context context) {
        this(context, null);
    }

    public SuperChargeShimmerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperChargeShimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initPaint();
    }

    private void readAttributes(AttributeSet attributeSet) {
        // The color defaults to white and the duration to DEFAULT_DURATION; the array is recycled
        // even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.SuperChargeShimmerLayout, 0, 0);

        try {
            shimmerColor = a.getColor(R.styleable.SuperChargeShimmerLayout_sc_shimmer_color, Color.WHITE);
            animationDuration = a.getInteger(R.styleable.SuperChargeShimmerLayout_sc_shimmer_animation_duration, DEFAULT_DURATION);
        } finally {
            a.recycle();
        }
    }

    private void initPaint() {
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Clears the ViewGroup's default flag that skips its own drawing.
        setWillNotDraw(false);
        ripplePaint.setColor(shimmerColor);
        // 128 of 255 is roughly half opacity, which holds until the alpha animator overwrites it.
        ripplePaint.setAlpha(128);
    }

    public void setRippleColor(int rippleColor) {
        // Paint.setColor also replaces the alpha with the color's own alpha; a running alpha
        // animator overwrites it on its next frame.
        ripplePaint.setColor(rippleColor);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public void startShimmerAnimation() {
        // Further starts are ignored while the animation is running.
        if (animating)
            return;

        // Before layout the size is unknown, so any pending listener is replaced by a one-shot
        // listener that removes itself and retries on the next pre-draw.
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
        // Geometry is read only at start, so a later resize does not move or resize the circle
        // until a stop and a new start.
        computeGeometry();
        final AnimatorSet animatorSet = getShimmerAnimation();
        animatorSet.start();
        animating = true;
    }

    private AnimatorSet getShimmerAnimation() {
        // The cached set is reused; its radius range was fixed when it was built, and only
        // stopShimmerAnimation clears it.
        if (this.animatorSet != null) {
            return this.animatorSet;
        }

        // Runs from currentRadius, which computeGeometry has just set to 0, up to shimmerRadius.
        ValueAnimator translationAnim = ValueAnimator.ofInt(currentRadius, shimmerRadius);
        translationAnim.setDuration(animationDuration);
        translationAnim.setRepeatMode(ValueAnimator.RESTART);
        translationAnim.setRepeatCount(ValueAnimator.INFINITE);
        translationAnim.setInterpolator(new LinearInterpolator());
        translationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        translationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // On each restart the radius snaps back to 0 before the next update.
                currentRadius = 0;
                drawShimmer = true;
            }
        });

        // Alpha falls from 76 to 30 out of 255 over the same duration as the radius, so the circle
        // fades as it grows.
        ValueAnimator alphaAnim = ValueAnimator.ofInt(76, 30);
        alphaAnim.setDuration(animationDuration);
        alphaAnim.setRepeatMode(ValueAnimator.RESTART);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               //画笔透明度逐渐降低.
               ripplePaint.setAlpha((int) animation.getAnimatedValue());
            }
        });

        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                //回到初始透明度
                ripplePaint.setAlpha(76);
            }
        });

        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(translationAnim, alphaAnim);
        this.animatorSet.setDuration(animationDuration);
        return this.animatorSet;
    }

    public void stopShimmerAnimation() {
        // Removes a pending deferred start, so a stop that comes before layout is not undone
        // later.
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        if (animatorSet != null) {
            // The set is ended, stripped of listeners and cancelled, then dropped so that the next
            // start builds a new one.
            animatorSet.end();
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = null;
        drawShimmer = false;
        // The delayed invalidate repaints once drawShimmer is false, which erases the last circle.
        postInvalidateDelayed(stopRedrawDelay);
        animating = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after super.dispatchDraw, so the circle sits on top of the children.
        if (drawShimmer) {
            canvas.save();
            canvas.drawCircle(centerX, centerY, currentRadius, ripplePaint);
            canvas.restore();
        }
    }

    /**
     * For example, a 300x200 view gives centre (150, 100) and shimmerRadius 300 / 2 + 20 = 170.
     * drawShimmer is turned on here, so the circle shows from the first frame.
     */
    private void computeGeometry() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        shimmerRadius = Math.max(measuredWidth, measuredHeight) / 2 + 20;
        currentRadius = 0;
        drawShimmer = true;
        shimmerStep = shimmerRadius / 20;
    }

    public void setShimmerAnimationDuration(int duration){
        // Only affects animators built after this call; a running set keeps its duration until it
        // is stopped.
        this.animationDuration = duration;
    }

}
