package com.seldeno.next.view.video;

import android.content.Context;
import android.util.AttributeSet;

import com.seldeno.next.ui.main.picclean.view.CleanSwirlFragView;

/**
 * The swirl of the short-video scan: CleanSwirlFragView's drifting icons, one frame per progress
 * step, fading out as the progress reaches its max.
 */
public class CleanSwirlAnimationView extends CleanSwirlFragView {
    private int maxProgress = 100;

    public CleanSwirlAnimationView(Context context) {
        super(context);
    }

    public CleanSwirlAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanSwirlAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Each call draws one more frame; over the second half of the progress the swirl fades out,
     * so it has gone when progress reaches the max.
     */
    @Override
    public void setProgress(int progress) {
        if (maxProgress > 0) {
            float fraction = Math.min(1f, Math.max(0f, progress / (float) maxProgress));
            setAlpha(fraction <= 0.5f ? 1f : (1f - fraction) * 2f);
        }
        super.setProgress(progress);
    }
}
