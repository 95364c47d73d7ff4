/*
 * Creates its ObjectAnimator on the first start and reuses it after that. The property name has to
 * match WaveView's setWaveShiftRatio setter, which ObjectAnimator finds by name.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves a WaveView's waves by one wave length per second, endlessly.
 */
public class WaveAnimator {
    private final WaveView waveView;
    private ObjectAnimator shiftAnimator;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        if (shiftAnimator == null) {
            shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
            shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shiftAnimator.setDuration(1000);
            shiftAnimator.setInterpolator(new LinearInterpolator());
        }
        shiftAnimator.start();
    }

    public void cancel() {
        if (shiftAnimator != null) {
            // end, unlike cancel, assigns the end value, 1. A shift of one full wave length draws
            // the same curve as 0, so the waves stop in a position that looks unchanged.
            shiftAnimator.end();
        }
    }
}
