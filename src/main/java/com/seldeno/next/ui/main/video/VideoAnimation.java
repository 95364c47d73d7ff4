/*
 * Animates a view turning about its vertical axis between two angles while the camera depth
 * changes, giving a 3D flip. A Camera built in initialize produces each frame's matrix from the
 * interpolated angle and depth; the perspective term is then scaled by screen density and the
 * result is centered on the pivot. applyTransformation relies on that Camera, so initialize must
 * have run first.
 */
package com.seldeno.next.ui.main.video;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.ContextThemeWrapper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.blankj.utilcode.util.LogUtils;

public class VideoAnimation extends Animation {

    private final float fromDegrees;

    private final float toDegrees;

    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private Camera camera;
    private final boolean reverse;
    private float density;

    public VideoAnimation(ContextThemeWrapper ctw, float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse){
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
        // Density is kept for scaling the perspective term in each frame.
        density = ctw.getResources().getDisplayMetrics().density;
        LogUtils.e("scale","" + density);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Angle moves linearly with interpolated time, e.g. 0 to 90 at 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        camera.save();
        // With reverse the view recedes from 0 to depth; otherwise it comes forward from depth to
        // 0, e.g. depth 300 at time 0.25 gives 225.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        float[] values = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        matrix.getValues(values);
        // 按屏幕密度缩放透视分量
        values[6] = values[6] / (density);
        matrix.setValues(values);
        // Moving the pivot to the origin before the rotation and back after makes the turn happen
        // around the pivot instead of the top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
