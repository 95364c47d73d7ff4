/*
 * Plays a timed battery-cooling animation on one screen, then hands off to the finish page.
 * onCreate binds the views and queues two chains on the inner handler: snowflake spawns from 300
 * ms and a temperature countdown from 1 s. The countdown lowers the shown value from 120% of the
 * battery temperature to the temperature itself. It then shakes the text, explodes the temperature
 * layout, stops the snow, posts refresh events and opens FinishActivity. Each stage queues the
 * next by message, so the handler's queue sets the order, and onDestroy empties it to stop the
 * chain.
 */
package com.seldeno.next.ui.main.battery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.main.battery.view.CleanLikeCircleRippleView;
import com.seldeno.next.ui.main.battery.view.SnowLayout;
import com.seldeno.next.utils.battery.BatteryUtils;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.seldeno.next.view.accelerate.ChangedExplosionField;
import com.blankj.utilcode.util.LogUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class BatteryCoolingActivity extends Activity {
    ImageView iv_like;
    RelativeLayout mLayoutCenterLike;
    SnowLayout mLayoutSnow;
    CleanLikeCircleRippleView mRippleView;
    RelativeLayout mRlTempLayout;
    ImageView mStar1;
    ImageView mStar2;
    ImageView mStar3;
    ImageView mStar4;
    TextView mTvTemp;
    private static final int MSG_SNOW = 1;
    private static final int MSG_TEMP_TICK = 2;
    private static final int MSG_SHAKE = 3;
    private static final int MSG_EXPLODE = 4;
    private static final int MSG_FINISH = 5;
    /**
     * Runs every timed stage; each message carries one of the MSG_ codes above, and most handled
     * messages queue their successor.
     */
    public Handler handler = new InnerHandler();
    private boolean backHomeFromNotify;
    private RotateAnimation rotateAnim;
    /**
     * Snow batches requested so far; MSG_SNOW stops requeuing itself once this reaches 25.
     */
    private int counter;
    /**
     * Target temperature in ℃ on which the countdown ends.
     */
    private float temperature;
    /**
     * Value currently on screen; it starts at 1.2 × temperature and drops by tempStep on each
     * tick.
     */
    private float displayTemp;
    /**
     * Per-tick decrement of 0.2 × temperature / 22, so the 20% excess runs out in about 22 ticks
     * of 100 ms.
     */
    private float tempStep;
    private boolean fromFuncDialog;
    private boolean fromCheck;
    private long startTime ;
    /**
     * Kept so onDestroy can cancel a shake still running on mTvTemp.
     */
    private TranslateAnimation shakeAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_battery);

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        // initView must run before initTemperature, which writes to mTvTemp at once.
        initView();

        // Both start methods only queue delayed messages, so readIntentFlags running last still
        // sets fromCheck well before MSG_FINISH reads it.
        scheduleSnowStart();
        initTemperature();
        readIntentFlags();
    }

    /**
     * Posts an UpDataUiEvent through EventBus before opening FinishActivity, tagged with this page
     * as the source.
     */
    private void gotoFinish(){
        EventBus.getDefault().post(new UpDataUiEvent(7, 0L));

        FinishActivity.goFinish(BatteryCoolingActivity.this, "page_from_battery_cool", true);

    }

    private void initView() {
        // 初始化各个控件引用
        iv_like = (ImageView) findViewById(R.id.il);
        mLayoutCenterLike = (RelativeLayout)findViewById(R.id.ik);
        mLayoutSnow = (SnowLayout) findViewById(R.id.ke);
        mRippleView = (CleanLikeCircleRippleView) findViewById(R.id.ij);
        mRlTempLayout = (RelativeLayout)findViewById(R.id.kc);
        mStar1 = (ImageView) findViewById(R.id.im);
        mStar2 = (ImageView) findViewById(R.id.in);
        mStar3 = (ImageView) findViewById(R.id.io);
        mStar4 = (ImageView) findViewById(R.id.ip);
        mTvTemp = (TextView) findViewById(R.id.kd);
    }

    /**
     * Besides storing the launch extras, logs the time since Constants.batteryPageJumpTime and
     * records this page's start in Constants.batteryCoolingStartTime.
     */
    private void readIntentFlags() {
        // 读取传入的各种标志位
        fromCheck = getIntent().getBooleanExtra("key_from_check", false);
        fromFuncDialog = getIntent().getBooleanExtra("key_from_func_dialog", false);
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            backHomeFromNotify = true;
        }

        LogUtils.e("performance--从电池管理页面跳转至电池降温页面时间-->"+(System.currentTimeMillis() - Constants.batteryPageJumpTime));
        Constants.batteryCoolingStartTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
    }

    private void initTemperature() {
        LogUtils.iTag("DevSnows", "batteryTemp---:" + BatteryUtils.getBatteryTemperature(this));

        // The reading comes in tenths of a degree and is used only when strictly between 20 and
        // 50 ℃. Otherwise MathUtil.getRandomNumber(32, 40) supplies the value.
        float batteryTemp = BatteryUtils.getBatteryTemperature(this) / 10f;
        if (batteryTemp>20 && batteryTemp<50){
            this.temperature = batteryTemp;
        }else {
            // 温度不在合理范围内时，取范围内的随机温度
            this.temperature = MathUtil.getRandomNumber(32, 40);
        }

        // Example: a reading of 350 gives 35 ℃, so the page opens at about 42 ℃ and tempStep is
        // 7/22 ≈ 0.318.
        this.displayTemp = (float) (temperature * 1.2);
        LogUtils.iTag("DevSnows", "after battery_temp:" + temperature);
        mTvTemp.setText(displayTemp + "℃");
        this.tempStep = (float) (temperature * 0.2 / 22);
        // 启动温度刷新循环
        Message msg = Message.obtain();
        msg.what = MSG_TEMP_TICK;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Snow begins 300 ms after creation; each MSG_SNOW adds flakes and requeues itself.
     */
    private void scheduleSnowStart() {
        Message msg = Message.obtain();
        msg.what = MSG_SNOW;
        handler.sendMessageDelayed(msg, 300);
    }

    /**
     * The pattern "#.0" always prints exactly one decimal, so 41.682 becomes "41.7".
     */
    private String formatTemperature(float temp) {
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(temp).toString();
    }

    /**
     * Scales and fades the like icon in over 300 ms with overshoot. It then shows the stars and
     * ripple and rocks the icon from 360° to 345° and back once, 400 ms each way, around a pivot
     * on its left edge 70% down.
     */
    private void playEntryAnimation() {
        if (this.iv_like != null) {
            iv_like.setVisibility(View.VISIBLE);}
            AnimationSet set = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.addAnimation(alpha);
        set.setDuration(300);
        set.setInterpolator(new OvershootInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showStarsAndRipple();
                rotateAnim = new RotateAnimation(360.0f, 345.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f);
                rotateAnim.setDuration(400);
                rotateAnim.setRepeatCount(1);
                rotateAnim.setRepeatMode(Animation.REVERSE);
                rotateAnim.setAnimationListener(new Animation.AnimationListener() {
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
                iv_like.startAnimation(rotateAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (iv_like != null) {
            iv_like.startAnimation(set);
        }
    }

    /**
     * The four stars blink at different periods, from 1000 ms down to 500 ms, so they drift out of
     * step. Each fade repeats until the view's animation is cleared.
     */
    private void showStarsAndRipple() {
        mStar1.setVisibility(View.VISIBLE);
        mStar2.setVisibility(View.VISIBLE);
        mStar3.setVisibility(View.VISIBLE);
        mStar4.setVisibility(View.VISIBLE);
        blinkView(mStar1, 1000);
        blinkView(mStar2, 800);
        blinkView(mStar3, 700);
        blinkView(mStar4, 500);
        if (mRippleView != null) {
            mRippleView.setVisibility(View.VISIBLE);
            mRippleView.startAnimation();
        }
    }

    /**
     * Starts an endlessly restarting 0-to-1 fade on the view and returns that animation.
     */
    private AlphaAnimation blinkView(View view, long duration) {
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(duration);
        alpha.setRepeatMode(Animation.RESTART);
        alpha.setRepeatCount(Animation.INFINITE);
        view.startAnimation(alpha);
        return alpha;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu presses are consumed, so the user cannot back out of the sequence before
        // the finish page opens.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFinishing();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLayoutSnow != null) {
            mLayoutSnow.realeaseData();
        }
        if (shakeAnim != null) {
            shakeAnim.cancel();
            shakeAnim = null;
        }
        if (handler != null) {
            // Removing every queued message ends the chain, so no stage touches released views or
            // opens the finish page after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stage order: SNOW repeats alongside TEMP_TICK, which repeats until the target is reached;
     * then SHAKE, EXPLODE and FINISH follow.
     */
    public class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SNOW:
                    // 25 batches at 100 ms apart give about 2.5 s of spawning after the first 300
                    // ms.
                    if (counter < 25) {
                        if (mLayoutSnow != null) {
                            mLayoutSnow.getInitView();
                        }
                        counter++;
                        Message m2 = Message.obtain();
                        m2.what = MSG_SNOW;
                        handler.sendMessageDelayed(m2, 100);
                    }
                    break;
                case MSG_TEMP_TICK:
                    // The value is lowered before the check, so the loop ends on the first value
                    // at or below the target, and the exact target is shown in its place.
                    displayTemp -= tempStep;
                    if (displayTemp > temperature) {
                        if (mTvTemp != null) {
                            mTvTemp.setText(formatTemperature(displayTemp) + "℃");
                        }
                        Message m3 = Message.obtain();
                        m3.what = MSG_TEMP_TICK;
                        handler.sendMessageDelayed(m3, 100);
                    } else {
                        if (mTvTemp != null) {
                            mTvTemp.setText(temperature + "℃");
                            mTvTemp.startAnimation(shakeAnimation(5));
                        }
                        Message m4 = Message.obtain();
                        m4.what = MSG_SHAKE;
                        handler.sendMessageDelayed(m4, 800);
                    }
                    break;
                // Clearing the animation returns the text to its rest position before the layout
                // is exploded.
                case MSG_SHAKE:
                    if (mTvTemp != null) {
                        mTvTemp.clearAnimation();
                    }
                    if (mRlTempLayout != null) {
                        explodeLayout(mRlTempLayout);
                    }
                    break;
                // Arrives 1.5 s after the explosion begins; it hides the text and stops the snow,
                // then sends FINISH with no delay.
                case MSG_EXPLODE:
                    if (mTvTemp != null) {
                        mTvTemp.setVisibility(View.GONE);
                    }
                    if (mLayoutSnow != null) {
                        mLayoutSnow.stopAllSnowAndAlpha();
                    }
                    mLayoutSnow.stopAllSnowAndAlpha();
                    Message m = Message.obtain();
                    m.what = MSG_FINISH;
                    handler.sendMessage(m);
                    break;
                // Posts refresh events on the app's Bus; the memory-score update goes out only
                // when the page was opened with key_from_check true.
                case MSG_FINISH:
                    Bus.post("backFromBatteryCooling", "");
                    Bus.post("refresh_score_badge","");
                    if (fromCheck) {
                        Bus.post("update_memory_func_score", "");
                    }

                    finishPage();
                    break;
            }
        }
    }

    private void finishPage() {

        gotoFinish();
    }

    /**
     * Reports the cooling event, breaks the layout apart with an explosion effect attached to the
     * window, and queues MSG_EXPLODE after 1500 ms.
     */
    private void explodeLayout(RelativeLayout layout) {
        DelayedTimeEventReportUtils.executeMobilePhoneCooling();
        ChangedExplosionField.attach2Window(BatteryCoolingActivity.this).explode(layout);
        Message m = Message.obtain();
        m.what = MSG_EXPLODE;
        handler.sendMessageDelayed(m, 1500);
    }


    /**
     * Shifts the view by a few pixels in x and y and swings it back and forth counts times through
     * CycleInterpolator within 600 ms. The animation is stored in shakeAnim so onDestroy can
     * cancel it.
     */
    public Animation shakeAnimation(int counts) {
        shakeAnim = new TranslateAnimation(0, 10, -1, 2);
        shakeAnim.setInterpolator(new CycleInterpolator(counts));
        shakeAnim.setDuration(600);
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.i("DevAnim onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtils.i("DevAnim onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.i("DevAnim onAnimationEnd");
            }
        });
        return shakeAnim;
    }

}
