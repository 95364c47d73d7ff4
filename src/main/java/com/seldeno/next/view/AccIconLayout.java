/*
 * Animates app icons flying into a RelativeLayout. Construction copies up to nine icons from
 * CleanAppApplication.sApkInfos, and each addAccView call adds at most three new ImageViews. Each
 * view runs an AnimatorSet whose main animator moves it along a random cubic Bézier curve from
 * just outside a side edge to the bottom centre while fading it out; the curve is built by
 * genPointFS and evaluated by IconTypeEvaluator. The view is removed when its set ends. Starting
 * sides alternate through flipCount, the curve uses the size recorded in onMeasure, and stopAnim
 * cancels only the most recently started set.
 */
package com.seldeno.next.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldeno.next.application.CleanAppApplication;
import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.utils.CheckEmptyUtils;
import com.seldeno.next.utils.Logger;

import java.util.Random;

public class AccIconLayout extends RelativeLayout{

    private Context sContext;
    private Drawable[] sShowAppIcons = new Drawable[9];
    /**
     * init fills slots 0 and 1, and bindValueAnimator picks a slot with nextInt(2), which only
     * yields 0 or 1.
     */
    private Interpolator[] sInterpolators = new Interpolator[4];
    /**
     * Number of icons copied by init, at most 9; it is also the upper limit for sShowAppIconCount.
     */
    private int sShowAppIconIndex;
    /**
     * One 40 dp by 40 dp params object is set on every icon view, so changing it changes all of
     * them.
     */
    private RelativeLayout.LayoutParams sShowAppIconParams;
    private int sShowAppIconWidth;
    private int sShowAppIconHeight;
    /**
     * Index of the next icon to show. It only grows, so each icon is shown once per layout
     * instance.
     */
    private int sShowAppIconCount = 0;
    /**
     * Counts icons added since the last reset; it is reset to 0 when an animation ends while the
     * count is 3.
     */
    private int batchCount = 0;
    /**
     * Even values start icons from the right edge and odd values from the left; genPointFS
     * increments it once per icon.
     */
    private int flipCount;
    /**
     * Holds only the latest set; earlier sets keep running after this field is replaced.
     */
    private AnimatorSet sAnimatorSet;

    public AccIconLayout(Context context) {
        super(context);
        this.sContext = context;
        init();
    }

    public AccIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sContext = context;
        init();
    }

    public AccIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.sContext = context;
        init();

    }


    public AccIconLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.sContext = context;
        init();
    }

    /**
     * Copies the icons of the first 9 entries that have one. Slots past sShowAppIconIndex stay
     * null; addAccView compares against the number found, not the array length of 9.
     */
    private void init() {
        Logger.i("XYZ", "show Icon default Size:" + sShowAppIcons.length);
        if (!CheckEmptyUtils.isEmpty(CleanAppApplication.sApkInfos)) {
            for (ApkInfo info : CleanAppApplication.sApkInfos) {
                if (info != null && info.getAppIcon() != null) {
                    if (sShowAppIconIndex < 9) {
                        Logger.i("XYZ", "show Icon name " + sShowAppIconIndex + ":" + info.getAppName());
                        sShowAppIcons[sShowAppIconIndex] = info.getAppIcon();
                        sShowAppIconIndex++;
                    } else {
                        break;
                    }
                }
            }
        }

        sInterpolators[0] = new LinearInterpolator();
        sInterpolators[1] = new LinearInterpolator();

        sShowAppIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sShowAppIconParams.width = DisplayUtil.dp2px(CleanAppApplication.getApplication(),40);
        sShowAppIconParams.height = DisplayUtil.dp2px(CleanAppApplication.getApplication(),40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded on every measure pass, so later icons follow size changes. genPointFS uses the
        // screen width instead while the width is still 0.
        sShowAppIconWidth = getMeasuredWidth();
        sShowAppIconHeight = getMeasuredHeight();
    }


    /**
     * Adds up to 3 icons per call. Each icon slot is shown only once, so after all found icons (at most 9)
     * further calls add nothing.
     */
    public void addAccView() {
        for(int i = 0;i < 3;i++){
            Logger.i("XYZ","showCount:"+sShowAppIconCount+",icons.length:"+sShowAppIcons.length);
            if(sShowAppIconCount < sShowAppIconIndex){
                addOneAccView();
            }else{
                break;
            }
        }

    }

    /**
     * Callers must ensure sShowAppIconCount < sShowAppIconIndex, as addAccView does; otherwise the
     * drawable is null or index 9 is out of bounds.
     */
    public void addOneAccView(){
        final ImageView imageView = new ImageView(sContext);
        imageView.setLayoutParams(sShowAppIconParams);
        imageView.setMaxHeight(DisplayUtil.dp2px(CleanAppApplication.getApplication(),60));
        imageView.setMaxWidth(DisplayUtil.dp2px(CleanAppApplication.getApplication(),60));
        imageView.setImageDrawable(sShowAppIcons[sShowAppIconCount]);
        Logger.i("XYZ", "showFourCount:" + batchCount);
        sShowAppIconCount = sShowAppIconCount + 1;
        batchCount = batchCount + 1;
        addView(imageView);
        sAnimatorSet = bindAnimatorSet(imageView);
        sAnimatorSet.start();
        // onAnimationEnd also fires after cancel, so stopAnim removes the latest icon as well.
        sAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(imageView);
                // When a call adds three icons, batchCount is already 3 by the time any of them
                // ends, so the first animation to end resets it. A call that adds fewer icons
                // leaves the count above 0 for the next call.
                if(batchCount==3){
                    batchCount = 0;
                    Logger.i("XYZ","onAnimationEnd... addAccView");
                }
            }
        });
    }

    public void stopAnim(){
        if (sAnimatorSet != null){
            sAnimatorSet.cancel();
        }
    }

    private AnimatorSet bindAnimatorSet(final ImageView imageView) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.8f, 1.0f);
        ValueAnimator valueAnimator = bindValueAnimator(imageView);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, valueAnimator);
        set.setTarget(imageView);
        return set;
    }

    private ValueAnimator bindValueAnimator( final ImageView imageView) {
        PointF[] pointFS = genPointFS();
        IconTypeEvaluator evaluator = new IconTypeEvaluator(pointFS[1], pointFS[2]);
        // Animates from the start point [0] to the end point [3]; the evaluator holds the two
        // control points [1] and [2].
        ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(evaluator, pointFS[0], pointFS[3]);
        bezierValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF animatedValue = (PointF) animation.getAnimatedValue();
                imageView.setX(animatedValue.x);
                imageView.setY(animatedValue.y);
                imageView.setAlpha(1 - (animation.getAnimatedFraction()));
            }
        });
        bezierValueAnimator.setTarget(imageView);
        bezierValueAnimator.setDuration(800);
        bezierValueAnimator.setInterpolator(sInterpolators[new Random().nextInt(2)]);
        return bezierValueAnimator;
    }



    private PointF[] genPointFS() {
        PointF[] pointFs = new PointF[4];
        // Before the first measure pass the width is 0, so the screen width is used instead. The
        // height has no such fallback, and while it is 0 both control points keep y = 0.
        if(sShowAppIconWidth <=0){
            sShowAppIconWidth = DisplayUtil.getScreenWidth(getContext());
        }
        pointFs[0] = new PointF();
        // Example with width 1000, height 600 and flipCount even: the start is (1020, 30), the
        // first control x comes from MathUtil.getRandomNumber(500, 1000), the second control x is
        // below 500, both control y values are below 300, and the end is (500, 600). With
        // flipCount odd, the start is (-20, 30) and the first control x comes from the range 0 to
        // 500.
        pointFs[0].x = flipCount % 2 == 0 ? (sShowAppIconWidth + 20) : -20;
        pointFs[0].y = 30;

        pointFs[1] = new PointF();
        int rangeStart = flipCount % 2 == 0 ? sShowAppIconWidth / 2 : 0;
        int rangeEnd = flipCount % 2 == 0 ? sShowAppIconWidth : sShowAppIconWidth / 2;
        pointFs[1].x = MathUtil.getRandomNumber(rangeStart, rangeEnd);
        if(sShowAppIconHeight != 0){
            pointFs[1].y = new Random().nextInt(Math.abs(sShowAppIconHeight / 2));
        }
        flipCount++;
        pointFs[2] = new PointF();
        // Random.nextInt needs a positive bound, so this relies on the width being at least 2
        // pixels.
        pointFs[2].x = new Random().nextInt(Math.abs(sShowAppIconWidth / 2));
        if(sShowAppIconHeight !=0){
            pointFs[2].y = new Random().nextInt(Math.abs(sShowAppIconHeight / 2));
        }
        pointFs[3] = new PointF();
        pointFs[3].x = sShowAppIconWidth / 2;
        pointFs[3].y = sShowAppIconHeight;
        return pointFs;
    }

    /**
     * Interpolates the cubic Bézier curve (1-t)^3·P0 + 3t(1-t)^2·P1 + 3t^2(1-t)·P2 + t^3·P3, with
     * the animator's start value as P0 and its end value as P3.
     */
    public static class IconTypeEvaluator implements TypeEvaluator<PointF> {

        private final PointF pointF1;
        private final PointF pointF2;

        public IconTypeEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public PointF evaluate(float t, PointF pointF0, PointF pointF3) {
            PointF pointF = new PointF();
            // At t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125; t = 0 gives exactly P0 and
            // t = 1 gives exactly P3. Each call returns a new PointF, so update listeners may keep
            // it.
            pointF.x = pointF0.x * (1 - t) * (1 - t) * (1 - t) + 3 * pointF1.x * t * (1 - t) * (1 - t) + 3 * pointF2.x * t * t * (1 - t) + pointF3.x * t * t * t;
            pointF.y = pointF0.y * (1 - t) * (1 - t) * (1 - t) + 3 * pointF1.y * t * (1 - t) * (1 - t) + 3 * pointF2.y * t * t * (1 - t) + pointF3.y * t * t * t;
            return pointF;
        }


    }

}
