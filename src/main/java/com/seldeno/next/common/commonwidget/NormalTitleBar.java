/*
 * A title bar that inflates the bar_normal layout into itself and offers setters for a left label,
 * a centre title, a right label and two right-hand images. The constructor binds every child view
 * once, so the other methods expect the layout to supply all those ids. Each setter changes the
 * text, image, colour, visibility or click listener of one child. setTitleText(String) and
 * setRightImagSrc also make their view visible. setHeaderHeight pads the root container by the
 * status bar height so the bar's content sits below the status bar.
 */
package com.seldeno.next.common.commonwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.R;
import com.seldeno.next.common.commonutils.DisplayUtil;

public class NormalTitleBar extends RelativeLayout {
    /**
     * A TextView that carries the left label, the left drawable and the back click listener.
     */
    private TextView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private ImageView image_right_second;
    private RelativeLayout rlCommonTitle;
    /**
     * Kept for the status bar height lookup in setHeaderHeight.
     */
    private Context context;

    /**
     * Delegates to the two-argument constructor, which inflates the layout and binds the views.
     */
    public NormalTitleBar(Context context) {
        this(context, null);
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.bar_normal, this);
        this.ivBack = (TextView) this.findViewById(R.id.tv_back);
        this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
        this.tvRight = (TextView) this.findViewById(R.id.tv_right);
        this.ivRight = (ImageView) this.findViewById(R.id.image_right);
        this.image_right_second = (ImageView) this.findViewById(R.id.image_right_second);
        this.rlCommonTitle = (RelativeLayout) this.findViewById(R.id.common_title);
    }

    // 顶部留出状态栏高度
    public void setHeaderHeight() {
        // Only the top padding is kept; left, right and bottom are set to 0, replacing any padding
        // from the layout.
        rlCommonTitle.setPadding(0, DisplayUtil.getStatusBarHeight(context), 0, 0);
        rlCommonTitle.requestLayout();
    }

    public void setBackVisibility(boolean visible) {
        if (visible) {
            this.ivBack.setVisibility(View.VISIBLE);
        } else {
            this.ivBack.setVisibility(View.GONE);
        }

    }

    /**
     * Acts on the same view as setBackVisibility, so whichever of the two runs last wins.
     */
    public void setTvLeftVisiable(boolean visible) {
        if (visible) {
            this.ivBack.setVisibility(View.VISIBLE);
        } else {
            this.ivBack.setVisibility(View.GONE);
        }

    }

    /**
     * Writes the same view as setLeftTitle.
     */
    public void setTvLeft(String label) {
        this.ivBack.setText(label);
    }

    public void setTitleVisibility(boolean visible) {
        if (visible) {
            this.tvTitle.setVisibility(View.VISIBLE);
        } else {
            this.tvTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Also makes the title visible, undoing an earlier setTitleVisibility(false).
     */
    public void setTitleText(String title) {
        this.tvTitle.setText(title);
        this.setTitleVisibility(true);
    }

    /**
     * Unlike the String overload, this leaves visibility unchanged; textId must be a string
     * resource id.
     */
    public void setTitleText(int textId) {
        this.tvTitle.setText(textId);
    }

    public void setTitleColor(int color) {
        this.tvTitle.setTextColor(color);
    }

    public void setRightImagVisibility(boolean visible) {
        this.ivRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightSecondImagVisibility(boolean visible) {
        this.image_right_second.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the first right image visible; setRightSecondImagSrc does not do the same for the
     * second image.
     */
    public void setRightImagSrc(int src) {
        this.ivRight.setVisibility(View.VISIBLE);
        this.ivRight.setImageResource(src);
    }

    public void setRightSecondImagSrc(int src) {
        this.image_right_second.setImageResource(src);
    }

    public View getRightImageView() {
        return ivRight;
    }

    public View getRightSecondImageView() {
        return image_right_second;
    }

    /**
     * src is a drawable resource id placed to the left of the text; the zeros leave the top, right
     * and bottom drawables empty.
     */
    public void setLeftImagSrc(int src) {
        // The drawable is drawn at its intrinsic size.
        ivBack.setCompoundDrawablesWithIntrinsicBounds(src, 0, 0, 0);
    }

    public void setLeftTitle(String text) {
        ivBack.setText(text);
    }

    public void setRightTitleVisibility(boolean visible) {
        this.tvRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightTitle(String rightTitle) {
        this.tvRight.setText(rightTitle);
    }

    /**
     * Replaces any listener set earlier, including the one from backClickFinish.
     */
    public void setOnBackListener(OnClickListener listener) {
        this.ivBack.setOnClickListener(listener);
    }

    public void setOnRightImagListener(OnClickListener listener) {
        this.ivRight.setOnClickListener(listener);
    }

    public void setOnRightSecondImagListener(OnClickListener listener) {
        this.image_right_second.setOnClickListener(listener);
    }

    public void setOnRightTextListener(OnClickListener listener) {
        this.tvRight.setOnClickListener(listener);
    }

    public void setBackGroundColor(int color) {
        this.rlCommonTitle.setBackgroundColor(color);
    }

    /**
     * Returns the root container's background, the same one setBackGroundColor changes.
     */
    public Drawable getBackGroundDrawable() {
        return this.rlCommonTitle.getBackground();
    }

    /**
     * Installs a back listener that finishes the given activity, replacing any listener from
     * setOnBackListener. The listener keeps a reference to the activity for as long as the view
     * holds it.
     */
    public void backClickFinish(final Activity activity) {
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
