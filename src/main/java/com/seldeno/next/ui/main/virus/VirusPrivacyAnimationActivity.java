/*
 * Plays a timed privacy-cleaning screen in which a scan image spins while a progress bar counts
 * from 0 to 100. As it counts, the label and the circle background step through up to four stages,
 * chosen from saved preference flags. initView reads the intent, fills the stage slots through
 * initPrivacyItems and setStageContent, and starts both the rotation and the tick loop. Every tick
 * runs on the shared ListenerHandler. At 100 the loop stops, the spinner is cancelled and a what
 * == 1 message reaches doHandlerMsg. After a further delay, that method opens the finished screen,
 * clears the flags and closes this activity.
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

public class VirusPrivacyAnimationActivity extends BaseActivity implements HandlerMessages.HandlerMessageListener {
    ProgressBar mCleanProgressBar;
    ImageView mIvBgCircle;
    ImageView mIvCircleScan;
    RelativeLayout mPercentCleanVirus;
    RelativeLayout mRlCircle;
    TextView mTvClean;
    TextView mTvPercent;

    /**
     * Carries every tick, the completion message (what == 1) and the delayed jump, so onDestroy
     * clears them all.
     */
    private final HandlerMessages.ListenerHandler handler = new HandlerMessages.ListenerHandler();
    private int cleanNumber;
    private String textStage1;
    private String textStage2;
    private String textStage3;
    private String textStage4;
    private Drawable bgStage1;
    private Drawable bgStage2;
    private Drawable bgStage3;
    private Drawable bgStage4;
    /**
     * True only when the intent carries from_notify equal to "1". It then forces the items keyed
     * mobile_message_whether_peep, mobile_photo_album_privacy_safe and mobile_chat_message_encrypt
     * on, whatever their stored flags say.
     */
    private boolean fromNotify;

    /**
     * Set from the backHomeFromNotify extra. When true, the hand-off records the current time
     * under mobile_kill_virus_last_click_time.
     */
    private boolean backHomeFromNotify;
    /**
     * Counts the enabled items and also names the stage slot the next item fills. Items past the
     * fourth are counted but stored in no slot.
     */
    private int privacyItemCount;
    /**
     * Kept so the completion branch can cancel the endless rotation started in startRotation.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Shared by every tick. It is 0 before the first tick and 100 once the bar is full, and only
     * the tick runnables advance it.
     */
    private int progress;

    /**
     * Pre-increments progress and returns the new value. Callers ignore the result and read the
     * field directly.
     */
    static int incrementProgress(VirusPrivacyAnimationActivity activity) {
        return activity.progress += 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus_clean;
    }

    @Override
    public void initView() {
        mCleanProgressBar = findViewById(R.id.a21);
        mIvBgCircle = findViewById(R.id.a1x);
        mIvCircleScan = findViewById(R.id.a1w);
        mPercentCleanVirus = findViewById(R.id.a1y);
        mRlCircle = findViewById(R.id.a1v);
        mTvClean = findViewById(R.id.a20);
        mTvPercent = findViewById(R.id.a1z);
        // Routes the what == 1 completion message to doHandlerMsg; without a listener, the screen
        // would stay at 100 and never hand off.
        handler.setOnHandlerMessageListener(this);
        // These are the defaults for a notification launch. Any other launch overrides both in the
        // else branch, and a missing CLEAN_NUMBER gives 0 there.
        cleanNumber = 3;
        fromNotify = true;
        if (getIntent().getStringExtra("from_notify") != null && "1".equals(getIntent().getStringExtra("from_notify"))) {
            LogUtils.i("Zwx from_notify notReal");
        } else {
            cleanNumber = getIntent().getIntExtra("CLEAN_NUMBER", 0);
            fromNotify = false;
        }
        // Reset before initPrivacyItems, which counts and fills the stages starting from these
        // values.
        privacyItemCount = 0;
        textStage1 = "";
        textStage2 = "";
        textStage3 = "";
        textStage4 = "";
        // Queues the first tick 100 ms ahead, so progress = 0 below is set before any tick runs on
        // this thread.
        initPrivacyItems();
        progress = 0;
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            backHomeFromNotify = true;
        }
        // Starts the spinner independently of the ticks; it runs until a completion branch cancels
        // it.
        startRotation(mIvCircleScan);
        LogUtils.i("Zwx kill privacyNumber mCleanNumber:" + cleanNumber);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Picks the tick loop for the given stage count, from 1 to 4; any other value starts nothing.
     * Each loop waits 100 ms, then adds 1 per tick and reposts itself every 20 ms. The bar
     * therefore reaches 100 after 100 ticks, about 100 + 99 × 20 = 2080 ms. The next tick, about
     * 20 ms later, runs the completion branch instead of reposting.
     */
    private void startProgressTask(int number) {
        switch (number) {
            case 1:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (progress < 100) {
                            VirusPrivacyAnimationActivity.incrementProgress(VirusPrivacyAnimationActivity.this);
                            mCleanProgressBar.setProgress(progress);
                            mTvPercent.setText(progress + "");
                            //每隔20毫秒更新一次进度条
                            handler.postDelayed(this, 20);
                            // With a single stage, progress here is always 1..100, and every value
                            // shows textStage1.
                            if (progress <= 0 || progress >= 100) {
                                mTvClean.setText(textStage1);
                                return;
                            }
                            mTvClean.setText(textStage1);
                            mIvBgCircle.setBackground(bgStage1);
                        } else if (progress >= 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            mIvCircleScan.clearAnimation();
                            mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessageDelayed(msg, 300);
                        }
                    }
                }, 100);
                return;
            case 2:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (progress < 100) {
                            VirusPrivacyAnimationActivity.incrementProgress(VirusPrivacyAnimationActivity.this);
                            mCleanProgressBar.setProgress(progress);
                            mTvPercent.setText(progress + "");
                            //每隔20毫秒更新一次进度条
                            handler.postDelayed(this, 20);
                            // Two stages split at 50: values 1..50 show stage 1, and 51..100 show
                            // stage 2.
                            if (progress > 0 && progress <= 50) {
                                mTvClean.setText(textStage1);
                                mIvBgCircle.setBackground(bgStage1);
                            } else if (progress > 50 && progress <= 100) {
                                mTvClean.setText(textStage2);
                                mIvBgCircle.setBackground(bgStage2);
                            } else {
                                mTvClean.setText(textStage2);
                                mIvBgCircle.setBackground(bgStage2);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            mIvCircleScan.clearAnimation();
                            mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }, 100);
                return;
            case 3:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (progress < 100) {
                            VirusPrivacyAnimationActivity.incrementProgress(VirusPrivacyAnimationActivity.this);
                            mCleanProgressBar.setProgress(progress);
                            mTvPercent.setText(progress + "");
                            //每隔20毫秒更新一次进度条
                            handler.postDelayed(this, 20);
                            // The range splits into thirds: 1..33 shows stage 1, 34..66 stage 2
                            // and 67..100 stage 3. For example, progress 34 switches the label to
                            // textStage2.
                            if (progress > 0 && progress <= 33) {
                                mTvClean.setText(textStage1);
                                mIvBgCircle.setBackground(bgStage1);
                            } else if (progress > 33 && progress <= 66) {
                                mTvClean.setText(textStage2);
                                mIvBgCircle.setBackground(bgStage2);
                            } else if (progress > 66 && progress <= 100) {
                                mTvClean.setText(textStage3);
                                mIvBgCircle.setBackground(bgStage3);
                            } else {
                                mTvClean.setText(textStage3);
                                mIvBgCircle.setBackground(bgStage3);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            mIvCircleScan.clearAnimation();
                            mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }, 100);
                return;
            case 4:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (progress < 100) {
                            VirusPrivacyAnimationActivity.incrementProgress(VirusPrivacyAnimationActivity.this);
                            mCleanProgressBar.setProgress(progress);
                            mTvPercent.setText(progress + "");
                            //每隔20毫秒更新一次进度条
                            handler.postDelayed(this, 20);
                            // The range splits into quarters: 1..25, 26..50 and 51..75, with the
                            // else branch covering 76..100 as stage 4.
                            if (progress > 0 && progress <= 25) {
                                mTvClean.setText(textStage1);
                                mIvBgCircle.setBackground(bgStage1);
                            } else if (progress > 25 && progress <= 50) {
                                mTvClean.setText(textStage2);
                                mIvBgCircle.setBackground(bgStage2);
                            } else if (progress > 50 && progress <= 75) {
                                mTvClean.setText(textStage3);
                                mIvBgCircle.setBackground(bgStage3);
                            } else {
                                mTvClean.setText(textStage4);
                                mIvBgCircle.setBackground(bgStage4);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            mIvCircleScan.clearAnimation();
                            mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }, 100);
                return;
            default:
                return;
        }
    }

    /**
     * Walks eight preference flags in a fixed order, and each enabled flag takes the next stage
     * slot. For example, with only mobile_ip_whether_leak and mobile_camera_do_not_peep set, the
     * IP label fills stage 1 and the camera label fills stage 2, giving two stages. A notification
     * launch always enables three items, so the count is at least 3 there.
     */
    private void initPrivacyItems() {
        if (PrefsUtil.getInstance().getBoolean("mobile_message_whether_peep") || fromNotify) {
            privacyItemCount++;
            setStageContent(privacyItemCount, "优化加密信息防止被偷窥", getResources().getDrawable(R.drawable.w_));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_pay_environment_security")) {
            privacyItemCount++;
            setStageContent(privacyItemCount, "优化支付环境", getResources().getDrawable(R.drawable.wb));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_ip_whether_leak")) {
            privacyItemCount++;
            setStageContent(privacyItemCount, "优化手机IP防止泄露", getResources().getDrawable(R.drawable.wa));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_address_book_whether_leak")) {
            privacyItemCount++;
            setStageContent(privacyItemCount, "优化通讯录防止泄露", getResources().getDrawable(R.drawable.w7));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_camera_do_not_peep")) {
            privacyItemCount++;
            setStageContent(privacyItemCount, "优化手机摄像头防偷窥", getResources().getDrawable(R.drawable.w7));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_microphone_prevent_eavesdrop")) {
            privacyItemCount++;
            setStageContent(privacyItemCount, "优化手机麦克风防窃听", getResources().getDrawable(R.drawable.w8));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_photo_album_privacy_safe") || fromNotify) {
            privacyItemCount++;
            setStageContent(privacyItemCount, "手机相册信息加密", getResources().getDrawable(R.drawable.wc));
        }
        if (PrefsUtil.getInstance().getBoolean("mobile_chat_message_encrypt") || fromNotify) {
            privacyItemCount++;
            setStageContent(privacyItemCount, "手机聊天信息加密", getResources().getDrawable(R.drawable.w_));
        }
        LogUtils.i("Zwx kill PrivacyAnimation mShowPicNumber:" + privacyItemCount);
        // Applies when no flag is set and the launch is not from a notification. Three fixed
        // stages are used so the animation still has labels and backgrounds.
        if (privacyItemCount == 0) {
            setStageContent(1, "优化加密信息防止被偷窥", getResources().getDrawable(R.drawable.w_));
            setStageContent(2, "手机相册信息加密", getResources().getDrawable(R.drawable.wc));
            setStageContent(3, "手机聊天信息加密", getResources().getDrawable(R.drawable.w_));
            privacyItemCount = 3;
        }
        // Caps the count at four because only four stage slots exist. With six flags set, case 4
        // runs on the first four items.
        startProgressTask(Math.min(privacyItemCount, 4));
    }

    /**
     * Stores the label and background for slots 1 to 4 and ignores any other slot number, which is
     * how items beyond the fourth are dropped.
     */
    private void setStageContent(int stage, String content, Drawable bg) {
        switch (stage) {
            case 1:
                textStage1 = content;
                bgStage1 = bg;
                return;
            case 2:
                textStage2 = content;
                bgStage2 = bg;
                return;
            case 3:
                textStage3 = content;
                bgStage3 = bg;
                return;
            case 4:
                textStage4 = content;
                bgStage4 = bg;
                return;
            default:
                return;
        }
    }

    private void startRotation(ImageView mIvCircleScan) {
        // Turns from 0 to 359 degrees every 1.5 s at constant speed. A repeat count of -1 is
        // ValueAnimator.INFINITE, so the image spins until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(mIvCircleScan, "rotation", 0, 359);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1500L);
        rotateAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any tick, completion message or jump still queued on handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void doHandlerMsg(Message msg) {
        // Only the completion message (what == 1) is acted on. The hand-off follows 500 ms later,
        // on the same handler that onDestroy clears.
        if (msg.what == 1) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (backHomeFromNotify) {
                        // Records when this run finished, but only for launches that asked for it
                        // through the backHomeFromNotify extra.
                        PrefsUtil.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                    }
                    // The next screen is started before the flags are cleared and before this
                    // activity finishes.
                    VirusPrivacyAnimationActivity.this.jumpToCleanedPage(10017);
                    // Clears all eight flags. A later run then starts with none set and, unless
                    // launched from a notification, uses the three-stage fallback.
                    resetPrivacyPrefs();
                    VirusPrivacyAnimationActivity.this.finish();
                }
            }, 500);
        }
    }

    private void jumpToCleanedPage(int pageTag) {
        // Marks that a cleaning ran, then opens the cleaned screen through JumpUtils.
        PrefsUtil.getInstance().putBoolean("mobile_whether_clean_virus_day", true);
        JumpUtils.jumpCleanedNativeActivity(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu presses are consumed (returning true marks them handled), so they cannot
        // close the screen during the animation. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets exactly the eight keys that initPrivacyItems reads.
     */
    private void resetPrivacyPrefs() {
        PrefsUtil.getInstance().putBoolean("mobile_ip_whether_leak", false);
        PrefsUtil.getInstance().putBoolean("mobile_address_book_whether_leak", false);
        PrefsUtil.getInstance().putBoolean("mobile_message_whether_peep", false);
        PrefsUtil.getInstance().putBoolean("mobile_pay_environment_security", false);
        PrefsUtil.getInstance().putBoolean("mobile_camera_do_not_peep", false);
        PrefsUtil.getInstance().putBoolean("mobile_microphone_prevent_eavesdrop", false);
        PrefsUtil.getInstance().putBoolean("mobile_photo_album_privacy_safe", false);
        PrefsUtil.getInstance().putBoolean("mobile_chat_message_encrypt", false);
    }
}
