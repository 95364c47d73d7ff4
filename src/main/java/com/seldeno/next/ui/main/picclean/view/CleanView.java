package com.seldeno.next.ui.main.picclean.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.DisplayUtil;

/**
 * The clean animation of a clean screen: a CleanBrashView (brush, falling junk, count-down, then
 * the thumbs-up) with the trophy line shown under it when the animation ends.
 * Call setStyle, init, setJunkSize, setTrophyContent and setOnCleanAnimationListener, then
 * startAnimation.
 */
public class CleanView extends FrameLayout {

    public interface CleanAnimationListener {
        void onFinish();
    }

    /**
     * Style 2 draws on a coloured background (white text); style 1 on a light one (dark text).
     */
    public static final int STYLE_LIGHT = 1;
    public static final int STYLE_COLORED = 2;

    private int style = STYLE_COLORED;
    private CleanBrashView brashView;
    private TextView trophyText;
    private long junkSize;
    private String trophyContent;
    private CleanAnimationListener listener;
    private Runnable startRunnable;

    public CleanView(Context context) {
        super(context);
    }

    public CleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Builds the animation views for the chosen style; a second call starts over.
     */
    public void init() {
        removeAllViews();
        brashView = new CleanBrashView(getContext());
        addView(brashView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        trophyText = new TextView(getContext());
        trophyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        trophyText.setTextColor(style == STYLE_LIGHT ? Color.parseColor("#333333") : Color.WHITE);
        trophyText.setGravity(Gravity.CENTER);
        trophyText.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        params.bottomMargin = DisplayUtil.dip2px(80);
        addView(trophyText, params);
        brashView.setJunkSize(junkSize);
    }

    public void setJunkSize(long size) {
        junkSize = size;
        if (brashView != null) {
            brashView.setJunkSize(size);
        }
    }

    public void setTrophyContent(String content) {
        trophyContent = content;
    }

    public void setOnCleanAnimationListener(CleanAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts after startDelay ms and runs the brush for duration ms; the listener is called when
     * the thumbs-up has played, with the trophy line on screen.
     */
    public void startAnimation(final long duration, int startDelay) {
        startRunnable = new Runnable() {
            @Override
            public void run() {
                brashView.setOnCleanAnimationListener(new CleanBrashView.FinishListener() {
                    @Override
                    public void onFinish() {
                        trophyText.setText(trophyContent);
                        trophyText.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
                brashView.junkIconView.startAnimation();
                brashView.startAnimation(duration);
            }
        };
        postDelayed(startRunnable, startDelay);
    }

    /**
     * Holds the thumbs-up as a still frame.
     */
    public void pauseAnimation() {
        if (brashView != null) {
            brashView.pauseLikeAnimtion();
        }
    }

    public void cancelAnimation() {
        if (startRunnable != null) {
            removeCallbacks(startRunnable);
        }
        if (brashView != null) {
            brashView.cancelAnimation();
        }
    }
}
