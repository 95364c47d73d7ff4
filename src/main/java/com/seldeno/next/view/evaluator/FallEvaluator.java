/*
 * Reuses AccIconLayout.IconTypeEvaluator unchanged and passes its two control points straight to
 * it.
 */
package com.seldeno.next.view.evaluator;

import android.graphics.PointF;

import com.seldeno.next.view.AccIconLayout;

/**
 * 下落文字的三次贝塞尔路径，与加速页图标飞行用的是同一条曲线
 */
public class FallEvaluator extends AccIconLayout.IconTypeEvaluator {

    public FallEvaluator(PointF pointF1, PointF pointF2) {
        super(pointF1, pointF2);
    }
}
