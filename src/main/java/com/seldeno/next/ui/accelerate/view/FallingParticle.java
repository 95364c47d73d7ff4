/*
 * Models one spinning bitmap that falls from a start point. The constructor records the origin and
 * sort key and, when a bitmap is given, draws a random speed, pivot and spin direction and sets
 * the drop limit. advance(dt) then rebuilds the matrix from elapsed time alone, so frames carry no
 * state between calls. compareTo orders particles by their sort key.
 */
package com.seldeno.next.ui.accelerate.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class FallingParticle implements Comparable {
    // 图标
    Bitmap bitmap;
    // 矩阵
    Matrix matrix;
    // 下落边界
    private int extent;
    // 初始坐标
    private int originX, originY;
    // 下落速度
    private float speed;
    // 旋转参照点
    private int pivotX, pivotY;
    // 旋转角度
    private float spin;
    // 排序键
    private int sortKey;

    // 通过四个参数来初始化粒子
    public FallingParticle(int x, int y, Bitmap bmp, int key){
        bitmap = bmp;
        originX = x;
        originY = y;
        sortKey = key;
        // Matrix, speed, pivot and extent are only set here, so advance needs a particle built
        // with a non-null bitmap.
        if(bitmap != null){
            matrix = new Matrix();
            // 初始化该矩阵的位置
            matrix.postTranslate(x, y);
            // 下落速度
            speed = ParticleUtils.randomRange(1.0f, 4.0f);
            // 旋转参照点（X坐标）
            pivotX = ParticleUtils.randomInt(bmp.getWidth());
            pivotY = ParticleUtils.randomInt(bmp.getHeight());
            //(ParticleUtils.randomBoolean() ? 1 : -1):true返回1，false返回-1，这个括号里面的语句最后的返回值其实是1或-1
            spin = (ParticleUtils.randomBoolean() ? 1 : -1) * ParticleUtils.randomFloat(0.6f);
            // 下落边界
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // The limit is the larger bitmap side plus fallHeight; a 40x60 bitmap gets 60 +
            // fallHeight.
            extent = w > h ? w : h;
            extent += ParticleUtils.fallHeight;
        }
    }

    public boolean advance(float dt){
        // Drop grows with the square of dt. With dt = 1 and speed = 1 the factor is 1.1226² × 8 /
        // 10 ≈ 1.008, so s ≈ originY + 1.008 × fallHeight.
        float s = (float)Math.pow(1.1226f * dt, 2) * 8.0f * speed * ParticleUtils.fallHeight / 10.0f + originY;
        // The matrix is rebuilt each frame rather than added to, so no earlier transform
        // accumulates.
        matrix.reset();
        // 绕参照点旋转
        matrix.setRotate(dt * dt * spin * 360, pivotX, pivotY);
        // 先旋转，再平移，所以，实际的旋转参照点是pivotX + originX
        matrix.postTranslate(originX, s);
        // s includes originY and is compared with extent as is; the particle keeps falling while
        // this returns true.
        return s <= extent;
    }

    @Override
    public int compareTo(Object o) {
        // Ascending order of sortKey.
        return sortKey - ((FallingParticle)o).sortKey;
    }
}
