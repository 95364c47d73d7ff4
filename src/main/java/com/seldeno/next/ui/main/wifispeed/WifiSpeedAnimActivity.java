/*
 * Runs a timed Wi-Fi speed-up animation and then opens the finish page. initView starts a short
 * pointer wobble. When the wobble ends, computeInitialSpeed seeds finalSpeed and originSpeed and
 * startSpeedAnimation plays four parallel animators. On each of its text steps, refreshSpeedStep
 * adds an increment to finalSpeed. When the set ends, showResultStage shows the percent gain and
 * rearranges the layout. It then chains two WifiAnimation stages and calls goToFinish. The speeds
 * shown come from a stored SignalBean in the network-optimize flow, from a random range off Wi-Fi,
 * or from the Wi-Fi link speed with a random fallback.
 */
package com.seldeno.next.ui.main.wifispeed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.seldeno.next.bean.wifi.SignalBean;
import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.NetWorkUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.main.wifispeed.view.WifiAnimation;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.seldeno.next.view.wifispeed.AdvTextSwitcher;
import com.seldeno.next.view.wifispeed.WifiSpeedProgressView;
import com.seldeno.next.view.wifispeed.WifiSpeedView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import java.text.DecimalFormat;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * des ${桌面wifi加速动画}
 */
public class WifiSpeedAnimActivity extends BaseActivity {
    /**
     * Feeds randomInt and randomFloat, which set the starting speed and every increment.
     */
    private final Random mRandom = new Random();
    /**
     * Every speed and percent on screen uses one decimal place, so 2303.73 shows as "2303.7".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
    private TextView mCurSpeedNum, mUpgradeNum, mUpgradePercent, mFinalNum;
    private AdvTextSwitcher mAdvTextSwitcher;
    private WifiSpeedView mWifiSpeedView;
    private WifiSpeedProgressView mWifiSpeedProgressView;
    private View mDialLayout;
    private ImageView mSuccessImg, mPointImg;
    private ProgressBar mCurProgress, mUpgradeProgress;
    private ConstraintLayout mConstraintLayout;
    private RotateAnimation pointRotateAnim;
    /**
     * The animator fields are kept so onDestroy can cancel whichever stage is running.
     */
    private AnimatorSet speedAnimSet;
    private ValueAnimator lineAnim;
    private WifiAnimation dialAnim;
    private boolean fromWifiPop;

    private boolean fromCheck;
    private boolean fromNetworkOptimize;
    private boolean backHomeAfterFinish; // 从push点进来
    private boolean fromFuncDialog;

    private long startTime;
    /**
     * Supplies the layout that initView reads its views from.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_speed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is finishing, pending handler runnables are dropped, such as the
        // delayed text switch posted by showResultStage, so none run on a closing screen.
        if (isFinishing()){
            if (handler != null){
                handler.removeCallbacksAndMessages(null);
                handler =null;
            }
        }
        isFinishing();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The switcher gets five status texts. It advances once per speed step and once more in
        // the result stage.
        mAdvTextSwitcher = (AdvTextSwitcher) findViewById(R.id.a4i);
        mConstraintLayout = (ConstraintLayout) findViewById(R.id.a43);
        mCurProgress = (ProgressBar) findViewById(R.id.a4a);
        mCurSpeedNum = (TextView) findViewById(R.id.a4b);
        mDialLayout = findViewById(R.id.a45);
        mFinalNum = (TextView) findViewById(R.id.a4h);
        mPointImg = (ImageView) findViewById(R.id.a46);
        mSuccessImg = (ImageView) findViewById(R.id.tr);
        mUpgradeNum = (TextView) findViewById(R.id.a4e);
        mUpgradePercent = (TextView) findViewById(R.id.a4g);
        mUpgradeProgress = (ProgressBar) findViewById(R.id.a4d);
        mWifiSpeedProgressView = (WifiSpeedProgressView) findViewById(R.id.a47);
        mWifiSpeedView = (WifiSpeedView) findViewById(R.id.a44);
        // Entry flags from the intent later pick the path in computeInitialSpeed and
        // refreshSpeedStep, and the values that goToFinish and the success callback act on.
        fromCheck = getIntent().getBooleanExtra("key_from_check", false);
        fromFuncDialog = getIntent().getBooleanExtra("key_from_func_dialog", false);
        mAdvTextSwitcher.setTexts(new String[]{"正在分析网络带宽", "正在优化CDN加速", "正在优化QoS能力", "正在提升上网速度", "恭喜您,加速成功!"});
        mAdvTextSwitcher.setAnim(R.anim.a7, R.anim.aa);

        // The whole animation chain starts here, straight from initView, with no user action.
        startPointerAnim();
        fromWifiPop = getIntent() != null && getIntent().getBooleanExtra("key_from_wifi_pop", false);
        // Opening from a notification records the click time and marks the mobile Wi-Fi state as
        // already sped up.
        if (getIntent().getBooleanExtra("from_notify", false)) {
            PrefsUtil.getInstance().putLong("mobile_notification_one_hour_clicked_state", System.currentTimeMillis()); //统计点击的情况
            PrefsUtil.getInstance().putBoolean("mobile_wifi_state_has_speeded", true);
        }
        // Only this flag makes the speed methods read and write the stored SignalBean under
        // "network_optimize_wifi_info".
        if (getIntent().getBooleanExtra("key_from_network_optimize", false)) {
            fromNetworkOptimize = true;
        }
           startTime = System.currentTimeMillis();
    }

    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pointRotateAnim != null) {
            pointRotateAnim.cancel();
        }
        if (speedAnimSet != null) {
            speedAnimSet.cancel();
        }
        if (lineAnim != null) {
            lineAnim.cancel();
        }
        if (dialAnim != null) {
            dialAnim.cancel();
        }

    }

    private void startPointerAnim() {
        //上报wifi加速事件
        DelayedTimeEventReportUtils.executeWifiSpeedUp();
        // Swings 15 degrees about the pointer's center. With one REVERSE repeat at 500 ms each, it
        // swings out and back in about one second before onAnimationEnd fires.
        pointRotateAnim = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mPointImg.setAnimation(pointRotateAnim);
        pointRotateAnim.setRepeatMode(Animation.REVERSE);
        pointRotateAnim.setInterpolator(new LinearInterpolator());
        pointRotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This listener moves to the next stage: it swaps the progress bar for the
                // starting speed and starts the speed animators.
                if (isFinishing()) {
                    return;
                }
                mCurProgress.setVisibility(View.GONE);
                mCurSpeedNum.setVisibility(View.VISIBLE);
                // computeInitialSpeed must run before startSpeedAnimation because refreshSpeedStep
                // adds to the finalSpeed it sets.
                mCurSpeedNum.setText(computeInitialSpeed());
                mWifiSpeedView.initView();
                startSpeedAnimation(); //指针动画后续动画启动
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pointRotateAnim.setRepeatCount(1);
        pointRotateAnim.setDuration(500);
        mPointImg.startAnimation(pointRotateAnim);
    }

    /**
     * Starts at -1 so that the text animator's first value, 0, counts as a change and triggers the
     * first speed step.
     */
    private int speedStep = -1;

    private void startSpeedAnimation() {
        // Posting to the speed view runs the setup on a later main-thread pass, after this
        // animation callback has returned.
        mWifiSpeedView.post(new Runnable() {
            @Override
            public void run() {
                // Sweeps the line position from 0 to twice the speed view's height over 2100 ms.
                ValueAnimator linePropertyAnim = ValueAnimator.ofInt(0, mWifiSpeedView.getSpeedViewHeight() * 2);
                linePropertyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mWifiSpeedView.animLine((Integer) animation.getAnimatedValue());
                    }
                });
                linePropertyAnim.setInterpolator(new LinearInterpolator());
                linePropertyAnim.setDuration(2100);
                // Runs over 1750 ms, shorter than the other three animators, so its last step
                // comes before the set ends at 2100 ms.
                ValueAnimator textPropertyAnim = ValueAnimator.ofInt(0, 2);
                textPropertyAnim.setDuration(1750);
                textPropertyAnim.setInterpolator(new LinearInterpolator());
                textPropertyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int result = ((Integer) animation.getAnimatedValue()).intValue();
                        // The animated int holds 0, then 1, then 2. Acting only on a change gives
                        // up to three speed steps instead of one per frame.
                        if ((speedStep != result)) {
                            mAdvTextSwitcher.next();
                            refreshSpeedStep();
                            speedStep = result;
                        }
                    }
                });
                // The pointer spans 260 degrees (-40 to 220), and the circle sweep below runs 0 to
                // 260 over the same 2100 ms, so the arc keeps pace with the pointer.
                ObjectAnimator pointPropertyAnim = ObjectAnimator.ofFloat(mPointImg, "rotation", -40, 220);
                pointPropertyAnim.setInterpolator(new LinearInterpolator());
                pointPropertyAnim.setDuration(2100);
                ValueAnimator circlePropertyAnim = ValueAnimator.ofFloat(0, 260);
                circlePropertyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mWifiSpeedProgressView.sweep(((float) animation.getAnimatedValue()));
                    }
                });
                circlePropertyAnim.setInterpolator(new LinearInterpolator());
                circlePropertyAnim.setDuration(2100);
                speedAnimSet = new AnimatorSet();
                // Once all four animators finish, the set's end listener moves on to the result
                // stage.
                speedAnimSet.playTogether(linePropertyAnim, textPropertyAnim, pointPropertyAnim, circlePropertyAnim);
                speedAnimSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isFinishing()) {
                            return;
                        }
                        showResultStage();
                    }
                });
                speedAnimSet.start();
            }
        });
    }

    /**
     * Reused by showResultStage to clone the layout's current constraints before changing
     * visibilities.
     */
    private final ConstraintSet mConstraintSet = new ConstraintSet();
    /**
     * Kept as a field so goToFinish can put the same percent text into its bundle.
     */
    private String percentText;

    private void showResultStage() {
        // A second, shorter pass of the line animation (1000 ms) runs while the result is shown.
        lineAnim = ValueAnimator.ofInt(0, mWifiSpeedView.getSpeedViewHeight() * 2);
        lineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWifiSpeedView.animLine((Integer) animation.getAnimatedValue());
            }
        });
        lineAnim.setDuration(1000);
        lineAnim.start();
        // Gain relative to the starting speed. For example, origin 2048 after three 4% steps gives
        // final 2303.73 and (255.73 / 2048) * 100 = 12.49, shown as "+12.5%". The originSpeed == 0
        // fallback keeps the divisor nonzero.
        percentText = mDecimalFormat.format((finalSpeed - originSpeed) / originSpeed * 100);
        mUpgradePercent.setText(new SpanUtils().append("+" + percentText).setFontSize(30, true).append("%").setFontSize(12, true).create());
        if (finalSpeed >= 1024) {
            mFinalNum.setText(new SpanUtils().append(mDecimalFormat.format(finalSpeed / 1024)).append("MB/s").setFontSize(23, true).create());
        } else {
            mFinalNum.setText(new SpanUtils().append(mDecimalFormat.format(finalSpeed)).append("KB/s").setFontSize(23, true).create());
        }
        // clone captures the current constraints, and beginDelayedTransition must come before
        // applyTo so the visibility changes below animate.
        mConstraintSet.clone(mConstraintLayout);
        TransitionManager.beginDelayedTransition(mConstraintLayout);
        mConstraintSet.setVisibility(R.id.a49, View.INVISIBLE);
        mConstraintSet.setVisibility(R.id.a4_, View.GONE);
        mConstraintSet.setVisibility(R.id.ll_top, View.GONE);
        mConstraintSet.setVisibility(R.id.a4a, View.GONE);
        mConstraintSet.setVisibility(R.id.a4b, View.GONE);
        mConstraintSet.setVisibility(R.id.a4c, View.GONE);
        mConstraintSet.setVisibility(R.id.a4d, View.GONE);
        mConstraintSet.setVisibility(R.id.a4e, View.GONE);
        mConstraintSet.setVisibility(R.id.a4f, View.VISIBLE);
        mConstraintSet.setVisibility(R.id.a4h, View.VISIBLE);
        mConstraintSet.applyTo(mConstraintLayout);
        // Advances the switcher one step past the last speed step, 500 ms after the result layout
        // starts changing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdvTextSwitcher != null) {
                    mAdvTextSwitcher.next();
                }
            }
        }, 500);
        // The dial center is read here, after layout, so the WifiAnimation gets real pixel sizes.
        dialAnim = new WifiAnimation(WifiSpeedAnimActivity.this, 0, 90, mDialLayout.getWidth() / 2, mDialLayout.getHeight() / 2, 1.0f, true);
        dialAnim.setDuration(500);
        dialAnim.setFillAfter(true);
        dialAnim.setInterpolator(new AccelerateInterpolator());
        dialAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFinishing()) {
                    return;
                }
                // The dial is hidden and the success image is shown and animated from 270 to 360
                // about its own center.
                mDialLayout.setVisibility(View.INVISIBLE);
                mSuccessImg.setVisibility(View.VISIBLE);
                WifiAnimation animation1 = new WifiAnimation(WifiSpeedAnimActivity.this, 270, 360, mSuccessImg.getWidth() / 2, mSuccessImg.getHeight() / 2, 1f, false);
                animation1.setDuration(500);
                animation1.setFillAfter(true);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mSuccessImg != null) {
                            // After a further 500 ms pause, the optimize data is saved and the
                            // finish page opens.
                            mSuccessImg.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the check entry posts the score update event.
                                    if (fromCheck) { //记分项  走check 入口的

                                        Bus.post("update_memory_func_score", "");
                                    }
                                    updateNetworkOptimizeInfo();
                                    goToFinish();
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation1.setInterpolator(new DecelerateInterpolator());
                mSuccessImg.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mDialLayout.startAnimation(dialAnim);

    }

    /**
     * Writes the last speed shown back into the stored SignalBean and posts
     * "wifi_optimize_finish". It does this only in the network-optimize flow and only when a bean
     * is stored.
     */
    private void updateNetworkOptimizeInfo() {
        if (fromNetworkOptimize && SpMmkv.getObj("network_optimize_wifi_info", SignalBean.class) != null) {
            SignalBean bean = SpMmkv.getObj("network_optimize_wifi_info", SignalBean.class);
            String curSpeed = mCurSpeedNum.getText().toString();
            if (!TextUtils.isEmpty(curSpeed)) {
                // Splits the shown text by its 4-character unit suffix. For example, "2.3MB/s"
                // gives curSpeed 2.3 and unit "MB/s". The split depends on every speed text ending
                // in "MB/s" or "KB/s".
                bean.setCurSpeed(Float.parseFloat(curSpeed.substring(0, curSpeed.length() - 4)));
                bean.setSpeedUnit(curSpeed.substring(curSpeed.length() - 4));
                SpMmkv.put("network_optimize_wifi_info", bean);
                Bus.post("wifi_optimize_finish", ""); //优化完成
            }
        }
    }

    /**
     * Both speeds are in KB/s. Units become MB/s only when formatted, at 1024 KB per MB.
     */
    private float finalSpeed;
    private float originSpeed;

    /**
     * Sets finalSpeed and originSpeed and returns the starting speed as styled text, trying
     * sources in order: stored optimize data, the off-Wi-Fi random range, the Wi-Fi link speed,
     * then a random fallback.
     */
    private SpannableStringBuilder computeInitialSpeed() {
        if (fromNetworkOptimize && SpMmkv.getObj("network_optimize_wifi_info", SignalBean.class) != null) {
            SignalBean bean = SpMmkv.getObj("network_optimize_wifi_info", SignalBean.class);
            finalSpeed = bean.getCurSpeed();
            // Stored values whose unit contains "M" are converted to KB/s. For example, 2.5 "MB/s"
            // becomes 2560.
            if (bean.getSpeedUnit().contains("M")) {
                finalSpeed *= 1024;
            }
            originSpeed = bean.getOriginSpeed();
            // A stored origin of 0 would make the percent in showResultStage divide by zero, so
            // the current speed takes its place.
            if (originSpeed == 0) {
                originSpeed = finalSpeed;
            }
            if (finalSpeed >= 1024) {
                return new SpanUtils().append(mDecimalFormat.format(finalSpeed / 1024)).append("MB/s").setFontSize(12, true).create();
            } else {
                return new SpanUtils().append(mDecimalFormat.format(finalSpeed)).append("KB/s").setFontSize(12, true).create();
            }
        }
        //蜂窝网络的时候用
        if (!NetWorkUtils.isWifi(this)) {
            // Between 1024 and 1843 KB/s inclusive, so this always shows MB/s. For example, 1843
            // shows as "1.8MB/s".
            finalSpeed = randomInt(1024, 1843);
            originSpeed = finalSpeed;
            if (finalSpeed >= 1024) {
                return new SpanUtils().append(mDecimalFormat.format(finalSpeed / 1024)).append("MB/s").setFontSize(12, true).create();
            } else {
                return new SpanUtils().append(mDecimalFormat.format(finalSpeed)).append("KB/s").setFontSize(12, true).create();
            }
        }
        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            if (info != null) {
                LogUtils.iTag("wifispeed", "当前wifi最大网速:  " + info.getLinkSpeed() + "Mbps");
                // Link speed in Mbps is divided by a random 28 to 36 and scaled to KB/s. For
                // example, 72 / 36 * 1024 = 2048, shown as "2.0MB/s".
                finalSpeed = ((float) info.getLinkSpeed() / randomInt(28, 36)) * 1024;
                originSpeed = finalSpeed;
                // A link speed of 0 gives 0 here and falls through to the random fallback below.
                if (finalSpeed > 0) {
                    if (finalSpeed >= 1024) {
                        return new SpanUtils().append(mDecimalFormat.format(finalSpeed / 1024)).append("MB/s").setFontSize(12, true).create();
                    } else {
                        return new SpanUtils().append(mDecimalFormat.format(finalSpeed)).append("KB/s").setFontSize(12, true).create();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback from 5 up to but not including 8 MB/s. For example, 6.3 stores 6451.2 KB/s in
        // both speed fields.
        float speed = randomFloat(5, 8);
        originSpeed = finalSpeed = (speed * 1024);
        return new SpanUtils().append(mDecimalFormat.format(speed)).append("MB/s").setFontSize(12, true).create();
    }

    /**
     * Adds one increment to finalSpeed and updates both the increment and the current-speed texts.
     * The increment comes from the stored bean in the optimize flow, otherwise it is 3–5% of the
     * current speed.
     */
    private void refreshSpeedStep() {
        float increase;
        if (fromNetworkOptimize && SpMmkv.getObj("network_optimize_wifi_info", SignalBean.class) != null) {
            SignalBean bean = SpMmkv.getObj("network_optimize_wifi_info", SignalBean.class);
            increase = bean.getRandomUpdateSpeed();
            if (bean.getSpeedUnit().contains("M")) {
                increase *= 1024;
            }
        } else {
            increase = randomSpeedIncrement();
        }
        LogUtils.iTag("wifispeed", "加速" + (speedStep + 1) + ":   " + increase + "KB/s");
        // On the first step the upgrade number takes the place of its progress bar; later calls
        // leave them as they are.
        if (mUpgradeNum.getVisibility() == View.GONE) {
            mUpgradeNum.setVisibility(View.VISIBLE);
        }
        if (mUpgradeProgress.getVisibility() == View.VISIBLE) {
            mUpgradeProgress.setVisibility(View.GONE);
        }
        if (increase >= 1024) {
            mUpgradeNum.setText(new SpanUtils().append(mDecimalFormat.format(increase / 1024)).append("MB/s").setFontSize(12, true).create());
        } else {
            mUpgradeNum.setText(new SpanUtils().append(mDecimalFormat.format(increase)).append("KB/s").setFontSize(12, true).create());
        }
        // Increments build on each other. Each random one is a share of the already increased
        // finalSpeed, so three 4% steps multiply the start by about 1.1249.
        finalSpeed += increase;
        if (finalSpeed >= 1024) {
            mCurSpeedNum.setText(new SpanUtils().append(mDecimalFormat.format(finalSpeed / 1024)).append("MB/s").setFontSize(12, true).create());
        } else {
            mCurSpeedNum.setText(new SpanUtils().append(mDecimalFormat.format(finalSpeed)).append("KB/s").setFontSize(12, true).create());
        }
        LogUtils.iTag("wifispeed", "当前速度" + (speedStep + 1) + ":   " + mCurSpeedNum.getText());
    }

    /*随机生成加速度*/
    private float randomSpeedIncrement() {
        // For example, 2048 KB/s times 4 / 100 gives an increment of 81.92 KB/s.
        return finalSpeed * randomFloat(3, 5) / 100;
    }

    private int randomInt(int from, int to) {
        // Inclusive at both ends: (28, 36) gives nextInt(9) + 28, so 28 to 36.
        return mRandom.nextInt(to - from + 1) + from;
    }

    private float randomFloat(int from, int to) {
        // Covers from up to but not including to, since nextFloat is below 1.
        return mRandom.nextFloat() * (to - from) + from;
    }

    public void goToFinish() {
        Bundle args = new Bundle();
        args.putInt("from", fromCheck ? 10046 : 10024);
        args.putString("wifi_percent", percentText);
        args.putFloat("wifi_speed", finalSpeed);
        if (getIntent() != null) {
            args.putBoolean("key_wifi_from_main", getIntent().getBooleanExtra("key_wifi_from_main", false));
            args.putBoolean("key_from_float_pop", getIntent().getBooleanExtra("key_from_float_pop", false));
            if (fromCheck) {
                args.putInt("key_check_score", getIntent().getIntExtra("key_check_score", 0));
            }
        }
        args.putBoolean("key_from_check", fromCheck);
        args.putBoolean("key_from_wifi_pop", fromWifiPop);
        args.putBoolean("key_from_func_dialog", fromFuncDialog);
        LogUtils.i("Dev push isBackHomeAfterFinish5:" + backHomeAfterFinish);
        if (backHomeAfterFinish) {
            args.putBoolean("key_from_push",true);
        }
        // Records when the speed-up finished and posts a UI update event before opening the finish
        // page.
        Constants.wifiSpeedFinishTime = System.currentTimeMillis();
        EventBus.getDefault().post(new UpDataUiEvent(8, 0L));
        FinishActivity.goFinish(this, "page_from_network_speed",true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu presses are consumed by returning true, so those keys cannot leave or
        // interrupt the animation; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
