/*
 * A RelativeLayout that clips its own drawing and its children to a rounded rectangle the size of
 * the view. The radius and the background-clip flag come from XML attributes, and setRadius can
 * change the radius later. On Android P and above the canvas is clipped with a path. Below that,
 * content is drawn into an offscreen layer and masked with a DST_IN paint. The clip rectangle is
 * empty until onSizeChanged runs, and each draw rebuilds the shared Path from that rectangle and
 * the current radius.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.seldeno.next.ui.R;

/**
 * 圆角的RelativeLayout.
 */

public class RoundRelativeLayout extends RelativeLayout {

    private float radius; //圆角的半径
    private Paint paint; //画笔
    private Path clipPath; //圆角须要的Path
    private RectF clipRect; //圆角区域.
    /**
     * Defaults to true; when false, only dispatchDraw, and so only the children, is clipped.
     */
    private boolean clipBackground; //是否裁切背景

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        // A radius of 0 gives square corners.
        radius = typedArray.getDimension(R.styleable.RoundRelativeLayout_rlRadius, 0);
        clipBackground = typedArray.getBoolean(R.styleable.RoundRelativeLayout_rlClipBackground, true);
        typedArray.recycle();

        clipPath = new Path();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        clipRect = new RectF();

        //只保留与圆角形状重叠的部分.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setRadius(float radius) {
        this.radius = radius;
        postInvalidate(); //可在非主线程调用.
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        clipRect.set(0, 0, w, h);
    }

    /**
     * 布局绘制.
     */

    @Override
    public void draw(Canvas canvas) {
        // The API level decides between path clipping and the layer mask, and dispatchDraw makes
        // the same choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drawClipWithSave(canvas);
        } else {
            drawClipWithLayer(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchWithSave(canvas);
        } else {
            dispatchWithLayer(canvas);
        }
    }

    /**
     * 绘制区域图层
     *
     * 如果允许裁剪背景,则:
     * 1.新开图层
     * 2.画View
     * 3.画圆角
     * 4.合并图层
     */
    private void drawClipWithLayer(Canvas canvas) {
        if (clipBackground) {
            // saveLayer bounded to clipRect gives an offscreen buffer. Drawing the rounded path
            // with DST_IN keeps only the pixels inside it, and restore composites the result back.
            canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas); //这里制作子View的图像.
            canvas.drawPath(buildClipPath(), paint);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void drawClipWithSave(Canvas canvas) {
        if (clipBackground) {
            canvas.save();
            canvas.clipPath(buildClipPath());
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void dispatchWithLayer(Canvas canvas) {
        canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas); //这里制作子View的图像.
        canvas.drawPath(buildClipPath(), paint);
        canvas.restore();
    }

    private void dispatchWithSave(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildClipPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }


    /**
     * 制作裁剪区域.
     */
    private Path buildClipPath() {
        clipPath.reset();
        // Rebuilt on every draw, so a radius set by setRadius takes effect on the next frame.
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        return clipPath;
    }
}
