/*
 * Plays a two-stage cleaning animation. startAnimation spins one icon, bounces the junk icon's
 * height and counts the shown size down from the value given to setJunkSize; after 60% of the
 * given duration, the main-thread handler shrinks and fades the junk area away. When that fade
 * ends, the cleaning layer is removed and the like layer scales in, followed by looping ring
 * fades, a ripple and a short tilt. The finish listener fires 1600 ms after the like layer starts.
 * cancelAnimation stops the running animators and drops pending handler callbacks.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.battery.view.CleanLikeCircleRippleView;
import com.seldeno.next.utils.UnitUtils;

import java.util.HashSet;
import java.util.Set;

public class CleanBrashView extends FrameLayout {

    /**
     * Called 1600 ms into the like stage, or straight away if ending the fade stage throws.
     */
    public interface FinishListener {
        void onFinish();
    }

    View cleaningView;//垃圾视图区域
    ImageView rotatingIcon;
    ImageView secondRotatingIcon;
    CleanJunkIconView junkIconView;
    RotateAnimation rotateAnimation;//扫描旋转动画
    TextView sizeText;//扫描垃圾大小
    View junkContainer;

    ValueAnimator iconHeightAnimator;

    ImageView likeIcon;
    ImageView ringImage1;
    ImageView ringImage2;
    ImageView ringImage3;
    ImageView ringImage4;
    CleanLikeCircleRippleView rippleView;
    AnimationSet cleanAnimationSet;
    ValueAnimator sizeAnimator;
    RotateAnimation likeRotateAnimation;

    long duration;
    int firstPhaseDuration;
    int secondPhaseDuration;
    /**
     * Start value of the size countdown; set it before startAnimation, which reads it when the
     * countdown is built.
     */
    long junkSize;
    View likeView;


    FinishListener finishListener;

    final int messageFadeOut = 1;
    final int messageLikeStart = 2;
    final int messageSizeStart = 3;

    /**
     * Runs on the main looper, so the delayed stage change touches views on the UI thread.
     */
    Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case messageFadeOut:
                    cleanAnimationSet = new AnimationSet(true);

                    // Shrinks to 30% around the centre while fading to transparent over 200 ms;
                    // fillAfter keeps the junk area hidden after the set ends.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setFillAfter(true);
                    scaleAnimation.setDuration(200);
                    scaleAnimation.setRepeatCount(0);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(200);
                    alphaAnimation.setRepeatCount(0);

                    cleanAnimationSet.addAnimation(alphaAnimation);
                    cleanAnimationSet.addAnimation(scaleAnimation);
                    cleanAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            try {
                                // Stops the cleaning stage's looping work, starts the like stage,
                                // then takes the cleaning layer out of this view.
                                cleaningView.setVisibility(View.GONE);
                                if (junkIconView != null) {
                                    junkIconView.destroy();
                                }
                                iconHeightAnimator.cancel();
                                rotateAnimation.cancel();
                                showLikeAnimation();
                                if(cleaningView != null){
                                    removeView(cleaningView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If any step fails, the like stage is abandoned and the listener
                                // is told at once, so the caller is not left waiting.
                                if (finishListener != null) {
                                    finishListener.onFinish();
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The set runs on the container inside the cleaning layer; the layer itself is
                    // hidden and removed only when the set ends.
                    junkContainer.startAnimation(cleanAnimationSet);
                    break;

                case messageSizeStart:
                    // Guarded because the height animator exists only after the posted layout
                    // callback has run.
                    if (iconHeightAnimator != null) {
                        iconHeightAnimator.start();
                    }
                    break;
            }
        }
    };

    final String TAG = getClass().getSimpleName();


    public CleanBrashView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public CleanBrashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public CleanBrashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    /**
     * Time of the last size text change, used to throttle updates from the size animator.
     */
    long lastUpdateTime = 0;

    private void initViews(AttributeSet attrs, int defStyle) {
        // The like layer is added second, so it draws above the cleaning layer; the lookups below
        // search both layers.
        addView(cleaningView = LayoutInflater.from(getContext()).inflate(R.layout.view_cleaning_brash, null));
        addView(likeView = LayoutInflater.from(getContext()).inflate(R.layout.view_cleaning_like, null));
        rotatingIcon = (ImageView) super.findViewById(R.id.b3f);
        secondRotatingIcon = (ImageView) super.findViewById(R.id.b3h);
        junkIconView = (CleanJunkIconView) super.findViewById(R.id.b3g);
        sizeText = (TextView) super.findViewById(R.id.a9s);
        junkContainer = super.findViewById(R.id.afx);

        likeIcon = (ImageView) super.findViewById(R.id.il);
        ringImage1 = (ImageView) super.findViewById(R.id.im);
        ringImage2 = (ImageView) super.findViewById(R.id.in);
        ringImage3 = (ImageView) super.findViewById(R.id.io);
        ringImage4 = (ImageView) super.findViewById(R.id.ip);
        rippleView = (CleanLikeCircleRippleView) super.findViewById(R.id.ij);
    }

    public void startAnimation(long duration) {
        this.duration = duration;

        // Example: a duration of 2000 gives 1800 and 1100, which are 90% and 55%.
        firstPhaseDuration = (int) (duration / 10.0f * 9);
        secondPhaseDuration = (int) (duration / 20.0f * 11);

        // animation for brash
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second, repeating until cancelled.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotatingIcon.startAnimation(rotateAnimation);

        // animation for trash can
        junkIconView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the icon has been laid out; before layout getHeight would be 0.
                // Example: a 200 px icon with 20dp at 3x density (60 px) moves between 200 and 140
                // px, each leg taking 300 ms, reversing forever.
                iconHeightAnimator = ValueAnimator.ofInt(junkIconView.getHeight(), junkIconView.getHeight() - DisplayUtil.dip2px(20));
                iconHeightAnimator.setInterpolator(new LinearInterpolator());
                iconHeightAnimator.setRepeatCount(ValueAnimator.INFINITE);
                iconHeightAnimator.setRepeatMode(ValueAnimator.REVERSE);
                iconHeightAnimator.setDuration(300);
                iconHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (int) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = junkIconView.getLayoutParams();
                        params.height = height;
                        junkIconView.setLayoutParams(params);
                    }
                });
                iconHeightAnimator.start();
            }
        });

        // Example: a duration of 3000 gives an 1800 ms delay. The size count reaches 0 as the fade
        // begins, the fade ends near 2000 ms, and the finish listener fires near 3600 ms.
        long fadeDelay = duration * 6 / 10;
        animationHandler.sendEmptyMessageDelayed(messageFadeOut, fadeDelay);
        startSizeAnimation(fadeDelay);
    }

    private void startSizeAnimation(long duration) {
        // Counts from junkSize down to 0 over the given time; each float value is truncated to a
        // long before formatting.
        sizeAnimator = ValueAnimator.ofFloat(junkSize, 0);
        sizeAnimator.setDuration(duration);
        sizeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float num = (float) animation.getAnimatedValue();
                Long size = Float.valueOf(num).longValue();
                String sizeStr = UnitUtils.formatSize(size);
                if (num == 0 || System.currentTimeMillis() - lastUpdateTime > 50) {
                    // always show 0, otherwise update at most every 50 ms
                    sizeText.setText(sizeStr);
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
        sizeAnimator.setInterpolator(new LinearInterpolator());
        sizeAnimator.start();
    }

    private void showLikeAnimation() {
         // prepare like animation
        likeView.setVisibility(View.VISIBLE);
        // Setting the duration on the set gives each child 300 ms.
        AnimationSet likeAnimtionSet = new AnimationSet(false);
        ScaleAnimation likeScaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation likeAlphaAnimation = new AlphaAnimation(0f, 1.0f);
        likeAnimtionSet.addAnimation(likeScaleAnimation);
        likeAnimtionSet.addAnimation(likeAlphaAnimation);
        likeAnimtionSet.addAnimation(likeAlphaAnimation);
        likeAnimtionSet.setDuration(300);
        likeAnimtionSet.setInterpolator(new OvershootInterpolator());
        likeAnimtionSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The rings and ripple start only after the like layer has fully appeared.
                showLikeRipples();

                // prepare like rotation animation
                likeRotateAnimation = new RotateAnimation(360, 345, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.7f);
                likeRotateAnimation.setDuration(400);
                likeRotateAnimation.setRepeatCount(1);
                likeRotateAnimation.setRepeatMode(Animation.REVERSE);
                likeRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                likeIcon.startAnimation(likeRotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        likeView.startAnimation(likeAnimtionSet);

        // Timed from the start of the like stage rather than from any animation's end, so the
        // endlessly repeating ring fades are still running when the listener fires; the caller
        // stops them with pauseLikeAnimtion or cancelAnimation.
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }, 1600);
    }

    /**
     * Stops the looping like-stage effects but leaves the icon tilt and the pending finish
     * callback untouched.
     */
    public void pauseLikeAnimtion() {
        if (rippleView != null) {
            rippleView.pauseAnimation();
        }

        for (Animation animation : animations) {
            animation.cancel();
        }

        // The rings then stay visible at full image alpha instead of pulsing.
        ringImage1.setImageAlpha(255);
        ringImage2.setImageAlpha(255);
        ringImage3.setImageAlpha(255);
        ringImage4.setImageAlpha(255);
    }

    /**
     * Holds each ring fade that is started, so that pause and cancel can reach them.
     */
    Set<Animation> animations = new HashSet<>();

    private void showLikeRipples() {
        ringImage1.setVisibility(View.VISIBLE);
        ringImage2.setVisibility(View.VISIBLE);
        ringImage3.setVisibility(View.VISIBLE);
        ringImage4.setVisibility(View.VISIBLE);

        // Different periods keep the four rings pulsing out of step.
        startFadeAnimation(ringImage1, 1000);
        startFadeAnimation(ringImage2, 800);
        startFadeAnimation(ringImage3, 700);
        startFadeAnimation(ringImage4, 500);

        if (rippleView != null) {
            rippleView.startAnimation();
        }
    }

    private AlphaAnimation startFadeAnimation(View view, long duration) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
        animation.setDuration(duration);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animations.add(animation);
        view.startAnimation(animation);
        return animation;
    }

    public void setJunkSize(long size) {
        junkSize = size;
    }

    public void cancelAnimation() {
        // Drops the pending fade message and the delayed finish callback, so the listener is not
        // called after cancelling.
        animationHandler.removeCallbacksAndMessages(null);

        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }

        if (iconHeightAnimator != null) {
            iconHeightAnimator.cancel();
        }

        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }

        if (cleanAnimationSet != null) {
            // The listener is cleared first because cancelling a started animation reports its
            // end, which would otherwise start the like stage.
            cleanAnimationSet.setAnimationListener(null);
            cleanAnimationSet.cancel();
            cleanAnimationSet = null;
        }

        if (rippleView != null) {
            rippleView.cancelAnimation();
            // Cleared, so a later pauseLikeAnimtion skips the ripple.
            rippleView = null;
        }

        for (Animation animation : animations) {
            animation.cancel();
        }

        if (junkIconView != null) {
            junkIconView.destroy();
        }

        if (likeRotateAnimation != null) {
            likeRotateAnimation.cancel();
        }
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setOnCleanAnimationListener(FinishListener listener) {
        finishListener = listener;
    }
}
