/*
 * Callback for fling gestures, receiving both motion events and velocities.
 */
package com.seldeno.next.view.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    /**
     * 快速移动图片时触发
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
