/*
 * Shared random helpers and a fall height for particle effects. All of them draw from one Random.
 */
package com.seldeno.next.ui.accelerate.view;

import android.content.res.Resources;

import java.util.Random;

/**
 * 下落粒子用的随机数与下落高度
 */
class ParticleUtils {
    private static final Random RANDOM = new Random();

    /**
     * 下落高度（像素），默认为屏幕高度
     */
    static int fallHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * [min, max) 之间的随机数
     */
    static float randomRange(float min, float max) {
        // For example, min 2, max 6 and nextFloat 0.5 give 4.
        return min + RANDOM.nextFloat() * (max - min);
    }

    /**
     * [0, max) 之间的随机整数，max 不大于 0 时为 0
     */
    static int randomInt(int max) {
        // The guard is needed because Random.nextInt throws for a bound of zero or less.
        return max > 0 ? RANDOM.nextInt(max) : 0;
    }

    static boolean randomBoolean() {
        return RANDOM.nextBoolean();
    }

    /**
     * [0, max) 之间的随机数
     */
    static float randomFloat(float max) {
        // Unlike randomInt, a max of zero or less is not guarded, so it gives 0 or a value in
        // (max, 0].
        return RANDOM.nextFloat() * max;
    }
}
