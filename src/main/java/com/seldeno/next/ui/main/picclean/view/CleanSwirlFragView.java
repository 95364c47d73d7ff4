/*
 * Animates a burst of small icons flying outward from the view's center and fading out.
 * Construction loads seven drawables at three pixel sizes each into a shared bitmap pool.
 * onSizeChanged derives the center, spawn radius and dp-based speeds from the size, then creates
 * the sixteen icons once. Each onDraw call ramps the shared scale and acceleration, then draws
 * every icon at its current alpha and advances it one frame, respawning it once it has faded. The
 * view never invalidates itself, so a frame is drawn only when setProgress or the system requests
 * a redraw.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanSwirlFragView extends View
{
	List<Icon> icons = new ArrayList<Icon>();
	final int iconCount = 16;
	/**
	 * Holds three scaled copies per drawable in small, medium, large order, so seven drawables
	 * give 21 entries for icons to pick from at random.
	 */
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();;
	Random random = new Random(System.currentTimeMillis());
	/**
	 * Multiplies both the scale on each frame and every icon's fade step; it grows by 0.0001 per
	 * frame until scale passes 1.10.
	 */
	float acceleration = 1.000f;
	float rate = 1.000f;
	int sizeSmall;
	int sizeMedium;
	int sizeLarge;

	final String tag = this.getClass().getSimpleName();

	/**
	 * Per-frame growth factor applied to every icon's step, so icons speed up as they move
	 * outward.
	 */
	float scale;
	int centerX;
	int centerY;
	float speedLow;
	float speedMid;
	float speedHigh;
	int radius;
	float progress = 0;
	float delta;
	boolean toggle = false;
	Paint paint;

	public CleanSwirlFragView(Context context)
	{
		super(context);
		initAttrs(null, 0);
	}

	public CleanSwirlFragView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttrs(attrs, 0);
	}

	public CleanSwirlFragView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttrs(attrs, defStyle);
	}

	private void initAttrs(AttributeSet attrs, int defStyle)
	{
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CleanSwirlAnimationView, defStyle, 0);

		// The three pixel sizes must be read before the bitmaps are built, because
		// addBitmapsFromDrawable scales each drawable to them.
		this.sizeSmall = getContext().getResources().getDimensionPixelSize(R.dimen.dl);
		this.sizeMedium = getContext().getResources().getDimensionPixelSize(R.dimen.dm);
		this.sizeLarge = getContext().getResources().getDimensionPixelSize(R.dimen.dn);

		addBitmapsFromDrawable(R.drawable.c);
		addBitmapsFromDrawable(R.drawable.d);
		addBitmapsFromDrawable(R.drawable.e);
		addBitmapsFromDrawable(R.drawable.f);
		addBitmapsFromDrawable(R.drawable.g);
		addBitmapsFromDrawable(R.drawable.h);
		addBitmapsFromDrawable(R.drawable.i);

		a.recycle();
		initPaint();
	}

	private void addBitmapsFromDrawable(int drawableId)
	{
		Drawable drawable = getContext().getResources().getDrawable(drawableId);

		bitmaps.add(ImageLoaderUtils.drawableToBitmap(drawable, sizeSmall, sizeSmall));
		bitmaps.add(ImageLoaderUtils.drawableToBitmap(drawable, sizeMedium, sizeMedium));
		bitmaps.add(ImageLoaderUtils.drawableToBitmap(drawable, sizeLarge, sizeLarge));
	}

	private void initPaint()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// 中心点
		centerX = w / 2;
		centerY = h / 2;

		// The spawn box is 48% of half the width; a 500 px wide view gives centerX 250 and radius
		// 120, so icons start 0 to 119 px from the center on each axis.
		radius = (int)(centerX * 0.48f);

		speedLow = DisplayUtil.dip2pxf(getContext(), 0.2f);
        speedMid = DisplayUtil.dip2pxf(getContext(), 0.3f);
        speedHigh = DisplayUtil.dip2pxf(getContext(), 0.4f);

        // Scale is reset on each size change, but acceleration is not.
        scale = 1.05f;
        initIcons();
	}

	private void initIcons()
	{
		// This guard stops later size changes from recreating the icons; existing icons keep
		// positions from the old radius until they respawn.
		if (icons.size() <= 0)
		{
            for (int i = 0; i< iconCount; i++)
            {
                Icon icon = new Icon();
                icon.iconId = i;
                icon.init();
                // iconId modulo 4 picks the quadrant, four icons each, because stored positions
                // are never negative: 0 draws at (-x,-y), 1 at (+x,-y), 2 at (+x,+y) and 3 at
                // (-x,+y).
                int co = icon.iconId % 4;
                if (co == 1)
                {
                    icon.mirrorX = true;
                }
                else if (co == 2)
                {
                    icon.mirrorX = true;
                    icon.mirrorY = true;
                }
                else if (co == 3)
                {
                    icon.mirrorY = true;
                }
                icon.bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
                icons.add(icon);
            }
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Moving the origin to the center makes icon positions offsets from it; each bitmap's
		// top-left corner is placed at that offset.
		canvas.translate(centerX , centerY);
		// Scale grows only while below 1.10, after which scale and acceleration stay fixed; the
		// first frame gives 1.05 × 1.0 = 1.05 and raises acceleration to 1.0001.
		if (scale < 1.10f)
		{
			scale = scale * acceleration;
			acceleration += 0.0001f;
		}
		toggle = !toggle;
		for (int i = 0; i < icons.size(); i++)
		{
			Icon icon = icons.get(i);
			// The shared paint gets each icon's alpha just before its draw, so every icon shows
			// its own fade level.
			paint.setAlpha((int) icon.alpha);
			canvas.drawBitmap(icon.bitmap, icon.mirrorX ? icon.posX : -icon.posX, icon.mirrorY ? icon.posY : -icon.posY, paint);
			icon.nextFrame();
		}
	}

	public void setProgress(int progress)
	{
		// The argument is ignored; postInvalidate only schedules a redraw, which advances the
		// animation one frame, and it may be called off the UI thread.
		postInvalidate();
	}

	private void computeDelta(int duration)
	{
		delta = rate * duration * duration * duration / 1000.f;
	}

	public void setRate(float rate)
	{
		this.rate = rate;
	}

	private class Icon
	{
		public int iconId;
		public float posX;
		public float posY;
		public float depth;
		public int alpha;
		public int alphaStep;
		public Bitmap bitmap;
		float stepX;
		float stepY;
		public boolean finished = false;
		boolean mirrorX = false;
		boolean mirrorY = false;

		public void init()
		{
			// nextInt needs a radius above zero, which takes a view at least 6 px wide (width 6
			// gives centerX 3 and radius 1).
			posX = random.nextInt(radius);
			posY = random.nextInt(radius);
			alpha = 200;
			// Depth is the distance truncated to whole pixels, used as the divisor that turns
			// position into a direction.
			depth = (int) Math.sqrt(posX * posX + posY * posY);
			// One of three speed tiers is picked at random, and faster tiers also fade faster.
			int type = random.nextInt(3);
			float speed = 0;
			if (type == 0)
			{
				speed = speedLow;
				alphaStep = 2;
			}
			else if (type == 1)
			{
				speed = speedMid;
				alphaStep = 3;
			}
			else
			{
				speed = speedHigh;
				alphaStep = 4;
			}
			// Steps point along the icon's offset from the center, scaled by speed; posX 30 and
			// posY 40 give depth 50 and steps of 0.6 and 0.8 times speed.
			stepX = posX / depth * speed;
			stepY = speed * (posY / depth);
			finished = false;
		}

		public void nextFrame()
		{
			// With acceleration 1 and alpha 200, an icon respawns on its 100th frame at step 2,
			// its 67th at step 3 and its 50th at step 4.
			alpha = (int) (alpha - alphaStep * acceleration);
			if (alpha > 0)
			{
				posX = posX + stepX;
				posY = posY + stepY;
				stepX = stepX * scale;
				stepY = stepY * scale;
				finished = true;
			}
			else
			{
				// Respawning picks a new position, tier and full alpha, but keeps the same bitmap
				// and quadrant.
				init();
			}
		}

		@Override
		public String toString()
		{
			// The labels here differ from the field names.
			StringBuilder b = new StringBuilder();
			b.append("Icon{");
			b.append("id=").append(this.iconId).append(", ");
			b.append("x=").append(posX).append(", ");
			b.append("y=").append(posY).append(", ");
			b.append("z=").append(depth).append(", ");
			b.append("alpha=").append(alpha).append(", ");
			b.append("alphad=").append(alphaStep).append(", ");
			b.append("bitmap=").append(bitmap).append(", ");
			b.append("leftDecrement=").append(stepX).append(", ");
			b.append("topDecrement=").append(stepY).append(", ");
			b.append("isFinish=").append(finished).append(", ");
			b.append("leftOrRight=").append(mirrorX).append(", ");
			b.append("topOrBottom=").append(mirrorY);
			b.append("}");
			return b.toString();
		}
	}

	private boolean providable = true;


	public void setProvidable(boolean providable)
	{
		this.providable = providable;
	}

	public boolean isProvidable()
	{
		return this.providable;
	}
}
