package com.seldeno.next.ui.main.wifispeed.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.ContextThemeWrapper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.blankj.utilcode.util.LogUtils;

/**
 * Rotates a view about its Y axis around a fixed pivot while moving it along Z. centerX and
 * centerY are in the view's own pixel coordinates.
 */
public class WifiAnimation extends  Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private Camera camera;
    private final boolean reverse;
    private float density ;

    public WifiAnimation(ContextThemeWrapper context, float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        density = context.getResources().getDisplayMetrics().density;
        LogUtils.e("scale",density+"");
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, not in the constructor, so applyTransformation depends on
        // initialize having run first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
   /* 根据ImageView的旋转动画过程算出此刻ImageView对象的旋转角度     */
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        float centerX = this.centerX;
        float centerY = this.centerY;
    /* 启用Camera. */
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        // save and restore keep each frame's translate and rotate from piling up on the shared
        // Camera.
        camera.save();
        /* 根据reverse决定沿Z轴平移的深度      */
        if (reverse) {
            //deply这个是Z轴
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            // With reverse false, the depth goes from full at the start to zero at the end. With
            // reverse true, it goes from zero to full.
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
/* 让ImageView沿着at Y轴旋转degrees    */
        camera.rotateY(degrees);
/* 将上述2步生成的变换应用到matrix对象     */
        camera.getMatrix(matrix);
        camera.restore();
    //覆盖去做密度补偿
        float[] mValues = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        matrix.getValues(mValues);
        // Index 6 is the matrix's first perspective term. Dividing it by density keeps the tilt
        // the same across screens; at density 3 it becomes a third.
        mValues[6] = mValues[6]/density;
        matrix.setValues(mValues);
/* 将ImageView的中心移到（centerX,centerY）处    */
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
