/*
 * ScrollView that, during a vertical drag, shifts its direct child and stretches that child's
 * first child, then springs both back on release. dispatchTouchEvent decides when a gesture
 * becomes a drag and then feeds its events to handleTouch. At the top or bottom edge handleTouch
 * offsets scrollChild by a quarter of each move, and while pulled from the top it widens
 * contentView through setZoom. On ACTION_UP or ACTION_CANCEL, startZoomAnimation shrinks the zoom
 * back, resetContent restores the saved layout and resetTouchState clears the drag flags.
 * onScrollChanged fades and scales the views handed in through setDropRlView and setButtomView as
 * the content scrolls.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CleanWxScrollView extends ScrollView {
    /**
     * Y of the previous move seen by handleTouch; it is not cleared on release, which is why
     * hasMoved discards the first delta of each gesture.
     */
    private float lastTouchY;
    private float downY = 0.0f;
    private Boolean isPulling = false;
    private View scrollChild;
    private View dropRlView;
    /**
     * Resting measured size of contentView, captured on the first handled move and used as the
     * base for every zoom; zero means not yet captured.
     */
    private  int contentWidth, contentHeight;
    private  View bottomView;
    private View contentView;
    private View headerView;

    public CleanWxScrollView(Context context) {
        super(context, null);
    }

    public CleanWxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

 

    @Override
    protected void onFinishInflate() {
        // Child references are captured once here, so children added after inflation are not
        // picked up.
        findViews();
        super.onFinishInflate();
    }

    /**
     * 初始化view
     */
    private void findViews() {
        if (getChildAt(0) != null) {
            scrollChild = getChildAt(0);

            // The direct child is cast to ViewGroup, so a child of any other view type throws
            // ClassCastException here.
            ViewGroup scrollLayout = (ViewGroup) getChildAt(0);
            if (scrollLayout.getChildAt(0) != null) {
                contentView = scrollLayout.getChildAt(0);
            }
        }
    }
 
 
 
    private float lastX = 0.0f, lastY = 0.0f, deltaX = 0.0f, deltaY = 0.0f;
 
    private boolean isDragging = false;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();
 
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = currentX - lastX;
            deltaY = currentY - lastY;
            // A move becomes a drag only when vertical movement beats horizontal and exceeds 12 px
            // since the previous event. isDragging then stays set until ACTION_UP or ACTION_CANCEL resets it.
            if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > 12) {
                isDragging = true;
            }
        }
        // Last position is stored for every event, DOWN included, so the first MOVE delta is
        // measured from the touch-down point.
        lastX = currentX;
        lastY = currentY;
        // Once dragging, every later event of the gesture up to UP or CANCEL reaches handleTouch;
        // the event still goes to ScrollView, so normal scrolling continues.
        if (isDragging && scrollChild != null) {
            handleTouch(ev);
        }
 
        return super.dispatchTouchEvent(ev);
    }
 

 

    private final Rect initialRect = new Rect();
    private boolean hasMoved = false;
 


    /**
     * 触摸事件处理
     *
     * @param ev ev
     */
    private void handleTouch(MotionEvent ev) {
 
        // Sizes are read lazily because the content is measured only after layout; once positive
        // they stay fixed.
        if (contentWidth <= 0 || contentHeight <= 0) {
            contentWidth = contentView.getMeasuredWidth();
            contentHeight = contentView.getMeasuredHeight();
        }
      
        int action = ev.getAction();
        switch (action) {
         
            case MotionEvent.ACTION_MOVE:
                float tmpTouchY = lastTouchY;
                lastTouchY = ev.getY();
                // Positive when the finger moves up; for example previous Y 500 and current Y 480
                // give 20, so scrollChild moves up by 20 / 4 = 5 px.
                int direction = (int) (tmpTouchY - ev.getY());
                // The first move of a gesture uses 0, because lastTouchY still holds the previous
                // gesture's value.
                direction = hasMoved ? direction : 0;

                if (isAtEdge()) {
                    // The untouched bounds are saved once per gesture so resetContent can put them
                    // back.
                    if (initialRect.isEmpty()) {
                        initialRect.set(scrollChild.getLeft(), scrollChild.getTop(), scrollChild.getRight(), scrollChild.getBottom());
                    }
                    scrollChild.layout(scrollChild.getLeft(), scrollChild.getTop() - direction / 4, scrollChild.getRight(), scrollChild.getBottom() - direction / 4);
                }
                hasMoved = true;

                if (!isPulling) {
                    // A pull starts only while the scroll offset is 0; downY then anchors the pull
                    // distance.
                    if (getScrollY() != 0) return;
                    downY = ev.getY();
                }
                // Pull distance is scaled by 1.2: a finger 100 px below downY gives 120 and
                // setZoom(121), widening contentView by 121 px; moving above downY changes
                // nothing.
                int deltaY = (int) ((ev.getY() - downY) * 1.2);
                if (deltaY >= 0) {
                    isPulling = true;
                    setZoom(1 + deltaY);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isPulling = false;
                startZoomAnimation();
                    if (canRestore()) {
                        resetContent();
                    }
                hasMoved = false;
                resetTouchState();
                break;
            default:
                break;

        }
    }
 

    private void resetContent() {
        // Layout jumps back to the saved bounds at once and the 200 ms translate animation draws
        // the slide; clearing initialRect lets the next edge pull save fresh bounds.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, scrollChild.getTop(), initialRect.top);

        translateAnimation.setDuration(200);
        scrollChild.startAnimation(translateAnimation);
        scrollChild.layout(initialRect.left, initialRect.top, initialRect.right, initialRect.bottom);
        initialRect.setEmpty();
    }

    private boolean canRestore() {
        return !initialRect.isEmpty();
    }

    /**
     * 执行伸缩动画
     */
    private void startZoomAnimation() {
        // How far contentView is currently wider than at rest; the animation lasts 1.7 ms per
        // pixel, so 100 px extra gives 170 ms, with the zoom running from 100 down to 0.
        float from = contentView.getMeasuredWidth() - contentWidth;
       
        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration((long) (from * 1.7));
        final float finalFrom = from;
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                setZoom((float) (finalFrom - currentValue * finalFrom));
            }
        });
        anim.start();
    }
 
 
 

    /**
     * 设置扩张值
     *
     * @param zoomValue 缩放值
     */
    private void setZoom(float zoomValue) {
        if (contentHeight <= 0 || contentWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = (int) (contentWidth + zoomValue);
        // Height keeps the resting aspect ratio: with content 1000x500 and zoom 100, width becomes
        // 1100 and height (100+1000)/1000*500 = 550.
        lp.height = (int) ((zoomValue + contentWidth) / contentWidth * contentHeight);
        contentView.setLayoutParams(lp);
    }

    /**
     * 判断scrollView是否已经划到顶部或底部
     *
     * @return true 已经划到顶部或底部
     */
    private boolean isAtEdge() {
        boolean result = false;
        // Bottom is reached when the scroll offset equals child height minus this view's visible
        // height.
        int scrollMovedHeight = scrollChild.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (getScrollY() == 0) {
            // 滑动到顶部
            result = true;
        } else if (scrollY == scrollMovedHeight) {
            // 滑动到底部
            result = true;
        }
        return result;
    }
 

    /**
     * 重置触摸事件
     */
    private void resetTouchState() {
        lastX = 0;
        lastY = 0;
        deltaX = 0;
        deltaY = 0;
        isDragging = false;
    }


    public void setDropRlView(View rlView) {
        dropRlView = rlView;
    }
    public void setButtomView(View buttomview) {
        bottomView = buttomview;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (dropRlView != null && contentHeight > 0) {
            // Factor (contentHeight - 1.5y) / contentHeight falls from 1 at y = 0; with height
            // 600, scrolling 200 gives (600-300)/600 = 0.5 for alpha and both scales.
            dropRlView.setAlpha((float) (contentHeight -1.5*y) / contentHeight);
            dropRlView.setScaleX((float) (contentHeight -1.5*y) / contentHeight);
            dropRlView.setScaleY((float) (contentHeight -1.5*y) / contentHeight);
        }
        if (bottomView != null && contentHeight > 0) {
            // The bottom view fades five times as fast and reaches alpha 0 at y = contentHeight /
            // 5.
            bottomView.setAlpha((float) (contentHeight -5*y) / contentHeight);
        }
    }
    
}
