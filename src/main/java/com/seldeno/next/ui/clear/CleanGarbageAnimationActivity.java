/*
 * Runs the cleanup or speed-up animation screen. dealIntent first reads the launch extras into a
 * byte size, a page name and flags for where the user came from. initData then sets the finish
 * texts and creates the handler. onScanFinished picks a path: finish at once when there is no
 * size, or count the shown size down to zero in timed steps. Every path ends in an MSG_FINISH
 * message, which shows the finished state and, 1200 ms later, calls finishAndJump. The count-down
 * ticks, the finish message and delayed runnables all go through sWeakHandler, and onDestroy
 * clears it.
 */
package com.seldeno.next.ui.clear;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.utils.JumpUtils;
import com.seldeno.next.utils.AccelerateUtils;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.view.FallCleanLayout;
import com.seldeno.next.view.HookView;
import com.seldeno.next.view.accelerate.ChangedExplosionField;
import com.blankj.utilcode.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @desc 垃圾清理动画界面
 */
public class CleanGarbageAnimationActivity extends CleanBaseAnimationActivity {
    private boolean sFromFinish;//是否来自结束页的功能入口
    private boolean sFromLock;//是否来自锁屏界面
    private String sPage;//来自的功能页
    private long sGarbageSize;//垃圾的大小
    /**
     * The only message code handleFinishMessage acts on; both count-down ends and the zero-size
     * paths post it with a 500 ms delay.
     */
    private static final int MSG_FINISH = 1;
    private String sKillActivity;
    private boolean sFromShortCut;
    /**
     * Parsed from the String extra "sizeFromNotification"; when it is nonzero and sGarbageSize is
     * zero, onScanFinished counts it down with onItemScanned.
     */
    private long sSizeFromNotification;//通知传来的需要处理的大小
    private boolean sFromBubble;//是否来自气泡
    private boolean sAccFromUmengNotify;
    private boolean sFromNotification;//用于标识从通知栏点击过来
    private boolean sAccFromNotify;
    private boolean sAccFromNormalNotify;
    private boolean sBackHomeFromNotify;
    private boolean sCleanFromWechat;//是否从微信清理过来
    private boolean sCleanWeChatFromNotify;
    private String sClickFromNotification;
    private boolean sDoNotSaveStates;

    private ImageView mIvScanBg;
    private ImageView mIvTrashCan;
    private TextView mTvCleanTyoe;
    private TextView mTvGarbageSize;
    private TextView mTvGarbageUnit;
    private RelativeLayout mRlFinishedTop;
    private RelativeLayout mRlCount;
    private RelativeLayout mRlScan;
    private RelativeLayout mRlCleanAndAcc;
    private RelativeLayout mRlTrash;
    private FallCleanLayout mFallCleanLayout;
    private HookView mDrawHookView;
    private TextView mTvFinishedTip;
    private TextView mTvSpeedFinished;

    /**
     * scanWithAnimation replaces both on every call and starts only sRotationAnimation1;
     * showFinishedState and onDestroy cancel whichever exist.
     */
    private ObjectAnimator sRotationAnimation1;
    private ObjectAnimator sRotationAnimation2;
    /**
     * Read from the launch intent in onCreate, so it may be null, and put unchanged under the same
     * key into both bundles; onDestroy clears it.
     */
    private ArrayList<String> finishTransformList;

    private WeakHandler sWeakHandler;
    /**
     * Holds the activity only through a WeakReference, so delayed ticks and finish messages still
     * queued do not keep a closed activity in memory; messages are forwarded to
     * handleFinishMessage.
     */
    static class WeakHandler extends Handler {
        WeakReference<CleanGarbageAnimationActivity> reference;

        private WeakHandler(CleanGarbageAnimationActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been collected, and the message is then
            // dropped.
            if (reference != null && reference.get() != null) {
                reference.get().handleFinishMessage(msg);
            }
        }
    }

    /**
     * Starts this screen as the clean page coming from the function dialog, so initData shows the
     * clean texts (page 4) and buildJumpBundle uses from 10002 or 10052.
     */
    public static void goCleanGarbageAnimationActivity(Context context, int size) {
        Intent intent = new Intent(context, CleanGarbageAnimationActivity.class);
        // The size goes in as a String, so dealIntent takes its parseLong branch rather than
        // getLongExtra.
        intent.putExtra("size", "" + size);
        intent.putExtra("key_from_func_dialog", true);
        intent.putExtra("page", "CLEAN");
        // NEW_TASK lets the call work from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_and_garbage);
        //设置状态栏字体颜色
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        //初始化UI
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
        //初始化一下数据
        sSizeFromNotification = 0;
        sGarbageSize = 0;
        //处理上个界面传来的数据
        dealIntent();
        //初始化一些设置
        initData();
        //完成过渡动画
        finishTransformList = getIntent().getStringArrayListExtra("key_finish_transformation");
        //开始动画 发现动画
        scan();
        //进入回收动画
        onScanFinished();
        //设置漂浮效果
        if (sSizeFromNotification != 0 || sGarbageSize != 0) {
            sWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFallCleanLayout.addFallingView();
                }
            }, 800);
        }
    }

    @Override
    public void initData() {
        LogUtils.i("Zwx CleanAnd...Animation run in the acc...");
        //是否来自结束页的功能入口
        sFromFinish = getIntent().getBooleanExtra("key_from_finish_func_entrance", false);
        //是否来自功能弹窗
        sFromDialog = getIntent().getBooleanExtra("key_from_func_dialog", false);
        //初始化数据
        sWeakHandler = new WeakHandler(this);
        //处理是何功能页页面
        int page = -1;
        // Lower-case and upper-case page names map to separate numbers, but each pair gets the
        // same texts. For example, "CLEAN" gives 4 and "accelerate" gives 3. Any other name leaves
        // page at -1 and keeps the layout's texts.
        switch (sPage) {
            case "clean":
                page = 5;
                break;
            case "accelerate":
                page = 3;
                break;
            case "CLEAN":
                page = 4;
                break;
            case "ACCELERATE":
                page = 2;
                break;
            case "wechat":
                page = 1;
                break;
            case "WECHAT":
                page = 0;
                break;
        }

        switch (page) {
            case 5:
            case 4:
                mTvFinishedTip.setText("清理完成");
                mTvSpeedFinished.setText("手机洁净如新");
                break;
            case 3:
            case 2:
                LogUtils.i("Zwx CleanAnd...Animation run in the acc...");
                mTvFinishedTip.setText("加速完成");
                mTvSpeedFinished.setText("速度已提升");
                break;
            case 1:
            case 0:
                mTvFinishedTip.setText("清理完成");
                mTvSpeedFinished.setText("微信更轻更快");
                break;
            default:
                break;
        }
        //没有可清理的大小且3分钟内已处理过时，直接进入完成状态
        if (sGarbageSize == 0L && sSizeFromNotification == 0L && System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") < 180000) {
            Message msg = Message.obtain();
            msg.what = MSG_FINISH;
            sWeakHandler.sendMessageDelayed(msg, 500);
        }else  {
            // Only in this branch does the falling layout get text data for the page.
            mFallCleanLayout.initFallTextData(sPage);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void scan() {
        // The rotation starts 500 ms later on the view's queue. Each call builds new animators,
        // and scan is called again by onScanFinished and onNewIntent.
        mIvScanBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanWithAnimation(mIvScanBg);
            }
        }, 500);
    }

    @Override
    public void onScanFinished() {
        // Notification speed-up within three minutes, and not from a bubble or a no-save launch:
        // memory is reduced and a count-down runs from 0. onItemScanned then raises the step to
        // 10, so the first tick goes to -10 and finishes at once.
        if (sAccFromNotify) {
            long timeInterval = System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory");
            //3分钟之内且不是来自气泡
            if (timeInterval <= 180000L && !sFromBubble) {
                AccelerateUtils.memoryReduce();
                scan();
                sSizeFromNotification = 0;
                PrefsUtil.getInstance().applyBoolean("notify_speed_red_point", false);
                // Besides the count-down, this also sets finishPage and animPage to "ACCELERATE",
                // so buildJumpBundle has a page to switch on.
                onItemScanned(sSizeFromNotification, "ACCELERATE");
                Bus.post("killback", "");
                return;
            } else {
                //清除红点标志位
                PrefsUtil.getMMKV().putBoolean("notify_speed_red_point", false);
                AccelerateUtils.memoryReduce();
                Bus.post("killback", "");
            }

        }
        scan();
        long timeInterval = System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory");
        //从快捷图标进来且距上次超过3分钟，则随机一个垃圾大小
        if (sFromShortCut) {
            if (timeInterval > 180000L) {
                // Scales the random value by 1024 * 1024. For example, 300 gives 314572800 bytes,
                // which then takes the onItemCleaned branch below.
                sGarbageSize = ((long) ((MathUtil.getRandomNumber(200, 900)) * 1024 * 1024));
                saveCleanTime();
            }
        }


        // With nothing to count, both page names default to "ACCELERATE" when unset, so that
        // finishAndJump and buildJumpBundle have a value.
        if (sGarbageSize == 0L && sSizeFromNotification == 0L) {
            if (animPage == null) {
                animPage = "ACCELERATE";
            }
            if (finishPage == null) {
                finishPage = "ACCELERATE";
            }
            Message msg = Message.obtain();
            msg.what = MSG_FINISH;
            sWeakHandler.sendMessageDelayed(msg, 500);
        } else {
            // A count-down starts only when exactly one size is nonzero. A shortcut or garbage
            // size uses onItemCleaned after 200 ms, and a notification size uses onItemScanned
            // after 600 ms.
            if (sSizeFromNotification == 0 && sGarbageSize != 0L) {
                updateSizeViews(mTvGarbageSize, mTvGarbageUnit, sGarbageSize);
                mTvGarbageSize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onItemCleaned(sGarbageSize, sPage);
                    }
                }, 200);
            }
            if (sGarbageSize == 0 && sSizeFromNotification != 0L) {
                updateSizeViews(mTvGarbageSize, mTvGarbageUnit, sSizeFromNotification);
                mTvGarbageSize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The isFinishing check keeps a runnable that fires after the activity
                        // closes from posting to the handler, which onDestroy has set to null.
                        if (!isFinishing()) onItemScanned(sSizeFromNotification, sPage);
                    }
                }, 600);
            }

        }


    }

    @Override
    public void dealIntent() {
        //处理数据
        String sizeExtra = getIntent().getStringExtra("size");
        sKillActivity = getIntent().getStringExtra("killactivity");
        //如果是string类型
        if (null != sizeExtra) {
            // Long.parseLong throws NumberFormatException for text that is not a plain integer, so
            // the "size" String extra must hold only digits.
            sGarbageSize = Long.parseLong(sizeExtra);
        } else {
            sGarbageSize = getIntent().getLongExtra("size", 0);
        }
        //有值则进行处理 没值则默认
        if (null != getIntent().getStringExtra("page")) {
            sPage = getIntent().getStringExtra("page");
        } else {
            // "accelerate" maps to page 3 in initData, which shows the speed-up texts.
            sPage = "accelerate";
        }
        sFromShortCut = getIntent().getBooleanExtra("from_short_cut", false);
        //处理通知栏点击来的
        if (getIntent().getStringExtra("sizeFromNotification") != null) {
            sSizeFromNotification = Long.parseLong(getIntent().getStringExtra("sizeFromNotification"));
        }
        sFromNotification = getIntent().getBooleanExtra("fromNotification", false);
        //是否来自气泡
        sFromBubble = getIntent().getBooleanExtra("fromBubble", false);
        //不保存状态时也按来自气泡处理
        if (getIntent().getBooleanExtra("doNotSaveStates", false)) {
            // A no-save launch takes the same paths as a bubble launch. This includes skipping the
            // early finish in onScanFinished and setting isFromBubble in the bundles.
            sFromBubble = true;
        }
        sAccFromNormalNotify = getIntent().getBooleanExtra("accFromNormalNotify", false);
        sBackHomeFromNotify = getIntent().getBooleanExtra("backHomeFromNotify", false);

        sAccFromNotify = getIntent().getBooleanExtra("accfromnotify", false);
        if (sAccFromNotify) {
            // Only posted when the flag is set; subscribers are outside this file.
            Bus.post("AccFromNotify", "");
        } else {
            sAccFromNotify = false;
        }
        sAccFromUmengNotify = getIntent().getBooleanExtra("accFromUmengNotify", false);
        if (sAccFromUmengNotify) {
            sAccFromUmengNotify = true;
        } else {
            sAccFromUmengNotify = false;
        }

        sCleanFromWechat = getIntent().getBooleanExtra("cleanFromWechat", false);
        sCleanWeChatFromNotify = getIntent().getBooleanExtra("cleanWeChatFromNotify", false);
        sClickFromNotification = getIntent().getStringExtra("clickFromNotification");
        //判断是否来自悬浮球 否则就设置为false
        if (getIntent().getBooleanExtra("key_from_float", false)) {
            sFromFloat = true;
        } else sFromFloat = false;
        // A bubble click in no-bubble time counts as a float launch even when key_from_float is
        // false.
        if (getIntent().getBooleanExtra("clickBubbleInNoBubbleTime", false)) {
            sFromFloat = true;
        }
        //判断是否来自锁屏界面
        if (getIntent().getBooleanExtra("key_from_lock", false)) {
            sFromLock = true;
        } else sFromLock = false;
    }

    private long remainingSize;
    private long tickStepSize;
    private int tickDelay;//定时间隔
    private Runnable tickRunnable;
    private String animPage;//动画需要用的page
    private String finishPage;
    @Override
    public void onItemScanned(long size, String page) {
        int time;
        long svAverageSize;
        // remainingSize and tickStepSize are shared with onItemCleaned. Starting either one cancels
        // an already running count-down (tickRunnable) and resets these fields.
        remainingSize = size;
        acceleratedSize = size;//保存总大小，结束时使用
        finishPage = page;
        // Bytes decide the number of ticks: 32 below about 800 MB and 36 above it. A size of
        // exactly 200, 500, 800 or 1024 MB matches no range and gets 18.
        if (size < 200 * 1024 * 1024) {
            time = 32;
        } else if (size > 200 * 1024 * 1024 && size < 500 * 1024 * 1024) {
            time = 32;
        } else if (size > 500 * 1024 * 1024 && size < 800 * 1024 * 1024) {
            time = 32;
        } else if (size > 800 * 1024 * 1024 && size < 1024 * 1024 * 1024) {
            time = 36;
        } else if (size > 1024 * 1024 * 1024) {
            time = 36;
        } else {
            time = 18;
        }
        //每次跳动减少的大小
        svAverageSize = remainingSize / time;
        tickStepSize = svAverageSize;
        animPage = page;
        // The floor of 10 keeps the count-down from stalling when size / time is 0. A size of 100
        // bytes still ends after 10 ticks.
        if (tickStepSize <= 10) {
            tickStepSize = 10;
        }
        tickDelay = 150;//定时间隔
        if (tickRunnable != null) {
            sWeakHandler.removeCallbacks(tickRunnable);
        }
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                remainingSize -= tickStepSize;
                //逐步缩短跳动间隔
                if (tickDelay > 100) {
                    tickDelay -= 40;
                }
                // Here a remaining value of exactly 0 goes to the finish branch. onItemCleaned
                // instead shows 0 once and ticks one more time.
                if (remainingSize > 0) {
                    updateSizeViews(mTvGarbageSize, mTvGarbageUnit, remainingSize);
                    sWeakHandler.postDelayed(this, tickDelay);
                } else {
                    updateSizeViews(mTvGarbageSize, mTvGarbageUnit, 0);
                    Message msg = Message.obtain();
                    msg.what = MSG_FINISH;
                    sWeakHandler.sendMessageDelayed(msg, 500);
                }
            }
        };
        // The first tick runs on the next handler turn, so the shown size starts dropping at once.
        sWeakHandler.postDelayed(tickRunnable, 0);
    }

    @Override
    public void onItemCleaned(long size, String page) {
        int times;
        long pageAverageSize;
        //计算每次减少多少
        remainingSize = size;
        finishPage = page;
        if (size < 200 * 1024 * 1024) {
            times = 32;
        } else if (size > 200 * 1024 * 1024 && size < 500 * 1024 * 1024) {
            times = 32;
        } else if (size > 500 * 1024 * 1024 && size < 800 * 1024 * 1024) {
            times = 32;
        } else if (size > 800 * 1024 * 1024 && size < 1024 * 1024 * 1024) {
            times = 36;
        } else if (size > 1024 * 1024 * 1024) {
            times = 36;
        } else {
            times = 18;
        }

        // Example: 1.5 GB is 1610612736 bytes, more than 1024 MB, so 36 ticks of 44739242 bytes
        // each.
        pageAverageSize = remainingSize / times;
        tickStepSize = pageAverageSize;
        //最小值为10B
        if (tickStepSize <= 10) {
            tickStepSize = 10;
        }
        //延迟时间
        tickDelay = 150;

        // sWeakHandler is null after onDestroy, and a delayed call from the onScanFinished or
        // onNewIntent runnables can still arrive here.
        if (sWeakHandler != null) {
            if (tickRunnable != null) {
                sWeakHandler.removeCallbacks(tickRunnable);
            }
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    remainingSize -= tickStepSize;
                    // This delay steps down by 30, giving 150, 120, 90, and then it stays at 90.
                    if (tickDelay > 100) {
                        tickDelay -= 30;
                    }
                    // Example: a size of 30 bytes with the 10-byte floor shows 20, 10 and 0, and
                    // the next tick at -10 posts MSG_FINISH.
                    if (remainingSize >= 0) {
                        updateSizeViews(mTvGarbageSize, mTvGarbageUnit, remainingSize);
                        sWeakHandler.postDelayed(this, tickDelay);
                    } else {
                        updateSizeViews(mTvGarbageSize, mTvGarbageUnit, 0);
                        Message msg = Message.obtain();
                        msg.what = MSG_FINISH;
                        sWeakHandler.sendMessageDelayed(msg, 500);
                    }
                }
            };
            sWeakHandler.postDelayed(tickRunnable, 0);
        }
    }

    //扫描动画
    private void scanWithAnimation(ImageView targetView) {
        sRotationAnimation2 = ObjectAnimator.ofFloat(targetView, "rotation", 0, 359);
        sRotationAnimation2.setRepeatCount(-1);
        sRotationAnimation2.setInterpolator(new LinearInterpolator());
        sRotationAnimation2.setDuration(500);

        sRotationAnimation1 = ObjectAnimator.ofFloat(targetView, "rotation", 0, 359);
        sRotationAnimation1.setInterpolator(new AccelerateInterpolator(1.5f));
        sRotationAnimation1.setDuration(1000);
        // sRotationAnimation1 is not set to repeat; this listener restarts it after each 1000 ms
        // accelerating turn to keep the scan image spinning.
        sRotationAnimation1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // isFinishing stops the restart once the activity is closing.
                if (!isFinishing()) {
                    sRotationAnimation1.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        sRotationAnimation1.start();
    }

    private boolean finishStarted;
    private boolean finishFromNotify;
    private long acceleratedSize;
    /**
     * Both initData and onScanFinished can post MSG_FINISH, and each one schedules this call, so
     * the flag makes only the first run post and jump.
     */
    public void finishAndJump() {
        //防止多次执行
        if (!finishStarted) {
            finishStarted = true;
        } else {
            return;
        }
        // The default path uses finishPage and buildJumpBundle. The other path uses animPage and
        // acceleratedSize with buildFinishBundle.
        if (!finishFromNotify) {
            Bus.post("finishtickanimation", finishPage);
            buildJumpBundle();
            if (mFallCleanLayout != null) {
                mFallCleanLayout.cancel();
            }
            jumpNextPage();
        } else {
            Bus.post("finishtickanimation", animPage);
            buildFinishBundle(animPage, acceleratedSize);
            if (mFallCleanLayout != null) {
                mFallCleanLayout.cancel();
            }
            jumpNextPage();
        }
    }

    /**
     * 跳转到下个页面
     */
    private void jumpNextPage() {
        JumpUtils.jumpCleanedNativeActivity(this);
    }

    //最后一个页面显示的是勾勾
    private void showFinishedState() {
        // Listeners are removed first because cancel also ends the animator, and onAnimationEnd
        // would otherwise start it again.
        if (sRotationAnimation1 != null) {
            sRotationAnimation1.removeAllListeners();
            sRotationAnimation1.cancel();
        }
        if (sRotationAnimation2 != null) {
            sRotationAnimation2.cancel();
        }
        mTvSpeedFinished.setVisibility(View.VISIBLE);
        mIvScanBg.setImageResource(R.drawable.zn);
        mDrawHookView.setVisibility(View.VISIBLE);
        mDrawHookView.startAnim();
        // The trash-can image is passed to the explosion field at the same moment the hook view
        // starts drawing.
        ChangedExplosionField.attach2Window(this).explode(mIvTrashCan);
    }

    //构建跳转统计页的参数
    private void buildJumpBundle() {
        // Records the finish time in a static field that other screens can read.
        Constants.lastCleanFinishTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        // A switch on a null String throws, so finishPage must already be set by onItemScanned,
        // onItemCleaned or onScanFinished. Pages outside the three cases put no "from" value.
        switch (finishPage) {
            case "WECHAT":
                bundle.putInt("from", 10003);
                break;
            case "ACCELERATE":
                //发送加速的大小
                Bus.post("ACCELERATE_PAGE_SELECT_SIZE", sGarbageSize);
                bundle.putInt("from", 10001);
                break;
            case "CLEAN":
                if (!sFromLock) {
                    bundle.putInt("from", 10002);
                } else {
                    bundle.putInt("from", 10052);
                }
                break;
        }
        // A size of zero is written as the literal "0MB" instead of being formatted.
        bundle.putString("totalSize", sGarbageSize == 0 ? "0MB" : UnitUtils.formatSize(sGarbageSize));
        bundle.putStringArrayList("key_finish_transformation", finishTransformList);
        if (sFromBubble || sFromNotification) {
            bundle.putBoolean("isFromBubble", true);
        }
        if (sBackHomeFromNotify) {
            bundle.putBoolean("key_from_push", true);
        }
        //从悬浮跳过来
        bundle.putBoolean("key_from_float", sFromFloat);
        //从结束跳过来
        bundle.putBoolean("key_from_finish_func_entrance", sFromFinish);
        //从功能弹窗跳过来
        bundle.putBoolean("key_from_func_dialog", sFromDialog);
    }

    //清理完成，构建统计页的参数
    private void buildFinishBundle(String page, Long acceleratedSize) {
        // Same timestamp as buildJumpBundle. This variant also adds the notification-source flags
        // for the page.
        Constants.lastCleanFinishTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        switch (page) {
            case "WECHAT":
                bundle.putInt("from", 10003);
                if (sCleanFromWechat) {
                    bundle.putBoolean("isCleanFromWeChat", true);
                }
                if (sCleanWeChatFromNotify) {
                    bundle.putBoolean("isCleanWeChatFromNotify", true);
                }
                break;
            case "ACCELERATE":
                bundle.putInt("from", 10001);
                if (sAccFromNotify) {
                    bundle.putBoolean("accfromnotify", true);
                }
                if (sAccFromNormalNotify) {
                    bundle.putBoolean("accFromNormalNotify", true);
                }
                if (sAccFromUmengNotify) {
                    bundle.putBoolean("accFromUmengNotify", true);
                }
                // Sends the total that onItemScanned saved before the count-down reduced
                // remainingSize.
                Bus.post("ACCELERATE_PAGE_SELECT_SIZE", acceleratedSize);
                break;
            case "CLEAN":
                if (sFromLock) {
                    //来自锁屏
                    bundle.putInt("from", 10052);
                } else {
                    bundle.putInt("from", 10002);
                }
                bundle.putBoolean("isCleanFromLocalNotify", true);
                break;
            default:
                break;
        }

        bundle.putString("totalSize", sSizeFromNotification == 0 ? "0MB" : UnitUtils.formatSize(sSizeFromNotification));
        bundle.putString("totalSize", acceleratedSize == 0 ? "0MB" : UnitUtils.formatSize(acceleratedSize));
        //完美过渡动画需要用到的数据
        bundle.putStringArrayList("key_finish_transformation", finishTransformList);
        if (sFromBubble || sFromNotification) {
            bundle.putBoolean("isFromBubble", true);
        }

        //是否从悬浮球来的
        bundle.putBoolean("key_from_float", sFromFloat);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.iTag("chenjiang", "CleanAnimationActivity--onNewIntent");
        // The size may come as a String or as a long extra, as in dealIntent.
        String sizeExtra = intent.getStringExtra("size");
        // Unlike dealIntent, sPage keeps its earlier value when the new intent has no "page"
        // extra.
        sGarbageSize = null != sizeExtra ? Long.parseLong(sizeExtra) : intent.getLongExtra("size", 0);
        if (null != intent.getStringExtra("page")) {
            sPage = intent.getStringExtra("page");
        }
        // A fresh spin is started for the new count. onItemCleaned then cancels any running
        // tickRunnable, 500 ms later, before starting its own.
        scan();
        updateSizeViews(mTvGarbageSize, mTvGarbageUnit, sGarbageSize);
        mTvGarbageSize.postDelayed(new Runnable() {
            @Override
            public void run() {
                onItemCleaned(sGarbageSize, sPage);
            }
        }, 500);
        sClickFromNotification = intent.getStringExtra("clickFromNotification");
    }


    /**
     * Any message code other than MSG_FINISH is ignored.
     */
    public void handleFinishMessage(Message msg) {
        if (msg.what == MSG_FINISH) {
            mRlCount.setVisibility(View.GONE);
            mRlFinishedTop.setVisibility(View.VISIBLE);
            showFinishedState();
            // The 1200 ms delay leaves time for the hook and explosion animations before
            // finishAndJump.
            sWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAndJump();
                }
            }, 1200);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared first, which removes pending ticks, finish messages and
        // falling-view runnables before the views are released.
        if (sWeakHandler != null) {
            sWeakHandler.removeCallbacksAndMessages(null);
            sWeakHandler = null;
        }
        super.onDestroy();
        if (mDrawHookView != null) mDrawHookView = null;
        if (mFallCleanLayout != null) mFallCleanLayout = null;
        if (sRotationAnimation1 != null) {
            sRotationAnimation1.cancel();
            sRotationAnimation1 = null;
        }

        if (sRotationAnimation2 != null) {
            sRotationAnimation2.cancel();
            sRotationAnimation2 = null;
        }
        if (finishTransformList != null) {
            finishTransformList.clear();
            finishTransformList = null;
        }
    }

}
