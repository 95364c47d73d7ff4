/*
 * Runs the animated result screen for junk cleaning, WeChat cleaning and acceleration: it reads a
 * byte size and a page type from the intent, spins a scan icon, counts the shown size down to
 * zero, then plays a finished state and opens the cleaned page. onCreate must run dealIntent,
 * initData and onScanFinished in that order, because the sizes and page they read are filled by
 * dealIntent and the handler that every countdown and finish step posts to is created in initData.
 * The countdown runnables and the handler share remainingSize, stepSize and stepDelay. Every path
 * ends in an MSG_FINISH message, which leads to handleFinishMessage and then onAnimationFinished.
 */
package com.seldeno.next.ui.main.wechat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.clear.CleanBaseAnimationActivity;
import com.seldeno.next.ui.utils.JumpUtils;
import com.seldeno.next.utils.AccelerateUtils;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.view.FallCleanLayout;
import com.seldeno.next.view.HookView;
import com.seldeno.next.view.accelerate.ChangedExplosionField;
import com.blankj.utilcode.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 清理、加速及微信清理的动画页面
 */
public class CleanWechatAnimationActivity extends CleanBaseAnimationActivity {

    /**
     * The only message code WeakHandler forwards; handleFinishMessage ignores any other what
     * value.
     */
    private static final int MSG_FINISH = 1;
    HookView mDrawHookView;
    FallCleanLayout mFallCleanLayout;
    ImageView mIvScanBg;
    ImageView mIvTrashCan;
    RelativeLayout mRlCleanAndAcc;
    RelativeLayout mRlCount;
    RelativeLayout mRlFinishedTop;
    RelativeLayout mRlScan;
    RelativeLayout mRlTrash;
    TextView mTvCleanTyoe;
    TextView mTvFinishedTip;
    TextView mTvGarbageSize;
    TextView mTvGarbageUnit;
    TextView mTvSpeedFinished;

    /**
     * Holds the activity only weakly, so queued delayed messages do not keep a destroyed activity
     * in memory; once the activity is collected, messages are dropped instead of delivered.
     */
    static class WeakHandler extends Handler {
        final WeakReference<CleanWechatAnimationActivity> activityRef;

        private WeakHandler(CleanWechatAnimationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() is called again after the null check, so a collection between the two calls
            // could still yield null; in practice the main-thread message is handled while the
            // activity is alive or after onDestroy has removed all messages.
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().handleFinishMessage(msg);
            }
        }
    }
    private String clickFromNotification;
    private boolean accFromNormalNotify;
    private boolean accFromNotify;
    private boolean accFromUmengNotify;
    private String killActivity;
    private boolean backHomeFromNotify;
    private boolean cleanFromWechat;
    private boolean cleanWeChatFromNotify;
    private ObjectAnimator scanAnimator;
    private ObjectAnimator spinAnimator;
    private WeakHandler handler;
    private boolean fromShortCut;
    private boolean fromNotification;
    private boolean fromBubble;
    /**
     * Read by onAnimationFinished to choose between its two branches.
     */
    private boolean animationsDone;
    /**
     * Set by the first onAnimationFinished call so later finish messages, such as the second
     * MSG_FINISH queued when both initData and onScanFinished see zero sizes, do not jump twice.
     */
    private boolean finishing;
    /**
     * Size from the sizeFromNotification extra, in bytes as the 1024 * 1024 multiples used beside
     * it show; a non-zero value with a zero garbageSize starts the scanned countdown.
     */
    private long notifySize;
    /**
     * Size from the size extra, or a random shortcut value; when non-zero it drives the cleaned
     * countdown and the falling views.
     */
    private long garbageSize;

    private String page;
    /**
     * Bytes removed per countdown tick, computed as the size divided by a step count and floored
     * at 10.
     */
    private long stepSize;
    /**
     * Milliseconds between ticks; starts at 150 and shrinks each tick until it is 100 or less, so
     * the count speeds up after the first ticks.
     */
    private int stepDelay;
    private ArrayList<String> finishTransformation;
    /**
     * Size still shown during a countdown; mutated by the posted runnable on every tick.
     */
    private long remainingSize;

    /**
     * Set only by onItemScanned and passed on as the total when the finish bundle is built.
     */
    private long garbageTotal;
    private boolean doNotSaveStates;
    private String sourceType;
    private String finishTag;

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before dealIntent and initData because initData writes the finished
        // texts and starts the falling text data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_and_wechat);
        mDrawHookView = (HookView) findViewById(R.id.j1);
        mFallCleanLayout = (FallCleanLayout) findViewById(R.id.j_);
        mIvScanBg = (ImageView) findViewById(R.id.j7);
        mIvTrashCan = (ImageView) findViewById(R.id.j9);
        mRlCleanAndAcc = (RelativeLayout) findViewById(R.id.iy);
        mRlCount = (RelativeLayout) findViewById(R.id.j3);
        mRlFinishedTop = (RelativeLayout) findViewById(R.id.j0);
        mRlScan = (RelativeLayout) findViewById(R.id.iz);
        mRlTrash = (RelativeLayout) findViewById(R.id.j8);
        mTvCleanTyoe = (TextView) findViewById(R.id.j6);
        mTvFinishedTip = (TextView) findViewById(R.id.j2);
        mTvGarbageSize = (TextView) findViewById(R.id.j4);
        mTvGarbageUnit = (TextView) findViewById(R.id.j5);
        mTvSpeedFinished = (TextView) findViewById(R.id.ja);
        this.notifySize = 0L;
        this.garbageSize = 0L;
        // dealIntent fills garbageSize, notifySize and page, which initData and onScanFinished
        // both read, so this order must be kept.
        dealIntent();
        initData();
        this.finishTransformation = getIntent().getStringArrayListExtra("key_finish_transformation");
        scan();
        // onScanFinished posts to the handler, which exists only after initData has run.
        onScanFinished();
        // Checked after onScanFinished, so a random size set there for shortcut launches also adds
        // falling views 800 ms later.
        if (this.notifySize != 0 || this.garbageSize != 0) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    mFallCleanLayout.addFallingView();
                }
            }, 800);
        }
    }



    @Override
    public void initData() {
        LogUtils.i("Dev CleanAnd...Animation run in the acc...");
        // Created here rather than in onCreate; every later countdown and finish message depends
        // on this instance.
        this.handler = new CleanWechatAnimationActivity.WeakHandler(this);
        String str = this.page;




        // Maps the page string to a case index; a page not in the list leaves i at -1 so the
        // default branch keeps the layout's own texts. page is never null here because dealIntent
        // defaults it to "accelerate".
        int i = -1;
        switch (str) {


            case "WECHAT":
                i = 0;
                break;


            case "accelerate":
                i = 3;
                break;
            case "ACCELERATE":
                i = 2;
                break;
            case "wechat":
                i = 1;
                break;
            case "CLEAN":
                i = 4;
                break;
            case "clean":
                i = 5;
                break;

        }

        // Upper- and lower-case names of the same page share the same finished title and subtitle.
        switch (i) {
            case 0:
            case 1:
                this.mTvFinishedTip.setText("清理完成");
                this.mTvSpeedFinished.setText("微信更轻更快");
                break;
            case 2:
            case 3:
                LogUtils.i("Dev CleanAnd...Animation run in the acc...");
                this.mTvFinishedTip.setText("加速完成");
                this.mTvSpeedFinished.setText("速度已提升");
                break;
            case 4:
            case 5:
                this.mTvFinishedTip.setText("清理完成");
                this.mTvSpeedFinished.setText("手机洁净如新");
                break;
            default:
                break;
        }
        // With nothing to count and the stored "too much memory" time less than 180000 ms (three
        // minutes) ago, the screen skips straight to the finished state after 500 ms; otherwise
        // the falling texts are prepared for the page.
        if (this.garbageSize == 0 && this.notifySize == 0 && System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") < 180000) {
            Message msg = Message.obtain();
            msg.what = MSG_FINISH;
            this.handler.sendMessageDelayed(msg, 500);
        } else {
            this.mFallCleanLayout.initFallTextData(this.page);
        }
        this.startTime = System.currentTimeMillis();
    }



    @Override
    protected void onPause() {
        super.onPause();
        isFinishing();
    }

    private void maybeShowBackAd(String page) {
        if ("ACCELERATE".equals(page)) {
            if (PrefsUtil.getInstance().getInt("mobile_ad_sy_jsfh_head_switch") == 1) {
                if (shouldShowSpeedBackAd()) {
                    if (this.garbageSize > 0) {
                        if (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_home_page_back_ad_show_time") > PrefsUtil.getInstance().getLong("mobile_home_page_back_ad_duration")) {
                            PrefsUtil.getInstance().getBoolean("mobile_home_page_back_ad_show_time_over");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false on the first call of a day and true on later calls that day: a new day resets
     * the stored counter to 0, the first call then sets it to 1 and returns false, and any call
     * that finds it non-zero returns true. A switched-off second-show flag returns false without
     * touching the counter.
     */
    private boolean shouldShowSpeedBackAd() {
        if (isTimeToGetData("mobile_home_native_ad_next_day")) {
            PrefsUtil.getInstance().putInt("mobile_home_speed_back_ad_show_time", 0);
        }
        if (!PrefsUtil.getInstance().getBoolean("mobile_home_speed_back_ad_second_show_switch")) {
            return false;
        }
        if (PrefsUtil.getInstance().getInt("mobile_home_speed_back_ad_show_time") != 0) {
            return true;
        }
        PrefsUtil.getInstance().putInt("mobile_home_speed_back_ad_show_time", 1);
        return false;
    }

    /**
     * Uses a window of one day, so it returns true at most once per calendar day number for a key,
     * storing the current time when it does.
     */
    public boolean isTimeToGetData(String key) {
        return isTimeToGetData(key, 1);
    }
    /**
     * Only the day of month of now and of the stored time are compared, with their absolute
     * difference. Example: stored on the 31st and now the 1st gives 30, so true. The same day
     * number one month later gives 0, but as at least `time` days have passed, also true. A missing
     * value returns true. Both true cases store now. A value that fails to parse is caught and
     * returns false.
     */
    public boolean isTimeToGetData(String key, int time) {
        boolean isTime = false;  Calendar localCalendar = Calendar.getInstance();
        long l = localCalendar.getTimeInMillis();
        try {
            // The last time is stored as a decimal millisecond string; an empty value counts as
            // never stored.
            String mNexttimeString = SpMmkv.getString(key, "");
            if (TextUtils.isEmpty(mNexttimeString)) {
                isTime = true;
                LogUtils.i("isTime- = " + isTime);
                SpMmkv.put(key, "" + l);
            } else {
                localCalendar.setTimeInMillis(l);
                int mGetTime = localCalendar.get(Calendar.DAY_OF_MONTH);
                localCalendar.setTimeInMillis(Long.parseLong(mNexttimeString));
                int mPreviousTime = localCalendar.get(Calendar.DAY_OF_MONTH);
                LogUtils.i("isTime-" + mNexttimeString);
                int diff = Math.abs(mGetTime - mPreviousTime);
                if (diff < time && l - Long.parseLong(mNexttimeString) < TimeUnit.DAYS.toMillis(time)) {
                    isTime = false;
                } else {
                    isTime = true;
                    SpMmkv.put(key, "" + l);
                }
            }
            LogUtils.i("isTime----------" + isTime);
        } catch (Throwable t) {
            isTime = false;
        }
        return isTime;
    }

    @Override
    public void scan() {
        // Starts the rotation 500 ms later on the scan image's own queue; any exception from the
        // animator setup is swallowed, so a failure only leaves the icon still.
        this.mIvScanBg.postDelayed(new Runnable() {
            public void run() {
                try {
                    startRotateAnimation(mIvScanBg);
                } catch (Throwable e) {
                }
            }
        }, 500);
    }

    @Override
    public void onScanFinished() {
        // Notification-started acceleration splits on the three-minute window: outside it, or with
        // doNotSaveStates set, memory is reduced and the normal flow below continues with the
        // intent sizes.
        if (this.accFromNotify) {
            if (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") > 180000 || this.doNotSaveStates) {
                PrefsUtil.getMMKV().putBoolean("notify_speed_red_point", false);
                AccelerateUtils.memoryReduce();
                Bus.post("killback", "");
            } else {
                // Inside the window the shown size is forced to zero and a zero-byte scanned
                // countdown runs as ACCELERATE, which finishes after one tick; the early return
                // skips the shortcut and size branches below.
                AccelerateUtils.memoryReduce();
                scan();
                this.notifySize = 0;
                PrefsUtil.getInstance().applyBoolean("notify_speed_red_point", false);
                onItemScanned(0L, "ACCELERATE");
                Bus.post("killback", "");
                return;
            }
        }
        // Calling scan again is harmless because startRotateAnimation cancels the previous
        // animators before starting new ones.
        scan();
        if (fromShortCut && System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory")
                > 180000) {
            // A shortcut launch outside the three-minute window shows a random size; for example a
            // value of 300 becomes 300 * 1024 * 1024 = 314572800 bytes.
            this.garbageSize = Double.valueOf(MathUtil.getRandomNumber(200, 900) * 1024 * 1024).longValue();
            saveCleanTime();
        }
        // With both sizes zero the finish tags default to ACCELERATE only when still null, so
        // types set earlier are kept, and the finish message follows in 500 ms.
        if (this.garbageSize == 0 && this.notifySize == 0) {
            if (this.finishTag == null) {
                this.finishTag = "ACCELERATE";
            }
            if (this.sourceType == null) {
                this.sourceType = "ACCELERATE";
            }
            Message msg = Message.obtain();
            msg.what = MSG_FINISH;
            this.handler.sendMessageDelayed(msg, 500);
        } else if (this.garbageSize == 0) {
            // Only notifySize is set, so the scanned countdown starts after 600 ms unless the
            // activity is already finishing. When both sizes are non-zero, the cleaned countdown
            // below is started.
            if (this.garbageSize == 0 && this.notifySize != 0) {
                updateSizeViews(this.mTvGarbageSize, this.mTvGarbageUnit, this.notifySize);
                this.mTvGarbageSize.postDelayed(new Runnable() {
                    public void run() {
                        if (!CleanWechatAnimationActivity.this.isFinishing() && handler != null) {
                            CleanWechatAnimationActivity.this.onItemScanned(notifySize, page);
                        }
                    }
                }, 600);
            }
        } else {
            // garbageSize is set, so the cleaned countdown starts after 200 ms.
            updateSizeViews(this.mTvGarbageSize, this.mTvGarbageUnit, this.garbageSize);
            this.mTvGarbageSize.postDelayed(new Runnable() {
                public void run() {
                    onItemCleaned(garbageSize, page);
                }
            }, 200);
        }
    }



    @Override
    public void dealIntent() {
        // size may come either as a string or as a long extra; a string that is not a number makes
        // Long.parseLong throw here.
        String sizeStr = getIntent().getStringExtra("size");
        this.killActivity = getIntent().getStringExtra("killactivity");

        if (sizeStr != null) {
            this.garbageSize = Long.parseLong(sizeStr);
        } else {
            this.garbageSize = getIntent().getLongExtra("size", 0);
        }
        // A missing page extra falls back to the lower-case "accelerate", which initData maps to
        // the acceleration texts.
        if (getIntent().getStringExtra("page") != null) {
            this.page = getIntent().getStringExtra("page");
        } else {
            this.page = "accelerate";
        }
        if (getIntent().getBooleanExtra("from_short_cut", false)) {
            this.fromShortCut = true;
        }

        maybeShowBackAd(this.page);




        // Parsed the same way as size, so a non-numeric string also throws.
        if (getIntent().getStringExtra("sizeFromNotification") != null) {
            this.notifySize = Long.parseLong(getIntent().getStringExtra("sizeFromNotification"));
        }

        if (getIntent().getBooleanExtra("fromNotification", false)) {
            this.fromNotification = true;
        }
        if (getIntent().getBooleanExtra("fromBubble", false)) {
            this.fromBubble = true;
        }
        if (getIntent().getBooleanExtra("doNotSaveStates", false)) {
            this.doNotSaveStates = true;
        }
        this.accFromNormalNotify = getIntent().getBooleanExtra("accFromNormalNotify", false);
        // Posting AccFromNotify on the bus happens during onCreate, before any animation starts.
        if (getIntent().getBooleanExtra("accfromnotify", false)) {
            this.accFromNotify = true;
            Bus.post("AccFromNotify", "");
        } else {
            this.accFromNotify = false;
        }

        if (getIntent().getBooleanExtra("accFromUmengNotify", false)) {
            this.accFromUmengNotify = true;
        } else {
            this.accFromUmengNotify = false;
        }
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            this.backHomeFromNotify = true;
        }
        getIntent().getBooleanExtra("cleanFromLocalNotify", false);
        this.cleanFromWechat = getIntent().getBooleanExtra("cleanFromWechat", false);
        this.cleanWeChatFromNotify = getIntent().getBooleanExtra("cleanWeChatFromNotify", false);
        getIntent().getBooleanExtra("open_acc_shortcut", false);

        this.clickFromNotification = getIntent().getStringExtra("clickFromNotification");
        this.sFromFloat = getIntent() != null && getIntent().getBooleanExtra("key_from_float", false);
        if (getIntent() != null) {
            getIntent().getBooleanExtra("clickBubbleInNoBubbleTime", false);
        }
    }


    @Override
    public void onItemScanned(long size, String type) {
        // garbageTotal and finishTag are set only on this scanned path, so onAnimationFinished's
        // first branch reports the scanned total.
        this.remainingSize = size;
        garbageTotal = size;
        this.sourceType = type;
        // 按大小决定递减的步数
        float f = 32f;
        // Step count by size: below 200 MB, or strictly between 200 and 800 MB, it is 32; strictly
        // between 800 MB and 1 GB, or above 1 GB, it is 36; exactly 200 MB, 500 MB, 800 MB or 1 GB
        // fall through to 18.
        if (this.remainingSize < 200 * 1024 * 1024 || (this.remainingSize > 200 * 1024 * 1024 && this.remainingSize < 500 * 1024 * 1024)) {
            f = 32.0f;
        } else {
            if (this.remainingSize > 500 * 1024 * 1024 && this.remainingSize < 800 * 1024 * 1024) {
                f = 32.0f;
            } else {
                f = 36.0f;
                if (!(this.remainingSize > 800 * 1024 * 1024 && this.remainingSize < 1024 * 1024 * 1024) && this.remainingSize <= 1024 * 1024 * 1024) {
                    f = 18.0f;
                }
            }
        }
        // Example: 300 MB (314572800 bytes) with 32 steps gives a step of 9830400 bytes, so the
        // count reaches zero in about 32 ticks.
        this.stepSize = this.remainingSize / ((long) f);
        finishTag = type;
        // The floor of 10 keeps tiny and zero sizes moving: with size 0 the first tick goes to
        // -10, shows 0 and queues the finish.
        if (this.stepSize <= 10) {
            this.stepSize = 10;
        }
        this.stepDelay = 150;
        this.handler.postDelayed(new Runnable() {
            public void run() {
                // Delays run 150 ms, then 110 ms, then 70 ms for every later tick, because the
                // first tick waits 0 ms and each tick subtracts 40 while the delay is above 100.
                remainingSize = remainingSize - stepSize;
                if (stepDelay > 100) {
                    stepDelay = stepDelay  - 40;
                }
                // Strictly positive here, so the last shown value before 0 is at least one step; a
                // negative remainder is never displayed.
                if (remainingSize > 0) {
                    updateSizeViews(mTvGarbageSize, mTvGarbageUnit, remainingSize);
                    handler.postDelayed(this, (long) stepDelay);
                    return;
                }
                updateSizeViews(mTvGarbageSize, mTvGarbageUnit, 0);
                Message msg = Message.obtain();
                msg.what = MSG_FINISH;
                handler.sendMessageDelayed(msg, 500);
            }
        }, 0);
    }

    @Override
    public void onItemCleaned(long size, String type) {
        // Unlike onItemScanned, this leaves garbageTotal and finishTag unchanged, so the finish
        // step uses whatever an earlier scan or onScanFinished set.
        this.remainingSize = size;
        this.sourceType = type;
        // 按大小决定递减的步数
        float f = 32.0f;
        // Uses the same size-to-step-count bands as onItemScanned.
        if (this.remainingSize < 200 * 1024 * 1024 || (this.remainingSize > 200 * 1024 * 1024 && this.remainingSize < 500 * 1024 * 1024)) {
            f = 32.0f;
        } else {
            if (this.remainingSize > 500 * 1024 * 1024 && this.remainingSize < 800 * 1024 * 1024) {
                f = 32.0f;
            } else {
                f = 36.0f;
                if (!(this.remainingSize > 800 * 1024 * 1024 && this.remainingSize < 1024 * 1024 * 1024) && this.remainingSize <= 1024 * 1024 * 1024) {
                    f = 18.0f;
                }
            }
        }
        this.stepSize = this.remainingSize / ((long) f);
        if (this.stepSize <= 10) {
            this.stepSize = 10;
        }
        this.stepDelay = 150;
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    remainingSize = remainingSize - stepSize;
                    if (stepDelay > 100) {
                        // Subtracting 30 gives delays of 150, 120, 90, and then 90 ms for the rest
                        // of the count.
                        stepDelay = stepDelay - 30;
                    }
                    // Greater-or-equal means an exact multiple of stepSize shows 0 from this
                    // branch and needs one more tick before the finish message is queued.
                    if (remainingSize >= 0) {
                        updateSizeViews(mTvGarbageSize, mTvGarbageUnit, remainingSize);
                        handler.postDelayed(this, stepDelay);
                        return;
                    }
                    updateSizeViews(mTvGarbageSize, mTvGarbageUnit, 0);
                    Message msg = Message.obtain();
                    msg.what = MSG_FINISH;
                    handler.sendMessageDelayed(msg, 500);
                }
            }, 0);
        }
    }

    private void startRotateAnimation(ImageView target) {
        // The scan animator is cancelled before the spin animator because cancelling a running
        // animator also calls onAnimationEnd, whose listener starts the old spin; cancelling spin
        // second stops that spin again.
        if (this.scanAnimator != null) {
            this.scanAnimator.cancel();
        }
        if (this.spinAnimator != null) {
            this.spinAnimator.cancel();
        }
        // The endless phase: one linear turn every 500 ms, repeating without limit until
        // cancelled.
        this.spinAnimator = ObjectAnimator.ofFloat(target, "rotation", new float[]{0.0f, 359.0f});
        this.spinAnimator.setRepeatCount(-1);
        this.spinAnimator.setInterpolator(new LinearInterpolator());
        this.spinAnimator.setDuration(500);
        // The lead-in phase: one accelerating turn over 1000 ms on the same rotation property, so
        // the spin starts at full speed after it.
        this.scanAnimator = ObjectAnimator.ofFloat(target, "rotation", new float[]{0.0f, 359.0f});
        this.scanAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
        this.scanAnimator.setDuration(1000);
        this.scanAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            // Reads the field when the animation ends, so it starts whichever spin animator is
            // current at that moment.
            public void onAnimationEnd(Animator animation) {
                if (spinAnimator != null) {
                    spinAnimator.start();
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (this.scanAnimator != null) {
            this.scanAnimator.start();
        }
    }



    private void onAnimationFinished() {
        // Guarded so that only the first of several MSG_FINISH-driven calls performs the jump.
        if (!this.finishing) {
            this.finishing = true;
            // Both branches post finishtickanimation, fill a finish bundle, cancel the falling
            // views and open the cleaned page; they differ in which tag and size they use.
            if (this.animationsDone) {
                Bus.post("finishtickanimation", finishTag);
                buildFinishBundle(finishTag, garbageTotal);

                if (this.mFallCleanLayout != null) {
                    this.mFallCleanLayout.cancel();
                }
                jumpToCleanedPage();
            } else {
                Bus.post("finishtickanimation", this.sourceType);
                Bundle bundle = new Bundle();
                Constants.lastFinishTime = System.currentTimeMillis();
                char c = 65535;
                // Picks the from code by string match; a sourceType other than CLEAN, WECHAT or
                // ACCELERATE leaves c at 65535, so no from value is put. sourceType must be
                // non-null here, which the count methods and onScanFinished ensure by setting it
                // first.
                switch (this.sourceType.hashCode()) {
                    case -1738440922:
                        if (this.sourceType.equals("WECHAT")) {
                            c = 1;
                            break;
                        }
                        break;
                    case -869374243:
                        if (this.sourceType.equals("ACCELERATE")) {
                            c = 2;
                            break;
                        }
                        break;
                    case 64208425:
                        if (this.sourceType.equals("CLEAN")) {
                            c = 0;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        bundle.putInt("from", 10002);
                        break;
                    case 1:
                        bundle.putInt("from", 10003);
                        break;
                    case 2:
                        Bus.post("ACCELERATE_PAGE_SELECT_SIZE", this.garbageSize);
                        bundle.putInt("from", 10001);
                        break;
                }
                // A zero size is written as "0MB"; any other value goes through
                // UnitUtils.formatSize.
                bundle.putString("totalSize", this.garbageSize == 0 ? "0MB" : UnitUtils.formatSize(this.garbageSize));
                bundle.putStringArrayList("key_finish_transformation", this.finishTransformation);
                if (this.fromBubble || this.fromNotification) {
                    bundle.putBoolean("isFromBubble", true);
                }
                LogUtils.i("Dev push isBackHomeAfterFinish4:" + this.backHomeFromNotify);
                if (this.backHomeFromNotify) {
                    bundle.putBoolean("key_from_push", true);
                }
                bundle.putBoolean("key_from_float", this.sFromFloat);
                // The YES marker is replaced with "s" on this path only.
                if ("YES".equals(this.killActivity)) {
                    this.killActivity = "s";
                }
                if (this.mFallCleanLayout != null) {
                    this.mFallCleanLayout.cancel();
                }
                jumpToCleanedPage();
            }
        }
    }

    private void jumpToCleanedPage() {
        JumpUtils.jumpCleanedNativeActivity(this);
    }

    private void showFinishedState() {
        // Cancelled in the same scan-then-spin order as in startRotateAnimation, so the spin
        // started by the scan animator's end listener does not keep the icon turning.
        if (this.scanAnimator != null) {
            this.scanAnimator.cancel();
        }
        if (this.spinAnimator != null) {
            this.spinAnimator.cancel();
        }
        this.mTvSpeedFinished.setVisibility(View.VISIBLE);
        this.mIvScanBg.setImageResource(R.drawable.zn);
        this.mDrawHookView.setVisibility(View.VISIBLE);
        this.mDrawHookView.startAnim();
        // Attaches the explosion effect to this window and runs it on the trash can image while
        // the hook view draws.
        ChangedExplosionField.attach2Window(this).explode(this.mIvTrashCan);
    }

    /**
     * Entry point for every MSG_FINISH: swaps the counter for the finished header, plays the
     * finished state, and after 1200 ms hands over to onAnimationFinished.
     */
    private void handleFinishMessage(Message msg) {
        if (msg.what == MSG_FINISH) {
            this.mRlCount.setVisibility(View.GONE);
            this.mRlFinishedTop.setVisibility(View.VISIBLE);


            showFinishedState();
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    onAnimationFinished();
                }
            }, 1200);
        }
    }

    private void buildFinishBundle(String source, Long garbage) {
        // source is matched to a from code the same way as in onAnimationFinished, but with
        // different case indexes; source must be non-null, as calling hashCode on null throws.
        char c = 65535;
        Constants.lastFinishTime = System.currentTimeMillis();
        Bundle data = new Bundle();
        switch (source.hashCode()) {
            case -1738440922:
                if (source.equals("WECHAT")) {
                    c = 2;
                    break;
                }
                break;
            case -869374243:
                if (source.equals("ACCELERATE")) {
                    c = 1;
                    break;
                }
                break;
            case 64208425:
                if (source.equals("CLEAN")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                data.putInt("from", 10002);
                data.putBoolean("isCleanFromLocalNotify", true);
                break;
            // The acceleration case copies each notification origin flag only when it is set, so
            // absent flags stay absent from the bundle.
            case 1:
                data.putInt("from", 10001);
                if (this.accFromNotify) {
                    data.putBoolean("accfromnotify", true);
                }
                if (this.accFromNormalNotify) {
                    data.putBoolean("accFromNormalNotify", true);
                }
                if (this.accFromUmengNotify) {
                    data.putBoolean("accFromUmengNotify", true);
                }
                Bus.post("ACCELERATE_PAGE_SELECT_SIZE", this.garbageTotal);
                break;
            case 2:
                data.putInt("from", 10003);
                if (this.cleanFromWechat) {
                    data.putBoolean("isCleanFromWeChat", true);
                }
                if (this.cleanWeChatFromNotify) {
                    data.putBoolean("isCleanWeChatFromNotify", true);
                    break;
                }
                break;
        }
        data.putString("totalSize", garbage.longValue() == 0 ? "0MB" : UnitUtils.formatSize(garbage.longValue()));
        data.putString("totalSize", this.notifySize != 0 ? UnitUtils.formatSize(this.notifySize) : "0MB");
        data.putStringArrayList("key_finish_transformation", this.finishTransformation);
        if (this.fromBubble || this.fromNotification) {
            data.putBoolean("isFromBubble", true);
        }
        // sFromFloat is the inherited field filled from key_from_float in dealIntent.
        data.putBoolean("key_from_float", this.sFromFloat);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.iTag("devuser", "CleanAnimationActivity--onNewIntent");
        // Unlike dealIntent, only the long form of the size extra is read here, and the other
        // launch flags keep their earlier values.
        this.garbageSize = intent.getLongExtra("size", 0);
        this.page = intent.getStringExtra("page") != null ? intent.getStringExtra("page") : "accelerate";
        scan();
        updateSizeViews(this.mTvGarbageSize, this.mTvGarbageUnit, this.garbageSize);
        // After 500 ms all pending handler work is removed, including any running countdown and
        // queued finish message, before a fresh cleaned countdown starts for the new size.
        this.mTvGarbageSize.postDelayed(new Runnable() {
            public void run() {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                onItemCleaned(garbageSize, page);
            }
        }, 500);
        clickFromNotification = intent.getStringExtra("clickFromNotification");
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared before super.onDestroy so no queued countdown tick or finish
        // message runs on a destroyed activity; runnables that check handler for null then do
        // nothing.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        super.onDestroy();
        if (this.mDrawHookView != null) {
            this.mDrawHookView = null;
        }
        if (this.mFallCleanLayout != null) {
            this.mFallCleanLayout = null;
        }
        // Animators are cancelled scan first, then spin, for the same listener reason as in
        // startRotateAnimation, and dropped so they no longer reference the views.
        if (this.scanAnimator != null) {
            this.scanAnimator.cancel();
            this.scanAnimator = null;
        }
        if (this.spinAnimator != null) {
            this.spinAnimator.cancel();
            this.spinAnimator = null;
        }
        if (this.finishTransformation != null) {
            this.finishTransformation.clear();
            this.finishTransformation = null;
        }
    }
}
