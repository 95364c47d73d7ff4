package com.seldeno.next.view.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Small balls that fly in from the edges toward the centre and vanish in the hidden region round
 * it, as if swallowed by the cleaning. Set circle size, hidden region size and speed (all in dp),
 * then readyViewDraw() and startAnim().
 */
public class GarbageScanBallView extends View {

    private static final int BALL_COUNT = 20;

    private final List<CleanBubble> bubbles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float density;
    private int circleSize = 10;
    private int hideRegionSize = 30;
    private int circleSpeed = 30;
    private ValueAnimator ticker;

    public GarbageScanBallView(Context context) {
        this(context, null);
    }

    public GarbageScanBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarbageScanBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
    }

    /**
     * Largest ball radius, in dp.
     */
    public void setCircleSize(int circleSize) {
        this.circleSize = circleSize;
    }

    /**
     * Radius round the centre, in dp, inside which the balls are no longer drawn.
     */
    public void setHideRegionSize(int hideRegionSize) {
        this.hideRegionSize = hideRegionSize;
    }

    /**
     * Distance a ball travels per frame, in tenths of a dp.
     */
    public void setCircleSpeed(int circleSpeed) {
        this.circleSpeed = circleSpeed;
    }

    /**
     * Places the first balls; needs the view's size, so call it once laid out (e.g. from post()).
     */
    public void readyViewDraw() {
        bubbles.clear();
        for (int i = 0; i < BALL_COUNT; i++) {
            CleanBubble bubble = new CleanBubble();
            spawn(bubble);
            // Spread the first balls along their way so they do not arrive together.
            bubble.distance = bubble.distance * (0.3f + random.nextFloat() * 0.7f);
            float ratio = bubble.distance / (float) Math.hypot(bubble.cx, bubble.cy);
            bubble.cx *= ratio;
            bubble.cy *= ratio;
            bubbles.add(bubble);
        }
    }

    public void startAnim() {
        if (ticker == null) {
            ticker = ValueAnimator.ofFloat(0f, 1f);
            ticker.setDuration(1000);
            ticker.setRepeatCount(ValueAnimator.INFINITE);
            ticker.setInterpolator(new LinearInterpolator());
            ticker.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    nextFrame();
                }
            });
        }
        ticker.start();
    }

    public void stopAnim() {
        if (ticker != null) {
            ticker.cancel();
        }
    }

    private void spawn(CleanBubble bubble) {
        float maxDistance = Math.min(getWidth(), getHeight()) / 2f;
        double angle = random.nextDouble() * 2 * Math.PI;
        bubble.distance = Math.max(maxDistance, 1f);
        bubble.cx = (float) (bubble.distance * Math.cos(angle));
        bubble.cy = (float) (bubble.distance * Math.sin(angle));
        bubble.radius = circleSize * density * (0.3f + random.nextFloat() * 0.7f);
        bubble.decrement = Math.max(1, (int) (circleSpeed * density / 10f));
        bubble.scale = 1f;
    }

    private void nextFrame() {
        float hide = hideRegionSize * density;
        Iterator<CleanBubble> iterator = bubbles.iterator();
        while (iterator.hasNext()) {
            CleanBubble bubble = iterator.next();
            bubble.decrease();
            // Balls shrink as they near the centre and start again at the edge once inside it.
            if (bubble.distance <= hide) {
                spawn(bubble);
            } else {
                bubble.scale = Math.min(1f, (bubble.distance - hide) / Math.max(1f, hide));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (CleanBubble bubble : bubbles) {
            paint.setAlpha((int) (255 * bubble.scale));
            canvas.drawCircle(centerX + bubble.cx, centerY + bubble.cy, bubble.radius * bubble.scale, paint);
        }
    }
}
