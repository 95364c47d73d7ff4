/*
 * Splits a view's snapshot into triangles that all meet at the break center, then over 500 ms
 * moves each triangle outward along its own direction, drops it, rotates it and fades it out.
 * Starting the animation hides the real view. Each animation frame invalidates the BrokenView,
 * whose onDraw calls draw() here. The end listener removes this animator from the BrokenView.
 */
package com.seldeno.next.ui.accelerate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 把视图的画面从碎裂中心切成三角形碎片，碎片向外飞散、下落、旋转并淡出；开始时原视图隐藏。
 */
public class BrokenViewAnimator extends ValueAnimator {
    private static final long DURATION_MS = 500;
    /**
     * With the four corners added, this gives 16 edge points and so 16 pieces.
     */
    private static final int EDGE_POINTS = 12;

    private final BrokenView mBrokenView;
    private final View mView;
    private final Bitmap mBitmap;
    private final int mOffsetX;
    private final int mOffsetY;
    private final Path mClipPath;
    private final List<Piece> mPieces = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static class Piece {
        Path path = new Path();
        float dirX;
        float dirY;
        float pivotX;
        float pivotY;
        float rotation;
    }

    BrokenViewAnimator(BrokenView brokenView, final View view, Bitmap bitmap, int offsetX, int offsetY,
                       Point center, BrokenViewConfig config) {
        mBrokenView = brokenView;
        mView = view;
        mBitmap = bitmap;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        if (config != null && config.region != null) {
            Region region = new Region(config.region);
            // The region is given in parent coordinates, so it is shifted into the view's own
            // coordinates to match the bitmap.
            region.translate(-view.getLeft(), -view.getTop());
            mClipPath = region.getBoundaryPath();
        } else {
            mClipPath = null;
        }
        if (bitmap != null) {
            createPieces(bitmap.getWidth(), bitmap.getHeight(), center);
        }
        // Progress runs from 0 to 1; draw() derives spread, fall, alpha and rotation from it.
        setFloatValues(0f, 1f);
        setDuration(DURATION_MS);
        // Accelerating progress makes the pieces start slowly and speed up.
        setInterpolator(new AccelerateInterpolator());
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBrokenView.invalidate();
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBrokenView.onAnimatorEnd(view);
            }
        });
    }

    /**
     * 沿边框取随机点（四个角总在其中），相邻两点与中心组成一块碎片
     */
    private void createPieces(int width, int height, Point center) {
        Random random = new Random();
        // Edge points are distances walked clockwise from the top-left corner, between 0 and this
        // perimeter.
        int perimeter = 2 * (width + height);
        float[] positions = new float[EDGE_POINTS + 4];
        for (int i = 0; i < EDGE_POINTS; i++) {
            positions[i] = random.nextFloat() * perimeter;
        }
        // The corner distances are added so each corner is a triangle vertex and the triangles
        // cover the whole rectangle.
        positions[EDGE_POINTS] = 0;
        positions[EDGE_POINTS + 1] = width;
        positions[EDGE_POINTS + 2] = width + height;
        positions[EDGE_POINTS + 3] = 2 * width + height;
        Arrays.sort(positions);
        for (int i = 0; i < positions.length; i++) {
            float[] start = pointOnEdge(positions[i], width, height);
            // The modulo wraps the last point back to the first, so the last triangle closes the
            // ring.
            float[] end = pointOnEdge(positions[(i + 1) % positions.length], width, height);
            Piece piece = new Piece();
            piece.path.moveTo(center.x, center.y);
            piece.path.lineTo(start[0], start[1]);
            piece.path.lineTo(end[0], end[1]);
            piece.path.close();
            // The triangle's centroid is both the pivot for rotation and the point that sets its
            // direction.
            piece.pivotX = (center.x + start[0] + end[0]) / 3;
            piece.pivotY = (center.y + start[1] + end[1]) / 3;
            float dx = piece.pivotX - center.x;
            float dy = piece.pivotY - center.y;
            // A floor of 1 avoids dividing by zero when the centroid sits on the center.
            float length = (float) Math.max(Math.hypot(dx, dy), 1);
            piece.dirX = dx / length;
            piece.dirY = dy / length;
            // Each piece gets a final rotation between -60 and 60 degrees.
            piece.rotation = (random.nextFloat() - 0.5f) * 120;
            mPieces.add(piece);
        }
    }

    /**
     * 从左上角顺时针沿边框走 position 像素所到的点
     */
    private static float[] pointOnEdge(float position, int width, int height) {
        // For width 100 and height 50: 120 gives (100, 20) on the right edge, and 260 gives (0,
        // 40) on the left edge.
        if (position <= width) {
            return new float[]{position, 0};
        } else if (position <= width + height) {
            return new float[]{width, position - width};
        } else if (position <= 2 * width + height) {
            return new float[]{2 * width + height - position, height};
        } else {
            return new float[]{0, 2 * (width + height) - position};
        }
    }

    @Override
    public void start() {
        // The real view is hidden so that only the pieces drawn on the overlay are visible.
        mView.setVisibility(View.INVISIBLE);
        super.start();
    }

    void draw(Canvas canvas) {
        // Nothing is drawn before start(), or when the view had no size.
        if (mBitmap == null || !isStarted()) {
            return;
        }
        float value = (Float) getAnimatedValue();
        // The outward movement grows to 40% of the bitmap width at the end.
        float spread = mBitmap.getWidth() * 0.4f * value;
        // The fall is quadratic, up to half the overlay's height; at progress 0.5 it is an eighth
        // of that height.
        float fall = mBrokenView.getHeight() * 0.5f * value * value;
        // Opacity falls linearly from 255 to 0.
        mPaint.setAlpha((int) (255 * (1 - value)));
        for (Piece piece : mPieces) {
            canvas.save();
            canvas.translate(mOffsetX + piece.dirX * spread, mOffsetY + piece.dirY * spread + fall);
            // The rotation grows with progress and turns about the piece's centroid.
            canvas.rotate(piece.rotation * value, piece.pivotX, piece.pivotY);
            canvas.clipPath(piece.path);
            if (mClipPath != null) {
                // A region clip limits every piece to the configured area.
                canvas.clipPath(mClipPath);
            }
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            canvas.restore();
        }
    }
}
