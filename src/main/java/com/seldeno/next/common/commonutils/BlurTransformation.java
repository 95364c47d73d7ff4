/*
 * Blurs an image for Glide by drawing it scaled down by the sampling factor, then running three
 * pairs of box-blur passes over its pixel array. Each pair blurs rows from pixels into buffer and
 * columns from buffer back into pixels, so the finished result always ends in pixels. getId folds
 * radius and sampling into the key so Glide caches each setting apart.
 */
package com.seldeno.next.common.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation blurring the image: scaled down by sampling, then three box-blur passes of
 * the given radius (close to a Gaussian blur). The result keeps the reduced size; the view scales
 * it up.
 */
public class BlurTransformation extends BitmapTransformation {

    private final int mRadius;
    private final int mSampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        mRadius = radius;
        // A sampling of 0 or less is raised to 1 so the divisions in transform stay valid.
        mSampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // E.g. a 1000x600 source with sampling 4 gives a 250x150 bitmap; the floor of 1 keeps tiny
        // sources from reaching zero.
        int width = Math.max(1, toTransform.getWidth() / mSampling);
        int height = Math.max(1, toTransform.getHeight() / mSampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the full-size source be drawn straight into the smaller bitmap,
        // with bitmap filtering smoothing the reduction.
        canvas.scale(1f / mSampling, 1f / mSampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, mRadius, true);
            boxBlur(buffer, pixels, width, height, mRadius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        // A line is a row when horizontal and a column otherwise; index maps (line, position) back
        // into the row-major array either way.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds a running sum of the 2*radius+1 window around position 0; clamping repeats the
            // edge pixel, e.g. radius 2 sums pixels 0,0,0,1,2.
            for (int i = -radius; i <= radius; i++) {
                int c = src[index(line, clamp(i, length), width, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            int count = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                // Each channel is averaged with integer division, so results are truncated toward
                // zero.
                dst[index(line, i, width, horizontal)] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                // Slides the window one step: the pixel leaving at i-radius is subtracted and the
                // one entering at i+radius+1 is added, so each output costs constant work
                // regardless of radius.
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int position, int width, boolean horizontal) {
        return horizontal ? line * width + position : position * width + line;
    }

    private static int clamp(int position, int length) {
        return position < 0 ? 0 : (position >= length ? length - 1 : position);
    }

    @Override
    public String getId() {
        return getClass().getName() + mRadius + "-" + mSampling;
    }
}
