/*
 * Animates a set of white text labels that fall down through the layout, shrink and fade out, then
 * remove themselves. initFallTextData picks the labels for a source key, and addFallingView adds
 * one TextView per label. Each label is driven by an AnimatorSet from genAnimatorSet, which
 * combines scaling with a path animator from genValueAnimator over four points from genPointF. The
 * size stored in onMeasure bounds those random points. cancel reaches only the most recently
 * started set.
 */
package com.seldeno.next.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.utils.TextUtil;
import com.seldeno.next.view.evaluator.FallEvaluator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class FallCleanLayout extends RelativeLayout {

    private int sWidth;
    private int sHeight;
    private String[] textBuffer = new String[16];
    /**
     * Labels that addFallingView walks; it stays empty until initFallTextData fills it, so nothing
     * falls before that call.
     */
    private List<String> sFallCleans;
    /**
     * One params object shared by every label view, so each leftMargin write overwrites the
     * previous label's value.
     */
    private RelativeLayout.LayoutParams sParams;
    private Interpolator[] sInterpolators = new Interpolator[4];
    private Context sContext;
    /**
     * Reassigned for every label, so it only ever holds the last set started.
     */
    private AnimatorSet sAnimatorSet;

    public FallCleanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sContext = context;
        init();
    }

    private void init() {
        List<String> caches = new ArrayList<>();
        caches.clear();
        caches.add("朋友圈缓存");
        caches.add("小程序缓存");
        caches.add("垃圾文件");
        caches.add("聊天表情");
        caches.add("头像缓存");

        List<String> garbage = new ArrayList<>();
        garbage.clear();
        garbage.add("缓存垃圾");
        garbage.add("广告垃圾");
        garbage.add("卸载存留");
        garbage.add("安装包");
        garbage.add("内存垃圾");
        garbage.add("其他垃圾");
        // Starts empty on purpose; the label set depends on the source key passed later.
        sFallCleans = new ArrayList<>();
        sFallCleans.clear();

        // Pool from which genValueAnimator picks one at random per label, so labels fall at
        // different pacing.
        sInterpolators[0] = new AccelerateDecelerateInterpolator();
        sInterpolators[1] = new AccelerateInterpolator();
        sInterpolators[2] = new DecelerateInterpolator();
        sInterpolators[3] = new LinearInterpolator();

        sParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        sParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width of zero falls back to 250 dp so the random bounds in genPointF stay positive.
        sWidth = getMeasuredWidth();
        if (sWidth == 0) {
            sWidth = DisplayUtil.dp2px(getContext(), 250);
        }

        sHeight = getMeasuredHeight();
    }

    public void addFallingView() {
        if (null == sFallCleans) {
            return;
        }
        // nextInt needs a positive bound, so a zero or negative width skips the whole batch.
        if (sWidth <= 0) {
            return;
        }
        for (String text : sFallCleans) {
            if (TextUtil.isEmpty(text)) {
                continue;
            }

            final TextView textView = new TextView(sContext);
            //随机产生左边距
            sParams.leftMargin = new Random().nextInt(sWidth);

            textView.setLayoutParams(sParams);
            textView.setText(text);
            textView.setSingleLine();
            textView.setTextColor(Color.parseColor("#ffffff"));

            addView(textView, sParams.width, sParams.height);

            // The field is overwritten on each pass, so a later cancel affects only the last
            // label's animation.
            sAnimatorSet = genAnimatorSet(textView);
            sAnimatorSet.start();

            // Registered after start, which still works because the end callback fires later;
            // cancelling the set also ends it and removes the view.
            sAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeView(textView);
                }
            });
        }
    }

    /**
     * 功能：初始化文字数组
     */
    public void initFallTextData(String source) {
        // source must be non-null, since a switch on a null String throws NullPointerException;
        // keys with no labels leave the list empty.
        sFallCleans.clear();
        switch (source) {
            case "NOTIFY":     //通知管理
                break;
            case "wechat":     //微信清理
            case "WECHAT":     //微信清理
                sFallCleans.add("朋友圈缓存");
                sFallCleans.add("小程序缓存");
                sFallCleans.add("垃圾文件");
                sFallCleans.add("聊天表情");
                sFallCleans.add("头像缓存");
                break;
            case "ACCELERATE":     //手机加速
                break;
            case "accelerate":     //手机加速
                break;
            case "CLEAN":         //垃圾清理
            case "clean":         //垃圾清理
                sFallCleans.add("缓存垃圾");
                sFallCleans.add("广告垃圾");
                sFallCleans.add("卸载存留");
                sFallCleans.add("安装包");
                sFallCleans.add("内存垃圾");
                sFallCleans.add("其他垃圾");
                break;
            default:
                break;
        }
    }

    public void cancel() {
        if (null != sAnimatorSet) {
            sAnimatorSet.cancel();
            sAnimatorSet = null;
        }
    }

    private AnimatorSet genAnimatorSet(TextView target) {
        // Scaling runs 1700 ms while the path runs 2200 ms, so the set ends at 2200 ms with the
        // label already at 0.6 scale for the last 500 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.2f, 0.6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 0.6f);
        scaleX.setDuration(1700);
        scaleY.setDuration(1700);

        ValueAnimator pathAnimator = genValueAnimator(target);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, pathAnimator);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    private ValueAnimator genValueAnimator(final TextView textView) {
        PointF[] pointFS = genPointF(textView);
        ValueAnimator valueAnimator =
                ValueAnimator.ofObject(new FallEvaluator(pointFS[1], pointFS[2]), pointFS[0], pointFS[3]);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                textView.setX(pointF.x);
                textView.setY(pointF.y);
                // getAnimatedFraction is the interpolated fraction, so the fade follows the same
                // randomly chosen interpolator as the motion.
                textView.setAlpha(1.0f - animation.getAnimatedFraction());
            }
        });
        valueAnimator.setTarget(textView);
        valueAnimator.setDuration(2200);
        valueAnimator.setInterpolator(sInterpolators[new Random().nextInt(4)]);
        return valueAnimator;
    }

    /**
     * 获取动画的几个坐标
     */
    private PointF[] genPointF(TextView target) {
        // The shared params use WRAP_CONTENT, a negative constant, so an unmeasured height always
        // falls back to 300 dp here.
        if (sHeight <= 0) {
            sHeight =
                    sParams.height <= 0 ? DisplayUtil.dp2px(getContext(), 300) : sParams.height;
        }

        if (sWidth <= 0) {
            sWidth = DisplayUtil.dp2px(getContext(), 250);
        }
        PointF[] pointFS = new PointF[4];
        pointFS[0] = new PointF();
        // Example with width 600 and height 800: start x in 0..499, start y the params height;
        // point 1 x in 0..359, y in 400..799 plus that height; point 2 x in 0..359, y in 0..399;
        // end at (220, 800).
        pointFS[0].x = (new Random().nextInt(sWidth * 5 / 6));
        pointFS[0].y = sParams.height;

        pointFS[1] = new PointF();
        pointFS[1].x = (new Random().nextInt(sWidth * 3 / 5));
        // sHeight must be at least 2, or sHeight / 2 is zero and nextInt throws
        // IllegalArgumentException.
        pointFS[1].y = (new Random().nextInt(sHeight / 2) + sHeight / 2 + sParams.height);

        pointFS[2] = new PointF();
        pointFS[2].x = (new Random().nextInt(sWidth * 3 / 5));
        pointFS[2].y = (new Random().nextInt(sHeight / 2));

        pointFS[3] = new PointF();
        //不随机，动画结束时走向中央
        pointFS[3].x = sWidth / 2 - 80;
        pointFS[3].y = sHeight;

        return pointFS;
    }

    public float dp2px(int dp) {
        // Converts with the display density, for example 10 dp at density 2.0 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                sContext.getResources().getDisplayMetrics());
    }


    /**
     * 按字符串长度从长到短排序
     */
    class LengthComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            // Returns 1 when o1 is shorter, so a sort puts longer strings first; "abc" versus "a"
            // returns -1.
            if (o1.length() < o2.length()) {
                return 1;
            } else if (o1.length() == o2.length()) {
                return 0;
            } else {
                return -1;
            }
        }
    };

}
