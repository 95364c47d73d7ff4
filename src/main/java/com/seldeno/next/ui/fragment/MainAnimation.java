/*
 * Rotates a view about the Y axis in 3D. The angle is interpolated linearly between fromDegrees
 * and toDegrees, and a Camera shifts the view along z by up to depth. The Camera is built in
 * initialize, which runs before applyTransformation. Each frame writes its matrix into the
 * Transformation, pivoted at (pivotX, pivotY); for example, 0 to 90 degrees at time 0.5 gives 45.
 */
package com.seldeno.next.ui.fragment;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MainAnimation extends Animation {
    private final float fromDegrees;

    private final float toDegrees;

    private final float depth;

    private final boolean reverse;

    private final float pivotX;

    private final float pivotY;

    private Camera camera;

    public MainAnimation(float fromDegrees, float toDegrees, float x, float y, float zDepth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        pivotX = x;
        pivotY = y;
        depth = zDepth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {

        //当前所处角度
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        // 中心点x
        float pivotX = this.pivotX;
        // 中心点y
        float pivotY = this.pivotY;
        //3d效果设置
        Camera camera = this.camera;
        //对matrix的操作将映射在view上
        final Matrix matrix = t.getMatrix();

        // save and restore keep each frame's translate and rotate from piling up on the camera
        // across frames.
        camera.save();
        // With reverse, the z offset grows from 0 to depth over the run; without it, the offset
        // shrinks from depth to 0. For example, depth 300 at time 0.25 gives 75 or 225.
        if (reverse) {
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
        }
        //翻转角度，此时三维空间中
        camera.rotateY(degrees);
        //获取变化后相应的matrix矩阵
        camera.getMatrix(matrix);
        //恢复camera
        camera.restore();

        //预移动中心点
        matrix.preTranslate(-pivotX, -pivotY);

        //移回中心点
        matrix.postTranslate(pivotX, pivotY);
    }
}
