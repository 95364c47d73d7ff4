/*
 * Shows the battery's charge or discharge state and lets the user switch a "speed charge" mode
 * that is saved in SpMmkv. A broadcast receiver registered during initView tracks plug, unplug and
 * battery level, and each plug or unplug re-runs updateUI 500 ms later, which picks a discharging
 * layout or a charging layout. Charging animations run as loops on ThreadPool that post each step
 * back to the UI thread; the step handlers either restart the same loop or, when mSwitchProgress
 * is set, switch to the other bar's loop. Turning speed mode on runs an animator and turning it
 * off runs a delayed close; each ends in showSpeedState or showNormalState, which compute and show
 * the estimated time to full. Teardown happens in onPause when finishing and again in onDestroy.
 */
package com.seldeno.next.ui.main.charge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.ad.utils.CommonSwitchUtils;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.main.charge.view.FastChargeBgLight;
import com.seldeno.next.ui.main.charge.view.FastChargingView;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.battery.BatteryUtils;
import com.seldeno.next.utils.battery.HighlightUtils;
import com.seldeno.next.view.ShimmerLayout;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import java.util.HashSet;

public class FastChargeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default rates, used until initData replaces them with the values stored under "chargeSpeed"
     * and "consumeSpeed"; the same numbers are the fallbacks there.
     */
    private float mChargeSpeed = 53.3f;//充电速度
    private float mConsumeSpeed = 1.8f;//耗电速度
    /**
     * Bonus rate for speed mode, set in initData to 20% of mChargeSpeed; with the default 53.3 it
     * is 10.66, and showSpeedState displays it times 1.2 ("12.8" after %.1f) but adds it
     * unmultiplied when estimating time.
     */
    private double mExtraSpeed;
    /**
     * From BatteryUtils.getUserCapacity; the numerator of the available-time estimate and
     * subtracted from getCapacity in both fill-time estimates.
     */
    private double mUserCapacity;
    private boolean mIsCharging;
    private int mBatteryPercent;
    /**
     * Minutes to full at the normal rate and with the bonus, cached by showNormalState and
     * showSpeedState; at 100% showSpeedState shows their difference as saved minutes only when it
     * is positive.
     */
    private int mNormalChargeTime;
    private int mSpeedChargeTime;
    /**
     * Mirrors the stored "hasOpenSpeedCharge" flag; updateUI reloads it on every charging refresh,
     * and the unplug handler and closeSpeedCharge clear both copies.
     */
    private boolean mHasOpenSpeedCharge;
    private boolean mIsFinish;
    /**
     * Set by a toggle click; the progress loop that next reaches its last step hands over to the
     * other bar's loop and clears it, otherwise that loop just restarts itself.
     */
    private boolean mSwitchProgress;
    private TextView mTvTitle;
    private TextView mTvChargeHint;
    private RelativeLayout mRlBack;
    private FastChargeBgLight mBgLight;
    private TextView mTvBatteryPercent;
    private TextView mTvTimeLabel;
    private TextView mTvTimeValue;
    private TextView mTvSpeedValue;
    private ProgressBar mNormalProgress;
    private ProgressBar mSpeedProgress;
    private TextView mTvSavedTime;
    private ImageView mIvStage1;
    private TextView mTvFastest;
    private TextView mTvSafest;
    private TextView mTvLifespan;
    private TextView mTvSpeedLabel;
    private ProgressBar mToggleProgress;
    private TextView mTvToggle;
    private View mConsumeDivider;
    private ImageView mConsumeIcon;
    private View mConsumeLine;
    private ImageView mConsumeArrow;
    private FastChargingView mChargingView;
    /**
     * Lets scheduleLightStart skip starting the light twice and lets scheduleLightStop do nothing
     * when the light is not running.
     */
    private boolean mLightHasStart;
    /**
     * Set on plug-in so the updateUI run 500 ms later takes the charging branch even if
     * getChargeStatus still reports not charging; updateUI clears it once that branch is entered.
     */
    private boolean mIsAnimationDisconnectOk;
    private ShimmerLayout mShimmerLayout;
    private HashSet<String> mHashSet;
    private ImageView mIvStage2;
    private ImageView mIvStage3;
    private ValueAnimator mToggleAnimator;
    /**
     * Raised at the end of the enable animation so the next onResume shows one toast chosen by the
     * current charge state, then lowered.
     */
    private boolean mHasOpenKcToast;
    /**
     * Set on unplug and cleared on plug-in; both background progress loops stop at their next step
     * while it is true.
     */
    private boolean mIsDisconnected;
    private TextView mTvSpeedBadge;
    /**
     * Registered in initReceiver for plug, unplug and battery-level broadcasts; unregistered when
     * a finishing activity pauses and again in onDestroy.
     */
    private final BroadcastReceiver mPowerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "android.intent.action.ACTION_POWER_CONNECTED":
                    mIsAnimationDisconnectOk = true;
                    mIsDisconnected = false;
                    // Posted through mRlBack so updateUI runs on the UI thread 500 ms after the
                    // broadcast, with the flags above already set.
                    mRlBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshAfterConnect();
                        }
                    }, 500);
                    break;
                case "android.intent.action.ACTION_POWER_DISCONNECTED":
                    mIsDisconnected = true;
                    mRlBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshAfterDisconnect();
                        }
                    }, 500);
                    // Unplugging turns speed mode off both in storage and in memory, so the next
                    // plug-in refresh shows normal charging.
                    SpMmkv.put("hasOpenSpeedCharge", false);
                    mHasOpenSpeedCharge = false;
                    break;
                case "android.intent.action.BATTERY_CHANGED":
                    LogUtils.i("batteryPercent action changed !");
                    // The value is scaled by 100 and truncated, e.g. 0.876 gives 87.
                    mBatteryPercent = (int) (BatteryUtils.getBatteryPct(MobileAppUtil.getContext()) * 100);
                    mTvBatteryPercent.setText(mBatteryPercent + "%");

                    // Bands: 20 and below is LOW, 21 to 50 is MIDDLE, above 50 is NORMAL; this is
                    // the only place in the class that sets the charging view's battery status.
                    if(mBatteryPercent<=20){
                        mChargingView.setBatteryStatus(FastChargingView.BatteryStatus.LOW);
                    }else if(mBatteryPercent<=50){
                        mChargingView.setBatteryStatus(FastChargingView.BatteryStatus.MIDDLE);
                    }else{
                        mChargingView.setBatteryStatus(FastChargingView.BatteryStatus.NORMAL);
                    }
                    break;
                default:
                    break;
            }
        }

        // Both helpers just re-run updateUI; which branch it takes depends on the flags set before
        // the post.
        private final void refreshAfterDisconnect() {
            updateUI();
        }

        private final void refreshAfterConnect() {
            updateUI();
        }
    };
    private long mStartTime;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Attaches the status-bar spacer view and requests dark status-bar text before init
        // applies the settings.
        mImmersionBar.statusBarView(findViewById(R.id.e6))
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_charge_detail_layout;
    }

    @Override
    public void initView() {
        // Order matters: BATTERY_CHANGED is a sticky broadcast, so the receiver can fire soon
        // after registration and needs the views already bound, and initData calls updateUI, which
        // touches most of them.
        findView();
        initReceiver();
        initData();
    }

    /**
     * 参见布局文件 R.layout.activity_fast_charge_detail_layout
     */
    private void findView() {
        mTvTitle = findViewById(R.id.navigation_title);
        mTvChargeHint = findViewById(R.id.kv);
        mRlBack = findViewById(R.id.ro);
        mBgLight = findViewById(R.id.ku);
        mTvBatteryPercent = findViewById(R.id.kz);
        mTvTimeLabel = findViewById(R.id.kx);
        mTvTimeValue = findViewById(R.id.l0);
        mTvSpeedValue = findViewById(R.id.l1);
        mNormalProgress = findViewById(R.id.l2);
        mSpeedProgress = findViewById(R.id.l3);
        mTvSavedTime = findViewById(R.id.l4);
        mIvStage1 = findViewById(R.id.l5);
        mIvStage2 = findViewById(R.id.l6);
        mIvStage3 = findViewById(R.id.l8);
        mTvFastest = findViewById(R.id.l9);
        mTvSafest = findViewById(R.id.lk);
        mTvLifespan = findViewById(R.id.ln);
        mTvSpeedLabel = findViewById(R.id.ky);
        mToggleProgress = findViewById(R.id.ks);
        mTvToggle = findViewById(R.id.lp);
        mConsumeDivider = findViewById(R.id.lq);
        mConsumeIcon = findViewById(R.id.lr);
        mConsumeLine = findViewById(R.id.ls);
        mConsumeArrow = findViewById(R.id.lt);
        mChargingView = findViewById(R.id.kt);
        mShimmerLayout = findViewById(R.id.fe);
        mTvSpeedBadge = findViewById(R.id.lo);

    }

    /**
     * Also attaches the back and toggle click listeners; if registration throws, the exception is
     * printed and the screen gets no live battery updates.
     */
    private void initReceiver() {
        mRlBack.setOnClickListener(this);
        mToggleProgress.setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        try {
            registerReceiver(mPowerReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // The shimmer runs until the first toggle click stops and hides it.
        mShimmerLayout.startShimmerAnimation();
        mChargingView.setActivity(this);
        // Capacity and both stored rates are loaded before updateUI divides by them; a stored rate
        // of 0 makes those float divisions infinite, and the int casts then yield
        // Integer.MAX_VALUE.
        mUserCapacity = BatteryUtils.getUserCapacity();
        mConsumeSpeed = SpMmkv.getFloat("consumeSpeed", 1.8f);
        LogUtils.dTag("ChargeDebug", "FastChargeDetailActivity;initData 耗电速度:" + mConsumeSpeed);
        mChargeSpeed = SpMmkv.getFloat("chargeSpeed", 53.3f);
        LogUtils.dTag("ChargeDebug", "FastChargeDetailActivity;initData 充电速度:" + mChargeSpeed);
        // 20% bonus, e.g. 53.3 × 0.2 = 10.66.
        mExtraSpeed = mChargeSpeed * 0.2;
        mTvTitle.setText("极致快充");
        mBatteryPercent = (int) (BatteryUtils.getBatteryPct(this) * 100);
        mTvBatteryPercent.setText(mBatteryPercent + "%");
        // Each string resource gets the given substring coloured with the same orange.
        mTvFastest.setText(HighlightUtils.highlight(getString(R.string.ku), "最快", "#FD9F0B"));
        mTvSafest.setText(HighlightUtils.highlight(getString(R.string.kb), "最安全", "#FD9F0B"));
        mTvLifespan.setText(HighlightUtils.highlight(getString(R.string.dn), "延长电池使用寿命", "#FD9F0B"));
        updateUI();
        // Posts "refresh_score_badge" with an empty payload on the app bus after the first
        // refresh.
        Bus.post("refresh_score_badge", "");
        mStartTime = System.currentTimeMillis();
    }

    private void updateUI() {
        // The discharging branch runs only when the system reports not charging and no plug-in is
        // pending; it returns early, so the charging labels and hidden indicator views at the end
        // are skipped.
        if (!BatteryUtils.getChargeStatus(this) && !mIsAnimationDisconnectOk) {
            // 非充电状态：显示可用时长与耗电速度
            mTvChargeHint.setVisibility(View.VISIBLE);
            mNormalProgress.setVisibility(View.VISIBLE);
            mSpeedProgress.setVisibility(View.GONE);
            // While discharging, the normal bar's secondary layer shows the current level
            // directly.
            mNormalProgress.setSecondaryProgress(mBatteryPercent);
            mChargingView.setState( "电池耗电中");
            mChargingView.stopChargingAnim();
            if (!BatteryUtils.getChargeStatus(this) || mBatteryPercent == 100) {
                updateBatteryProgressDrawable();
            }
            mTvToggle.setText("开启极致快充（提升20%充电速度）");
            mTvTimeLabel.setText("可用时长:");
            // Available time is mUserCapacity / mConsumeSpeed truncated to int, then multiplied by
            // 72 and formatted as seconds; e.g. 1800 / 1.8 = 1000, giving 72000 for secondToTime2,
            // and the same text is also stored under "batteryAvailableTime".
            int availableTime = (int) (mUserCapacity / mConsumeSpeed);
            LogUtils.dTag("ChargeDebug", "FastChargeDetailActivity;updateUI 可用时长:" + availableTime + "分钟");
            long availableSeconds = availableTime * 72;
            mTvTimeValue.setText(TimeUtils.secondToTime2(availableSeconds));
            SpMmkv.put("batteryAvailableTime", TimeUtils.secondToTime2(availableSeconds));

            mTvSpeedLabel.setText("耗电速度:");
            mTvSpeedValue.setText("每分钟" + String.format("%.1f", mConsumeSpeed) + "mA");
            mConsumeLine.clearAnimation();

            mConsumeDivider.setVisibility(View.VISIBLE);
            mConsumeLine.setVisibility(View.VISIBLE);
            mConsumeIcon.setVisibility(View.VISIBLE);
            mConsumeArrow.setVisibility(View.VISIBLE);
            mBgLight.setVisibility(View.GONE);
            mIvStage1.setImageResource(R.drawable.xiaomili_charge_h1_normal);
            mIvStage2.setImageResource(R.drawable.xiaomili_charge_h2_normal);
            mIvStage3.setImageResource(R.drawable.xiaomili_charge_h3_normal);
            // Stops the light 500 ms later, but only if it was started.
            scheduleLightStop();
            return;
        }
        // Resets the normal bar's drawable before the level checks; at 100%
        // updateBatteryProgressDrawable replaces it again.
        mNormalProgress.setProgressDrawable(getResources().getDrawable(R.drawable.hs));
        // Clears the pending plug-in flag so later refreshes follow the reported charge state.
        mIsAnimationDisconnectOk = false;

        // Picks up the value last written by the toggle, closeSpeedCharge or the unplug handler.
        mHasOpenSpeedCharge = SpMmkv.getBoolean("hasOpenSpeedCharge");
        LogUtils.dTag("ChargeDebug", "FastChargeDetailActivity;initData hasOpenSpeedCharge:" + mHasOpenSpeedCharge);

        // At 100% no animation, light or progress loop is started; only texts and the bar drawable
        // change.
        if (mBatteryPercent == 100) {
            if (mHasOpenSpeedCharge) {
                showSpeedState();
            } else {
                mChargingView.setState("普通充电");// 充满电就别显示极致充电中了
                mTvSpeedValue.setText("每分钟0mA");
            }
            mTvTimeValue.setText("已充满,及时拔出充电线");
            updateBatteryProgressDrawable();
        } else {
            // Below 100% this starts the charging view, schedules the light 500 ms out and runs
            // one progress loop for the current mode; the mode's light duration is applied 700 ms
            // later, after that start.
            mChargingView.start();
            mChargingView.changeSpeed();
            mBgLight.setVisibility(View.VISIBLE);
            scheduleLightStart();
            if (mHasOpenSpeedCharge) {
                showSpeedState();
                // Speed mode runs the second bar and its loop and hides the normal bar.
                startSpeedProgressThread();
                mSpeedProgress.setVisibility(View.VISIBLE);
                mNormalProgress.setVisibility(View.GONE);
                mBgLight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyFastCharge();
                    }
                }, 700);
            } else {
                startProgressThread();
                mNormalProgress.setVisibility(View.VISIBLE);
                mSpeedProgress.setVisibility(View.GONE);
                showNormalState();
                mBgLight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyNormalCharge();
                    }
                }, 700);
            }
        }
        // Shared tail of both charging cases: charging labels, and the discharge indicator views
        // hidden.
        mTvSpeedLabel.setText("充电速度:");
        mTvTimeLabel.setText("充电时长:");
        mConsumeLine.clearAnimation();
        mConsumeIcon.setVisibility(View.GONE);
        mConsumeArrow.setVisibility(View.GONE);
        mConsumeDivider.setVisibility(View.GONE);
        mConsumeLine.setVisibility(View.GONE);
    }

    /**
     * 应用极速快充
     */
    public final void applyFastCharge() {
        // Called from a delayed post, so it checks isFinishing; speed mode uses a 1500 ms light
        // duration, half the 3000 ms of applyNormalCharge.
        if (!isFinishing()) {
            mBgLight.setDuration(1500);
            mChargingView.changeSpeed();
        }
    }

    /**
     * 应用正常充电
     */
    public final void applyNormalCharge() {
        if (!isFinishing()) {
            mBgLight.setDuration(3000);
            mChargingView.changeSpeed();
        }
    }

    /**
     * Each call starts a new loop on the pool; onProgressStep starts the next one when step 100
     * arrives, so the animation repeats until the loop is stopped.
     */
    private void startProgressThread() {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                runNormalProgress();
            }
        });
    }

    public final void runNormalProgress() {
        // Steps 1 to 100 are 40 ms apart, about 4 seconds a pass; the loop ends early once the
        // activity finishes or the charger is unplugged. An interrupted sleep is caught before i
        // is incremented, so that step is posted again.
        int i = 1;
        while (i < 101) {
            try {
                if (!isFinishing() && !mIsDisconnected) {
                    final int progress = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onProgressStep(progress);
                        }
                    });
                    Thread.sleep(40);
                    i++;
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 充电 progress <100
     *
     * @param i
     */
    public final void onProgressStep(int i) {
        // Step 100 is the hand-over: with mSwitchProgress set it shows the speed bar reset to 0
        // and starts its loop, otherwise it starts a fresh normal loop; step 100 is still drawn
        // below either way.
        if (i == 100) {
            if (mSwitchProgress) {
                mSpeedProgress.setVisibility(View.VISIBLE);
                mNormalProgress.setVisibility(View.GONE);
                mSpeedProgress.setProgress(0);
                mSpeedProgress.setSecondaryProgress(0);
                mSwitchProgress = false;
                startSpeedProgressThread();
            } else {
                startProgressThread();
            }
        }
        mNormalProgress.setSecondaryProgress(i);
        // Only the secondary layer moves; the primary progress is held at 0.
        mNormalProgress.setProgress(0);
    }

    private void startSpeedProgressThread() {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                runSpeedProgress();
            }
        });
    }

    public final void runSpeedProgress() {
        // d rises by 0.5 per step and stops at 30, reached at step 60; the 72 steps are 25 ms
        // apart, about 1.8 seconds a pass. The inner catch swallows an interrupted sleep, and the
        // step still advances.
        double d = 0.0;
        for (int i = 1; i < 73; i++) {
            try {
                if (!isFinishing() && !mIsDisconnected) {
                    if (d < 30) {
                        d += 0.5;
                    }
                    try {
                        final int finalI = i;
                        final double finalD = d;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateConsumeProgress(finalI, finalD);
                            }
                        });
                        Thread.sleep(25);
                    } catch (Exception e) {
                    }
                } else {
                    break;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 耗电 progress <100
     *
     * @param i
     * @param d
     */
    public final void updateConsumeProgress(int i, double d) {
        // Step 72 ends a pass: with mSwitchProgress set it goes back to the normal bar and loop,
        // otherwise it restarts the speed loop.
        if (i == 72) {
            if (mSwitchProgress) {
                mSpeedProgress.setVisibility(View.GONE);
                mNormalProgress.setVisibility(View.VISIBLE);
                mSwitchProgress = false;
                startProgressThread();
            } else {
                startSpeedProgressThread();
            }
        }
        // Secondary progress is the step and primary leads it by d, e.g. step 10 with d = 5.0
        // gives 15, and step 72 with d = 30 gives 102.
        mSpeedProgress.setSecondaryProgress(i);
        mSpeedProgress.setProgress((int) (((double) i) + d));
    }

    private void scheduleLightStart() {
        // Starts the light 500 ms later, only when not running and below 100%.
        if (!mLightHasStart && mBatteryPercent < 100) {
            mBgLight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLight();
                }
            }, 500);
        }
    }

    /**
     * Marks the light as running so later scheduleLightStart calls are skipped and
     * scheduleLightStop acts.
     */
    public final void startLight() {
        mBgLight.readDrawView();
        mBgLight.startAnim();
        mBgLight.setAlpha(1.0f);
        mLightHasStart = true;
    }

    private void scheduleLightStop() {
        if (mLightHasStart) {
            mBgLight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopLight();
                }
            }, 500);
        }
    }

    public final void stopLight() {
        // Skipped while finishing; onPause stops the light animation in that case.
        if (!isFinishing()) {
            mBgLight.setVisibility(View.GONE);
            mBgLight.setAlpha(0.0f);
            mBgLight.stopAnim();
            mLightHasStart = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toast text depends on whether the device is charging now, and it is shown once per
        // enable attempt.
        if (mHasOpenKcToast) {
            if (BatteryUtils.getChargeStatus(this)) {
                ToastUtils.showShort("开启成功,充电速度提升20%");
            } else {
                ToastUtils.showShort("充电下才能开启极致快充");
            }
            mHasOpenKcToast = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when TimeUtils.isFastClick(800) reports a quick repeat.
        if (TimeUtils.isFastClick(800)) return;
        int id = v.getId();
        if (id == R.id.ks) {
            // The running progress loop switches bars at the end of its current pass.
            mSwitchProgress = true;
            mShimmerLayout.stopShimmerAnimation();
            mShimmerLayout.setVisibility(View.GONE);
            toggleSpeedCharge();
            return;
        }
        if (id == R.id.ro) {
            finish();
        }
    }

    @Override
    public void initPresenter() {

    }

    private void updateBatteryProgressDrawable() {
        // Below 20, 20 to 49, and above 49 each choose one drawable; e.g. 35 picks the middle one,
        // and exactly 20 is not in the lowest band here though the receiver calls it LOW.
        mNormalProgress.setSecondaryProgress(mBatteryPercent);
        if (mBatteryPercent < 20) {
            mNormalProgress.setProgressDrawable(getResources().getDrawable(R.drawable.hw));
        } else if (mBatteryPercent > 49) {
            mNormalProgress.setProgressDrawable(getResources().getDrawable(R.drawable.hs));
        } else {
            mNormalProgress.setProgressDrawable(getResources().getDrawable(R.drawable.hu));
        }
    }

    private void toggleSpeedCharge() {// 开启或关闭极致快充
        boolean chargeStatus = BatteryUtils.getChargeStatus(this);
        // When speed mode is on, this is the close path: the toggle bar fill loop runs only while
        // charging and while the label shows the speed-mode text, the label changes at once, and
        // closeSpeedCharge runs 1100 ms later; otherwise it enables.
        if (mHasOpenSpeedCharge) {
            if (chargeStatus && mTvToggle.getText().toString().contains("极致充电中")) {
                ThreadPool.executeNormalTask(new Runnable() {
                    @Override
                    public void run() {
                        runToggleProgress();
                    }
                });
            }
            mTvToggle.setText("正在关闭极致快充模式");
            mBgLight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeSpeedCharge();
                }
            }, 1100);
            return;
        }
        startKuaiChong();
    }

    public final void runToggleProgress() {
        // 100 steps, 10 ms apart, each posted to the UI thread, about one second in all.
        for (int i = 1; i < 101; i++) {
            try {
                final int finalI = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onToggleProgress(finalI);
                    }
                });
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void onToggleProgress(int i) {
        // At the last step the charge hint is hidden.
        if (i == 100) {
            mTvChargeHint.setVisibility(View.INVISIBLE);
        }
        mToggleProgress.setProgress(i);
    }

    public final void closeSpeedCharge() {// 关闭极致快充
        // Runs from a delayed post, so it checks isFinishing; it clears the in-memory and stored
        // flag, reports the close event, and slows the light only below 100%.
        if (!isFinishing()) {
            mHasOpenSpeedCharge = false;
            DelayedTimeEventReportUtils.executeQuickCharge("quick_charge_close");
            SpMmkv.put("hasOpenSpeedCharge", false);
            if (mBatteryPercent != 100) {
                mBgLight.setDuration(3000);
                mChargingView.changeSpeed();
            }
            showNormalState();
        }
    }

    /**
     * 显示正常充电状态
     */
    private void showNormalState() {
        // Normal fill estimate is (getCapacity − mUserCapacity) / mChargeSpeed minutes, truncated,
        // then × 60 for secondToTime2; e.g. (3000 − 1800) / 53.3 = 22.5, so 22 minutes or 1320
        // seconds.
        if (mBatteryPercent != 100) {
            mTvSpeedValue.setText("每分钟" + String.format("%.1f", mChargeSpeed) + "mA");
            mNormalChargeTime = (int) ((BatteryUtils.getCapacity(this) - mUserCapacity) / mChargeSpeed);
            LogUtils.dTag("ChargeDebug", "FastChargeDetailActivity;fastChargeNormalState 充电时长:" + mNormalChargeTime + "分钟");
            mTvTimeValue.setText("充满需" + TimeUtils.secondToTime2(mNormalChargeTime * 60));
        }
        if (mBatteryPercent == 100) {
            mTvSpeedValue.setText("每分钟0mA");
        }
        mTvChargeHint.setVisibility(View.VISIBLE);
        mTvToggle.setText("开启极致快充（提升20%充电速度）");
        mChargingView.setState( "普通充电");
        mIvStage1.setImageResource(R.drawable.xiaomili_charge_h1_normal);
        mIvStage2.setImageResource(R.drawable.xiaomili_charge_h2_normal);
        mIvStage3.setImageResource(R.drawable.xiaomili_charge_h3_normal);
    }

    /**
     * 显示极致快充状态
     */
    public void showSpeedState() {
        // The badge background is set at every level.
        mTvSpeedBadge.setBackground(getResources().getDrawable(R.drawable.hr));

        mTvToggle.setText("极致充电中（点击可关闭）");
        mChargingView.setState( "极致快充");
        mTvChargeHint.setVisibility(View.INVISIBLE);
        // Stage images by level: 80 and below selects only stage 1, 81–99 adds stage 2, and 100
        // selects all three.
        if (mBatteryPercent <= 80) {
            mIvStage1.setImageResource(R.drawable.xiaomili_charge_h1_selected);
        } else {
            if (mBatteryPercent == 100) {//满电
                mIvStage1.setImageResource(R.drawable.xiaomili_charge_h1_selected);
                mIvStage2.setImageResource(R.drawable.xiaomili_charge_h2_selected);
                mIvStage3.setImageResource(R.drawable.xiaomili_charge_h3_selected);
                // buildColoredText colours the last three characters, here "0mA".
                mTvSpeedValue.setText(buildColoredText("每分钟0mA+0mA","#2fbe6c"));
                // Uses the estimates cached at earlier calls below 100%; both start at 0, so
                // nothing shows unless a larger normal estimate was computed earlier.
                if ((this.mNormalChargeTime - this.mSpeedChargeTime) > 0) {
                    mTvSavedTime.setVisibility(View.VISIBLE);
                    mTvSavedTime.setText("本次充电为您节省" + (this.mNormalChargeTime - this.mSpeedChargeTime) + "分钟");
                }
            } else {
                mIvStage1.setImageResource(R.drawable.xiaomili_charge_h1_selected);
                mIvStage2.setImageResource(R.drawable.xiaomili_charge_h2_selected);
            }
        }


        // Below 100% it shows the base rate plus the highlighted bonus (mExtraSpeed × 1.2) and
        // estimates with base plus unmultiplied bonus; with the example above 1200 / (53.3 +
        // 10.66) = 18.76, so 18 minutes and 4 minutes saved.
        if(mBatteryPercent != 100){
            mTvSpeedValue.setText(HighlightUtils.highlight("每分钟" + String.format("%.1f", mChargeSpeed) + "mA+"+String.format("%.1f", mExtraSpeed*1.2)+"mA",String.format("%.1f", mExtraSpeed*1.2)+"mA", "#2fbe6c"));
            this.mSpeedChargeTime = (int) ((BatteryUtils.getCapacity(this) - mUserCapacity) / (mChargeSpeed + mExtraSpeed));
            LogUtils.dTag("ChargeDebug", "FastChargeDetailActivity;fastChargeSpeedState 充电时长:" + this.mSpeedChargeTime + "分钟");
            mTvTimeValue.setText("充满需" + TimeUtils.secondToTime2(this.mSpeedChargeTime * 60));
        }


    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unknown colour string, and text
     * shorter than three characters gives setSpan a negative start, which throws.
     */
    private static SpannableString buildColoredText(String text,String color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        // 只给末尾三个字符着色
        spannableString.setSpan(colorSpan, text.length()-3,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finishing activity releases the receiver and animations as soon as it pauses, so
        // broadcasts stop reaching its views; the background loops see isFinishing and stop too.
        if (isFinishing()) {
            try {
                unregisterReceiver(mPowerReceiver);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            mChargingView.onDestroy();
            mBgLight.stopAnim();
            // Null check because the animator exists only after an enable attempt.
            if (this.mToggleAnimator != null) {
                this.mToggleAnimator.cancel();
                this.mToggleAnimator = null;
            }
            mShimmerLayout.stopShimmerAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through exitToHome instead of the default handling, and the event
            // is consumed.
            case KeyEvent.KEYCODE_BACK:
                exitToHome();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void exitToHome() {
        //判断是否有MobileHomeActivity 如果没有那么就添加，否则不添加
        if (!AppManager.getAppManager().isOpenActivity(MobileHomeActivity.class)) {
            startActivity(MobileHomeActivity.class);
        }
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Repeats the onPause teardown for a destroy that was not preceded by a finishing pause.
        super.onDestroy();
        if (mToggleAnimator != null) {
            mToggleAnimator.cancel();
            mToggleAnimator = null;
        }
        mShimmerLayout.stopShimmerAnimation();
        // onPause has already unregistered it when it ran while finishing; then this throws.
        try {
            unregisterReceiver(mPowerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mImmersionBar != null)
            mImmersionBar = null;
        // Calls clear on the base class's mRxManager when present.
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }

    private void startKuaiChong() {// 开启极致快充
        // The label updates at once and the light is scheduled below 100%; a 1100 ms animator
        // fills the toggle bar from 0 to 100, and the mode is only switched on when it ends.
        mTvToggle.setText("正在开启极致快充模式");
        if (mBatteryPercent != 100) {
            scheduleLightStart();
        }
        mToggleAnimator = ValueAnimator.ofInt(0, 100);
        mToggleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mToggleProgress.setProgress(((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        mToggleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mTvChargeHint.setVisibility(View.INVISIBLE);

                // The immediate toast appears only when getAllAdSwitchStatues returns false and
                // the device is charging.
                // mHasOpenKcToast is set in every case, so the next onResume also shows a success
                // or "must be charging" toast.
                if (!CommonSwitchUtils.getAllAdSwitchStatues()
                        && BatteryUtils.getChargeStatus(FastChargeDetailActivity.this)) {
                    ToastUtils.showShort("开启成功,充电速度提升20%");
                }

                // 没有充电时不开启极致快充
                if (BatteryUtils.getChargeStatus(FastChargeDetailActivity.this)) {
                    DelayedTimeEventReportUtils.executeQuickCharge("quick_charge_open");
                    SpMmkv.put("hasOpenSpeedCharge", true);
                    if (mBatteryPercent != 100) {
                        mBgLight.setDuration(1500);
                        mChargingView.changeSpeed();
                    }
                    mHasOpenSpeedCharge = true;
                    showSpeedState();
                } else {
                    mTvToggle.setText("开启极致快充（提升20%充电速度）");
                }
                mHasOpenKcToast = true;
            }
        });
        mToggleAnimator.setDuration(1100L);
        mToggleAnimator.start();
    }

}
