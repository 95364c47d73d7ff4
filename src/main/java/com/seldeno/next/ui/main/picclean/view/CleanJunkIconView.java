/*
 * Animates eight small icon bitmaps drifting down within a fixed band, each fading in as it falls
 * and respawning at a random column near the top once it passes the fall distance. Sizes come from
 * dimension resources, and init loads the bitmaps once and pairs one with each icon. Motion is
 * tied to drawing: drawIcons paints each icon and then advances it a step, while the looping
 * animator only requests redraws, so speed follows the frame rate. destroy recycles the bitmaps
 * and stops the animator, and later draws skip recycled bitmaps.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
  *************************************************************************************
  * 清理图片时，四散的小icon特效
  *************************************************************************************
  */
public class CleanJunkIconView extends View {

    final String tag = getClass().getSimpleName();

    Paint bitmapPaint;
    Paint strokePaint;

    /**
     * Icons in draw order; each keeps its own position and alpha across frames.
     */
    List<FloatingIcon> icons;
    /**
     * Also the number of bitmaps initIcons indexes into, so bitmaps must hold at least this many.
     */
    final int maxIcons = 8;
    //图标所在的资源
    List<Bitmap> bitmaps;
    //图标的大小
    int iconSize;


    //图标生成宽度
    int spawnWidth = 0;
    //图标坠落距离
    int fallDistance = 0;

    //duration
    float duration;

    //图标下降速度
    int fallSpeed;

    /**
     * Shared source for starting heights and respawn columns.
     */
    Random random;


    Camera camera;
    Matrix matrix;

    /**
     * Each constructor allocates the collections and helpers before init, because init fills
     * bitmaps and icons.
     */
    public CleanJunkIconView(Context context) {
        super(context);
        icons = new ArrayList<>();
        duration = 1000f;
        bitmaps = new ArrayList<>();
        fallSpeed = 0;
        random = new Random();
        matrix = new Matrix();
        camera = new Camera();
        init(null, 0);
    }

    public CleanJunkIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icons = new ArrayList<>();
        duration = 1000f;
        bitmaps = new ArrayList<>();
        fallSpeed = 0;
        random = new Random();
        matrix = new Matrix();
        camera = new Camera();
        init(attrs, 0);
    }

    public CleanJunkIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        icons = new ArrayList<>();
        duration = 1000f;
        bitmaps = new ArrayList<>();
        fallSpeed = 0;
        random = new Random();
        matrix = new Matrix();
        camera = new Camera();
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        initPaints();

        // Pixel sizes for the icon edge, band width and fall distance; the random bounds later
        // need fallDistance above zero and spawnWidth above iconSize, or Random.nextInt throws
        // IllegalArgumentException.
        iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.dj);

        spawnWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dk);

        fallDistance = getContext().getResources().getDimensionPixelSize(R.dimen.di);

        // Pixels added to each icon's y in nextFrame on every draw.
        fallSpeed = DisplayUtil.dip2px(3f);

        // Eight bitmaps, one per icon, each requested at iconSize by iconSize.
        bitmaps.add(ImageLoaderUtils.loadDrawableToBitmap(getContext(), R.drawable.k, iconSize, iconSize));
        bitmaps.add(ImageLoaderUtils.loadDrawableToBitmap(getContext(), R.drawable.l, iconSize, iconSize));
        bitmaps.add(ImageLoaderUtils.loadDrawableToBitmap(getContext(), R.drawable.m, iconSize, iconSize));
        bitmaps.add(ImageLoaderUtils.loadDrawableToBitmap(getContext(), R.drawable.n, iconSize, iconSize));
        bitmaps.add(ImageLoaderUtils.loadDrawableToBitmap(getContext(), R.drawable.o, iconSize, iconSize));
        bitmaps.add(ImageLoaderUtils.loadDrawableToBitmap(getContext(), R.drawable.p, iconSize, iconSize));
        bitmaps.add(ImageLoaderUtils.loadDrawableToBitmap(getContext(), R.drawable.q, iconSize, iconSize));
        bitmaps.add(ImageLoaderUtils.loadDrawableToBitmap(getContext(), R.drawable.r, iconSize, iconSize));

        initIcons();
    }

    private void initPaints() {

        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setFilterBitmap(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);
    }

    //初始化弹出的Icon
    private void initIcons() {

        // Once the list is full, a repeat call adds no more icons.
        if (icons.size() < maxIcons){

            for (int i = 0; i < maxIcons; i++){

                FloatingIcon _icon = new FloatingIcon();
                // Icon i takes bitmap i and keeps that image for its lifetime.
                _icon.bitmap = bitmaps.get(i);
                // Starting heights are spread between 10dp and 10dp plus fallDistance, so the
                // icons do not fall in step.
                _icon.y = random.nextInt(fallDistance) + DisplayUtil.dip2px(10f);
                resetIcon(_icon);

                icons.add(_icon);

            }
        }

    }

    public void resetIcon(FloatingIcon _icon) {

        // The left edge falls in [0, spawnWidth - iconSize), which keeps the whole icon inside the
        // band; a band of 300 and an icon of 40 give x from 0 to 259.
        _icon.x = random.nextInt(spawnWidth - iconSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawIcons(canvas);
    }

    private void drawIcons(Canvas canvas) {

        for (int i = 0; i < icons.size(); i++) {
            FloatingIcon _icon = icons.get(i);

            // After destroy the bitmaps are recycled and drawing them would throw, so only drawing
            // is skipped; the icon still advances.
            if (!_icon.bitmap.isRecycled()){
                bitmapPaint.setAlpha(_icon.alpha);
                canvas.drawBitmap(_icon.bitmap, _icon.x, _icon.y, bitmapPaint);
            }

            // Advancing here ties motion to draw calls: each onDraw moves every icon by fallSpeed,
            // whatever triggered it.
            _icon.nextFrame();

        }

    }

    /**
     * 设置当前帧
     */
    public void setProgress() {

        // postInvalidate may be called from any thread; the frame itself advances inside
        // drawIcons.
        postInvalidate();
    }

    ValueAnimator animator;

    public void startAnimation() {
        // The animated value from 1 to 1000 is not read; the animator only paces redraws and
        // repeats every duration ms without end.
        animator = ValueAnimator.ofInt(1, 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress();
            }
        });
        animator.setDuration((long) duration);
        animator.setRepeatMode(ValueAnimator.RESTART);//重新开始
        animator.setRepeatCount(ValueAnimator.INFINITE);//setRepeatCount(0)不循环  setRepeatCount(-1)无限循环
        animator.setInterpolator(new LinearInterpolator());//线性变化

        animator.start();
    }

    /**
     * Recycles every bitmap before cancelling the animator; the isRecycled check in drawIcons
     * keeps a draw that still arrives from touching them.
     */
    public void destroy(){

        for (Bitmap _bitmap : bitmaps) {
            _bitmap.recycle();
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Per-icon state in pixels; it reads the view's fallSpeed and fallDistance and calls
     * resetIcon, so each instance belongs to one view.
     */
    public class FloatingIcon{
        public int x;
        public int y = 0;
        public Bitmap bitmap;
        public int alpha = 0;
        public float scale = 0.5f;

        public void nextFrame(){
            y += fallSpeed;

            // Past fallDistance the icon respawns at 20dp in a new column and restarts its fade
            // and scale.
            if (y > fallDistance) {
                y = DisplayUtil.dip2px(20f);
                resetIcon(this);
                alpha = 0;
                scale = 0.5f;
            }

            // Fades in by 5 per frame and reaches 255 after 51 frames from 0; a respawned icon
            // already shows alpha 5 on its first drawn frame.
            alpha += 5;
            if (alpha > 255)
                alpha = 255;

            // Scale climbs 0.05 per frame from 0.5 and caps at 1 after about 10 frames.
            scale += 0.05f;
            if (scale >= 1f)
                scale = 1f;

        }
    }

}
