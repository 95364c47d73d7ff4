/*
 * Creates a full-size transparent overlay over an activity's content and draws shattering
 * animations on it for other views. createAnimator snapshots a view into a bitmap, works out its
 * offset from the overlay and registers a BrokenViewAnimator under that view. Each onDraw draws
 * every registered animator. When an animation ends, the animator calls onAnimatorEnd, which
 * removes its entry and redraws.
 */
package com.seldeno.next.ui.accelerate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * 铺在页面最上层的透明视图，绘制各个视图的玻璃碎裂动画（{@link BrokenViewAnimator}）。
 */
public class BrokenView extends View {

    /**
     * Keyed by view, so creating an animator again for the same view replaces the earlier one in
     * the map.
     */
    private final Map<View, BrokenViewAnimator> mAnimators = new HashMap<>();

    public BrokenView(Context context) {
        super(context);
    }

    /**
     * 创建并加到页面的内容区域之上
     */
    public static BrokenView add2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        BrokenView brokenView = new BrokenView(activity);
        rootView.addView(brokenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return brokenView;
    }

    /**
     * 该视图已有的碎裂动画，没有时为 null
     */
    public BrokenViewAnimator getAnimator(View view) {
        return mAnimators.get(view);
    }

    /**
     * @param point 碎裂中心，父布局坐标
     */
    public BrokenViewAnimator createAnimator(View view, Point point, BrokenViewConfig config) {
        Bitmap bitmap = null;
        // A view with no size gets a null bitmap, and its animator then draws nothing.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        int[] viewLocation = new int[2];
        int[] location = new int[2];
        view.getLocationInWindow(viewLocation);
        getLocationInWindow(location);
        // The center is moved from parent to view coordinates: point (150, 80) with view left 100
        // and top 50 gives (50, 30).
        Point center = new Point(point.x - view.getLeft(), point.y - view.getTop());
        BrokenViewAnimator animator = new BrokenViewAnimator(this, view, bitmap,
                viewLocation[0] - location[0], viewLocation[1] - location[1], center, config);
        mAnimators.put(view, animator);
        return animator;
    }

    void onAnimatorEnd(View view) {
        mAnimators.remove(view);
        // Redraws so the finished animation's last frame is cleared.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (BrokenViewAnimator animator : mAnimators.values()) {
            animator.draw(canvas);
        }
    }
}
