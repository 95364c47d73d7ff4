/*
 * A ViewPager that takes horizontal drags away from its parent and can have paging switched off.
 * It records the ACTION_DOWN point; on ACTION_MOVE, if horizontal travel is greater, it stops the
 * parent from intercepting and intercepts the gesture itself. With setCanScoll(false), both touch
 * methods return false and the parent may intercept again.
 */
package com.seldeno.next.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 解决Viewpager嵌套滑动冲突情况下的问题
 */
public class ChildViewPager extends ViewPager {

    private float x;
    private float y;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context , AttributeSet attrs){
        super(context , attrs);
    }

    /**
     * When false, interception and touch handling are both declined; starts as true.
     */
    private boolean flag = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!flag) {
            return false;
        }
        // While scrolling is on, super runs so ViewPager's own drag tracking sees every event; an
        // IllegalArgumentException from it is dropped, and its return value is ignored.
        try{
            super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException e){

        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            x = ev.getX();
            y=ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            // Example: a drag from (100,100) to (130,110) gives 30 > 10, so it counts as
            // horizontal; a tie counts as vertical and is left to the parent.
            if (Math.abs(ev.getX()-x) > Math.abs(ev.getY()-y)){
                //判断横向纵向滑动
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    public void setCanScoll(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (flag) {
            return super.onTouchEvent(ev);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }
}
