/*
 * A transparent overlay, added at full size over an activity's content view, that draws every
 * running explosion in onDraw. explode() snapshots a view into a bitmap and works out the view's
 * visible bounds relative to the overlay. It then shrinks and fades the original view and starts a
 * CustomValueAnimator. The overlay draws that animator until it ends, and its end listener removes
 * it from the list.
 */
package com.seldeno.next.view.accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * 铺在页面最上层的透明视图：把指定视图炸成粒子（{@link CustomValueAnimator}）飞散，原视图缩小淡出。
 */
public class ChangedExplosionField extends View {

    /**
     * The explosions in progress; each is added when it starts and removed by its end listener.
     */
    private final List<CustomValueAnimator> mExplosions = new ArrayList<>();
    /**
     * A buffer reused on each explode() call for the overlay's position on screen.
     */
    private final int[] mLocation = new int[2];

    public ChangedExplosionField(Context context) {
        super(context);
    }

    /**
     * 创建并加到页面的内容区域之上
     */
    public static ChangedExplosionField attach2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ChangedExplosionField explosionField = new ChangedExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CustomValueAnimator explosion : mExplosions) {
            explosion.draw(canvas);
        }
    }

    /**
     * 炸开视图；还没有大小的视图没有可炸的内容
     */
    public void explode(final View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        getLocationOnScreen(mLocation);
        // The rect is shifted by minus the overlay's screen position, so it is given relative to
        // this overlay.
        bounds.offset(-mLocation[0], -mLocation[1]);
        int inset = BitmapUtil.dp2Px(32);
        // A negative inset grows the area by 32 dp on every side, which gives the particles room
        // around the view.
        bounds.inset(-inset, -inset);

        Bitmap bitmap = BitmapUtil.createBitmapFromView(view);
        // The original view shrinks and fades over 150 ms even when no bitmap could be made.
        view.animate().setDuration(150).scaleX(0f).scaleY(0f).alpha(0f).start();
        if (bitmap == null) {
            return;
        }
        final CustomValueAnimator explosion = new CustomValueAnimator(this, bitmap, bounds);
        explosion.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The finished explosion is dropped, and the redraw clears its last frame.
                mExplosions.remove(explosion);
                invalidate();
            }
        });
        mExplosions.add(explosion);
        explosion.start();
    }
}
