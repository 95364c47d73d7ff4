/*
 * Plays a full-screen memory-acceleration animation and then opens a result screen. dealIntent
 * copies the launch extras into fields, and startCleaning then picks one of two paths. On the
 * short path, used when a clean ran within the last 3 minutes or there is nothing to clean, the
 * result is shown directly. On the full path, runCleanFlow counts the displayed size down to zero
 * while the rocket, smog, snow and speed-line animations run. When the count ends,
 * MSG_CLEAN_COMPLETE starts the finish sequence: the rocket flies off, the counter breaks apart
 * and the snow slides away. showResult then shows the check mark, text and stars, and
 * MSG_JUMP_RESULT hands off to jumpToResult exactly once. Every timed step runs on sWeakHandler,
 * which holds the activity weakly and has its queue emptied in onDestroy, and the 3-minute rule
 * rests on the timestamp saved under mobile_last_send_too_much_memory.
 */
package com.seldeno.next.ui.accelerate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Region;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.accelerate.view.BrokenView;
import com.seldeno.next.ui.accelerate.view.BrokenViewAnimator;
import com.seldeno.next.ui.accelerate.view.BrokenViewConfig;
import com.seldeno.next.ui.utils.JumpUtils;
import com.seldeno.next.utils.AccelerateUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.view.AccIconLayout;
import com.seldeno.next.view.HookView;
import com.seldeno.next.view.SpeedLineBgView;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CleanAccelerateAnimationActivity extends BaseActivity {


    /**
     * Message codes for WeakHandler: 1 starts the finish sequence after 100 ms, 2 opens the
     * result, 3 starts the rocket and speed lines, and 4 adds one icon and may schedule another.
     */
    private static final int MSG_CLEAN_COMPLETE = 1;
    private static final int MSG_JUMP_RESULT = 2;
    private static final int MSG_START_ANIMATION = 3;
    private static final int MSG_ADD_ACC_VIEW = 4;

    AccIconLayout mAccCleanLayout;
    SpeedLineBgView mAccSpeedBg;
    View mCenter;
    HookView mDrawHookView;
    ImageView mIvRocket;
    ImageView mIvRocketSmog;
    ImageView mIvSnowBottom;
    ConstraintLayout mLayoutSpeedCount;
    RelativeLayout mLayoutSpeedFinal;
    ImageView mStar1;
    ImageView mStar2;
    ImageView mStar3;
    ImageView mStar4;
    TextView mTvCleanTips;
    TextView mTvGarbageSize;
    TextView mTvGarbageUnit;


    /**
     * Duration in ms shared by the rocket rise and the smog rise, so both move together.
     */
    private int animDuration = 1000;

    /**
     * Every delayed step is posted here; onDestroy empties it and sets it to null, and
     * startSizeCountDown recreates it when null.
     */
    private WeakHandler sWeakHandler;
    /**
     * Last string produced by setSizeText; showResult(false) would put it in the tips text.
     */
    private String formattedSize;
    private ArrayList<String> finishTransformation;

    private String pageName;
    private String cleanType;

    private long initialSize;
    /**
     * Bytes removed per countdown tick: size / 20 or size / 44, but never less than 10.
     */
    private long stepSize;
    private String pageType;
    /**
     * Milliseconds until the next countdown tick; starts at 150 and shrinks each tick while it is
     * above 100.
     */
    private int countDelay;
    /**
     * Set on the first jumpToResult call so any later MSG_JUMP_RESULT does nothing.
     */
    private boolean hasJumped;

    /**
     * Counts follow-up MSG_ADD_ACC_VIEW messages already scheduled; it starts at 0.
     */
    private int accViewCount;
    private boolean isFromFloatPop;
    private AlphaAnimation tipsFadeAnim;

    private Animation snowShakeAnim;
    private ObjectAnimator snowAnim;
    private ObjectAnimator starsAnim;

    /**
     * Value shown during the countdown, lowered by stepSize each tick; both countdown methods
     * write it, so two countdowns running at once would drain the same value.
     */
    private long remainingSize;

    private String clickFromNotification;

    //用来判断从哪里启动加速动画activity
    private boolean isFromBubble;//从加速气泡启动
    private boolean isFromNotification;//从通知启动
    private long sGarbageSize;//要清理的垃圾大小
    private long notifySize;//通知传入的垃圾大小
    private boolean doNotSaveStates;//是否保存状态
    private boolean isAccFromNormalNotify;//其他加速推送
    private boolean isAccFromNotify;//推送加速
    private boolean isFromUmengNotify;//友盟推送
    private boolean isBackHomeFromNotify;//backHomeAfterFinish判断 推送
    private boolean isCleanFromWechat;
    private boolean isWeChatFromNotify;
    private boolean isFromFloat;
    private boolean isFromShortCut;//快捷方式进入
    private boolean isFromLauncherAuto;
    private boolean isFromFuncDialog;
    private boolean isFromFinishFuncEntrance;
    private boolean isFromLock;
    private RelativeLayout mRlStars;

    /**
     * Static so the static WeakHandler can read it without the activity; dealIntent overwrites it
     * on every launch.
     */
    private static boolean isFromCheck;
    private long startTime;//开始时间
    private String sKillActivity;


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_clean_animation;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {

        // A second launch within 750 ms returns here before any view is bound or the handler is
        // created, so nothing is scheduled for that instance.
        if (TimeUtils.isFastClick(750)) {
            return;
        }

        mAccCleanLayout = (AccIconLayout) findViewById(R.id.t8);
        mAccSpeedBg = (SpeedLineBgView) findViewById(R.id.t7);
        mCenter = findViewById(R.id.bb);
        mDrawHookView = (HookView) findViewById(R.id.j1);
        mIvRocket = (ImageView) findViewById(R.id.tb);
        mIvRocketSmog = (ImageView) findViewById(R.id.ta);
        mIvSnowBottom = (ImageView) findViewById(R.id.tc);
        mLayoutSpeedCount = (ConstraintLayout) findViewById(R.id.t9);
        mLayoutSpeedFinal = (RelativeLayout) findViewById(R.id.t_);
        mStar1 = (ImageView) findViewById(R.id.im);
        mStar2 = (ImageView) findViewById(R.id.in);
        mStar3 = (ImageView) findViewById(R.id.io);
        mStar4 = (ImageView) findViewById(R.id.ip);
        mTvCleanTips = (TextView) findViewById(R.id.td);
        mTvGarbageSize = (TextView) findViewById(R.id.j4);
        mTvGarbageUnit = (TextView) findViewById(R.id.j5);
        mRlStars = (RelativeLayout) findViewById(R.id.rl_stars);

        mAccSpeedBg.setActivity(this);
        // The handler must exist before startCleaning, which posts every timed step to it.
        sWeakHandler = new WeakHandler(this);

        // dealIntent fills sGarbageSize, notifySize and the launch flags that startCleaning
        // branches on, so it has to run first.
        dealIntent();


        startCleaning();

        Logger.e("XYZ", "initView");

    }

    /**
     * 自定义Handler防止内存泄漏
     */
    private static class WeakHandler extends Handler {

        /**
         * Weak so a queued message does not keep a finished activity alive; each case rereads it
         * after the null check.
         */
        final WeakReference<CleanAccelerateAnimationActivity> weakReference;

        private WeakHandler(CleanAccelerateAnimationActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Once the activity has been collected, any message still queued is dropped here.
            if (weakReference.get() == null) return;

            switch (msg.what) {
                case MSG_CLEAN_COMPLETE:
                    // The Runnable checks the reference again because the activity may be gone 100
                    // ms later.
                    weakReference.get().sWeakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only launches flagged key_from_check post update_memory_func_score
                            // on the Bus before the finish animation starts.
                            if (isFromCheck) {
                                Bus.post("update_memory_func_score", "");
                            }
                            if (weakReference.get() != null) {
                                weakReference.get().startFinishSequence();
                            }
                        }
                    }, 100);

                    break;
                case MSG_JUMP_RESULT:
                    weakReference.get().jumpToResult();
                    break;
                case MSG_START_ANIMATION:
                    weakReference.get().mAccSpeedBg.start();
                    // The rocket rises by its own height minus 100 dp; animateRocketFly later
                    // starts from exactly this offset.
                    weakReference.get().animateRocketUp(weakReference.get().mIvRocket, weakReference.get().animDuration, weakReference.get().mIvRocket.getHeight() - DisplayUtil.dp2px(weakReference.get(), 100));
                    weakReference.get().animateRocketSmog();
                    // Saving the clean time at this point makes a relaunch within 3 minutes take
                    // the short path in startCleaning.
                    weakReference.get().saveCleanTime();
                    //雪花晃动
                    weakReference.get().mIvSnowBottom.startAnimation(weakReference.get().shakeSnowAnimation(1f));
                    Message message = Message.obtain();
                    // Starts the icon chain handled below.
                    message.what = MSG_ADD_ACC_VIEW;
                    weakReference.get().sWeakHandler.sendMessage(message);
                    break;
                case MSG_ADD_ACC_VIEW:
                    weakReference.get().mAccCleanLayout.addAccView();
                    // With accViewCount starting at 0, the icon chain runs four times, at 0, 600,
                    // 1200 and 1800 ms; on the fourth run the count is 3 and no further message is
                    // sent.
                    if (weakReference.get().accViewCount <= 2) {
                        Message message1 = Message.obtain();
                        message1.what = MSG_ADD_ACC_VIEW;
                        weakReference.get().sWeakHandler.sendMessageDelayed(message1, 600);
                        weakReference.get().accViewCount++;
                    }


                    break;


            }
        }

    }

    /**
     * Skips the countdown when the last clean was within 3 minutes or both sizes are 0 outside a
     * shortcut launch. The result
     * then shows after the same 650 ms delay the animation path uses.
     */
    private void startCleaning() {

        //清理内存时间在3分钟内，或没有需要清理的大小时直接显示结果
        if (isRecentlyCleaned() || (sGarbageSize == 0 && notifySize == 0 && !isFromShortCut)) {

            // The snow slides away and the rocket and counter are hidden, leaving only the result
            // views to appear 650 ms later.
            animateSnowBottom();
            mIvRocket.setVisibility(View.GONE);
            mLayoutSpeedCount.setVisibility(View.GONE);


            sWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showResult(true);
                }
            }, 650);
        } else {
            // runCleanFlow schedules the countdown for 200 or 600 ms from now, while the rocket
            // animation follows at 650 ms.
            runCleanFlow();
            Message message = Message.obtain();
            message.what = MSG_START_ANIMATION;
            sWeakHandler.sendMessageDelayed(message, 650);
        }


        startTime = System.currentTimeMillis();

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
        } else {
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed, so these keys cannot interrupt the sequence.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Emptying the queue first stops pending countdown ticks and finish steps from reaching
        // views of a destroyed activity.
        if (sWeakHandler != null) {
            sWeakHandler.removeCallbacksAndMessages(null);
            sWeakHandler = null;
        }

        super.onDestroy();

        if (mAccSpeedBg != null) {
            mAccSpeedBg.stopAnim();
        }

        // Each animation is cancelled and its field cleared; the null checks cover paths that
        // never created it, such as the short path, which has no snow shake.
        if (snowShakeAnim != null) {
            snowShakeAnim.cancel();
            snowShakeAnim = null;
        }
        if (rocketTranslateAnim != null) {
            rocketTranslateAnim.cancel();
            rocketTranslateAnim = null;
        }
        if (rocketFlyAnim != null) {
            rocketFlyAnim.cancel();
            rocketFlyAnim = null;
        }

        if (tipsFadeAnim != null) {
            tipsFadeAnim.cancel();
            tipsFadeAnim = null;
        }

        if (snowAnim != null) {
            snowAnim.cancel();
            snowAnim = null;
        }
        if (mAccSpeedBg != null) {
            mAccSpeedBg.onDestroy();
        }

    }

    /**
     * 雪花晃动动画
     *
     * @param count 晃动周期数
     * @return 晃动动画
     */
    public Animation shakeSnowAnimation(float count) {
        // The rotation runs from 0 to 1 degree, but CycleInterpolator returns a sine between -1
        // and 1, so the snow rocks from -1 to +1 degree around a pivot at its left edge, 10% down;
        // count 1 gives one full swing per 3000 ms.
        RotateAnimation translateAnimation = new RotateAnimation(0, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.1f);
        // Kept so onDestroy can stop the infinite repeat.
        snowShakeAnim = translateAnimation;
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setDuration(3000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return translateAnimation;
    }

    /**
     * Launcher for callers without an activity, hence FLAG_ACTIVITY_NEW_TASK; sizeStr reaches
     * Long.parseLong in dealIntent, so it must be a decimal byte count or that call throws.
     */
    public static void goCleanAccelerateAnimationActivity(Context mContext, String sizeStr) {//加速
        Intent intent = new Intent(mContext, CleanAccelerateAnimationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_from_func_dialog", true);
        intent.putExtra("size", sizeStr);
        intent.putExtra("page", "ACCELERATE");
        intent.putExtra("killactivity", "YES");
        mContext.startActivity(intent);//加速
    }


    /**
     * Animators and the rocket's frame animation, kept in fields so they outlive the methods that
     * start them.
     */
    private ObjectAnimator rocketTranslateAnim;
    private AnimationDrawable rocketAnim;
    private ObjectAnimator smogFadeAnim;
    private ObjectAnimator rocketFlyAnim;

    /**
     * 火箭上升
     */
    private void animateRocketUp(View view, int animationDuration, int distance) {
        // A negative translationY moves the view up by distance pixels.
        rocketTranslateAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, -distance);
        rocketTranslateAnim.setDuration(animationDuration);
        rocketTranslateAnim.start();
        rocketTranslateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mIvRocket != null) {
                    // The cast needs the rocket's background to be an AnimationDrawable; its
                    // frames start only after the rise has finished.
                    rocketAnim = (AnimationDrawable) mIvRocket.getBackground();
                    rocketAnim.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 火箭燃烧废气
     */
    private void animateRocketSmog() {
        // The smog rises by its own height in animDuration, in step with the rocket.
        rocketTranslateAnim = ObjectAnimator.ofFloat(mIvRocketSmog, "translationY", 0f, -mIvRocketSmog.getHeight());
        rocketTranslateAnim.setDuration(animDuration);
        rocketTranslateAnim.start();
        // The 800 ms fade starts from the end listener, so the smog is gone about 1000 + 800 =
        // 1800 ms after MSG_START_ANIMATION.
        smogFadeAnim = ObjectAnimator.ofFloat(mIvRocketSmog, "alpha", 1.0f, 0.0f);
        smogFadeAnim.setDuration(800);
        rocketTranslateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //完成后再淡出
                smogFadeAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Starts the size countdown. A notification launch first calls AccelerateUtils.memoryReduce
     * and posts killback; then the size to show is chosen, with notifySize taking priority over
     * sGarbageSize, and a countdown is scheduled, or a direct MSG_CLEAN_COMPLETE when the size is
     * zero.
     */
    private void runCleanFlow() {

        if (isAccFromNotify) {
            // Inside the 3-minute window, unless doNotSaveStates is set, the notification size is
            // dropped and startCountDown(0) runs: stepSize is raised to 10, so the first tick
            // reaches -10 and completes at once.
            if (isRecentlyCleaned() && !doNotSaveStates) {

                AccelerateUtils.memoryReduce();
                notifySize = 0;
                PrefsUtil.getInstance().applyBoolean("notify_speed_red_point", false);
                startCountDown(0, "ACCELERATE");
                Bus.post("killback", "");
                return;
            } else {
                // Otherwise the current time goes under the key that isRecentlyCleaned reads, so a
                // launch soon after takes the short path.
                MMKV kv = PrefsUtil.getMMKV();
                kv.putLong("mobile_last_send_too_much_memory", System.currentTimeMillis());
                kv.putBoolean("notify_speed_red_point", false);
                AccelerateUtils.memoryReduce();
                Bus.post("killback", "");
            }
        }

        // A shortcut launch without a size gets a random size between 200 and 900 MiB, but only if
        // more than 3 minutes (180000 ms) have passed since the last clean.
        if (isFromShortCut && sGarbageSize == 0 && notifySize == 0) {
            if ((System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory")) > 180000) {
                // MathUtil returns an int; 900 * 1024 * 1024 = 943718400 still fits in an int
                // before the conversion to long.
                sGarbageSize = Double.valueOf(MathUtil.getRandomNumber(200, 900) * 1024 * 1024).longValue();
            }
        }

        // With nothing to show, the defaults make jumpToResult see ACCELERATE, and completion
        // comes 500 ms later without any countdown.
        if (sGarbageSize == 0 && notifySize == 0) {

            if (cleanType == null) cleanType = "ACCELERATE";
            if (pageType == null) pageType = "ACCELERATE";
            mAccCleanLayout.stopAnim();
            Message message = Message.obtain();
            message.what = MSG_CLEAN_COMPLETE;
            //没有垃圾时直接结束
            sWeakHandler.sendMessageDelayed(message, 500);
        } else {

            // notifySize wins when both sizes are set; the full size is shown before the first
            // tick.
            if (notifySize == 0) {
                setSizeText(mTvGarbageSize, mTvGarbageUnit, sGarbageSize);
                //大小跳动动画
                mTvGarbageSize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This Runnable is posted on the view, not the handler, so onDestroy does
                        // not remove it; the handler check stops it from starting a countdown
                        // after destroy.
                        if (sWeakHandler != null) {
                            startSizeCountDown(sGarbageSize, pageName);
                        }
                    }
                }, 200);
            } else {
                // The notification size starts counting after 600 ms through startCountDown, which
                // stops at 0 instead of showing 0 for one extra tick.
                setSizeText(mTvGarbageSize, mTvGarbageUnit, notifySize);
                mTvGarbageSize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {

                            startCountDown(notifySize, pageName);
                        }
                    }
                }, 600);
            }


        }

    }

    /**
     * Copies launch extras into fields before startCleaning reads them; absent flags default to
     * false and absent sizes to 0.
     */
    private void dealIntent() {

        boolean notify = getIntent().hasExtra("notification_from");

        String sizeExtra = getIntent().getStringExtra("size");

        Logger.e("XYZ", "dealIntent sizeExtra:" + sizeExtra);

        // The size may arrive as a String, as goCleanAccelerateAnimationActivity sends it, or as a
        // long; a String that is not a decimal number makes Long.parseLong throw.
        if (sizeExtra != null) {
            sGarbageSize = Long.parseLong(sizeExtra);
        } else {
            sGarbageSize = getIntent().getLongExtra("size", 0);
            LogUtils.i("Zwx UemngMengMsg CleanAccelerateAni...2：" + sGarbageSize);
        }

        sKillActivity = getIntent().getStringExtra("killactivity");
        isFromFinishFuncEntrance = getIntent().getBooleanExtra("key_from_finish_func_entrance", false);
        // Without a page extra the name is lowercase accelerate; once a countdown copies it into
        // pageType, jumpToResult's uppercase switch matches no case and adds no from entry.
        if (getIntent().getStringExtra("page") != null) {
            pageName = getIntent().getStringExtra("page");
        } else {
            pageName = "accelerate";
        }

        if (getIntent().getBooleanExtra("from_short_cut", false)) {
            isFromShortCut = true;
        }

        // logAdState runs only for launches from the main screen; apart from the counter that
        // shouldShowBackAd updates, it only logs.
        if (getIntent().getBooleanExtra("isFromMainClick", false)) {
            logAdState(pageName);
        }
        LogUtils.i("Zwx acclerate run over setBgByJumpPage");
        // A notification size is a decimal String; when non-zero it takes priority over
        // sGarbageSize in runCleanFlow.
        if (getIntent().getStringExtra("sizeFromNotification") != null) {
            notifySize = Long.parseLong(getIntent().getStringExtra("sizeFromNotification"));
        }
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            isFromNotification = true;
        }
        if (getIntent().getBooleanExtra("fromBubble", false)) {
            isFromBubble = true;
        }

        if (getIntent().getBooleanExtra("doNotSaveStates", false)) {
            doNotSaveStates = true;
        }

        isAccFromNormalNotify = getIntent().getBooleanExtra("accFromNormalNotify", false);
        LogUtils.i("Zwx acclerate onNotificationClickStart");
        // The AccFromNotify Bus event is posted here, before any animation starts.
        if (getIntent().getBooleanExtra("accfromnotify", false)) {
            isAccFromNotify = true;
            Bus.post("AccFromNotify", "");
        } else {
            isAccFromNotify = false;
        }

        if (getIntent().getBooleanExtra("accFromUmengNotify", false)) {
            isFromUmengNotify = true;
        } else {
            isFromUmengNotify = false;
        }

        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            isBackHomeFromNotify = true;
        }

        boolean cleanFromLocalNoti = getIntent().getBooleanExtra("cleanFromLocalNotify", false);

        isCleanFromWechat = getIntent().getBooleanExtra("cleanFromWechat", false);
        isWeChatFromNotify = getIntent().getBooleanExtra("cleanWeChatFromNotify", false);

        getIntent().getBooleanExtra("open_acc_shortcut", false);


        if (cleanFromLocalNoti || isWeChatFromNotify) {

        } else {

        }
        LogUtils.i("Zwx acclerate onNotificationClickStart2");
        clickFromNotification = getIntent().getStringExtra("clickFromNotification");

        if (clickFromNotification != null) {
            switch (clickFromNotification) {
                case "main_guide_accelerate":
                    break;
                case "clean":
                    break;
                case "wechat":
                    break;
                case "accelerate":
                    break;
                case "pull_live_guide":

                    break;
            }

        }

        isFromFloatPop = getIntent().getBooleanExtra("key_from_float_pop", false);
        isFromFloat = getIntent() != null && getIntent().getBooleanExtra("key_from_float", false);
        isFromFuncDialog = getIntent() != null && getIntent().getBooleanExtra("key_from_func_dialog", false);
        if (getIntent() != null && getIntent().getBooleanExtra("clickBubbleInNoBubbleTime", false)) {
        } else {
        }
        // Written on every launch because the field is static and would otherwise keep the
        // previous launch's value.
        isFromCheck = getIntent().getBooleanExtra("key_from_check", false);
        isFromLauncherAuto = getIntent().getBooleanExtra("isFromLauncherAuto", false);
        isFromLock = getIntent().getBooleanExtra("key_from_lock", false);
        if ("CLEAN".equals(pageName)) {
        } else if ("ACCELERATE".equals(pageName)) {
        } else if ("WECHAT".equals(pageName)) {
        }

        // Null when the extra is absent; it is copied unchanged into the result bundle.
        finishTransformation = getIntent().getStringArrayListExtra("key_finish_transformation");
        LogUtils.i("Zwx acclerate data over");
    }


    /**
     * 保存清理时间
     */
    private void saveCleanTime() {
        // Same key that isRecentlyCleaned and the shortcut branch of runCleanFlow read.
        PrefsUtil.getInstance().putLong("mobile_last_send_too_much_memory", System.currentTimeMillis());
        LogUtils.i("Zwx acceleratePage CleanAnd...Animation saved the Clean time");
    }

    /**
     * 启动缩小动画
     *
     * @param size 大小
     */
    private void startCountDown(long size, String pageName) {
        remainingSize = size;
        initialSize = size;
        int divisor;
        pageType = pageName;
        //200M,500M,800M,1G
        if (remainingSize >= 200 * 1024 * 1024 && (remainingSize <= 200 * 1024 * 1024 || remainingSize >= 500 * 1024 * 1024) && (remainingSize <= 500 * 1024 * 1024 || remainingSize >= 800 * 1024 * 1024) && (remainingSize <= 800 * 1024 * 1024 || remainingSize >= 1024 * 1024 * 1024) && remainingSize <= 1024 * 1024 * 1024) {
            divisor = 20;
        } else {
            divisor = 44;
        }
        // Example: 300 MiB = 314572800 bytes / 44 = 7149381 per step; 44 steps leave 36 bytes, so
        // a 45th tick ends the count.
        stepSize = remainingSize / divisor;
        cleanType = pageName;

        // The minimum of 10 also covers size 0, whose step would otherwise be 0, so the count
        // could never end.
        if (stepSize <= 10) {
            stepSize = 10;
        }
        countDelay = 150;

        sWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remainingSize -= stepSize;
                // The delay goes 150, then 120, then 90, and stays at 90 because 90 is not above
                // 100; the first tick runs at once.
                if (countDelay > 100) {
                    countDelay -= 30;
                }

                // A tick that reaches exactly 0 already counts as done here, unlike
                // startSizeCountDown.
                if (remainingSize > 0) {
                    setSizeText(mTvGarbageSize, mTvGarbageUnit, remainingSize);
                    sWeakHandler.postDelayed(this, countDelay);
                } else {
                    setSizeText(mTvGarbageSize, mTvGarbageUnit, 0);
                    Message message = Message.obtain();
                    message.what = MSG_CLEAN_COMPLETE;
                    // The 0 stays on screen for 500 ms; after that the handler waits 100 ms,
                    // startFinishSequence 850 ms and showResult 1100 ms, so the jump comes 2550 ms
                    // after the last tick.
                    sWeakHandler.sendMessageDelayed(message, 500);
                }
            }
        }, 0);
    }

    /**
     * 开始大小动画
     *
     * @param size 大小
     */
    private void startSizeCountDown(long size, String pageName) {
        // Unlike startCountDown, this leaves initialSize and cleanType unchanged.
        remainingSize = size;
        pageType = pageName;
        int divisor;

        if (remainingSize >= 200 * 1024 * 1024 && (remainingSize <= 200 * 1024 * 1024 || remainingSize >= 500 * 1024 * 1024) && (remainingSize <= 500 * 1024 * 1024 || remainingSize >= 800 * 1024 * 1024) && (remainingSize <= 800 * 1024 * 1024 || remainingSize >= 1024 * 1024 * 1024) && remainingSize <= 1024 * 1024 * 1024) {
            divisor = 20;
        } else {
            divisor = 44;
        }
        // Example: 500 MiB = 524288000 bytes is an exact match, so stepSize is 26214400; after 20
        // ticks the value is 0, which is still shown, and tick 21 goes negative and completes.
        stepSize = remainingSize / divisor;
        if (stepSize <= 10) {
            stepSize = 10;
        }
        countDelay = 150;

        // onDestroy nulls the handler. The view-posted Runnable in runCleanFlow does not start a
        // countdown after that; a null handler is otherwise replaced here.
        if (sWeakHandler == null) {
            sWeakHandler = new WeakHandler(this);
        }

        sWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remainingSize -= stepSize;
                if (countDelay > 100) {
                    // Subtracting 40 gives delays of 150, 110 and then 70 for every later tick, so
                    // this count runs faster than startCountDown's 90 ms.
                    countDelay -= 40;
                }
                if (remainingSize >= 0) {
                    setSizeText(mTvGarbageSize, mTvGarbageUnit, remainingSize);
                    sWeakHandler.postDelayed(this, countDelay);
                } else {
                    setSizeText(mTvGarbageSize, mTvGarbageUnit, 0);
                    Message message = Message.obtain();
                    message.what = MSG_CLEAN_COMPLETE;
                    sWeakHandler.sendMessageDelayed(message, 500);
                }
            }
        }, 0);
    }

    /**
     * 启动结束动画：火箭飞出、计数区域碎裂，随后显示结果
     */
    private void startFinishSequence() {

        // Rocket flight and snow slide each last 500 ms, so the result appears 350 ms after they
        // end.
        if (mIvRocket != null) {
            animateRocketFly();
        }

        if (mLayoutSpeedCount != null) {
            playBrokenAnimation();
        }


        //延迟显示加速成功文字
        sWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult(true);
            }
        }, 850);

    }

    /**
     * 显示结果
     */
    private void showResult(boolean dealLogic) {

        // Called from the end of the countdown and from the short path of startCleaning; both
        // callers pass true.
        if (mLayoutSpeedFinal != null) {
            mLayoutSpeedFinal.setVisibility(View.VISIBLE);
        }

        if (mDrawHookView != null) {
            mDrawHookView.setVisibility(View.VISIBLE);
            mDrawHookView.startAnim();
        }

        if (mTvCleanTips != null) {
            // dealLogic true shows the fixed completion text; false would show the last
            // formattedSize.
            if (dealLogic) {
                mTvCleanTips.setText("加速已完成");
            } else {
                mTvCleanTips.setText("为您清理了" + formattedSize + "内存");
            }

        }

        tipsFadeAnim = new AlphaAnimation(0.0f, 1.0f);
        tipsFadeAnim.setDuration(500);
        // setFillAfter keeps the text fully opaque after the 500 ms fade instead of snapping back.
        tipsFadeAnim.setFillAfter(true);
        if (mTvCleanTips != null) {
            mTvCleanTips.startAnimation(tipsFadeAnim);
        }

        showStars();
        Message message = Message.obtain();
        message.what = MSG_JUMP_RESULT;
        // The result opens 1100 ms later, which is how long the check mark and stars stay on
        // screen.
        sWeakHandler.sendMessageDelayed(message, 1100);
    }


    /**
     * 展示闪烁效果
     */
    private void showStars() {
        mStar1.setVisibility(View.VISIBLE);
        mStar2.setVisibility(View.VISIBLE);
        mStar3.setVisibility(View.VISIBLE);
        mStar4.setVisibility(View.VISIBLE);
        // The different periods keep the four stars from flashing in step.
        flashView(mStar1, 1000);
        flashView(mStar2, 800);
        flashView(mStar3, 700);
        flashView(mStar4, 500);

    }

    /**
     * 开始闪烁
     *
     * @param view     闪烁的控件
     * @param duration 单次时长
     * @return 闪烁动画
     */
    private AlphaAnimation flashView(View view, long duration) {

        // Each cycle fades the view in from invisible and restarts, so it blinks for as long as
        // the animation is attached.
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(duration);
        alpha.setRepeatMode(Animation.RESTART);
        alpha.setRepeatCount(Animation.INFINITE);//无限循环
        view.startAnimation(alpha);
        return alpha;
    }

    /**
     * 开始火箭飞上天
     */
    private void animateRocketFly() {
        // Starts at -(rocket height - 100 dp), where animateRocketUp left it, and ends 220 px
        // beyond a full screen height above its layout position, so it leaves the top of the
        // screen.
        rocketFlyAnim = ObjectAnimator.ofFloat(mIvRocket, "translationY", -(mIvRocket.getHeight() - DisplayUtil.dp2px(this, 100)), -(DisplayUtil.getScreenHeight(this) + 220));
        rocketFlyAnim.setDuration(500);
        rocketFlyAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mIvRocket != null) {
                    mIvRocket.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rocketFlyAnim.start();

        // The star layer moves the same distances in the opposite direction, downward, over the
        // same 500 ms, so rocket and stars separate.
        starsAnim = ObjectAnimator.ofFloat(mRlStars, "translationY", mIvRocket.getHeight() - DisplayUtil.dp2px(this, 100), DisplayUtil.getScreenHeight(this) + 220);
        starsAnim.setDuration(500);
        starsAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        starsAnim.start();


        animateSnowBottom();


    }

    /**
     * 底部雪地移出屏幕并停止速度线
     */
    private void animateSnowBottom() {
        LogUtils.iTag("ZwxFly", "start:" + -(mIvSnowBottom.getHeight() - DisplayUtil.dp2px(this, 100)));
        LogUtils.iTag("ZwxFly", "end:" + (DisplayUtil.getScreenHeight(this) + mIvSnowBottom.getHeight()));
        // Moves from -(h - 100 dp), which lifts the snow by its height minus 100 dp, to screen
        // height + h, which puts it fully below the screen, in 500 ms.
        snowAnim = ObjectAnimator.ofFloat(mIvSnowBottom, "translationY", -(mIvSnowBottom.getHeight() - DisplayUtil.dp2px(this, 100)), DisplayUtil.getScreenHeight(this) + mIvSnowBottom.getHeight());
        snowAnim.setDuration(500);
        snowAnim.start();
        // The speed lines stop as the snow starts to leave, on both the short path and the finish
        // sequence.
        mAccSpeedBg.stopAnim();
    }

    /**
     * 计数区域碎裂动画
     */
    private void playBrokenAnimation() {

        BrokenView brokenView = BrokenView.add2Window(this);

        BrokenViewConfig config = new BrokenViewConfig();
        // The break region is set to the counter's bounds only when the config's regionTarget is
        // non-null; otherwise the config keeps its own region.
        if (config.regionTarget != null) {
            config.region = new Region(mLayoutSpeedCount.getLeft(), mLayoutSpeedCount.getTop(), mLayoutSpeedCount.getRight(), mLayoutSpeedCount.getBottom());
        }

        // The break starts from the counter's centre in its parent's coordinates; for example,
        // left 40 and width 200 give x = 140.
        Point point = new Point(mLayoutSpeedCount.getLeft() + mLayoutSpeedCount.getWidth() / 2, mLayoutSpeedCount.getTop() + mLayoutSpeedCount.getHeight() / 2);
        // An animator already registered for this view is reused, so a second call does not build
        // a new one.
        BrokenViewAnimator animator = brokenView.getAnimator(mLayoutSpeedCount);
        if (animator == null) {
            animator = brokenView.createAnimator(mLayoutSpeedCount, point, config);
        }
        animator.start();
    }

    /**
     * 结束界面
     */
    private void jumpToResult() {

        if (!hasJumped) {
            hasJumped = true;
            // pageType is still null on the short path, where no countdown ran.
            if (pageType == null) pageType = "ACCELERATE";
            Bus.post("finishtickanimation", pageType);
            Bus.post("speed_finished", "");
            Bundle bundle = new Bundle();
            Constants.accelerateFinishTime = System.currentTimeMillis();
            // The from value is a numeric code chosen by page type and by the lock and check
            // flags; a pageType that matches no case adds none.
            switch (pageType) {
                case "CLEAN":
                    bundle.putInt("from", 10002);

                    break;
                case "ACCELERATE":
                    Bus.post("ACCELERATE_PAGE_SELECT_SIZE", sGarbageSize);
                    if (!isFromLock) {
                        bundle.putInt("from", isFromCheck ? 10046 : 10001);
                        if (getIntent() != null && isFromCheck) {
                            bundle.putInt("key_check_score", getIntent().getIntExtra("key_check_score", 0));
                        }
                    } else {
                        bundle.putInt("from", 10051);
                    }
                    break;
                case "WECHAT":
                    bundle.putInt("from", 10003);
                    break;
            }
            //记录总大小
            bundle.putString("totalSize", sGarbageSize == 0 ? "0MB" : com.seldeno.next.utils.UnitUtils.formatSize(sGarbageSize));
            bundle.putStringArrayList("key_finish_transformation", finishTransformation);
            // Bubble and notification launches are both marked with the single isFromBubble key.
            if (isFromBubble || isFromNotification) {
                bundle.putBoolean("isFromBubble", true);
            }

            LogUtils.i("Zwx push isBackHomeAfterFinish2:" + isBackHomeFromNotify);
            if (isBackHomeFromNotify) {
                bundle.putBoolean("key_from_push", true);
            }
            bundle.putBoolean("key_from_float", isFromFloat);
            bundle.putBoolean("key_from_finish_func_entrance", isFromFinishFuncEntrance);
            bundle.putBoolean("key_from_check", isFromCheck);
            bundle.putBoolean("key_from_lock", isFromLock);
            bundle.putBoolean("key_from_func_dialog", isFromFuncDialog);
            bundle.putBoolean("key_from_float_pop", isFromFloatPop);
            bundle.putBoolean("isFromLauncherAuto", isFromLauncherAuto);
            if ("YES".equals(sKillActivity)) {
                sKillActivity = "s";
            }


            JumpUtils.jumpCleanedNativeActivity(this);
        }

    }


    /**
     * Logs the back-ad settings for the ACCELERATE page, and logs a request line when every
     * condition holds; it requests nothing itself.
     */
    private void logAdState(String page) {

        if ("ACCELERATE".equals(page)) {
            LogUtils.i("Zwx acclerate PrefsUtil.getInstance().getInt(Constants.MOBILE_AD_SY_JSFH_HEAD_SWITCH):" + PrefsUtil.getInstance().getInt("mobile_ad_sy_jsfh_head_switch"));
            LogUtils.i("Zwx acclerate needToBeCleanSize > 0:" + (sGarbageSize > 0));
            LogUtils.i("Zwx acclerate System.currentTimeMillis() - PrefsUtil.getInstance().getLong(Constants.MOBILE_HOME_PAGE_BACK_AD_SHOW_TIME) > PrefsUtil.getInstance().getLong(Constants.MOBILE_HOME_PAGE_BACK_AD_DURATION):" + (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_home_page_back_ad_show_time") > PrefsUtil.getInstance().getLong("mobile_home_page_back_ad_duration")));
            LogUtils.i("Zwx acclerate PrefsUtil.getInstance().getBoolean(Constants.MOBILE_HOME_PAGE_BACK_AD_SHOW_TIME_OVER):" + PrefsUtil.getInstance().getBoolean("mobile_home_page_back_ad_show_time_over"));
            // Because of &&, shouldShowBackAd, which writes a counter, runs only when the head
            // switch is 1.
            if (PrefsUtil.getInstance().getInt("mobile_ad_sy_jsfh_head_switch") == 1 && shouldShowBackAd()) {
                if (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_home_page_back_ad_show_time") > PrefsUtil.getInstance().getLong("mobile_home_page_back_ad_duration")) {
                    if (!(PrefsUtil.getInstance().getBoolean("mobile_home_page_back_ad_show_time_over"))) {
                        LogUtils.i("Zwx acclerate mobile_ad_sy_jsfh_head_code ------mobile has request ad------");
                    }
                }

            }

        }
    }

    /**
     * When the second-show switch is 1, the first call returns false and every later call returns
     * true, each call adding 1 to the stored count: count 0 gives false and stores 1, count 1
     * gives true and stores 2. When the switch is off it returns true and writes nothing.
     */
    private boolean shouldShowBackAd() {
        int showTime = PrefsUtil.getInstance().getInt("mobile_home_speed_back_ad_show_time"); //展示次数
        if (PrefsUtil.getInstance().getInt("mobile_home_speed_back_ad_second_show_switch") == 1) {
            if (showTime == 0) { //没有展示过
                PrefsUtil.getInstance().putInt("mobile_home_speed_back_ad_show_time", showTime + 1);
                return false;
            } else { //已经展示过
                PrefsUtil.getInstance().putInt("mobile_home_speed_back_ad_show_time", showTime + 1);
                return true;
            }

        } else {
            return true;
        }
    }


    /**
     * 设置大小文本
     *
     * @param tvSize 大小Text
     * @param tvUnit 单位Text
     * @param size   字节大小
     */
    private void setSizeText(TextView tvSize, TextView tvUnit, long size) {
        // Stored in formattedSize for showResult; value and unit are split from the same string,
        // so the two views always agree.
        formattedSize = UnitUtils.formatSizeWithPoint(size);
        //格式化大小文本
        if (tvSize != null) {
            //赋值大小
            tvSize.setText(UnitUtils.getValue(formattedSize));
        }
        if (tvUnit != null) {
            //赋值单位
            tvUnit.setText(UnitUtils.getUnit(formattedSize));
        }

    }

    /**
     * True when at most 180000 ms (3 minutes) have passed since the time saved under
     * mobile_last_send_too_much_memory; the boundary itself counts as recent.
     */
    private boolean isRecentlyCleaned() {
        return System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") <= 180000;
    }
}
