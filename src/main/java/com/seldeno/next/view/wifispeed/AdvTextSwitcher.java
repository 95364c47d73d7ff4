/*
 * A TextSwitcher whose factory makes centred, white 14 sp TextViews. setTexts stores an array and
 * shows its first entry without animation. next() advances the index modulo the array length and
 * switches text using the in and out animations given to setAnim, wrapping from the last entry
 * back to the first.
 */
package com.seldeno.next.view.wifispeed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 文字轮播：setTexts 设置一组文字并显示第一条，每次 next() 以进出动画切换到下一条，
 * 最后一条之后回到第一条。
 */
public class AdvTextSwitcher extends TextSwitcher {
    /**
     * Empty by default, so a call to next() before setTexts does nothing.
     */
    private String[] mTexts = new String[0];
    private int mIndex = 0;

    public AdvTextSwitcher(Context context) {
        this(context, null);
    }

    public AdvTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                return textView;
            }
        });
    }

    public void setTexts(String[] texts) {
        mTexts = texts;
        mIndex = 0;
        if (mTexts.length > 0) {
            // setCurrentText skips the in and out animations, so the first text appears at once.
            setCurrentText(mTexts[0]);
        }
    }

    public void setAnim(int inAnimResId, int outAnimResId) {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
    }

    public void next() {
        if (mTexts.length == 0) {
            return;
        }
        // With three texts the index runs 0, 1, 2, 0.
        mIndex = (mIndex + 1) % mTexts.length;
        setText(mTexts[mIndex]);
    }
}
