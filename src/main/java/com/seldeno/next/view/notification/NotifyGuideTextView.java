/*
 * Shows a six-digit count, one digit per TextView, that keeps climbing by itself. Construction
 * inflates the layout, picks a random starting value and at once starts the first count animation.
 * Each animation counts up by a random step over 1.5 seconds. Its end listener then makes the
 * target the new base and, through the shared Handler, schedules the next run two seconds later.
 * The loop repeats until detachment cancels the animator and drops pending callbacks.
 */
package com.seldeno.next.view.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.next.view.R;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 通知栏引导界面统计的数字部分
 */
public class NotifyGuideTextView extends LinearLayout {

    private TextView firstDigitView;
    private TextView secondDigitView;
    private TextView sixthDigitView;
    private TextView thirdDigitView;
    private TextView fourthDigitView;
    private TextView fifthDigitView;

    /**
     * Base value the current animation counts from; each finished animation advances it to
     * targetNumber.
     */
    private int sOpenNotifyNumber;
    private int targetNumber;
    private Random sRandom;
    private ValueAnimator countAnimator;
    private Handler sHandler;

    public NotifyGuideTextView(Context context) {
        super(context);
        init(context);
    }

    public NotifyGuideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotifyGuideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_notifyguide_textview, this, true);
        firstDigitView = (TextView) findViewById(R.id.b60);
        secondDigitView = (TextView) findViewById(R.id.b61);
        thirdDigitView = (TextView) findViewById(R.id.b62);
        fourthDigitView = (TextView) findViewById(R.id.b63);
        fifthDigitView = (TextView) findViewById(R.id.b64);
        sixthDigitView = (TextView) findViewById(R.id.b65);

        sHandler = new Handler();

        initData();

    }

    private void initData() {
        // Starts between 128674 and 129374, since random() adds 100 to 800.
        sOpenNotifyNumber = 128574 + random();
        setTextNum(String.valueOf(sOpenNotifyNumber));

        startCountAnimation();

    }

    /**
     * Writes the first six characters of numText into the six digit views in order, so the text
     * must have at least six characters. While animating, the value carries a fractional part, so
     * only its leading digits appear.
     */
    private void setTextNum(String numText) {
        char[] numbers = numText.toCharArray();
        firstDigitView.setText(String.valueOf(numbers[0]));
        secondDigitView.setText(String.valueOf(numbers[1]));
        thirdDigitView.setText(String.valueOf(numbers[2]));
        fourthDigitView.setText(String.valueOf(numbers[3]));
        fifthDigitView.setText(String.valueOf(numbers[4]));
        sixthDigitView.setText(String.valueOf(numbers[5]));
    }

    private int random() {
        if (null == sRandom) {
            sRandom = new Random();
        }
        // nextInt(701) yields 0 to 700, so the step is 100 to 800 inclusive.
        return 100 + sRandom.nextInt(701);
    }

    private void startCountAnimation() {
        // Each run counts from the current base to base plus a 100 to 800 step, for example 128700
        // to 129200.
        targetNumber = sOpenNotifyNumber + random();
        countAnimator = ValueAnimator.ofObject(new BigDecimalEvaluator(), new BigDecimal(sOpenNotifyNumber), new BigDecimal(targetNumber));
        countAnimator.setDuration(1500L);
        countAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                setTextNum(value.toString());
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Commits the exact target as plain text and makes it the new base before the next
                // run is posted two seconds later.
                setTextNum(String.valueOf(targetNumber));
                sOpenNotifyNumber = targetNumber;
                targetNumber = sOpenNotifyNumber + random();
                if (sHandler != null) {
                    sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCountAnimation();
                        }
                    }, 2000L);
                }
            }
        });
        countAnimator.start();
    }

    /**
     * Interpolates linearly as start + (end - start) * fraction. With start 128700, end 129200 and
     * fraction 0.5 the result is 128950, and the float fraction's exact binary expansion can add
     * decimal places.
     */
    private static class BigDecimalEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal start = (BigDecimal) startValue;
            BigDecimal end = (BigDecimal) endValue;
            BigDecimal result = end.subtract(start);
            return result.multiply(new BigDecimal(fraction)).add(start);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling first matters: Animator.cancel() also fires onAnimationEnd, which posts a new
        // delayed run, and the removeCallbacksAndMessages call below then clears it.
        if (countAnimator != null) {
            countAnimator.cancel();
        }

        if (null != sHandler) {
            sHandler.removeCallbacksAndMessages(null);
        }
    }
}
