/*
 * Scales a given ImageView about a chosen pivot, either at once or over a 200 ms animation. The
 * reported minimum scale stays at 1.
 */
package com.seldeno.next.view.photoview;

import android.widget.ImageView;

/**
 * 控制 PhotoView 的缩放比例
 */
public class PhotoViewAttacher {
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    private float minScale = DEFAULT_MIN_SCALE;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public float getMinimumScale() {
        return minScale;
    }

    /**
     * 以 (focalX, focalY) 为中心缩放到 scale
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // The pivot is set first, so both the instant scale and the animated scale centre on the
        // focal point.
        imageView.setPivotX(focalX);
        imageView.setPivotY(focalY);
        if (animate) {
            // The animation targets absolute scale values, so it starts from whatever scale the
            // view has at that moment.
            imageView.animate().scaleX(scale).scaleY(scale).setDuration(ZOOM_DURATION).start();
        } else {
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }
}
