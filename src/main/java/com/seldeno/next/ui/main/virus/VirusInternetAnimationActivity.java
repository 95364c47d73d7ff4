/*
 * Plays a timed scan animation whose step labels and circle images come from up to four enabled
 * network-check preference flags. initView wires the handler listener, then collectOptimizeItems
 * fills the stage fields and schedules one self-reposting tick on messageHandler, while an
 * ObjectAnimator spins the scan image. Each tick raises the shared percent field by one and picks
 * the label and background for that percent band. At 100 the tick stops the spin and sends message
 * 1. doHandlerMsg then waits 500 ms, marks the day's clean as done, opens the cleaned screen,
 * clears every flag and finishes.
 */
package com.seldeno.next.ui.main.virus;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.utils.JumpUtils;
import com.blankj.utilcode.util.LogUtils;

public class VirusInternetAnimationActivity extends BaseActivity implements HandlerMessages.HandlerMessageListener {
  
    
    RelativeLayout       mRlCircle;
    RelativeLayout       mPercentCleanVirus;
    ImageView            mIvBgCircle;
    ImageView            mIvCircleScan;
    ProgressBar          mCleanProgressBar;
    TextView             mTvPercent;
    TextView             mTvClean;
    /**
     * Read from the CLEAN_NUMBER intent extra with a default of 0 and written to the log.
     */
    private int          cleanNumber;    //需要清理节目的数量
    /**
     * Becomes true only when the backHomeFromNotify extra is true; otherwise it keeps its default
     * of false.
     */
    private boolean      backHomeFromNotify;
    /**
     * Counts the enabled flags found by collectOptimizeItems, one increment per flag, so it can
     * exceed four even though only four stage slots exist.
     */
    private int          showPicNumber;
    private String       firstStageText;
    private String       secondStageText;
    private String       thirdStageText;
    private String       fourthStageText;
    private Drawable     firstStageDrawable;
    private Drawable     secondStageDrawable;
    private Drawable     thirdStageDrawable;
    private Drawable     fourthStageDrawable;
    /**
     * Progress value from 0 to 100 shared by the tick runnable; it drives the progress bar, the
     * percent text and the choice of stage.
     */
    private int          percent;
    private ObjectAnimator rotateAnimator;

    /**
     * Carries both the 20 ms ticks and message 1; this activity is registered as its listener in
     * initView, so doHandlerMsg receives message 1.
     */
    private final HandlerMessages.ListenerHandler messageHandler = new HandlerMessages.ListenerHandler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus_clean;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The views are looked up before collectOptimizeItems runs, because that method schedules
        // the tick that writes to them.
        mCleanProgressBar = (ProgressBar) findViewById(R.id.a21);
        mIvBgCircle = (ImageView) findViewById(R.id.a1x);
        mIvCircleScan = (ImageView) findViewById(R.id.a1w);
        mPercentCleanVirus = (RelativeLayout) findViewById(R.id.a1y);
        mRlCircle = (RelativeLayout) findViewById(R.id.a1v);
        mTvClean = (TextView) findViewById(R.id.a20);
        mTvPercent = (TextView) findViewById(R.id.a1z);
        // The listener must be set before any message 1 can arrive, or the finish step would have
        // nowhere to go.
        messageHandler.setOnHandlerMessageListener(this);
        // Reset to zero because collectOptimizeItems pre-increments it for each enabled flag. The
        // four texts start empty, so a stage with no item shows a blank label.
        showPicNumber = 0;
        firstStageText = "";
        secondStageText = "";
        thirdStageText = "";
        fourthStageText = "";
        collectOptimizeItems();
        percent = 0;
        // rotateAnimator is assigned here, after the stage tick has been scheduled with a 100 ms
        // delay; the tick checks it for null before cancelling.
        startRotateAnimation(mIvCircleScan);
        cleanNumber = getIntent().getIntExtra("CLEAN_NUMBER", 0);
        LogUtils.i("Lmn kill privacyNumber mCleanNumber:" + cleanNumber);
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            backHomeFromNotify = true;
        }
    }

    /**
     * 从不同的过度界面开始清理动画
     *
     * @param showPicNumber 需要显示的过度界面的个数
     */
    private void startCleanStage(int showPicNumber) {
        // Each case splits 1 to 100 into equal bands, one per stage. Ticks start after 100 ms and
        // repeat every 20 ms, so 100 is reached after about 2.1 s. One more tick then takes the
        // finish branch, which posts nothing further and so ends the loop.
        switch (showPicNumber) {
            case 1:
                // Single stage: percent 1 to 99 shows the first text and image. At 100 only the
                // text is set, since the image is already in place from tick 99.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (percent < 100) {
                            percent++;
                            mCleanProgressBar.setProgress(percent);
                            mTvPercent.setText("" + percent);
                            messageHandler.postDelayed(this, 20);
                            if (percent <= 0 || percent >= 100) {
                                mTvClean.setText(firstStageText);
                                return;
                            }
                            mTvClean.setText(firstStageText);
                            mIvBgCircle.setBackground(firstStageDrawable);
                        } else if (percent >= 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            // The animator is cancelled and the scan image is replaced by a fixed
                            // drawable, marking the end of scanning.
                            mIvCircleScan.clearAnimation();
                            mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));

                            Message message = Message.obtain();
                            message.what = 1;
                            messageHandler.sendMessageDelayed(message, 300);
                        }
                    }
                }, 100);
                break;
            case 2:
                // Two stages: percent 1 to 50 shows the first item and 51 to 100 the second. For
                // example, 51 switches to secondStageText.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (percent < 100) {
                            percent++;
                            mCleanProgressBar.setProgress(percent);
                            mTvPercent.setText("" + percent);
                            messageHandler.postDelayed(this, 20);
                            if (percent > 0 && percent <= 50) {
                                mTvClean.setText(firstStageText);
                                mIvBgCircle.setBackground(firstStageDrawable);
                            } else if (percent > 50 && percent <= 100) {
                                mTvClean.setText(secondStageText);
                                mIvBgCircle.setBackground(secondStageDrawable);
                            } else {
                                mTvClean.setText(secondStageText);
                                mIvBgCircle.setBackground(secondStageDrawable);
                            }
                        } else if (percent == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            mIvCircleScan.clearAnimation();
                            mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));

                            Message message = Message.obtain();
                            message.what = 1;
                            messageHandler.sendMessage(message);
                        }
                    }
                }, 100);
                break;
            case 3:
                // Three stages split at 33 and 66. For example, percent 34 shows the second item
                // and 67 the third.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (percent < 100) {
                            percent++;
                            mCleanProgressBar.setProgress(percent);
                            mTvPercent.setText("" + percent);
                            messageHandler.postDelayed(this, 20);
                            if (percent > 0 && percent <= 33) {
                                mTvClean.setText(firstStageText);
                                mIvBgCircle.setBackground(firstStageDrawable);
                            } else if (percent > 33 && percent <= 66) {
                                mTvClean.setText(secondStageText);
                                mIvBgCircle.setBackground(secondStageDrawable);
                            } else if (percent > 66 && percent <= 100) {
                                mTvClean.setText(thirdStageText);
                                mIvBgCircle.setBackground(thirdStageDrawable);
                            } else {
                                mTvClean.setText(thirdStageText);
                                mIvBgCircle.setBackground(thirdStageDrawable);
                            }
                        } else if (percent == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            mIvCircleScan.clearAnimation();
                            mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));

                            Message message = Message.obtain();
                            message.what = 1;
                            messageHandler.sendMessage(message);
                        }
                    }
                }, 100);
                break;
            case 4:
                // Four stages split at 25, 50 and 75. For example, percent 30 is above 25 and up
                // to 50, so it shows the second item, and 76 falls to the else branch and shows
                // the fourth.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (percent < 100) {
                            percent++;
                            mCleanProgressBar.setProgress(percent);
                            mTvPercent.setText("" + percent);
                            messageHandler.postDelayed(this, 20);
                            if (percent > 0 && percent <= 25) {
                                mTvClean.setText(firstStageText);
                                mIvBgCircle.setBackground(firstStageDrawable);
                            } else if (percent > 25 && percent <= 50) {
                                mTvClean.setText(secondStageText);
                                mIvBgCircle.setBackground(secondStageDrawable);
                            } else if (percent > 50 && percent <= 75) {
                                mTvClean.setText(thirdStageText);
                                mIvBgCircle.setBackground(thirdStageDrawable);
                            } else {
                                mTvClean.setText(fourthStageText);
                                mIvBgCircle.setBackground(fourthStageDrawable);
                            }
                        } else if (percent == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            mIvCircleScan.clearAnimation();
                            mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));

                            Message message = Message.obtain();
                            message.what = 1;
                            messageHandler.sendMessage(message);
                        }
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * 收集需要优化项
     */
    private void collectOptimizeItems() {
        // Flags are checked in a fixed order, so the enabled flags take stage slots 1, 2, 3… in
        // that order. For example, if only the DNS and SSL flags are true, DNS becomes stage 1 and
        // SSL stage 2.
        if (PrefsUtil.getInstance().getBoolean("mobile_wifi_encrypt")) {
            setStageItem(++showPicNumber, "优化WIFi网络", this.getResources().getDrawable(R.drawable.wd));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_dns_security")) {
            setStageItem(++showPicNumber, "优化DNS安全", this.getResources().getDrawable(R.drawable.w9));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_arp_attack")) {
            setStageItem(++showPicNumber, "优化ARP攻击", this.getResources().getDrawable(R.drawable.w8));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_ssl_security")) {
            setStageItem(++showPicNumber, "优化加固SSL安全", this.getResources().getDrawable(R.drawable.wc));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_qos_quality")) {
            setStageItem(++showPicNumber, "优化Qos质量安全", this.getResources().getDrawable(R.drawable.wb));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_firewall_service")) {
            setStageItem(++showPicNumber, "优化防火墙服务", this.getResources().getDrawable(R.drawable.w9));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_ip_protect")) {
            setStageItem(++showPicNumber, "优化IP保护服务", this.getResources().getDrawable(R.drawable.wa));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_anti_hijacking")) {
            setStageItem(++showPicNumber, "优化网络拦截服务", this.getResources().getDrawable(R.drawable.wd));
        }
        LogUtils.i("Lmn kill InternetAnimation mShowPicNumber:" + showPicNumber);
        // Starts the stage animation for the number of enabled flags, held to the 1-4 stages that
        // startCleanStage handles, so the scan always reaches message 1.
        startCleanStage(Math.max(1, Math.min(showPicNumber, 4)));
    }

    /**
     * Stores the text and drawable in the slot given by number. Numbers outside 1 to 4 match no
     * case and are dropped, so with six enabled flags the fifth and sixth add nothing. With no
     * flags at all, slot 1 keeps empty text and a null drawable.
     */
    private void setStageItem(int number, String text, Drawable drawable) {
        switch (number) {
            case 1:
                firstStageText = text;
                firstStageDrawable = drawable;
                break;
            case 2:
                secondStageText = text;
                secondStageDrawable = drawable;
                break;
            case 3:
                thirdStageText = text;
                thirdStageDrawable = drawable;
                break;
            case 4:
                fourthStageText = text;
                fourthStageDrawable = drawable;
                break;
            default:
                break;
        }
    }

    /**
     * 启动旋转动画
     */
    private void startRotateAnimation(ImageView view) {
        // Turns the view from 0 to 359 degrees every 1500 ms with even speed, repeating until the
        // finish branch cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 359f);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1500);
        rotateAnimator.start();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clears every pending tick and message on the handler, so no runnable touches the views
        // or the preferences after the activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void markCleanedAndJump(int cleanOptimizeType) {
        // Records that the clean ran by setting this flag to true before the cleaned screen opens.
        PrefsUtil.getInstance().putBoolean("mobile_whether_clean_virus_day", true);
        JumpUtils.jumpCleanedNativeActivity(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu presses are consumed and do nothing, so the animation cannot be left with
        // these keys; every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    public void doHandlerMsg(Message message) {
        // Only message 1, sent by the finish branch of a tick, is acted on; any other what value
        // is ignored.
        if (message.what == 1) {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //清理完成
                    markCleanedAndJump(10017);
                    // The flags are cleared after the jump is started, so a later visit to this
                    // screen finds no enabled items unless something sets the flags again.
                    resetVirusPrefs();
                    finish();
                }
            }, 500);
        }
    }

    private void resetVirusPrefs() {
        // Sets all eight flags read by collectOptimizeItems back to false.
        PrefsUtil.getInstance().putBoolean("mobile_ssl_security", false);
        PrefsUtil.getInstance().putBoolean("mobile_arp_attack", false);
        PrefsUtil.getInstance().putBoolean("mobile_wifi_encrypt", false);
        PrefsUtil.getInstance().putBoolean("mobile_dns_security", false);
        PrefsUtil.getInstance().putBoolean("mobile_qos_quality", false);
        PrefsUtil.getInstance().putBoolean("mobile_firewall_service", false);
        PrefsUtil.getInstance().putBoolean("mobile_ip_protect", false);
        PrefsUtil.getInstance().putBoolean("mobile_anti_hijacking", false);
    }
}
