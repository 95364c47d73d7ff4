/*
 * Runs a timed, animated scan screen in three phases (a privacy check, an installed-app check and
 * a network check), then opens a result screen. A single handler drives everything: mScanRunnable
 * (fresh scan) or mFinishRunnable (when the intent carries "FINISHED") re-posts itself every
 * DELAY_TIME ms and raises mProgress by 3 per tick. At fixed mProgress bands each runnable posts
 * message codes, and doHandlerMsg turns those codes into view changes. When a phase passes 100,
 * its last message calls advanceScanStep or advanceFinishStep, which move mScanStep forward and
 * restart the runnable for the next phase. The flagged items are chosen at random by
 * startRandomScan, stored as boolean prefs (cleared first by resetPrivacyPrefs), and their count
 * is forwarded to VirusKillActivity.
 */
package com.seldeno.next.ui.main.virus;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.seldeno.next.bean.MobileVirusBean;
import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.utils.JumpUtils;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.SpMmkv;
import com.blankj.utilcode.util.LogUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 病毒扫描
 */
public class VirusActivity extends BaseActivity implements HandlerMessages.HandlerMessageListener, View.OnClickListener {

    /**
     * View references bound one by one in initView with findViewById. Every later method assumes
     * initView has already run, because none of these fields is null-checked.
     */
    RelativeLayout mBackRl;
    TextView mBackTv;
    ImageView mImgVirusApp;
    ImageView mImgVirusIntentSecurity;
    ImageView mImgVirusPrivacy;
    ImageView mIvFirstStateCircle;
    ImageView mIvFirstStateImg;
    ImageView mIvFourStateCircle;
    ImageView mIvFourStateImg;
    ImageView mIvSecondStateCircle;
    ImageView mIvSecondStateImg;
    ImageView mIvThirdStateCircle;
    ImageView mIvThirdStateImg;
    ImageView mIvVirusScan;
    ImageView mIvVirusScanFinished;
    View mLineFirstTips;
    View mLineFourTips;
    View mLineSecondTips;
    View mLineThirdTips;
    LinearLayout mLlVirusBottom;
    TextView mPercentVirusNumber;
    RelativeLayout mRlBg;
    RelativeLayout mRlFirstTips;
    RelativeLayout mRlFourTips;
    RelativeLayout mRlPercent;
    RelativeLayout mRlSecondTips;
    RelativeLayout mRlTextAndState;
    RelativeLayout mRlThirdTips;
    RelativeLayout mRlVirusScan;
    LinearLayout mStatusBarView;
    TextView mTvFirstTitle;
    TextView mTvFourTitle;
    TextView mTvIntentSecurityNumber;
    TextView mTvSecondTitle;
    TextView mTvThirdTitle;
    TextView mTvVirusApp;
    TextView mTvVirusAppNumber;
    TextView mTvVirusIntentSecurity;
    TextView mTvVirusPrivacy;
    TextView mTvVirusPrivacyNumber;
    TextView mTvVirusScan;
    ViewFlipper mViewFlipperIconGroup;
    /**
     * handler
     */
    private HandlerMessages.ListenerHandler mMessageHandler = new HandlerMessages.ListenerHandler();
    /**
     * Message codes handled in doHandlerMsg. MSG_2 to MSG_4 and MSG_7 to MSG_9 stop the first
     * three spinning circles. MSG_16 and MSG_18 to MSG_20 roll the titles during the finish path.
     * MSG_22 to MSG_25 belong to the scan path.
     */
    private static final int MSG_1 = 0x001;

    private final static int MSG_2 = 0x002;
    private final static int MSG_3 = 0x003;
    private final static int MSG_4 = 0x004;
    /**
     * MSG_5 to MSG_8 do two jobs. As messages, MSG_5 triggers a marker shift and MSG_6 and MSG_7
     * advance steps or stop a circle. As arguments, updateTitles and updateScanImages use them as
     * stage selectors 5 to 8, and updateScanImages compares them with randomTwo + k.
     */
    private final static int MSG_5 = 0x005;
    private final static int MSG_6 = 0x006;
    private final static int MSG_7 = 0x007;
    private final static int MSG_8 = 0x008;
    private final static int MSG_9 = 0x009;
    /**
     * The hex literals make MSG_16 through MSG_25 equal to 16 through 25 in decimal. This keeps
     * every code distinct from MSG_1 through MSG_9.
     */
    private final static int MSG_16 = 0x010;
    private final static int MSG_17 = 0x011;
    private final static int MSG_18 = 0x012;
    private final static int MSG_19 = 0x013;
    private final static int MSG_20 = 0x014;
    private final static int MSG_21 = 0x015;
    private final static int MSG_22 = 0x016;
    private final static int MSG_23 = 0x017;
    private final static int MSG_24 = 0x018;
    private final static int MSG_25 = 0x019;
    /**
     * The ten icon slots on the flipper page, filled by loadAppIcons with the first apps in
     * mAllApps.
     */
    private ImageView[] mAppIcons;
    /**
     * Infinite rotations created in startCircleAnimations. showStateViews restarts them,
     * doHandlerMsg cancels them one by one, and onDestroy cancels all five.
     */
    private ObjectAnimator mAnimFirstCircle, mAnimSecondCircle, mAnimThirdCircle, mAnimFourthCircle, mAnimScan;
    /**
     * Read from the "key_from_float_pop" extra and passed on unchanged to VirusKillActivity on
     * both navigation paths.
     */
    private boolean mFromFloatPop;
    private boolean mFromNotify;
    /**
     * Risk counts shown for the privacy phase (page 1) and the network phase (page 2), written by
     * showRiskCount. Only advanceScanStep sends them as intent extras.
     */
    private int mInternetDanger, mPrivacyDanger;
    /**
     * Current phase page: 1 is privacy and 2 is network. It is incremented once after the app
     * phase, and it selects the title sets and the pref writer (savePrivacyPref or
     * saveSecurityPref).
     */
    private int mPage;
    /**
     * app列表
     */
    private List<ApkInfo> mAllApps;
    /**
     * 病毒列表
     */
    private List<ApkInfo> mVirusApps;
    /**
     * Displayed percentage, raised by 1 per tick and never reset between phases. Three phases of
     * about 34 ticks each therefore add up to roughly 100, and the runnables clamp it at 100.
     */
    private int mPercent;
    /**
     * Per-phase tick counter, raised by 3 per tick and reset to 0 at each step change. Its bands
     * decide which message is posted. For example, starting at 0 it reaches 102 after 34 ticks,
     * and the next run ends the phase.
     */
    private int mProgress;
    /**
     * 停留时间(毫秒)
     */
    private static final int DELAY_TIME = 19;
    private ImageView[] mSpareIcons;
    /**
     * Phase state machine shared by advanceScanStep and advanceFinishStep. 0 means the first phase
     * is running, 1 the app phase, 2 the network phase, and 3 means navigation is scheduled.
     */
    private int mScanStep;
    /**
     * Number of flagged items picked by startRandomScan (1 or 2). It is passed to showRiskCount as
     * the risk count, and doHandlerMsg also uses it to choose between randomNumber and randomOne.
     */
    private int mScanType;
    /**
     * The four status icons in top-to-bottom order. startRandomScan and updateScanImages treat
     * indices 0 to 3 as slots, so every index written here must stay within 0 to 3.
     */
    private ImageView[] mStateImages;
    /**
     * Tick loop of the fresh-scan path. It reschedules itself until mProgress reaches 100, then
     * posts MSG_25, which leads through MSG_6 into advanceScanStep.
     */
    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            // The check comes before the increment, so a phase starting at 1 ends at exactly 100
            // after 33 ticks, and one starting at 0 ends at 102 after 34 ticks.
            if (mProgress < 100) {
                mProgress += 3;
                mPercent += 1;
                // Only the last phase can push mPercent past 100. At that point the label switches
                // to done and the spinning scan icon is swapped for the finished icon.
                if (mPercent > 100) {
                    mPercent = 100;
                    mTvVirusScan.setText("已完成");
                    // 隐藏 扫描中图标
                    mIvVirusScan.clearAnimation();
                    mIvVirusScan.setVisibility(View.INVISIBLE);
                    mIvVirusScanFinished.setVisibility(View.VISIBLE);
                }
                mPercentVirusNumber.setText(mPercent + "");
                // The first three bands re-send the same circle-stop message on every tick inside
                // the band. This is harmless because the handler only hides a circle and shows an
                // image.
                if (mProgress >= 1 && mProgress < 13) {
                    Message msg = new Message();
                    msg.what = MSG_2;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 13 && mProgress < 26) {
                    Message msg = new Message();
                    msg.what = MSG_3;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 26 && mProgress < 38) {
                    Message msg = new Message();
                    msg.what = MSG_4;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 38 && mProgress < 51 && mProgress - 3 < 38) {
                    Message msg = new Message();
                    msg.what = MSG_5;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 51 && mProgress < 63 && mProgress - 3 < 51) {
                    Message msg = new Message();
                    msg.what = MSG_22;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 63 && mProgress < 76 && mProgress - 3 < 63) {
                    Message msg = new Message();
                    msg.what = MSG_23;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 76 && mProgress < 89 && mProgress - 3 < 76) {
                    Message msg = new Message();
                    msg.what = MSG_24;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress < 89) {
                    if (mProgress < 100) {

                    }
                }
                // Re-post after DELAY_TIME. The next tick therefore does not start before the
                // messages sent above have been queued.
                mMessageHandler.postDelayed(this, DELAY_TIME);
            } else {
                // Phase done: MSG_25 stops the fourth circle and then queues MSG_6, which calls
                // advanceScanStep for the next phase.
                Message msg = new Message();
                msg.what = MSG_25;
                mMessageHandler.sendMessage(msg);
            }
        }
    };
    /**
     * Tick loop used when the intent carries "FINISHED". It uses the same +3/+1 stepping as
     * mScanRunnable, but it only stops circles and rolls titles, moves no markers, and ends with
     * MSG_21, which leads through MSG_17 into advanceFinishStep.
     */
    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgress < 100) {
                mProgress += 3;
                mPercent += 1;
                if (mPercent > 100) {
                    mPercent = 100;
                    // 隐藏 扫描中图标
                    mIvVirusScan.clearAnimation();
                    mIvVirusScan.setVisibility(View.INVISIBLE);
                    mIvVirusScanFinished.setVisibility(View.VISIBLE);
                }
                mPercentVirusNumber.setText(mPercent + "");
                // Nothing is sent below 13, so the first circle keeps spinning for about four
                // ticks. Every band here re-sends on each tick because updateTitles only sets text
                // and is idempotent.
                if (mProgress >= 13 && mProgress < 25) {
                    Message msg = new Message();
                    msg.what = MSG_7;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 25 && mProgress < 37) {
                    Message msg = new Message();
                    msg.what = MSG_8;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 37 && mProgress < 50) {
                    Message msg = new Message();
                    msg.what = MSG_9;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 50 && mProgress < 63) {
                    Message msg = new Message();
                    msg.what = MSG_16;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 63 && mProgress < 76) {
                    Message msg = new Message();
                    msg.what = MSG_18;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 76 && mProgress < 88) {
                    Message msg = new Message();
                    msg.what = MSG_19;
                    mMessageHandler.sendMessage(msg);
                } else if (mProgress >= 88 && mProgress < 100) {
                    Message msg = new Message();
                    msg.what = MSG_20;
                    mMessageHandler.sendMessage(msg);
                }

                mMessageHandler.postDelayed(this, DELAY_TIME);
            } else {
                // MSG_21 stops the fourth circle and posts MSG_17, which calls advanceFinishStep.
                Message msg = new Message();
                msg.what = MSG_21;
                mMessageHandler.sendMessage(msg);
            }
        }
    };
    /**
     * Marker positions for startRandomScan and updateScanImages. randomNumber is the single
     * flagged slot (scan type 1). randomOne and randomTwo are the two slots for type 2, and
     * randomTwo holds 4 to 7 so it can be matched against the MSG_5 to MSG_8 stage values.
     */
    private int randomNumber = 0;
    private int randomOne = 0;
    private int randomTwo = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus;
    }

    @Override
    public void initPresenter() {
    }

    /**
     * Binds views, prepares state, and starts the first phase, either the fresh scan or the finish
     * path depending on the "FINISHED" extra.
     */
    @Override
    public void initView() {
        mBackRl = (RelativeLayout) findViewById(R.id.ro);
        mBackTv = (TextView) findViewById(R.id.rp);
        mImgVirusApp = (ImageView) findViewById(R.id.a14);
        mImgVirusIntentSecurity = (ImageView) findViewById(R.id.a17);
        mImgVirusPrivacy = (ImageView) findViewById(R.id.a11);
        mIvFirstStateCircle = (ImageView) findViewById(R.id.a1d);
        mIvFirstStateImg = (ImageView) findViewById(R.id.a1c);
        mIvFourStateCircle = (ImageView) findViewById(R.id.a1s);
        mIvFourStateImg = (ImageView) findViewById(R.id.a1r);
        mIvSecondStateCircle = (ImageView) findViewById(R.id.a1i);
        mIvSecondStateImg = (ImageView) findViewById(R.id.a1h);
        mIvThirdStateCircle = (ImageView) findViewById(R.id.a1n);
        mIvThirdStateImg = (ImageView) findViewById(R.id.a1m);
        mIvVirusScan = (ImageView) findViewById(R.id.a0v);
        mIvVirusScanFinished = (ImageView) findViewById(R.id.a0w);
        mLineFirstTips = (View) findViewById(R.id.a1e);
        mLineFourTips = (View) findViewById(R.id.a1t);
        mLineSecondTips = (View) findViewById(R.id.a1j);
        mLineThirdTips = (View) findViewById(R.id.a1o);
        mLlVirusBottom = (LinearLayout) findViewById(R.id.a10);
        mPercentVirusNumber = (TextView) findViewById(R.id.a0y);
        mRlBg = (RelativeLayout) findViewById(R.id.a0t);
        mRlFirstTips = (RelativeLayout) findViewById(R.id.a1a);
        mRlFourTips = (RelativeLayout) findViewById(R.id.a1p);
        mRlPercent = (RelativeLayout) findViewById(R.id.a0x);
        mRlSecondTips = (RelativeLayout) findViewById(R.id.a1f);
        mRlTextAndState = (RelativeLayout) findViewById(R.id.a1_);
        mRlThirdTips = (RelativeLayout) findViewById(R.id.a1k);
        mRlVirusScan = (RelativeLayout) findViewById(R.id.a0u);
        mStatusBarView = (LinearLayout) findViewById(R.id.e6);
        mTvFirstTitle = (TextView) findViewById(R.id.a1b);
        mTvFourTitle = (TextView) findViewById(R.id.a1q);
        mTvIntentSecurityNumber = (TextView) findViewById(R.id.a18);
        mTvSecondTitle = (TextView) findViewById(R.id.a1g);
        mTvThirdTitle = (TextView) findViewById(R.id.a1l);
        mTvVirusApp = (TextView) findViewById(R.id.a16);
        mTvVirusAppNumber = (TextView) findViewById(R.id.a15);
        mTvVirusIntentSecurity = (TextView) findViewById(R.id.a19);
        mTvVirusPrivacy = (TextView) findViewById(R.id.a13);
        mTvVirusPrivacyNumber = (TextView) findViewById(R.id.a12);
        mTvVirusScan = (TextView) findViewById(R.id.a0z);
        mViewFlipperIconGroup = (ViewFlipper) findViewById(R.id.a1u);
        // Must come before any message is sent, so that doHandlerMsg receives the codes posted by
        // the runnables.
        mMessageHandler.setOnHandlerMessageListener(this);
        mImmersionBar.statusBarView(mStatusBarView)
                .statusBarDarkFont(false, 0.2f)
                .init();
        // Clears all sixteen result prefs, so that only the items picked during this visit end up
        // true.
        resetPrivacyPrefs();
        // Creates the five animators before showStateViews or doHandlerMsg call start or cancel on
        // them; those calls would fail on null fields.
        startCircleAnimations();
        mScanStep = 0;
        // Fixed order: index 0 is the first title row and index 3 the fourth. updateScanImages
        // moves markers from higher to lower indices.
        mStateImages = new ImageView[]{mIvFirstStateImg, mIvSecondStateImg, mIvThirdStateImg, mIvFourStateImg};
        String[] privacys = {"摄像头防窥视", "麦克风防窃听", "相册安全保密", "聊天信息加密"};//随机数：0,1,2,3
        String[] internetSecuritys = {"Qos质量", "防火墙服务", "IP保护", "网络防拦截"};//随机数 4，5，6，7
        mPage = 1;
        mScanType = 0;
        mPercent = 0;
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            mFromNotify = true;
        }
        // The flags are read once here and only forwarded later, when VirusKillActivity is
        // started.
        mFromFloatPop = getIntent().getBooleanExtra("key_from_float_pop", false);
        //添加静态布局
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.view_sacn_flipper1, null);
        // The icon page is added to the flipper first, so the ten findViewById calls below can
        // find its ImageViews.
        mViewFlipperIconGroup.addView(view1);

        //ImageView添加图标资源id到数组
        mAppIcons = new ImageView[]{(ImageView) mViewFlipperIconGroup.findViewById(R.id.b42),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b43),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b44),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b45),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b46),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b47),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b48),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b49),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b4_),
                (ImageView) mViewFlipperIconGroup.findViewById(R.id.b4a)
        };
        //获取APP图标
        loadAppIcons(MobileAppUtil.getContext());
        // 设置进入和退出动画
        mViewFlipperIconGroup.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.ac));
        mViewFlipperIconGroup.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.ad));
        // Must run after loadAppIcons, because saveVirusApps returns early while mAllApps is still
        // null.
        saveVirusApps();

        // The finish path does not call startRandomScan, so it flags nothing. All four slots are
        // shown with the finished icon.
        if (getIntent().getBooleanExtra("FINISHED", false)) {
            resetStateImages();
            // mProgress keeps its default of 0 here, so the first finish phase runs the full 34
            // ticks.
            mMessageHandler.postDelayed(mFinishRunnable, 100);
        } else {
            startRandomScan(mPage);
            // The first scan tick runs at least 100 ms later. The random start value for mProgress
            // is set right after posting and only shifts the phase length by a tick or so.
            mMessageHandler.postDelayed(mScanRunnable, 100);
            mProgress = MathUtil.getRandomNumber(0, 4);
        }
        // Logs the time elapsed since Constants.pageJumpStartTime, as a measure of page-open
        // latency.
        LogUtils.e("performance--杀毒扫描页跳转时间-->" + (System.currentTimeMillis() - Constants.pageJumpStartTime));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops every repeating animation and drops all queued runnables and messages. This includes
     * the 1 s navigation runnable and the self-posting tick loops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ObjectAnimator animator : new ObjectAnimator[]{mAnimScan, mAnimFirstCircle, mAnimSecondCircle, mAnimThirdCircle, mAnimFourthCircle}) {
            if (animator != null) {
                animator.cancel();
            }
        }
        mScanStep = 0;
        mPercent = 0;
        // Clearing the queue before nulling the field means no queued tick can later call the
        // now-null handler.
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
    }

    /**
     * The on-screen back control resets the counters and empties the handler before finishing. The
     * hardware back key is swallowed in onKeyDown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ro) {
            // 返回键
            mScanStep = 0;
            mPercent = 0;
            if (mMessageHandler != null) {
                mMessageHandler.removeCallbacksAndMessages(null);
                mMessageHandler = null;
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds mVirusApps from the installed apps whose package name occurs in the data string of
     * the stored MobileVirusBean, then persists that list in the background.
     */
    private void saveVirusApps() {
        if (mAllApps == null) {
            return;
        }
        // Assigned before the later early returns, so the size checks in advanceScanStep and
        // advanceFinishStep see an empty list, not null, whenever mAllApps was loaded.
        mVirusApps = new ArrayList<ApkInfo>();
        MobileVirusBean mobileVirusBean = (MobileVirusBean) SpMmkv.getObj("MobileVirusBean", MobileVirusBean.class);
        LogUtils.i("mobileVirusBean======" + mobileVirusBean);
        if (mobileVirusBean != null) {
            // With no data the stored list is left untouched. An empty data string skips the
            // matching loop but still persists the empty list.
            if (mobileVirusBean.getData() == null) {
                return;
            }
            String virusString = mobileVirusBean.getData();
            if (!TextUtils.isEmpty(virusString)) {
                for (ApkInfo mobileAppInfo : mAllApps) {
                    if (mobileAppInfo != null && mobileAppInfo.getPackName() != null) {
                        // A plain substring test. An app "com.a" matches data containing "com.ab",
                        // and the data needs no particular separator.
                        if (virusString.contains(mobileAppInfo.getPackName())) {
                            mVirusApps.add(mobileAppInfo);
                        }
                    }
                }
            }
            // The write runs on ThreadPool, so the UI thread does not wait for the MMKV store.
            ThreadPool.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    SpMmkv.put("mobile_scaned_virus_app_list", mVirusApps);
                }
            });
        }
    }

    /**
     * 前进一步                 0——>1
     */
    private void advanceScanStep() {
        // Called from MSG_6 when a fresh-scan phase ends. Each case performs one transition and
        // raises mScanStep by one, so three calls carry the screen from the first phase to
        // navigation.
        switch (mScanStep) {
            case 0://扫描应用阶段0——>1
                // Shows the first card's risk count, equal to mScanType (1 or 2), and records it
                // in mPrivacyDanger while mPage is still 1.
                showRiskCount(mPage, mScanType);
                mProgress = 0;
                ++mScanStep;
                showStateViews();
                // The tick loop restarts from mProgress 0 for the app phase. mPercent carries on
                // from about 34.
                mMessageHandler.post(mScanRunnable);
                // 瀑布状态图标回收
                mRlTextAndState.setVisibility(View.GONE);
                // 应用icon显示
                mViewFlipperIconGroup.setVisibility(View.VISIBLE);
                // The status rows are hidden and the app-icon flipper is shown during this phase.
                mViewFlipperIconGroup.showNext();
                mTvVirusScan.setText("病毒应用扫描中...");
                mImgVirusPrivacy.setVisibility(View.INVISIBLE);
                // With found apps the card shows "N项风险". Otherwise it shows the finished icon.
                // mVirusApps must be non-null here, which saveVirusApps guarantees when mAllApps
                // was loaded.
                if (mVirusApps.size() > 0) {
                    showVirusAppCount();
                } else {
                    mImgVirusApp.setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                }
                // From here mPage is 2, so the MSG_5 and MSG_22 to MSG_24 messages of the app
                // phase already shift titles and markers using the network title set.
                mPage++;
                break;
            case 1://应用扫描结果展示阶段1——>2
                // Second transition: back to the four status rows for the network check.
                mProgress = 0;
                ++mScanStep;
                mViewFlipperIconGroup.setVisibility(View.GONE);

                mRlTextAndState.setVisibility(View.VISIBLE);
                mImgVirusIntentSecurity.setImageResource(R.drawable.xiaomili_virus_kill_icon_network_selected);
                showStateViews();
                mMessageHandler.post(mScanRunnable);
                mTvVirusScan.setText("网络安全扫描中...");
                // Redraws all four slots and picks new flagged items for page 2. Their prefs go
                // through saveSecurityPref.
                startRandomScan(mPage);
                mTvFirstTitle.setText("SSL安全");
                mTvSecondTitle.setText("ARP攻击");
                mTvThirdTitle.setText("WIFI加密");
                mTvFourTitle.setText("DNS安全");
                break;
            case 2://网络扫描结果展示阶段2——>3
                // Third transition. The percent label is forced to 100 whatever mPercent reached,
                // and the network card gets its risk count.
                mPercentVirusNumber.setText("100");
                showRiskCount(mPage, mScanType);
                mImgVirusIntentSecurity.setVisibility(View.INVISIBLE);
                ++mScanStep;
                // Opens VirusKillActivity after 1000 ms so the final state stays visible for a
                // moment.
                mMessageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips navigation if the activity is already finishing, for example after
                        // the back control or another finish call inside the delay.
                        if (isFinishing()) {
                            return;
                        }
                        PrefsUtil.getInstance().putBoolean("mobile_whether_show_kill_pages", true);//扫描是否显示完成结果页
                        Intent intent = new Intent(MobileAppUtil.getContext(), VirusKillActivity.class);
                        intent.putExtra("PRIVACY_DANGER", mPrivacyDanger);
                        intent.putExtra("INTERNET_DANGER", mInternetDanger);
                        intent.putExtra("key_from_float_pop", mFromFloatPop);
                        // The two risk counts and the source flags travel as extras.
                        // "backHomeFromNotify" is only added when the page was itself opened with
                        // it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (mFromNotify) {
                            intent.putExtra("backHomeFromNotify", true);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.a6, R.anim.a_);
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * 显示应用扫描结果展示
     */
    private void showVirusAppCount() {
        // Text such as "3项风险": the colour span covers the whole string and a 30 dp span covers
        // only index 0. For counts 1 to 9 the whole number is large and "项风险" is 10 dp.
        SpannableString value = new SpannableString(mVirusApps.size() + "项风险");
        value.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VirusActivity.this, R.color.gk)),
                0,
                value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument true makes the size unit dp rather than px.
        value.setSpan(new AbsoluteSizeSpan(30, true),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        value.setSpan(new AbsoluteSizeSpan(10, true),
                1,
                value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mImgVirusApp.setVisibility(View.GONE);
        mTvVirusAppNumber.setText(value);
        mTvVirusAppNumber.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        mTvVirusAppNumber.setAnimation(alphaAnimation);
    }

    /**
     * 开始小圈圈的动画
     */
    private void startCircleAnimations() {
        // The main scan icon turns 0→359 and the four status circles turn 359→0. All repeat
        // forever, linearly, every 1500 ms, until cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvVirusScan, "rotation", 0, 359);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1500).start();
        mAnimScan = animator;

        // Each circle animator is kept in a field, so doHandlerMsg can cancel it when its row
        // finishes and showStateViews can restart it for the next phase.
        mAnimFirstCircle = ObjectAnimator.ofFloat(mIvFirstStateCircle, "rotation", 359, 0);
        mAnimFirstCircle.setRepeatCount(-1);
        mAnimFirstCircle.setInterpolator(new LinearInterpolator());
        mAnimFirstCircle.setDuration(1500).start();

        mAnimSecondCircle = ObjectAnimator.ofFloat(mIvSecondStateCircle, "rotation", 359, 0);
        mAnimSecondCircle.setRepeatCount(-1);
        mAnimSecondCircle.setInterpolator(new LinearInterpolator());
        mAnimSecondCircle.setDuration(1500).start();

        mAnimThirdCircle = ObjectAnimator.ofFloat(mIvThirdStateCircle, "rotation", 359, 0);
        mAnimThirdCircle.setRepeatCount(-1);
        mAnimThirdCircle.setInterpolator(new LinearInterpolator());
        mAnimThirdCircle.setDuration(1500).start();

        mAnimFourthCircle = ObjectAnimator.ofFloat(mIvFourStateCircle, "rotation", 359, 0);
        mAnimFourthCircle.setRepeatCount(-1);
        mAnimFourthCircle.setInterpolator(new LinearInterpolator());
        mAnimFourthCircle.setDuration(1500).start();
    }

    /**
     * 扫描动画中显示小状态的view
     */
    private void showStateViews() {
        // Returns all four rows to the spinning-circle state for a new phase, reversing the
        // circle-to-image swaps made by doHandlerMsg.
        mIvFirstStateImg.setVisibility(View.INVISIBLE);
        mIvFirstStateCircle.setVisibility(View.VISIBLE);
        mIvSecondStateImg.setVisibility(View.INVISIBLE);
        mIvSecondStateCircle.setVisibility(View.VISIBLE);
        mIvThirdStateImg.setVisibility(View.INVISIBLE);
        mIvThirdStateCircle.setVisibility(View.VISIBLE);
        mIvFourStateImg.setVisibility(View.INVISIBLE);
        mIvFourStateCircle.setVisibility(View.VISIBLE);
        mAnimFirstCircle.start();
        mAnimSecondCircle.start();
        mAnimThirdCircle.start();
        mAnimFourthCircle.start();
    }

    /**
     * Marks all four slots finished before startRandomScan sets any slot to scanning, so no marker
     * from an earlier phase remains.
     */
    private void resetStateImages() {
        for (ImageView img : mStateImages) {
            img.setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
        }
    }

    /**
     * Picks one or two flagged items for the given page, marks the first on screen, and stores the
     * picks as prefs. mScanType records how many were picked.
     */
    private void startRandomScan(int whichPage) {
        resetStateImages();
        // A result of 1 picks a single item; any other result takes the two-item branch.
        int randomData = MathUtil.getRandomNumber(1, 2);
        if (randomData == 1) {
            // Used directly as an index into mStateImages, so its range must stay 0 to 3.
            randomNumber = MathUtil.getRandomNumber(0, 3);
            mStateImages[randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
            mScanType = 1;
            if (whichPage == 1) {
                savePrivacyPref(randomNumber);
            } else if (whichPage == 2) {
                saveSecurityPref(randomNumber);
            }
        } else {
            mScanType = 2;
            randomOne = MathUtil.getRandomNumber(0, 3);
            // Not drawn now. updateScanImages makes it appear at the bottom slot when the stage
            // value equals randomTwo + 1. For example, 4 appears at MSG_5 (5) and 7 at MSG_8 (8).
            randomTwo = MathUtil.getRandomNumber(4, 7);
            mStateImages[randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
            // With whichPage 1 the 4-to-7 value writes one of the camera, microphone, album or
            // chat prefs. With 2 it writes one of the QoS, firewall, IP or anti-hijack prefs.
            if (whichPage == 1) {
                savePrivacyPref(randomOne);
                savePrivacyPref(randomTwo);
            } else if (whichPage == 2) {
                saveSecurityPref(randomOne);
                saveSecurityPref(randomTwo);
            }
        }

        LogUtils.i("Dev random randomNumber:" + randomNumber);
        LogUtils.i("Dev random randomOne:" + randomOne);
        LogUtils.i("Dev random randomTwo:" + randomTwo);
    }

    /**
     * 根据是隐私安全还是网络安全的第几个结束来更新标题名字
     *
     * @param whichPage
     * @param descState
     */
    private void updateTitles(int whichPage, int descState) {
        // Shows the four consecutive titles for a stage. Each stage from MSG_5 to MSG_8 starts one
        // item later in the page's list, so the list appears to scroll up. Any other descState
        // leaves the titles unchanged.
        switch (descState) {
            case MSG_5://第一张图片扫描结束状态

                if (whichPage == 1) {
                    mTvFirstTitle.setText("通讯录泄露");
                    mTvSecondTitle.setText("信息被偷窥");
                    mTvThirdTitle.setText("支付环境安全");
                    mTvFourTitle.setText("摄像头防窥视");
                } else {
                    mTvFirstTitle.setText("ARP攻击");
                    mTvSecondTitle.setText("WIFI加密");
                    mTvThirdTitle.setText("DNS安全");
                    mTvFourTitle.setText("QoS质量");
                }
                break;
            case MSG_6://第二张图片扫描结束状态
                if (whichPage == 1) {
                    mTvFirstTitle.setText("信息被偷窥");
                    mTvSecondTitle.setText("支付环境安全");
                    mTvThirdTitle.setText("摄像头防窥视");
                    mTvFourTitle.setText("麦克风防窃听");
                } else {
                    mTvFirstTitle.setText("WIFI加密");
                    mTvSecondTitle.setText("DNS安全");
                    mTvThirdTitle.setText("QoS质量");
                    mTvFourTitle.setText("防火墙服务");
                }
                break;
            case MSG_7://第三张图片扫描结束状态
                if (whichPage == 1) {
                    mTvFirstTitle.setText("支付环境安全");
                    mTvSecondTitle.setText("摄像头防窥视");
                    mTvThirdTitle.setText("麦克风防窃听");
                    mTvFourTitle.setText("相册安全保密");
                } else {
                    mTvFirstTitle.setText("DNS安全");
                    mTvSecondTitle.setText("QoS质量");
                    mTvThirdTitle.setText("防火墙服务");
                    mTvFourTitle.setText("IP保护");
                }
                break;
            case MSG_8://第四张图片扫描结束状态
                if (whichPage == 1) {
                    mTvFirstTitle.setText("摄像头防窥视");
                    mTvSecondTitle.setText("麦克风防窃听");
                    mTvThirdTitle.setText("相册安全保密");
                    mTvFourTitle.setText("聊天信息加密");
                } else {
                    mTvFirstTitle.setText("QoS质量");
                    mTvSecondTitle.setText("防火墙服务");
                    mTvThirdTitle.setText("IP保护");
                    mTvFourTitle.setText("网络防拦截");
                }
                break;

        }
    }

    /**
     * 根据是隐私安全还是网络安全的第几个结束来更新标题和图标数组
     *
     * @param whichPage     第几个页面
     * @param randomStopThe 第几个个图标消失，随机数的值
     * @param descState     秒表走到的状态数字
     */
    private void updateScanImages(int whichPage, int randomStopThe, int descState) {
        // Sets the same titles as updateTitles and moves the flagged markers up one slot, in step
        // with the text. Because of the decrements it must run once per stage.
        switch (descState) {
            case MSG_5:

                if (whichPage == 1) {
                    mTvFirstTitle.setText("通讯录泄露");
                    mTvSecondTitle.setText("信息被偷窥");
                    mTvThirdTitle.setText("支付环境安全");
                    mTvFourTitle.setText("摄像头防窥视");
                } else {
                    mTvFirstTitle.setText("ARP攻击");
                    mTvSecondTitle.setText("WIFI加密");
                    mTvThirdTitle.setText("DNS安全");
                    mTvFourTitle.setText("QoS质量");
                }

                // Moves the single marker from slot n to n−1 and marks n finished. For example,
                // randomNumber 2 goes to slot 1 at MSG_5 and slot 0 at MSG_6; MSG_7 and MSG_8 then
                // take the else branch and only mark slot 0 finished.
                if ((randomNumber - 1 >= 0)) {
                    mStateImages[randomNumber - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    randomNumber--;
                }

                if ((randomOne - 1 >= 0)) {
                    mStateImages[randomOne - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    randomOne--;
                }

                // At the first stage only the randomTwo 4 case matches (4 + 1 == 5), putting the
                // second marker into slot 3.
                if (randomTwo + 1 == descState) {
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                }

                break;
            case MSG_6:
                if (whichPage == 1) {
                    mTvFirstTitle.setText("信息被偷窥");
                    mTvSecondTitle.setText("支付环境安全");
                    mTvThirdTitle.setText("摄像头防窥视");
                    mTvFourTitle.setText("麦克风防窃听");
                } else {
                    mTvFirstTitle.setText("WIFI加密");
                    mTvSecondTitle.setText("DNS安全");
                    mTvThirdTitle.setText("QoS质量");
                    mTvFourTitle.setText("防火墙服务");
                }

                if ((randomNumber - 1 >= 0)) {
                    mStateImages[randomNumber - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    randomNumber--;
                } else {
                    // When the marker is already at slot 0 it leaves the list: the slot is painted
                    // finished and randomNumber stays 0.
                    mStateImages[randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                }
                if ((randomOne - 1 >= 0)) {
                    mStateImages[randomOne - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    randomOne--;
                }
                // Tracks the second marker upward. If randomTwo is 4, it was placed in slot 3 at
                // MSG_5 and moves to slot 2 here (4 + 2 == 6). If randomTwo is 5, it first appears
                // in slot 3 now (5 + 1 == 6).
                if (randomTwo + 2 == descState) {
                    mStateImages[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                } else if (randomTwo + 1 == descState) {
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                }
                break;
            case MSG_7:

                if (whichPage == 1) {
                    mTvFirstTitle.setText("支付环境安全");
                    mTvSecondTitle.setText("摄像头防窥视");
                    mTvThirdTitle.setText("麦克风防窃听");
                    mTvFourTitle.setText("相册安全保密");
                } else {
                    mTvFirstTitle.setText("DNS安全");
                    mTvSecondTitle.setText("QoS质量");
                    mTvThirdTitle.setText("防火墙服务");
                    mTvFourTitle.setText("IP保护");
                }
                if ((randomNumber - 1 >= 0)) {
                    mStateImages[randomNumber - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    randomNumber--;
                } else {
                    mStateImages[randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                }
                if ((randomOne - 1 >= 0)) {
                    mStateImages[randomOne - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    randomOne--;
                }
                if (randomTwo + 3 == descState) {
                    mStateImages[1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);

                } else if (randomTwo + 2 == descState) {
                    mStateImages[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);

                } else if (randomTwo + 1 == descState) {
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);

                }
                break;
            case MSG_8:

                if (whichPage == 1) {
                    mTvFirstTitle.setText("摄像头防窥视");
                    mTvSecondTitle.setText("麦克风防窃听");
                    mTvThirdTitle.setText("相册安全保密");
                    mTvFourTitle.setText("聊天信息加密");
                } else {
                    mTvFirstTitle.setText("QoS质量");
                    mTvSecondTitle.setText("防火墙服务");
                    mTvThirdTitle.setText("IP保护");
                    mTvFourTitle.setText("网络防拦截");
                }
                if ((randomNumber - 1 >= 0)) {
                    mStateImages[randomNumber - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    randomNumber--;
                } else {
                    mStateImages[randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                }
                if ((randomOne - 1 >= 0)) {
                    mStateImages[randomOne - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    randomOne--;
                }
                // At the last stage the second marker is in slot 3 − (8 − randomTwo − 1). For
                // example, randomTwo 4 ends in slot 0 and randomTwo 7 has only just entered slot
                // 3.
                if (randomTwo + 4 == descState) {
                    mStateImages[0].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    mStateImages[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                } else if (randomTwo + 3 == descState) {
                    mStateImages[1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                } else if (randomTwo + 2 == descState) {
                    mStateImages[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);

                } else if (randomTwo + 1 == descState) {
                    mStateImages[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                }
                break;

        }
    }

    /**
     * 在红色卡片位置显示风险条目数
     *
     * @param whichPage
     * @param riskCount
     */
    private void showRiskCount(Integer whichPage, Integer riskCount) {
        // Renders "N项风险" on the privacy card (page 1) or the network card (page 2) and stores N as
        // that page's danger count. Any other page value changes nothing. Only the privacy case
        // also switches the page and status-bar background.
        switch (whichPage) {
            case 1: //手机隐私安全扫描
                mPrivacyDanger = riskCount;
                String statusText = riskCount + "项风险";
                SpannableString privacy = new SpannableString(statusText);
                privacy.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VirusActivity.this, R.color.gk)),
                        0,
                        statusText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // As in showVirusAppCount, the 30 dp size covers only the first character, and
                // counts passed here are 1 or 2.
                privacy.setSpan(new AbsoluteSizeSpan(30, true),
                        0,
                        1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacy.setSpan(new AbsoluteSizeSpan(10, true),
                        1,
                        statusText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvVirusPrivacyNumber.setText(privacy);
                mTvVirusPrivacyNumber.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                alphaAnimation.setDuration(1000);
                mTvVirusPrivacyNumber.setAnimation(alphaAnimation);
                mRlBg.setBackgroundResource(R.drawable.cd);
                mStatusBarView.setBackgroundColor(Color.parseColor("#E54429"));
                break;
            case 2: //手机网络安全扫描
                // Stored for the mInternetDanger extra that advanceScanStep sends to
                // VirusKillActivity.
                mInternetDanger = riskCount;
                SpannableString internet = new SpannableString(riskCount + "项风险");
                internet.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gk)),
                        0,
                        internet.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                internet.setSpan(new AbsoluteSizeSpan(30, true),
                        0,
                        1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                internet.setSpan(new AbsoluteSizeSpan(10, true),
                        1,
                        internet.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvIntentSecurityNumber.setText(internet);
                mTvIntentSecurityNumber.setVisibility(View.VISIBLE);

                AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f);
                alphaAnimation1.setDuration(1000);
                mTvIntentSecurityNumber.setAnimation(alphaAnimation1);
                break;
        }
    }

    @Override
    public void doHandlerMsg(Message msg) {
        // Single dispatch point for all timed UI changes. Each code is posted by a runnable or by
        // this method itself, and each case either swaps one row from circle to image, shifts
        // titles or markers, or advances a step.
        switch (msg.what) {
            // 应用扫描
            case MSG_2:
                // A circle is cancelled before its image is shown. showStateViews later restarts
                // the same animator for the next phase.
                mAnimFirstCircle.cancel();
                mIvFirstStateCircle.setVisibility(View.INVISIBLE);
                mIvFirstStateImg.setVisibility(View.VISIBLE);
                break;
            // 应用扫描
            case MSG_3:
                mAnimSecondCircle.cancel();
                mIvSecondStateCircle.setVisibility(View.INVISIBLE);
                mIvSecondStateImg.setVisibility(View.VISIBLE);
                break;
            // 应用扫描
            case MSG_4:
                mAnimThirdCircle.cancel();
                mIvThirdStateCircle.setVisibility(View.INVISIBLE);
                mIvThirdStateImg.setVisibility(View.VISIBLE);
                break;
            // 应用扫描
            case MSG_5:
                // Selects the marker source by scan type. updateScanImages still moves both
                // randomNumber and randomOne, because its shift logic reads the fields directly.
                if (mScanType == 1) {
                    updateScanImages(mPage, randomNumber, MSG_5);
                } else {
                    updateScanImages(mPage, randomOne, MSG_5);
                }
                break;
            case MSG_7:
                mAnimFirstCircle.cancel();
                mIvFirstStateCircle.setVisibility(View.INVISIBLE);
                mIvFirstStateImg.setVisibility(View.VISIBLE);
                break;
            // 应用扫描
            case MSG_8:
                mAnimSecondCircle.cancel();
                mIvSecondStateCircle.setVisibility(View.INVISIBLE);
                mIvSecondStateImg.setVisibility(View.VISIBLE);
                break;
            // 应用扫描
            case MSG_9:
                mAnimThirdCircle.cancel();
                mIvThirdStateCircle.setVisibility(View.INVISIBLE);
                mIvThirdStateImg.setVisibility(View.VISIBLE);
                break;
            // Finish path only: the titles scroll without any markers moving.
            case MSG_16:
                updateTitles(mPage, MSG_5);
                break;
            case MSG_18:
                updateTitles(mPage, MSG_6);
                break;
            case MSG_19:
                updateTitles(mPage, MSG_7);
                break;
            case MSG_20:
                updateTitles(mPage, MSG_8);
                break;
            // Closes a finish-path phase. Its step change is queued as MSG_17, not called
            // directly, so any messages queued before it are handled first.
            case MSG_21:
                mAnimFourthCircle.cancel();
                mIvFourStateCircle.setVisibility(View.INVISIBLE);
                mIvFourStateImg.setVisibility(View.VISIBLE);
                // Message.obtain reuses a pooled Message. The runnables create theirs with new
                // Message().
                Message message = Message.obtain();
                message.what = MSG_17;
                mMessageHandler.sendMessageDelayed(message, 0);
                break;
            // 应用扫描
            case MSG_6:
                advanceScanStep();
                break;
            case MSG_17:
                advanceFinishStep();
                break;
            case MSG_22:
                LogUtils.i("Dev random STOP_FIVE_ANIMATION whitchPage：" + mPage);
                if (mScanType == 1) {
                    updateScanImages(mPage, randomNumber, MSG_6);
                } else {
                    updateScanImages(mPage, randomOne, MSG_6);
                }
                break;
            case MSG_23:
                if (mScanType == 1) {
                    updateScanImages(mPage, randomNumber, MSG_7);
                } else {
                    updateScanImages(mPage, randomOne, MSG_7);
                }
                break;
            case MSG_24:
                if (mScanType == 1) {
                    updateScanImages(mPage, randomNumber, MSG_8);
                } else {
                    updateScanImages(mPage, randomOne, MSG_8);
                }
                break;
            // Closes a scan-path phase in the same way and queues MSG_6, which calls
            // advanceScanStep.
            case MSG_25:
                mAnimFourthCircle.cancel();
                mIvFourStateCircle.setVisibility(View.INVISIBLE);
                mIvFourStateImg.setVisibility(View.VISIBLE);
                Message message1 = Message.obtain();
                message1.what = MSG_6;
                mMessageHandler.sendMessageDelayed(message1, 0);
                break;
        }
    }

    /**
     * 应用扫描
     * 大图标
     */
    private void loadAppIcons(Context context) {
        // Loads the app list once, using the activity. Up to ten icons are then resolved through
        // the passed context.
        if (mAllApps == null) {
            mAllApps = MobileAppUtil.getEnoughUserApp(this);
        }
        // Uses the smaller of 10 and the list size, so a short list leaves the remaining slots
        // showing their layout default.
        int maxCount = (mAppIcons.length < mAllApps.size()) ? mAppIcons.length : mAllApps.size();
        for (int i = 0; i < maxCount; i++) {
            if (mAllApps.get(i) != null) {
                // Empty package names and missing icons are skipped, and the icon is looked up
                // twice: once to test for null and once to set it.
                if (!TextUtils.isEmpty(mAllApps.get(i).getPackName())
                        && null != FileUtils.getAppIconFromPackageName(context,
                        mAllApps.get(i).getPackName())) {
                    mAppIcons[i].setImageDrawable(FileUtils.getAppIconFromPackageName(context,
                            mAllApps.get(i).getPackName()));
                }
            }
        }
    }

    private void savePrivacyPref(Integer randomNumber) {
        // Turns a slot index into a result pref set to true. Indices 0 to 3 come from randomNumber
        // or randomOne, 4 to 7 from randomTwo, and any other value writes nothing.
        switch (randomNumber) {
            case 0:
                LogUtils.iTag("mobile_selected", "MOBILE_IP_WHETHER_LEAK");
                PrefsUtil.getInstance().putBoolean("mobile_ip_whether_leak", true);//隐私安全IP发生泄漏
                break;
            case 1:
                LogUtils.iTag("mobile_selected", "MOBILE_ADDRESS_BOOK_WHETHER_LEAK");
                PrefsUtil.getInstance().putBoolean("mobile_address_book_whether_leak", true);//「通讯录」是否泄漏
                break;
            case 2:
                LogUtils.iTag("mobile_selected", "MOBILE_MESSAGE_WHETHER_PEEP");
                PrefsUtil.getInstance().putBoolean("mobile_message_whether_peep", true);//隐私安全「通信信息」是否被偷窥
                break;
            case 3:
                LogUtils.iTag("mobile_selected", "MOBILE_PAY_ENVIRONMENT_SECURITY");
                PrefsUtil.getInstance().putBoolean("mobile_pay_environment_security", true);//隐私安全支付环境安全
                break;
            // Indices 4 to 7 match the extra privacy items in the title lists. Unlike 0 to 3, they
            // write without logging.
            case 4:
                PrefsUtil.getInstance().putBoolean("mobile_camera_do_not_peep", true);//隐私安全「摄像头」是否被窥视
                break;
            case 5:
                PrefsUtil.getInstance().putBoolean("mobile_microphone_prevent_eavesdrop", true);//隐私安全「麦克风」是否被窃听
                break;
            case 6:
                PrefsUtil.getInstance().putBoolean("mobile_photo_album_privacy_safe", true);//隐私安全「相册」是否安全保密
                break;
            case 7:
                PrefsUtil.getInstance().putBoolean("mobile_chat_message_encrypt", true);//隐私安全「聊天信息」是否加密
                break;
        }
    }

    private void saveSecurityPref(Integer randomNumber) {
        // Network counterpart of savePrivacyPref, mapping the same 0 to 7 indices to the network
        // pref keys. Any other value writes nothing.
        switch (randomNumber) {
            case 0:
                LogUtils.iTag("mobile_selected", "MOBILE_SSL_SECURITY");
                PrefsUtil.getInstance().putBoolean("mobile_ssl_security", true);
                break;
            case 1:
                LogUtils.iTag("mobile_selected", "MOBILE_ARP_ATTACK");
                PrefsUtil.getInstance().putBoolean("mobile_arp_attack", true);
                break;
            case 2:
                LogUtils.iTag("mobile_selected", "MOBILE_WIFI_ENCRYPT");
                PrefsUtil.getInstance().putBoolean("mobile_wifi_encrypt", true);
                break;
            case 3:
                LogUtils.iTag("mobile_selected", "MOBILE_DNS_SECURITY");
                PrefsUtil.getInstance().putBoolean("mobile_dns_security", true);
                break;
            case 4:
                PrefsUtil.getInstance().putBoolean("mobile_qos_quality", true);
                break;
            case 5:
                PrefsUtil.getInstance().putBoolean("mobile_firewall_service", true);
                break;
            case 6:
                PrefsUtil.getInstance().putBoolean("mobile_ip_protect", true);
                break;
            case 7:
                PrefsUtil.getInstance().putBoolean("mobile_anti_hijacking", true);
                break;
        }
    }

    /**
     * 已扫描完成时前进一步，结束扫描动画
     */
    private void advanceFinishStep() {
        // Finish-path counterpart of advanceScanStep, called from MSG_17. It advances one step per
        // call, but it shows no risk counts and picks no flagged items.
        switch (mScanStep) {
            case 0://扫描应用阶段0——>1
                mImgVirusPrivacy.setImageResource(R.drawable.xiaomili_virus_kill_icon_finished);
                mImgVirusApp.setImageResource(R.drawable.xiaomili_virus_kill_icon_app_selected);
                ++mScanStep;
                mProgress = 0;
                showStateViews();

                // 瀑布状态图标回收
                mRlTextAndState.setVisibility(View.GONE);
                // 应用icon显示
                mViewFlipperIconGroup.setVisibility(View.VISIBLE);
                mViewFlipperIconGroup.showNext();

                mTvVirusScan.setText("病毒应用扫描中...");
                mImgVirusPrivacy.setVisibility(View.VISIBLE);
                // A delay of 0 still queues the runnable, so it starts only after this message has
                // been handled.
                mMessageHandler.postDelayed(mFinishRunnable, 0);
                break;
            case 1://应用扫描阶段1——>2
                mImgVirusIntentSecurity.setImageResource(R.drawable.xiaomili_virus_kill_icon_network_selected);

                // The app card and background show risk only when saveVirusApps matched at least
                // one app. Otherwise the card shows the finished icon.
                if (mVirusApps.size() > 0) {
                    mImgVirusApp.setVisibility(View.GONE);
                    showVirusAppCount();
                    mRlBg.setBackgroundResource(R.drawable.cd);
                    mStatusBarView.setBackgroundColor(Color.parseColor("#E54429"));
                } else {
                    mImgVirusApp.setImageResource(R.drawable.xiaomili_virus_kill_icon_finished);
                    mImgVirusApp.setVisibility(View.VISIBLE);
                }

                ++mScanStep;
                mPage++;
                mProgress = 0;
                mViewFlipperIconGroup.setVisibility(View.GONE);

                mRlTextAndState.setVisibility(View.VISIBLE);
                showStateViews();
                mTvVirusScan.setText("网络安全扫描中...");
                mTvFirstTitle.setText("SSL安全");
                mTvSecondTitle.setText("ARP攻击");
                mTvThirdTitle.setText("WIFI加密");
                mTvFourTitle.setText("DNS安全");
                // The network phase reuses mFinishRunnable with mPage now 2, so its title updates
                // use the network title set.
                mMessageHandler.postDelayed(mFinishRunnable, 0);
                break;
            case 2://网络扫描阶段2——>3
                // Last transition: the percent ring is hidden and the finished image is shown,
                // independent of the mPercent value.
                mProgress = 0;

                mPercentVirusNumber.setText("100");
                mImgVirusIntentSecurity.setVisibility(View.VISIBLE);
                mImgVirusIntentSecurity.setImageResource(R.drawable.xiaomili_virus_kill_icon_finished);
                mIvVirusScan.clearAnimation();
                mIvVirusScan.setVisibility(View.GONE);
                mRlPercent.setVisibility(View.GONE);
                mTvVirusScan.setText("已完成");
                mIvVirusScanFinished.setImageResource(R.drawable.wf);
                mIvVirusScanFinished.setVisibility(View.VISIBLE);
                ++mScanStep;
                mMessageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same finishing guard as in advanceScanStep, preventing navigation
                        // after the page has begun to close.
                        if (isFinishing()) {
                            return;
                        }
                        // Found apps lead to VirusKillActivity without risk-count extras. No apps
                        // leads to the cleaned screen, after the clean flag, the current time, a
                        // bus event and a next-day timestamp string are recorded.
                        if (mVirusApps.size() > 0) {
                            PrefsUtil.getInstance().putBoolean("mobile_whether_show_kill_pages", true);//扫描是否显示完成结果页
                            Intent intent = new Intent(MobileAppUtil.getContext(), VirusKillActivity.class);
                            // Flags 0 replaces any flags on the new intent, so no task flag is
                            // set, unlike the NEW_TASK launch in advanceScanStep.
                            intent.setFlags(0);
                            if (mFromNotify) {
                                intent.putExtra("backHomeFromNotify", true);
                            }
                            intent.putExtra("key_from_float_pop", mFromFloatPop);
                            startActivity(intent);
                            overridePendingTransition(R.anim.a6, R.anim.a_);
                            finish();
                        } else {
                            saveCleanDay(10017);
                            PrefsUtil.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                            Bus.post("VIRUS_KILL_FINISHED", "");
                            SpMmkv.put("kill_virus_scan_next_day", Calendar.getInstance().getTimeInMillis() + "");
                            // This branch hands off to JumpUtils and does not call finish()
                            // itself.
                            JumpUtils.jumpCleanedNativeActivity(VirusActivity.this);
                            DelayedTimeEventReportUtils.executeCleaningVirus("no_virus_automatic_cleaning");
                        }
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Records that a virus clean happened by setting "mobile_whether_clean_virus_day" to true.
     */
    private void saveCleanDay(int scaned) {
        /**
         * 手机清理
         */
        PrefsUtil.getInstance().putBoolean("mobile_whether_clean_virus_day", true);
    }

    /***
     * 每次新进入杀毒界面方式隐私扫描残留信息，设置项都将设置为false
     */
    private void resetPrivacyPrefs() {
        // Writes false to all sixteen keys that savePrivacyPref and saveSecurityPref can set, so
        // the result page reads only this visit's picks.
        PrefsUtil.getInstance().putBoolean("mobile_ip_whether_leak", false);//隐私安全IP发生泄漏
        PrefsUtil.getInstance().putBoolean("mobile_address_book_whether_leak", false);//隐私安全「通讯录」是否泄漏
        PrefsUtil.getInstance().putBoolean("mobile_message_whether_peep", false);//隐私安全「通信信息」是否被偷窥
        PrefsUtil.getInstance().putBoolean("mobile_pay_environment_security", false);//隐私安全支付环境安全
        PrefsUtil.getInstance().putBoolean("mobile_camera_do_not_peep", false);//隐私安全「摄像头」是否被窥视
        PrefsUtil.getInstance().putBoolean("mobile_microphone_prevent_eavesdrop", false);//隐私安全「麦克风」是否被窃听
        PrefsUtil.getInstance().putBoolean("mobile_photo_album_privacy_safe", false);//隐私安全「相册」是否安全保密
        PrefsUtil.getInstance().putBoolean("mobile_chat_message_encrypt", false);//隐私安全「聊天信息」是否加密
        PrefsUtil.getInstance().putBoolean("mobile_ssl_security", false); //网络安全 - SSL安全
        PrefsUtil.getInstance().putBoolean("mobile_arp_attack", false); //网络安全 - Arp攻击
        PrefsUtil.getInstance().putBoolean("mobile_wifi_encrypt", false); //网络安全 - WiFi加密
        PrefsUtil.getInstance().putBoolean("mobile_dns_security", false); //网络安全 - DNS安全
        PrefsUtil.getInstance().putBoolean("mobile_qos_quality", false); //网络安全 - QOS质量
        PrefsUtil.getInstance().putBoolean("mobile_firewall_service", false); //网络安全 - 防火墙服务
        PrefsUtil.getInstance().putBoolean("mobile_ip_protect", false); //网络安全 - IP保护
        PrefsUtil.getInstance().putBoolean("mobile_anti_hijacking", false);//网络安全 - 防劫持
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back and menu keeps the timed sequence from being interrupted by hardware
        // keys. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回键和menu键
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
