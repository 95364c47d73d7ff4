/*
 * Spawns falling snowflake images on this layout, one per getInitView call. Calls alternate
 * between a fixed-size plain flake and a randomly sized spinning one. Each flake starts at a
 * random left margin and falls by the screen height. It is removed when that fall ends. Each new
 * flake is stored in the snowflakes array at the current index, and its end listener clears that
 * slot, so the array tracks flakes still falling. stopAllSnowAndAlpha blocks further spawns and
 * fades the visible flakes, and realeaseData cancels the stored fade animator.
 */
package com.seldeno.next.ui.main.battery.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.MobileAppUtil;
import com.blankj.utilcode.util.LogUtils;

public class SnowLayout extends RelativeLayout {
    private Context context;
    /**
     * Each slot is keyed by the index value at spawn time and becomes null once that flake's fall
     * has ended.
     */
    private ImageView[] snowflakes = new ImageView[26];
    private int index = 0;
    /**
     * These counters alternate each flake kind between the left and right halves of the screen.
     */
    private int plainCount = 0;
    private int spinCount = 0;
    private ObjectAnimator fadeAnimator;
    /**
     * Set by stopAllSnowAndAlpha, and it makes getInitView return without spawning.
     */
    private boolean stopped;


    public SnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }



    /**
     * Index parity picks the kind: index 0 spawns a spinning flake, index 1 a plain one, and so
     * on. index is incremented only after the add, so the add methods store the flake in this
     * call's slot.
     */
    public void getInitView() {
        if (stopped) return;

            if(index%2!=0){
                addSnowflake();
            }else{
                addSpinningSnowflake();
            }
            index++;
            LogUtils.i("ZwxSnow", "mHeight : " + DisplayUtil.getScreenHeight(context));
    }


    private void addSnowflake() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DisplayUtil.dip2px(28);
        params.height = DisplayUtil.dip2px(28);
        Drawable drawable = MobileAppUtil.getContext().getResources().getDrawable(R.drawable.w1);
        final ImageView imageView = new ImageView(context);
        int width;
        // plainCount is tested before it is incremented, so the first plain flake lands in the
        // left half and the second in the right.
        if(plainCount%2==0){
            width = MathUtil.getRandomNumber(0, DisplayUtil.getScreenWidth(context)/2);
        }else{
            width = MathUtil.getRandomNumber(DisplayUtil.getScreenWidth(context)/2, DisplayUtil.getScreenWidth(context));
        }
        plainCount++;
        LogUtils.i("ZwxSnowPoint","Width : " + width);
        params.leftMargin = width;
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(drawable);

        // Copied because index moves on with later spawns, and the listener must clear the slot
        // this flake was stored in.
        final int slot = index;
        snowflakes[index] = imageView;
        addView(imageView);

        // The flake falls from its layout position down by the full screen height over 1500 ms,
        // speeding up as it goes.
        ObjectAnimator flake1fallAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0, DisplayUtil.getScreenHeight(context));
        flake1fallAnimator.setDuration(1500);
        flake1fallAnimator.setInterpolator(new AccelerateInterpolator());

        flake1fallAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Only the end callback cleans up: the view is detached from this layout and its slot
            // is freed.
            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setVisibility(GONE);
                removeView(imageView);
                snowflakes[slot] = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        flake1fallAnimator.start();
    }

    private void addSpinningSnowflake() {
        // 雪花大小在 19-30 dp 之间随机
        int size = (DisplayUtil.dip2px(MathUtil.getRandomNumber(19, 30)));
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = size;
        params.height = size;
        final ImageView snowflake = new ImageView(context);
        int width;
        // spinCount is pre-incremented, so unlike plain flakes the first spinning flake sees 1 and
        // lands in the right half.
        if(++spinCount%2==0){
            width = MathUtil.getRandomNumber(0, DisplayUtil.getScreenWidth(context)/2);
        }else{
            width = MathUtil.getRandomNumber(DisplayUtil.getScreenWidth(context)/2, DisplayUtil.getScreenWidth(context));
        }


        LogUtils.i("ZwxSnow","Width : " + width);
        params.leftMargin = width;
        snowflake.setLayoutParams(params);
        Drawable drawable = MobileAppUtil.getContext().getResources().getDrawable(R.drawable.w0);
        snowflake.setImageDrawable(drawable);

        snowflakes[index] = snowflake;
        addView(snowflake);
        animateSnowflake(snowflake);
    }

    private void animateSnowflake(final ImageView snowflake) {
        // Read here because this runs inside addSpinningSnowflake before getInitView increments
        // index, so it matches the slot just written.
        final int slot = index;
        ObjectAnimator flake1fallAnimator = ObjectAnimator.ofFloat(snowflake, "translationY", 0, DisplayUtil.getScreenHeight(context));
        // The fall lasts a random 1000 to 1500 ms. The rotation turns once per second until the fall
        // ends, and both run at the same time on the same flake.
        flake1fallAnimator.setDuration(MathUtil.getRandomNumber(1000, 1500));
        flake1fallAnimator.setInterpolator(new AccelerateInterpolator());

        final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(snowflake, "rotation", 0f, 359f);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1000);
        flake1fallAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                snowflake.setVisibility(GONE);
                // The rotation repeats forever, so it is cancelled here to stop it running on the
                // detached view.
                rotationAnimator.cancel();
                removeView(snowflake);
                snowflakes[slot] = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 启动所有动画
        flake1fallAnimator.start();
        rotationAnimator.start();
        LogUtils.iTag("ZwxSnow", "new AnimationSet start");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void stopAllSnowAndAlpha() {
        stopped = true;

        // Only flakes that are non-null and visible are faded. Each gets its own 1800 ms alpha
        // animation while its fall continues, and the fall's end still removes it.
        for (ImageView flake : snowflakes) {
            if (flake != null && flake.getVisibility() == View.VISIBLE) {

                LogUtils.iTag("ZwxSnowImg get !");
                // The field is overwritten on each pass, so afterwards it holds only the animator
                // for the last flake faded.
                fadeAnimator = ObjectAnimator.ofFloat(flake, "alpha", 1f, 0f).setDuration(1800);
                fadeAnimator.start();
            }
        }
    }

    /**
     * This cancels only the animator held in fadeAnimator. Falls, rotations and the other fades
     * keep running.
     */
    public void realeaseData(){

        if(fadeAnimator!=null){
            fadeAnimator.cancel();
            fadeAnimator=null;
        }
    }
}
