/*
 * Stacks two single-line white TextViews in a FrameLayout, a regular 18 sp one and a bold 17 sp
 * one, and shows only one of them at a time. setViewText writes the same text into both, so a
 * switch never reveals stale text. toFirstView and toSecondView act only when their target line is
 * not already shown. They flip the flag, hide the outgoing line at once, and slide the incoming
 * line up while it fades in over 300 ms.
 */
package com.seldeno.next.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title of the home page with two lines: the first in plain title style, the second in bold for
 * the page's state (scanning, memory to free). Both carry the text last set; toFirstView and
 * toSecondView slide the other one in.
 */
public class TitleTextSwicherView extends FrameLayout {

    private final TextView sFirstView;
    private final TextView sSecondView;
    /**
     * True while the bold line is visible; it starts false because the constructor hides the
     * second view.
     */
    private boolean isSecondShown;

    public TitleTextSwicherView(Context context) {
        this(context, null);
    }

    public TitleTextSwicherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sFirstView = createTextView(context, false);
        sSecondView = createTextView(context, true);
        // Only the regular line is visible at first, which matches the initial false of
        // isSecondShown.
        sSecondView.setVisibility(GONE);
        addView(sFirstView);
        addView(sSecondView);
    }

    private TextView createTextView(Context context, boolean bold) {
        TextView textView = new TextView(context);
        // Both lines wrap their text and are vertically centred in the frame.
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bold ? 17 : 18);
        textView.setSingleLine(true);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    public void setViewText(SpannableString text) {
        sFirstView.setText(text);
        sSecondView.setText(text);
    }

    public void toFirstView() {
        // Repeated calls do nothing, so the slide animation never restarts on a line that is
        // already showing.
        if (isSecondShown) {
            isSecondShown = false;
            switchViews(sSecondView, sFirstView);
        }
    }

    public void toSecondView() {
        if (!isSecondShown) {
            isSecondShown = true;
            switchViews(sFirstView, sSecondView);
        }
    }

    private void switchViews(View out, View in) {
        // The outgoing line vanishes at once with no exit animation.
        out.setVisibility(GONE);
        in.setVisibility(VISIBLE);
        // The incoming line slides up from below while fading in.
        AnimationSet set = new AnimationSet(true);
        // The Y offset runs from one full height of the view itself below its place to zero.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(300);
        in.startAnimation(set);
    }
}
