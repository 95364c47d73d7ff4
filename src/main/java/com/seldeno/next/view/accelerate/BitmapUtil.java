package com.seldeno.next.view.accelerate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class BitmapUtil {
	
	/**
     * Convert Dp to Pixel
     */
	public static int dp2Px(int dp){
		// Uses the system display metrics, so no Context is needed. At density 2.75, 5 dp gives
		// 13.75 px, which rounds to 14.
		float displayDensity = Resources.getSystem().getDisplayMetrics().density;
		float px = dp*displayDensity;
		return Math.round(px);
	}
	
    /**
     * <div name="zh">
     *     将指定的 {@link android.view.View} 转换为 {@link android.graphics.Bitmap}。
     * </div>
     *
     * <div name="en">
     *     Generates a {@link android.graphics.Bitmap} for the given {@link android.view.View}.
     * </div>
     */
	public static Bitmap createBitmapFromView(View view) {
		
		// try to create bitmap with ImageView Property
		if (view instanceof ImageView) {
    		Drawable drawable = ((ImageView) view).getDrawable();
    		if (drawable != null && drawable instanceof BitmapDrawable) {
    			// Returns the bitmap the drawable holds, so the ImageView keeps using the same
    			// object.
    			return ((BitmapDrawable) drawable).getBitmap();
    		}
		}

		// try to create bitmap using draw method
		view.clearFocus();
		// The view must already have a size, because Bitmap.createBitmap rejects a width or height
		// of zero.
		Bitmap bitmap = BitmapUtil.createBitmapWithRetry(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, 1);
		if (bitmap != null) {
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			view.draw(canvas);
			// Detach the bitmap so the canvas no longer points at it once drawing is done.
			canvas.setBitmap(null);
		}
		return bitmap;
	}

	/**
	 * To create a Bitmap with memory retry.
	 * @param width bitmap's width
	 * @param height bitmap's height
	 * @param config bitmap's config
	 * @param retry retry count for OutOfMemory
	 * @return the bitmap, or null if memory stays insufficient
	 */
	private static Bitmap createBitmapWithRetry(int width, int height, Bitmap.Config config, int retry) {
		try {
			return Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			// With retry 1 there are at most two attempts before null is returned.
			if (retry <= 0) {
				return null;
			} else {
				System.gc();
				return createBitmapWithRetry(width, height, config, --retry);
			}
		}
	}
}
