/*
 * Draws four concentric half-circle arcs inside a square sized to the smaller measured side. The
 * constructor fixes each arc's color, stroke width and inset from dimension resources. onMeasure
 * turns the insets into bounds and builds each arc's Path with a start angle chosen by its index.
 * onDraw strokes those paths with one shared Paint. A self-reposting runnable advances a rotation
 * angle and matrix on the view's Handler, and detaching removes any pending posts.
 */
package com.seldeno.next.view.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.seldeno.next.view.R;

import java.util.ArrayList;
import java.util.List;

public class CleanArcView extends View {

    /**
     * The constructor adds exactly four entries, and each entry's index selects its start angle in
     * onMeasure.
     */
    private final List<ArcSpec> arcSpecs = new ArrayList<>();
    private final Matrix rotationMatrix = new Matrix();
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setDither(true);
            setStyle(Paint.Style.STROKE);
            setAntiAlias(true);
        }
    };
    private int viewSize;
    /**
     * Grows by 10 on each runnable tick, and postRotate composes each new rotation onto the
     * earlier ones. After three ticks the matrix has turned 10 + 20 + 30 = 60 degrees.
     */
    private int rotationAngle = 0;
    private final Handler rotationHandler = new Handler();
    private float startOffset;
    private float endOffset;

    private final Runnable rotationRunnable = new Runnable() {
        @Override
        public void run() {
            rotationAngle += 10;
            rotationMatrix.postRotate(rotationAngle, viewSize / 2, viewSize / 2);
            invalidate();
            // Reposts itself every 16 ms, roughly one frame, until onDetachedFromWindow removes
            // it.
            rotationHandler.postDelayed(rotationRunnable, 16);
        }
    };

    public CleanArcView(Context context) {
        this(context, null);
    }

    public CleanArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();
        // The first arc uses the base inset alone; each later arc adds its own extra dimension to
        // it.
        int baseInset = resources.getDimensionPixelOffset(R.dimen.dd);
        arcSpecs.add(new ArcSpec(Color.parseColor("#239DFF"), 180f, 270f, resources.getDimensionPixelOffset(R.dimen.de), baseInset));
        arcSpecs.add(new ArcSpec(Color.parseColor("#1E9BFF"), 180f, -90f, resources.getDimensionPixelOffset(R.dimen.d9), baseInset + resources.getDimensionPixelOffset(R.dimen.d8)));
        arcSpecs.add(new ArcSpec(Color.parseColor("#6FBCF9"), 180f, -90f, resources.getDimensionPixelOffset(R.dimen.da), baseInset + resources.getDimensionPixelOffset(R.dimen.d_)));
        arcSpecs.add(new ArcSpec(Color.parseColor("#9DD2FD"), 180f, -90f, resources.getDimensionPixelOffset(R.dimen.dc), baseInset + resources.getDimensionPixelOffset(R.dimen.db)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the smaller spec size so the view is square; a 300 by 200 spec gives viewSize 200.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (w > h) {
            viewSize = h;
        } else {
            viewSize = w;
        }

        for (int i = 0; i < arcSpecs.size(); i++) {
            ArcSpec spec = arcSpecs.get(i);
            float inset = spec.inset;
            // Insets the square on all sides; with viewSize 200 and inset 20 the bounds run from
            // 20,20 to 180,180.
            spec.bounds.set(inset, inset, viewSize - inset, viewSize - inset);
            // Reset before adding so repeated measure passes do not append duplicate arcs to the
            // same path.
            spec.arcPath.reset();
            // Angles are degrees clockwise from the right-hand side. Arcs 0 and 1 start at 0, arc
            // 2 at -45 and arc 3 at the top (-90), and each sweeps 180 degrees.
            switch (i) {
                case 0:
                case 1:
                    spec.arcPath.addArc(spec.bounds, 0f, spec.sweepAngle);
                    break;
                case 2:
                    spec.arcPath.addArc(spec.bounds, -45f, spec.sweepAngle);
                    break;
                case 3:
                    spec.arcPath.addArc(spec.bounds, -90f, spec.sweepAngle);
                    break;
            }
        }
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < arcSpecs.size(); i++) {
            ArcSpec spec = arcSpecs.get(i);
            // The single Paint is reconfigured per arc, so width and color must be set before each
            // draw.
            arcPaint.setStrokeWidth(spec.strokeWidth);
            arcPaint.setColor(spec.color);
            switch (i) {
                case 0:
                case 1:
                case 2:
                    canvas.drawPath(spec.arcPath, arcPaint);
                    break;
                case 3:
                    canvas.drawPath(spec.arcPath, arcPaint);
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending rotation ticks so the runnable stops rescheduling once the view is
        // detached.
        rotationHandler.removeCallbacksAndMessages(null);
    }

    static class ArcSpec {
        private final int color;
        private final float sweepAngle;
        private final int inset;
        private final int strokeWidth;
        private final RectF bounds = new RectF();
        private final Path arcPath = new Path();
        private final Path strokePath = new Path();
        private final PathMeasure pathMeasure = new PathMeasure();

        ArcSpec(int color, float sweepAngle, float startAngle, int strokeWidth, int inset) {
            this.color = color;
            this.sweepAngle = sweepAngle;
            this.strokeWidth = strokeWidth;
            this.inset = inset;
        }
    }
}
