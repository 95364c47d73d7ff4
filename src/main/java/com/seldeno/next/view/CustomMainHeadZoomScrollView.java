package com.seldeno.next.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView of the home page. Its content's first child is the header: pulling down at the top
 * zooms the header, and letting go springs it back. The listener hears every scroll, upward
 * scrolls, the end of a gesture, and when the header scrolls out of view (stuck) or back in.
 */
public class CustomMainHeadZoomScrollView extends ScrollView {

    /**
     * Largest zoom reached by a pull, as a fraction of the header size.
     */
    private static final float MAX_ZOOM = 0.3f;

    private OnScrollListener sOnScrollListener;
    private float sDownY = -1;
    private boolean isZooming;
    private boolean isStick;

    public CustomMainHeadZoomScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public CustomMainHeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        sOnScrollListener = onScrollListener;
    }

    private View getHeadView() {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            return ((ViewGroup) getChildAt(0)).getChildAt(0);
        }
        return null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (sOnScrollListener == null) {
            return;
        }
        sOnScrollListener.onScroll(l, t);
        if (t < oldt) {
            sOnScrollListener.onScrollUp();
        }
        View head = getHeadView();
        boolean stick = head != null && head.getHeight() > 0 && t >= head.getHeight();
        if (stick != isStick) {
            isStick = stick;
            sOnScrollListener.onScrollStickChange(stick);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View head = getHeadView();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (sDownY < 0) {
                    sDownY = ev.getY();
                }
                float dy = ev.getY() - sDownY;
                // Zooms only while the content sits at its top and the finger pulls down.
                if (head != null && getScrollY() == 0 && dy > 0 && head.getHeight() > 0) {
                    isZooming = true;
                    float scale = 1 + Math.min(MAX_ZOOM, dy / 2 / head.getHeight());
                    head.setPivotY(0);
                    head.setPivotX(head.getWidth() / 2f);
                    head.setScaleX(scale);
                    head.setScaleY(scale);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sDownY = -1;
                if (isZooming && head != null) {
                    isZooming = false;
                    springBack(head);
                }
                if (sOnScrollListener != null) {
                    sOnScrollListener.onScrollFinished(!isStick);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack(final View head) {
        ValueAnimator animator = ValueAnimator.ofFloat(head.getScaleY(), 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                head.setScaleX(scale);
                head.setScaleY(scale);
            }
        });
        animator.start();
    }

    public interface OnScrollListener {
        void onScroll(int l, int t);

        void onScrollUp();

        /**
         * @param isExpand true while the header is in view (not stuck)
         */
        void onScrollFinished(boolean isExpand);

        /**
         * @param isChanged true once the header has scrolled out of view, false when it is back
         */
        void onScrollStickChange(boolean isChanged);
    }
}
