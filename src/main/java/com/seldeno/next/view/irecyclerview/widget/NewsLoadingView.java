/*
 * A three-dot loading indicator with a tip line, driven through the RefreshTrigger callbacks. The
 * constructors set default colour, radius and alpha, let XML attributes override them, then
 * inflate the layout and look up the three dots and the tip text view. onRefresh shows the dots
 * and calls startAnimation, which posts three delayed runnables. Each runnable sends a numbered
 * message to mHandler, which starts a pulsing animation on the matching dot. onStart and the
 * two-argument onComplete clear those animations, and onComplete also swaps the dots for the tip
 * text.
 */
package com.seldeno.next.view.irecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.view.R;
import com.seldeno.next.view.irecyclerview.RefreshTrigger;

public class NewsLoadingView extends RelativeLayout implements RefreshTrigger {

    public View mFirstDotView;
    public View mSecondDotView;
    public View mThirdDotView;
    private Context mContext;
    private int mDotColor;
    private float mDotRadius;
    private int mAlpha;
    private LinearLayout ll_dots_container;
    private TextView tips_tv_recycler;
    /**
     * Stagger in milliseconds between dots: the first starts at 0, the second at 200 and the third
     * at 400.
     */
    private final int ANIMATION_DELAY = 200;

    public NewsLoadingView(Context context) {
        this(context, null);
    }

    public NewsLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化颜色
        mDotColor = Color.parseColor("#CC0000");
        // These defaults must be set before initAttrs, because each typed-array read falls back to
        // the field's current value when the attribute is absent; 3 dp is converted to pixels
        // here.
        mDotRadius = DisplayUtil.dip2px(3f);
        mAlpha = 255;

        // initAttrs and initView both read mContext, so it must be assigned before either runs.
        mContext = context;

        initAttrs(attrs);

        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // The TypedArray is recycled right after the three reads; nothing may read from it after
        // that.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.NewsLoadingView);
        mDotColor = typedArray.getColor(R.styleable.NewsLoadingView_dot_color, mDotColor);
        mDotRadius = typedArray.getDimension(R.styleable.NewsLoadingView_dot_radius, mDotRadius);
        mAlpha = typedArray.getInteger(R.styleable.NewsLoadingView_flare_alpha, mAlpha);
        typedArray.recycle();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view,
        // and the id lookups below depend on ids in that layout.
        LayoutInflater.from(mContext).inflate(R.layout.news_loading_view,this);

        ll_dots_container = (LinearLayout) findViewById(R.id.ll_dots_container);

        mFirstDotView  = (View) findViewById(R.id.first_dot);
        mSecondDotView  = (View) findViewById(R.id.second_dot);
        mThirdDotView  = (View) findViewById(R.id.third_dot);

        tips_tv_recycler = (TextView) findViewById(R.id.tips_tv_recycler);

    }


    /**
     * Each message builds a fresh AnimationSet lasting 600 ms that repeats forever in REVERSE
     * mode. The dot fades from opaque to transparent while scaling up to 1.6x around a pivot at
     * 0.6 of its width and height, then plays back.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(600);
            animationSet.setRepeatCount(Animation.INFINITE);
            animationSet.setRepeatMode(Animation.REVERSE);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(600);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setFillAfter(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.6f, 1f, 1.6f,
                    Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0.6f);
            scaleAnimation.setDuration(600);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            // Only what values 1 to 3 start a dot; any other value builds the set and drops it.
            switch (msg.what) {
                case 1:
                    mFirstDotView.startAnimation(animationSet);
                    break;
                case 2:
                    mSecondDotView.startAnimation(animationSet);
                    break;
                case 3:
                    mThirdDotView.startAnimation(animationSet);
                    break;
            }
        }
    };

    /**
     * Posting through each dot's queue runs the runnables on the UI thread, and the Handler then
     * starts the animation on a later turn of the message loop. Calling this again replaces each
     * dot's running animation with a new set.
     */
    public void startAnimation() {

        mFirstDotView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message m = Message.obtain();
                m.what = 1;
                mHandler.sendMessage(m);
            }
        }, 0);

        mSecondDotView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message m = Message.obtain();
                m.what = 2;
                mHandler.sendMessage(m);
            }
        }, ANIMATION_DELAY);

        mThirdDotView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message m = Message.obtain();
                m.what = 3;
                mHandler.sendMessage(m);
            }
        }, 2 * ANIMATION_DELAY);
    }

    /**
     * Clearing also drops the fill-after transform, so the dots return to their unanimated look.
     */
    private void stopAnimation() {
        mFirstDotView.clearAnimation();
        mSecondDotView.clearAnimation();
        mThirdDotView.clearAnimation();
    }


    @Override
    public void onStart(boolean automatic, int headHeight, int finalHeight) {
        showDots(true);
        stopAnimation();

    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {

    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onRefresh() {
        showDots(true);
        startAnimation();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Ends loading by showing the tip with the drawable on its start side. setCompoundDrawables
     * uses the drawable's own bounds, so a drawable with no bounds set stays invisible.
     */
    public void onComplete(String tips,  Drawable drawable) {

        stopAnimation();

        showDots(false);

        tips_tv_recycler.setText(tips);

        tips_tv_recycler.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The dots container and the tip text are exclusive: one is VISIBLE and the other GONE.
     */
    public void showDots(boolean show) {

        if (show) {
            ll_dots_container.setVisibility(VISIBLE);
            tips_tv_recycler.setVisibility(GONE);
        } else {
            ll_dots_container.setVisibility(GONE);
            tips_tv_recycler.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onReset() {

    }

    private void startTranslate(int toY){

    }
}
