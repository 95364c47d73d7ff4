/*
 * Shows a completion screen after a cleaning or speed-up task. The launching screen passes a
 * source key through goFinish, dealIntent maps that key to a success caption, and startAnimation
 * scales in the smiley face while staggered fades reveal the hooks and stars. Two seconds after
 * initView, a Runnable posted on the smiley view opens the cleaned screen through JumpUtils and
 * finishes this activity. onDestroy cancels animators and removes that Runnable, so the jump
 * cannot fire after the activity is gone.
 */
package com.seldeno.next.ui.finish.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.utils.JumpUtils;
import com.seldeno.next.utils.Logger;

public class FinishActivity extends BaseActivity {
    /**
     * 页面来源
     */
    public static final String KEY_PAGE_FROM = "page_from";          //页面来源
    public static final String PAGE_FROM_MEMORY_CLEAN = "page_from_memory_clean";                //页面来源，内存清理
    public static final String PAGE_FROM_GARBAGE_CLEAN = "page_from_garbage_clean";                //页面来源：垃圾清理
    public static final String PAGE_FROM_VIDEO_CLEAN = "page_from_video_clean";                //页面来源：缓存视频清理
    public static final String PAGE_FROM_WECHAT_CLEAN = "page_from_wechat_clean";                //页面来源，微信垃圾清理
    public static final String PAGE_FROM_PICTURE_CLEAN = "page_from_picture_clean";                //页面来源，图片清理
    public static final String PAGE_FROM_VIRUS_KILL = "page_from_virus_kill";        //页面来源，病毒查杀
    public static final String PAGE_FROM_NETWORK_SPEED = "page_from_network_speed";        //页面来源，网络提速
    public static final String PAGE_FROM_BATTERY_COOL = "page_from_battery_cool";          //页面来源，电池降温
    public static final String PAGE_FROM_BATTERY_CHARGE = "page_from_battery_charge";        //页面来源，电池快充
    /**
     * 页面来源
     */
    private String sFrom;
    /**
     * 顶部提示
     */
    private String sSuccess;
    private ImageView iv_hook_l, iv_hook_r_b, iv_hook_r_t, iv_smile_face,
            iv_star_l, iv_star_r_b, iv_star_r_t;
    private TextView tv_success;
    private ObjectAnimator scaleXAnim;
    private ObjectAnimator scaleYAnim;
    private ObjectAnimator alphaAnim;
    /**
     * Kept in a field so onDestroy can pass the same instance to removeCallbacks.
     */
    private Runnable jumpRunnable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_style2;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        iv_hook_l = (ImageView) findViewById(R.id.mi);
        iv_hook_r_b = (ImageView) findViewById(R.id.mm);
        iv_hook_r_t = (ImageView) findViewById(R.id.mk);
        iv_smile_face = (ImageView) findViewById(R.id.mh);
        iv_star_l = (ImageView) findViewById(R.id.mj);
        iv_star_r_b = (ImageView) findViewById(R.id.mn);
        iv_star_r_t = (ImageView) findViewById(R.id.ml);
        tv_success = (TextView) findViewById(R.id.kd);

        /**
         * 接收参数，处理参数
         */
        dealIntent();

        /**
         * 展示动画
         */
        startAnimation();

        Logger.e("XYZ", "sFrom:" + sFrom);

        jumpRunnable = new Runnable() {
            @Override
            public void run() {

                // finish() follows the jump so pressing back does not return to this completion
                // screen.
                JumpUtils.jumpCleanedNativeActivity(FinishActivity.this, false);
                finish();
            }
        };
        // 2000 ms leaves time for the last fade to end first: a delay of 1200 plus a duration of
        // 300 ends at 1500 ms. The post is tied to iv_smile_face, which is why onDestroy removes
        // it from that view.
        iv_smile_face.postDelayed(jumpRunnable, 2000);
    }

    /**
     * 接收参数，参数处理
     */
    private void dealIntent() {
        Intent intent = getIntent();
        // A null intent, or a missing or empty source, leaves sSuccess null, so the caption keeps
        // the text defined in the layout.
        if (intent == null) {
            return;
        }
        sFrom = intent.getStringExtra(KEY_PAGE_FROM);//获取页面来源
        if (TextUtils.isEmpty(sFrom)) {
            return;
        }
        switch (sFrom) {
            case PAGE_FROM_MEMORY_CLEAN:
                sSuccess = "加速完成";
                break;
            // The video, garbage, WeChat and picture sources fall through to one shared caption;
            // for example, page_from_picture_clean yields 清理成功.
            case PAGE_FROM_VIDEO_CLEAN:
            case PAGE_FROM_GARBAGE_CLEAN:
            case PAGE_FROM_WECHAT_CLEAN:
            case PAGE_FROM_PICTURE_CLEAN:

                sSuccess = "清理成功";
                break;
            case PAGE_FROM_VIRUS_KILL:
                sSuccess = "优化成功";
                break;
            case PAGE_FROM_NETWORK_SPEED:
                sSuccess = "提速成功";
                break;
            case PAGE_FROM_BATTERY_COOL:
                sSuccess = "降温成功";
                break;
            case PAGE_FROM_BATTERY_CHARGE:
                sSuccess = "快充成功";
                break;
        }
        // An unmatched source also leaves sSuccess null, so the text view is left untouched.
        if (!TextUtils.isEmpty(sSuccess)){
            tv_success.setText(sSuccess);
        }
    }

    /**
     * 展示动画
     */
    private void startAnimation() {
        // The face scales from 0.3 to 1 on both axes together over 1000 ms, while its alpha fade
        // starts separately at 500 ms.
        scaleXAnim = ObjectAnimator.ofFloat(iv_smile_face, "scaleX", 0.3f, 1f);
        scaleYAnim = ObjectAnimator.ofFloat(iv_smile_face, "scaleY", 0.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.setDuration(1000);
        animatorSet.start();

        // The delays stagger the reveals: the left hook and the face at 500 ms, then the remaining
        // hooks and stars between 900 and 1200 ms, each fading in over 300 ms.
        startAlphaAnimation(iv_hook_l, 500);
        startAlphaAnimation(iv_smile_face, 500);
        startAlphaAnimation(iv_hook_r_b, 900);
        startAlphaAnimation(iv_star_l, 1000);
        startAlphaAnimation(iv_hook_r_t, 1100);
        startAlphaAnimation(iv_star_r_b, 1200);
        startAlphaAnimation(iv_star_r_t, 1200);
    }

    /**
     * 渐显动画
     */
    private void startAlphaAnimation(View view, int startDelay) {
        // Each call builds and starts its own animator, and the field keeps only the latest one.
        alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnim.setDuration(300);
        alphaAnim.setStartDelay(startDelay);
        alphaAnim.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scaleXAnim != null) {
            scaleXAnim.cancel();
        }

        if (scaleYAnim != null) {
            scaleYAnim.cancel();
        }

        if (alphaAnim != null) {
            alphaAnim.cancel();
        }

        // Removing the pending Runnable stops the jump and finish from running on a destroyed
        // activity.
        if (iv_smile_face != null && jumpRunnable != null) {
            iv_smile_face.removeCallbacks(jumpRunnable);
        }
        Bus.clear();
    }
    /**
     * 跳转至完成页面
     *
     * @param sFrom    页面来源
     * @param isFinish 是否关闭之前页面
     */
    public static void goFinish(Activity activity, String sFrom, boolean isFinish) {
        // A null activity makes this a no-op.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, FinishActivity.class);
        intent.putExtra(KEY_PAGE_FROM, sFrom);
        activity.startActivity(intent);

        // When isFinish is true, the caller closes right after starting this screen, so pressing
        // back from here skips the caller.
        if (isFinish) {
            activity.finish();
        }
    }
}
