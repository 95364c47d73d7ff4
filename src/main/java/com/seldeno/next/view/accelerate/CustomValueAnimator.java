/*
 * Turns a view's bitmap into 225 coloured particles and animates them bursting out of a rectangle.
 * The constructor samples a 15 by 15 grid of pixel colours. It gives each particle a random size,
 * arc and timing, and sets the animator to run a value from 0 to PROGRESS_MAX. The owning view
 * calls draw from its own drawing pass. Each call moves every particle to the current animated
 * value, paints the visible ones and invalidates the view, so frames keep coming while the
 * animator is started. start only triggers the first redraw of the bounds.
 */
package com.seldeno.next.view.accelerate;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

/**
 * <div name="zh">
 *     将指定 {@link android.view.View} 的位图拆成粒子并绘制其飞散动画的控制器。
 * </div>
 *
 * <div name="en">
 *     Animator that splits a view's bitmap into particles and draws them flying apart.
 *     The particles are drawn in {@link #draw(android.graphics.Canvas)}, which keeps invalidating the view.
 * </div>
 */
class CustomValueAnimator extends ValueAnimator {

	/**
	 * Class of particle
	 */
	private class Particle {
		/**
		 * Colour sampled from the bitmap; its own alpha is multiplied by the fade factor when
		 * drawn.
		 */
		int color;
		float x;
		float y;
		float radius;
		/**
		 * Start point near the centre of the bounds; x and y are recomputed from it on each
		 * update.
		 */
		float originX;
		float originY;
		float targetRadius;
		float peakHeight;
		float drift;
		/**
		 * Coefficients of the parabolic arc, chosen so the particle rises peakHeight at progress
		 * 0.5 and is back at originY at progress 1.
		 */
		float linearTerm;
		float quadraticTerm;
		/**
		 * Fractions of the whole run, 0 to 0.14 at the start and 0 to 0.4 at the end, during which
		 * the particle stays hidden.
		 */
		float startOffset;
		float endOffset;
		float alpha;

		public void update(float value) {
			// Scales the animated value 0..1.4 back to a 0..1 share of the run; outside this
			// particle's window it is invisible.
			value = value / PROGRESS_MAX;
			if (value < startOffset || value > 1 - endOffset) {
				alpha = 0;
				return;
			}
			// Maps the visible window onto 0..1, then onto 0..1.4 again; startOffset 0.1,
			// endOffset 0.2 and value 0.45 give normalized 0.5 and progress 0.7.
			float normalized = (value - startOffset) / (1 - startOffset - endOffset);
			float progress = PROGRESS_MAX * normalized;

			// stay opaque for the first 70% of the particle's lifetime, then fade out
			alpha = 1.0f - (normalized < 0.7f ? 0.f : (normalized - 0.7f) / (0.3f));

			// With p = progress this gives y = originY - 4·peakHeight·p·(1-p): at p 0.5 the
			// particle is peakHeight above its origin, at p 1 it is back level, and at p 1.4 it
			// has fallen 2.24·peakHeight below.
			float x = drift * progress;
			this.x = originX + x;
			this.y = (float) (originY - quadraticTerm * Math.pow(x, 2)) - linearTerm * x;
			// Moves from SMALL_RADIUS toward targetRadius and goes 40% of that gap past it at
			// progress 1.4.
			radius = SMALL_RADIUS + (targetRadius - SMALL_RADIUS) * progress;
		}
	}

	static final long DURATION_MS = 1024;

	/**
	 * Factor 0.6 makes the curve t^1.2, so particles start slightly slowly and speed up.
	 */
	private static final Interpolator INTERPOLATOR = new AccelerateInterpolator(0.6f);
	/**
	 * Sizes in pixels, converted once from dp with the system display density when the class
	 * loads.
	 */
	private static final float LARGE_RADIUS = BitmapUtil.dp2Px(5);
	private static final float SPREAD = BitmapUtil.dp2Px(20);
	private static final float SMALL_RADIUS = BitmapUtil.dp2Px(2);
	private static final float MIN_RADIUS = BitmapUtil.dp2Px(1);
	private static final float PROGRESS_MAX = 1.4f;

	private final Rect bounds;
	private final Particle[] particles;
	private final View view;
	private final Paint paint = new Paint();

	public CustomValueAnimator(View view, Bitmap bitmap, Rect bounds) {
		this.bounds = new Rect(bounds);
		// Samples at multiples 1 to 15 of width/17 and height/17, leaving a margin on each side; a
		// 170-pixel-wide bitmap gives columns 10 to 150.
		particles = new Particle[15 * 15];
		Random random = new Random(System.currentTimeMillis());
		int stepX = bitmap.getWidth() / 17;
		int stepY = bitmap.getHeight() / 17;
		
		int index = 0;
		for (int y = 0; y < 15; y++) {
			for (int x = 0; x < 15; x++) {
				particles[index++] = createParticle(bitmap.getPixel(stepX * (x + 1), stepY * (y + 1)), random);
			}
		}
		this.view = view;
		setFloatValues(0, PROGRESS_MAX);
		setInterpolator(INTERPOLATOR);
		setDuration(DURATION_MS);
	}

	/**
	 * create a new particle
	 * @param color the particle's color
	 * @param random source of the random particle parameters
	 * @return the new particle
	 */
	private Particle createParticle(int color, Random random) {
		Particle particle = new Particle();
		particle.color = color;
		particle.radius = SMALL_RADIUS;
		// About one particle in five gets a radius between SMALL and LARGE; the rest get one
		// between MIN and SMALL.
		if (random.nextFloat() < 0.2f) {
			particle.targetRadius = SMALL_RADIUS + (LARGE_RADIUS - SMALL_RADIUS) * random.nextFloat();
		} else {
			particle.targetRadius = MIN_RADIUS + (SMALL_RADIUS - MIN_RADIUS) * random.nextFloat();
		}
		// One shared draw picks the class. Below 0.2 keeps the full peak and drift. From 0.2 to
		// 0.8 raises the peak by up to 20% and cuts drift to 60%. Above 0.8 raises the peak the
		// same way and cuts drift to 30%.
		float rand = random.nextFloat();
		// Peak height is 20 to 38% of the bounds height; drift reaches up to 0.9 of it either way,
		// so its sign sets the horizontal direction.
		particle.peakHeight = bounds.height() * (0.2f + (0.18f * random.nextFloat()));
		particle.peakHeight =
				(rand < 0.2f ?
						particle.peakHeight :
						particle.peakHeight + particle.peakHeight * 0.2f * random.nextFloat());
		particle.drift = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
		particle.drift =
				(rand < 0.2f ?
						particle.drift :
						rand < 0.8f ?
								particle.drift * 0.6f :
								particle.drift * 0.3f);
		particle.linearTerm = particle.peakHeight * 4 / particle.drift;
		particle.quadraticTerm = -particle.linearTerm / particle.drift;
		// Origins fall within SPREAD/2 of the bounds centre on each axis.
		particle.x = particle.originX = bounds.centerX() + SPREAD * (random.nextFloat() - 0.5f);
		particle.y = particle.originY = bounds.centerY() + SPREAD * (random.nextFloat() - 0.5f);
		particle.startOffset = random.nextFloat() * 0.14f;
		particle.endOffset = random.nextFloat() * 0.4f;
		particle.alpha = 1;
		return particle;
	}

	/**
	 * Draws the particles for the current animated value.
	 * @param canvas the canvas to draw on
	 */
	public void draw(Canvas canvas) {
		// Nothing is drawn before start or after the animator ends; the invalidate keeps
		// requesting the next frame only while started.
		if (isStarted()) {
			for (Particle particle : particles) {
				particle.update((Float) getAnimatedValue());
				if (particle.alpha > 0) {
					paint.setColor(particle.color);
					// Multiplies the pixel's own alpha by the fade factor; 255 at 0.5 gives 127.
					paint.setAlpha((int) (Color.alpha(particle.color) * particle.alpha));
					canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
				}
			}
			view.invalidate();
		}
	}

	@Override
	public void start() {
		super.start();
		// Redraws only the bounds to get the first draw call going.
		view.invalidate(bounds);
	}
}
