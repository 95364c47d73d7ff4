/*
 * Full-screen tips dialog whose close button and back key both go through close(). When built with
 * animated true, close shrinks contentView to nothing while moving it toward the upper right over
 * 300 ms, and dismisses it when that animation ends. Otherwise it dismisses at once. contentView
 * is found in onCreate, so close relies on the dialog having been shown first.
 */
package com.seldeno.next.ui.permissionrepair.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.AppUtil;
import com.seldeno.next.utils.TimeUtils;

public class PermissionRepairDialog extends Dialog {
    View contentView;
    Animation animation = null;
    boolean animated = false;
    Context context;

    public PermissionRepairDialog(Context context, boolean animated) {
        super(context, R.style.Dialog_Fullscreen);
        this.animated = animated;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_repair);

        // Fills the whole window and makes the status bar translucent so the content can extend
        // under it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//使状态栏也变成透明

        contentView = findViewById(R.id.a8c);

        findViewById(R.id.a8f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    @Override
    public void onBackPressed() {
        close();
    }

    public void close() {
        // A repeat close inside the 1000 ms window, as reported by TimeUtils.isFastClick, returns
        // early, so a second tap during the 300 ms animation does not start another one.
        if(TimeUtils.isFastClick(1000L)) {
            return;
        }
        if (animated) {
            // width actually holds the screen height. Offsets are integer pixels: on a 1080 x 2340
            // screen where dip2px(24) is 72 and dip2px(25) is 75, Y ends at -1170 + 72 = -1098 and
            // X ends at 540 - 75 = 465.
            int width = AppUtil.getScreenHeight(getContext());
            int widths = AppUtil.getScreenWidth(getContext());
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "TranslationY",
                    0, -width / 2 + DisplayUtil.dip2px(24));
            ObjectAnimator animators = ObjectAnimator.ofFloat(contentView, "TranslationX",
                    0, widths / 2 - DisplayUtil.dip2px(25));
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 1, 0);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 1, 0);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, animators, scaleX, scaleY);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(300);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Dismissal waits for the animator set to end, so the dialog stays up until
                    // the shrink finishes.
                    dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        } else {
            dismiss();
        }
    }
}
