/*
 * Animates at most twelve translucent white circles that spawn at random along the bottom edge and
 * drift upward, fading as they rise. startCleanAnim sets the spawn flag and starts one looping
 * ValueAnimator. Its update callbacks call nextFrame, which adds, moves and drops bubbles in the
 * shared list before onDraw paints them. After stopAnim clears the flag, the ticker cancels itself
 * once the list is empty. stopAnimForce, and detaching from the window, cancel the ticker and
 * clear the list at once.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Bubbles that rise from the bottom edge and fade out while the scan runs. stopAnim lets the
 * bubbles on screen float away; stopAnimForce clears them at once.
 */
public class WXBubbleView extends View {

    private static final int MAX_BUBBLES = 12;

    private final List<Bubble> bubbles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private ValueAnimator ticker;
    /**
     * Only the creation of bubbles depends on this flag; bubbles already on screen keep moving
     * while it is false.
     */
    private boolean spawning;

    public WXBubbleView(Context context) {
        super(context);
        init();
    }

    public WXBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WXBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startCleanAnim() {
        spawning = true;
        if (ticker == null) {
            // The animator only paces the frames; each frame moves every bubble one step.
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
        // The isStarted check keeps a second startCleanAnim from restarting a ticker that is
        // already running; after a cancel, the same animator starts again.
        if (!ticker.isStarted()) {
            ticker.start();
        }
    }

    /**
     * No new bubbles; the animation ends by itself when the last one has left.
     */
    public void stopAnim() {
        spawning = false;
    }

    public void stopAnimForce() {
        spawning = false;
        if (ticker != null) {
            ticker.cancel();
        }
        bubbles.clear();
        invalidate();
    }

    private void nextFrame() {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero and the spawn ranges below would be meaningless, so
        // frames are skipped until the view is measured.
        if (w == 0 || h == 0) {
            return;
        }
        // A one-in-ten chance per frame keeps spawns sparse, and Math.max(1, ...) keeps nextInt's
        // bound positive on tiny views, since nextInt rejects zero. For h = 800, the radius is 20
        // plus 0 to 25, the start y is one radius below the bottom edge, and the speed is 4 to 8
        // px per frame.
        if (spawning && bubbles.size() < MAX_BUBBLES && random.nextInt(10) == 0) {
            Bubble bubble = new Bubble();
            bubble.radius = h / 40f + random.nextInt(Math.max(1, h / 30));
            bubble.x = bubble.radius + random.nextInt(Math.max(1, (int) (w - 2 * bubble.radius)));
            bubble.y = h + bubble.radius;
            bubble.speed = h / 200f + random.nextFloat() * h / 200f;
            bubble.alpha = 120;
            bubbles.add(bubble);
        }
        Iterator<Bubble> iterator = bubbles.iterator();
        while (iterator.hasNext()) {
            Bubble bubble = iterator.next();
            bubble.y -= bubble.speed;
            // Alpha scales with the height still to climb: 120 at y = h, 60 at y = h/2 and 0 at
            // the top edge, where the bubble is removed.
            bubble.alpha = (int) (120 * Math.max(0f, bubble.y / h));
            if (bubble.y + bubble.radius < 0 || bubble.alpha <= 0) {
                iterator.remove();
            }
        }
        // Cancelling here, rather than in stopAnim, lets the bubbles already on screen finish
        // rising before the ticker stops.
        if (!spawning && bubbles.isEmpty() && ticker != null) {
            ticker.cancel();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Bubble bubble : bubbles) {
            paint.setAlpha(bubble.alpha);
            canvas.drawCircle(bubble.x, bubble.y, bubble.radius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the infinite animator from calling into a view that is no
        // longer shown.
        stopAnimForce();
    }

    private static class Bubble {
        float x;
        float y;
        float radius;
        float speed;
        int alpha;
    }
}
