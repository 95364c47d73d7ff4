/*
 * Draws two translucent filled sine waves, the back one offset by a quarter period, around the
 * middle of the view. They can be clipped to a circle and outlined with a border. WaveAnimator
 * changes the shift ratio from outside, which moves the phase of both waves. Each change
 * invalidates the view, and onDraw rebuilds both waves in the one shared Path. The colour, border
 * and shape setters also redraw at once.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves filling the view up to the water level. WaveAnimator moves them by changing
 * waveShiftRatio between 0 and 1 (one wave length).
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    /**
     * Amplitude is 5% of the height and the mean water line sits at half the height, so on a 200
     * px view the curve runs from y = 90 to y = 110.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;
    private static final float WATER_LEVEL_RATIO = 0.5f;

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private float waveShiftRatio = 0f;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        behindPaint.setColor(Color.parseColor("#28FFFFFF"));
        frontPaint.setColor(Color.parseColor("#3CFFFFFF"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * Called by WaveAnimator through ObjectAnimator ("waveShiftRatio").
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        // Skipping equal values avoids a redraw when the animator delivers the same fraction
        // again.
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        int save = canvas.save();
        if (shapeType == ShapeType.CIRCLE) {
            // The circle uses the smaller side, so on a 300 by 200 view the waves show inside a
            // circle of radius 100 centred at (150, 100).
            Path clip = new Path();
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // The back wave lags a quarter length behind the front one.
        drawWave(canvas, w, h, waveShiftRatio + 0.25f, behindPaint);
        drawWave(canvas, w, h, waveShiftRatio, frontPaint);
        canvas.restoreToCount(save);

        // The border is drawn after the canvas is restored, so the circle clip does not cut it.
        // The radius is reduced by half the stroke width, which keeps the whole stroke inside the
        // view.
        float border = borderPaint.getStrokeWidth();
        if (border > 0) {
            if (shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(w / 2f, h / 2f, (Math.min(w, h) - border) / 2f, borderPaint);
            } else {
                canvas.drawRect(border / 2f, border / 2f, w - border / 2f, h - border / 2f, borderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, int w, int h, float shift, Paint paint) {
        float amplitude = h * AMPLITUDE_RATIO;
        float level = h * WATER_LEVEL_RATIO;
        // One full sine period spans the width. The shift adds 2π times the ratio to the phase, so
        // a ratio of 1 moves the wave by one whole period.
        double angular = 2 * Math.PI / w;
        path.reset();
        // The path starts at the bottom-left corner, samples the curve every 4 px, then drops to
        // the bottom-right corner and closes, so the area under the curve is filled. If w is 301,
        // the last sample is at x = 300, and the following lineTo joins it straight to the corner.
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            float y = (float) (level + amplitude * Math.sin(angular * x + 2 * Math.PI * shift));
            path.lineTo(x, y);
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
