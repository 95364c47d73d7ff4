/*
 * Plays a short cleaning animation and then closes: a scattering ball, a ring spinning without
 * end, and a number counting down from the cleaned size to zero. When the countdown ends, the
 * activity either opens the cleaned page (video-special entry) or returns RESULT_CODE_CLEANED to
 * its caller with the original intent. Intent flags are read in onCreate before the animations
 * start, because the end branch and the background color depend on them. Back and menu keys are
 * swallowed, so the countdown's end is the normal exit, and onDestroy stops everything without
 * running that exit.
 */
package com.seldeno.next.ui.main.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.utils.JumpUtils;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.view.video.CleanArcView;
import com.seldeno.next.view.video.GarbageScanBallView;
import com.blankj.utilcode.util.SpanUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class VideoAnimActivity extends Activity {
    /**
     * Result code set on the caller's result when the countdown ends outside the video-special
     * path.
     */
    public static final int RESULT_CODE_CLEANED = 2;
    //控件
    TextView mAnimText;
    CleanArcView mArcView;
    GarbageScanBallView mBallView;
    View mParentView;
    private RotateAnimation rotateAnimation; // 小圆环的旋转动画，从0到360
    private ValueAnimator valueAnimator;      // 属性动画，从x到y
    private long startTime;
    private String totalNumber;
    private boolean fromHotVideo;
    private boolean jumpToHotVideo;
    private boolean isFromVideoSpecial;
    private boolean comeFromSplash;
    private boolean comeFromPracticalTools;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_anim);
        //初始化控件
        mAnimText = (TextView) findViewById(R.id.zx);
        mArcView = (CleanArcView) findViewById(R.id.zv);
        mBallView = (GarbageScanBallView) findViewById(R.id.zw);
        mParentView = findViewById(R.id.zu);

        readIntentExtras();
        // 进入页面，开始播放动画
        startAnimations();
    }

    /**
     * 读取Intent中的数据
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            isFromVideoSpecial = getIntent().getBooleanExtra("key_is_from_video_special", false);
            comeFromSplash = getIntent().getBooleanExtra("comeFromSplashActivity", false);
            comeFromPracticalTools = getIntent().getBooleanExtra("comeFromPracticalToolsActivity", false);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 启动动画
     */
    private void startAnimations() {
        // Video-special entry gets an opaque black background behind the animation.
        if (isFromVideoSpecial) {
            mParentView.setBackgroundColor(0xFF000000);
        }
        // 1.垃圾发散球

        mBallView.post(new Runnable() {
            @Override
            public void run() {
                mBallView.setCircleSize(10); // 球半径
                mBallView.setHideRegionSize(30); // circle出现范围,隐藏可见范围
                mBallView.setCircleSpeed(30); // circle速度
                mBallView.readyViewDraw();
                mBallView.startAnim();
            }
        });

        jumpToHotVideo = getIntent().getBooleanExtra("jump2HotVideoPage", false);

        // 2.圆环旋转动画
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        mArcView.startAnimation(rotateAnimation);

        // 3.清理大小递减动画
        final long cleanSize = getIntent().getLongExtra("key_video_clean_size", 5000000L);
        totalNumber  = getIntent().getStringExtra("totalNumber");
        final String size = UnitUtils.formatSize(cleanSize);
        final DecimalFormat df = new DecimalFormat("#.#");
        // Counts down from the numeric part of the formatted size to 0, keeping the unit string
        // fixed for the whole run.
        valueAnimator = ValueAnimator.ofObject(new BigDecimalEvaluator(), new BigDecimal(UnitUtils.getValue(size)), new BigDecimal(0));
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // "#.#" shows at most one decimal and drops a trailing zero: 2.46 shows as "2.5",
                // 3.0 as "3".
                mAnimText.setText(new SpanUtils().append(df.format(((BigDecimal) valueAnimator.getAnimatedValue()).floatValue()))
                        .setFontSize(63, true)
                        .append(UnitUtils.getUnit(size))
                        .create());
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFromVideoSpecial) {
                    jumpToCleanedPage(cleanSize);
                    finish();
                } else {

                    // finish() only schedules the close, so the jump after it can still be started
                    // from this activity.
                    setResult(RESULT_CODE_CLEANED, getIntent());
                    finish();

                    if (fromHotVideo && jumpToHotVideo) {
                        jumpToCleanedPage(cleanSize);
                    }
                }
            }
        });

        valueAnimator.start();

    }

    private void jumpToCleanedPage(long cleanSize) {

        JumpUtils.jumpCleanedNativeActivity(this ,false);
    }

    @Override
    protected void onDestroy() {
        // cancel() on a running ValueAnimator also calls onAnimationEnd, so its listeners are
        // removed first to keep the end listener above from running during teardown.
        if (mArcView != null){
            // clearAnimation stops the infinite rotation on the view before the animation object
            // itself is cancelled.
            mArcView.clearAnimation();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
            valueAnimator = null;
        }
        if (mBallView != null){
            mBallView.stopAnim();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the user from leaving or opening a menu mid-animation.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * BigDecimal的估值器类
     */
    private static class BigDecimalEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal start = (BigDecimal) startValue;
            BigDecimal end = (BigDecimal) endValue;
            BigDecimal result = end.subtract(start);
            return result.multiply(new BigDecimal(fraction))
                    .add(start);
        }
    }
}
