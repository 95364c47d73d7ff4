/*
 * Scans the cache categories kept by MobileWxSpecialScanUtil, shows each category's size in its
 * own row, and deletes the items the user leaves checked. initData starts the scan on a ThreadPool
 * task with this fragment as listener. The static category objects (easyGarbageInfo,
 * easyFriendInfo, easyReceiveEmojiInfo, easyOtherCache, faceOneWeek) hold the lists, totals,
 * selection counts and finished flags that almost every method reads or changes. Scan callbacks
 * and timeouts come back as messages to WeakHandler, whose handleMag redraws the rows through
 * showItemText, sets the header number and runs the finish animation that swaps in the
 * ConstraintSet result layout. One-key clean moves the checked items into pendingDeleteList,
 * deletes them on a worker thread and opens the completion activity.
 */
package com.seldeno.next.ui.main.wechat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.seldeno.next.bean.clear.MobileWxEasyInfo;
import com.seldeno.next.bean.clear.MobileWxFourItemInfo;
import com.seldeno.next.bean.clear.MobileWxHeadInfo;
import com.seldeno.next.bean.clear.MobileWxItemInfo;
import com.seldeno.next.common.base.BaseFragment;
import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialDataUtil;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialScanUtil;
import com.seldeno.next.ui.main.wechat.view.CleanWxScrollView;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.seldeno.next.view.ShimmerLayout;
import com.blankj.utilcode.util.LogUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the scan listener passed to startScanWxGarbage. Its callbacks never touch views
 * directly: they record values or preferences and post messages to sWeakHandler, which does the
 * view work.
 */
public class WxSpecialCleanDetailFragment extends BaseFragment implements View.OnClickListener, MobileWxSpecialScanUtil.wxScanListener {
    private final static String TAG = "WxSpecialCleanDetailFra";
    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_THREE = 3;
    public static final int ACTION_FOUR = 4;
    public static final int ACTION_FIVE = 5;
    public static final int ACTION_SIX = 6;
    public static final int ACTION_SEVEN = 7;
    public static final int ACTION_EIGHT = 8;
    public static final int ACTION_NINE = 9;
    public static final int ACTION_ELEVEN = 11;
    public static final int ACTION_TEN = 10;
    public static final int ACTION_TWENTY = 20;
    public static final int ACTION_TWENTY_ONE = 21;

    /**
     * Evaluated once when the class is loaded and shared by every instance, so it keeps the value
     * from that moment rather than from when a given screen opens.
     */
    public static int sTodayTime = TimeUtils.getTimeByDay();

    /**
     * Cloned from clean_detail_constraint in initData before any edit. applyFinishLayout and
     * startFinishAnimation change only this copy, and nothing appears on screen until applyTo is
     * called on the layout.
     */
    private final ConstraintSet sConstraintSet = new ConstraintSet();

    //待删除的文件列表
    private List<MobileWxItemInfo> pendingDeleteList = new ArrayList<>();

    /**
     * Set only by the back button, after destroy() has run. The destroy() call from onDestroyView
     * then skips its body, so the scan stop and the Bus clear happen once.
     */
    private boolean sDestroy = false;
    /**
     * Read from the host activity's intent in onViewCreated and passed unchanged to
     * CleanWechatAnimationActivity by jump2FinishPage.
     */
    private ArrayList<String> sFinishTransformation;
    //已选中的垃圾总大小
    public long sTotalSelected = 0;
    //扫描出来的垃圾总大小
    public long sWxScanFinishSize = 0;

    /**
     * Created first in initData because the scan start, changeHomeNum and scanMaxTimeDelay all
     * post to it. Its messages use the what codes declared around it.
     */
    private WeakHandler sWeakHandler;
    //扫描完成针对于当前界面的状态
    private boolean sScanComplete;
    //是否从通知栏返回引导进入
    private boolean sFromNotifyBackGuide;
    //true:微信垃圾扫描结束
    private boolean sFinishing;
    //message
    private final int SACN_GARBAGE_SIZE = 3;
    /**
     * Together with SACN_GARBAGE_SIZE, these are the codes handleMag switches on.
     * SACN_GARBAGE_SIZE redraws the header number, JUMP_TO_NO_GARBAGE_ANIM forces the finished
     * state, HIDE_HOME_LOADING processes a completed scan, and SCAN_OVER_TIME stops a scan that
     * ran too long.
     */
    private final int JUMP_TO_NO_GARBAGE_ANIM = 4;
    private final int HIDE_HOME_LOADING = 10;
    private final int SCAN_OVER_TIME = 11;

    /**
     * Held in bytes, always a whole number of mebibytes from 10 to 30. It is kept in preferences
     * under key_wx_scan_random_size, so the same value lasts across visits until oneKeyClean
     * writes 0 to that key.
     */
    private long sWxScanRandomSize;
    /**
     * Frame animations of the six per-row progress images. They are started in initData and
     * stopped when the scan ends or times out, and are kept as fields so handleMag can reach them.
     */
    private AnimationDrawable sEasyCacheAnimationDrrawable;
    private AnimationDrawable sFaceCacheAnimationDrrawable;
    private AnimationDrawable sFriendCircleCacheAnimationDrrawable;
    private AnimationDrawable sGarbageCacheAnimationDrrawable;
    private AnimationDrawable sBeforeWeekCacheAnimationDrrawable;
    private AnimationDrawable sOneWeekCacheAnimationDrrawable;

    /**
     * Time at which initData started the scan. It is compared with getLastScanTime for the
     * three-minute shortcut, and with the current time to keep the spinner visible for at least
     * 1.5 s.
     */
    private long sCurrentTime;

    /**
     * The endless rotation of clean_detail_progress while scanning. It is cancelled when a result
     * is shown and set to null in cancelAnimator.
     */
    private ObjectAnimator sCleanDetailAnimator;
    /**
     * The scale, fade and text-size set played when a fresh scan ends. It is kept so destroy can
     * cancel it.
     */
    private AnimatorSet sFinishAnimatorSet;

    private boolean sendEventBus = true;
    //警告
    private boolean sWarning;

    /**
     * Bound in initView by their layout ids. The same ids appear as raw R.id values in onClick and
     * in the ConstraintSet edits, so renaming a field does not change those references.
     */
    RelativeLayout back_rl;
    ImageView cb_clean_wx_before_week_cb;
    ImageView cb_clean_wx_easy_cb;
    ImageView cb_clean_wx_face_cache_cb;
    ImageView cb_clean_wx_friend_cache_cb;
    ImageView cb_clean_wx_garbage_file_cb;
    ImageView cb_clean_wx_one_week_cb;
    TextView clean_detail_add_emoji_copy;
    ConstraintLayout clean_detail_constraint;
    TextView clean_detail_path;
    ImageView clean_detail_progress;
    TextView clean_detail_suggest;
    View clean_detail_top_layout;
    TextView clean_wx_deep_clean;
    ImageView detail_wave;
    ImageView iv_clean_wx_arrow;
    LinearLayout layout_garbage_clean;
    ImageView pb_clean_wx_easy_cache;
    ImageView progress_face_cache;
    ImageView progress_friendcircle_cache;
    ImageView progress_garbage_cache;
    ImageView progress_headimg_cache_before_week;
    ImageView progress_headimg_cache_one_week;
    RelativeLayout rl_clean_wx_before_week;
    RelativeLayout rl_clean_wx_face_cache;
    RelativeLayout rl_clean_wx_friend_cache;
    RelativeLayout rl_clean_wx_garbage_file;
    RelativeLayout rl_clean_wx_one_week;
    ShimmerLayout shimmer_view_container;
    TextView tv_clean_wx_before_week_cache_size;
    TextView tv_clean_wx_big_num;
    TextView tv_clean_wx_easy_cache_size;
    TextView tv_clean_wx_face_cache_cache_size;
    TextView tv_clean_wx_friend_cache_cache_size;
    TextView tv_clean_wx_garbage_file_cache_size;
    TextView tv_clean_wx_mb;
    TextView tv_clean_wx_one_week_cache_size;
    TextView tv_garbage_clean;
    TextView tv_garbage_clean_size;
    TextView tv_has_clear;
    CleanWxScrollView wx_detail_scroll;


    public WxSpecialCleanDetailFragment() {
    }


    @Override
    public void initPresenter() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_wechat_special_clear_detail_layout;
    }

    /**
     * Views must be bound before initData runs, because initData reads drawables from the progress
     * images and clones clean_detail_constraint. setListener comes last, so no click reaches
     * onClick before the scan state exists.
     */
    @Override
    protected void initView(View view) {
        back_rl = view.findViewById(R.id.ro);
        cb_clean_wx_before_week_cb = view.findViewById(R.id.aee);
        cb_clean_wx_easy_cb = view.findViewById(R.id.adj);
        cb_clean_wx_face_cache_cb = view.findViewById(R.id.adv);
        cb_clean_wx_friend_cache_cb = view.findViewById(R.id.ae1);
        cb_clean_wx_garbage_file_cb = view.findViewById(R.id.adp);
        cb_clean_wx_one_week_cb = view.findViewById(R.id.ae8);
        clean_detail_add_emoji_copy = view.findViewById(R.id.ade);
        clean_detail_constraint = view.findViewById(R.id.xi);
        clean_detail_path = view.findViewById(R.id.xq);
        clean_detail_progress = view.findViewById(R.id.xl);
        clean_detail_suggest = view.findViewById(R.id.xo);
        clean_detail_top_layout = view.findViewById(R.id.xj);
        clean_wx_deep_clean = view.findViewById(R.id.ad_);
        detail_wave = view.findViewById(R.id.zf);
        iv_clean_wx_arrow = view.findViewById(R.id.adi);
        layout_garbage_clean = view.findViewById(R.id.xv);
        pb_clean_wx_easy_cache = view.findViewById(R.id.adl);
        progress_face_cache = view.findViewById(R.id.adx);
        progress_friendcircle_cache = view.findViewById(R.id.ae3);
        progress_garbage_cache = view.findViewById(R.id.adr);
        progress_headimg_cache_before_week = view.findViewById(R.id.aeg);
        progress_headimg_cache_one_week = view.findViewById(R.id.ae_);
        rl_clean_wx_before_week = view.findViewById(R.id.aea);
        rl_clean_wx_face_cache = view.findViewById(R.id.ads);
        rl_clean_wx_friend_cache = view.findViewById(R.id.ady);
        rl_clean_wx_garbage_file = view.findViewById(R.id.adm);
        rl_clean_wx_one_week = view.findViewById(R.id.ae4);
        shimmer_view_container = view.findViewById(R.id.fe);
        tv_clean_wx_before_week_cache_size = view.findViewById(R.id.aef);
        tv_clean_wx_big_num = view.findViewById(R.id.ada);
        tv_clean_wx_easy_cache_size = view.findViewById(R.id.adk);
        tv_clean_wx_face_cache_cache_size = view.findViewById(R.id.adw);
        tv_clean_wx_friend_cache_cache_size = view.findViewById(R.id.ae2);
        tv_clean_wx_garbage_file_cache_size = view.findViewById(R.id.adq);
        tv_clean_wx_mb = view.findViewById(R.id.adb);
        tv_clean_wx_one_week_cache_size = view.findViewById(R.id.ae9);
        tv_garbage_clean = view.findViewById(R.id.xw);
        tv_garbage_clean_size = view.findViewById(R.id.xx);
        tv_has_clear = view.findViewById(R.id.adc);
        wx_detail_scroll = view.findViewById(R.id.adf);

        initData();
        setListener();
    }

    /**
     * Records the completion-screen list and whether the screen came from the notification guide.
     * Both values come from the host activity's intent, not from fragment arguments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            sFinishTransformation =
                    getActivity().getIntent().getStringArrayListExtra("key_finish_transformation");
        }
        if (getActivity().getIntent() != null
                && getActivity().getIntent().getBooleanExtra("from_notify_back_guide", false)) {
            sFromNotifyBackGuide = true;
        }
    }

    /**
     * Category totals can change while another screen, such as MobileWxEasyActivity opened from a
     * row, is on top. Each return therefore recomputes the rows and the header, and changeHomeNum
     * also queues another timeout message.
     */
    @Override
    public void onResume() {
        super.onResume();
        //更新数据
        showItemText();
        changeHomeNum();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && getActivity().isFinishing()) {
        }
    }

    /**
     * Pending messages are dropped first, so no delayed HIDE_HOME_LOADING, SCAN_OVER_TIME or
     * delayed finish runnable reaches views being torn down. destroy then stops the scan and the
     * animators unless the back button already did.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sWeakHandler != null) {
            sWeakHandler.removeCallbacksAndMessages(null);
        }
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }

        destroy();
    }

    /**
     * Runs on the looper thread the handler was created on in initData, so every view update
     * triggered by a scan callback happens there.
     */
    private void handleMag(Message msg) {
        switch (msg.what) {
            case SACN_GARBAGE_SIZE:
                setTopNumber();
                break;
            case JUMP_TO_NO_GARBAGE_ANIM:
                // Forces the finished state: the spinner stops, each of the four summed categories
                // is marked finished so showItemText will draw its row, and the per-row progress
                // frames are stopped and hidden.
                cancelCleanDetailAnimator();

                MobileWxSpecialScanUtil.easyGarbageInfo.setFinished(true);
                MobileWxSpecialScanUtil.easyFriendInfo.setFinished(true);
                MobileWxSpecialScanUtil.easyReceiveEmojiInfo.setFinished(true);
                MobileWxSpecialScanUtil.easyOtherCache.setFinished(true);

                tv_garbage_clean.setText("完成");

                if (sEasyCacheAnimationDrrawable != null) {
                    sEasyCacheAnimationDrrawable.stop();
                }
                if (sFaceCacheAnimationDrrawable != null) {
                    sFaceCacheAnimationDrrawable.stop();
                }
                if (sFriendCircleCacheAnimationDrrawable != null) {
                    sFriendCircleCacheAnimationDrrawable.stop();
                }
                if (sGarbageCacheAnimationDrrawable != null) {
                    sGarbageCacheAnimationDrrawable.stop();
                }
                if (sBeforeWeekCacheAnimationDrrawable != null) {
                    sBeforeWeekCacheAnimationDrrawable.stop();
                }
                if (sOneWeekCacheAnimationDrrawable != null) {
                    sOneWeekCacheAnimationDrrawable.stop();
                }
                pb_clean_wx_easy_cache.setVisibility(View.GONE);
                progress_face_cache.setVisibility(View.GONE);
                progress_friendcircle_cache.setVisibility(View.GONE);
                progress_garbage_cache.setVisibility(View.GONE);
                progress_headimg_cache_before_week.setVisibility(View.GONE);
                progress_headimg_cache_one_week.setVisibility(View.GONE);
                showItemText();

                break;
            case HIDE_HOME_LOADING:
                LogUtils.i("Tracer:Class name = WxSpecialCleanDetailFragment ,methodname = doHandlerMsg ," + "hide_home_loading 111");


                // Only when all four summed categories report finished is the total fixed, stored
                // and the screen marked complete. A message that arrives earlier still refreshes
                // the rows and runs the finish animation below with the numbers as they stand.
                if (MobileWxSpecialScanUtil.easyGarbageInfo.isFinished() && MobileWxSpecialScanUtil.easyFriendInfo.isFinished() && MobileWxSpecialScanUtil.easyReceiveEmojiInfo.isFinished() && MobileWxSpecialScanUtil.easyOtherCache.isFinished()) {
                    LogUtils.i("Tracer:Class name = WxSpecialCleanDetailFragment ,methodname = doHandlerMsg ," + "hide_home_loading 222");

                    // Sum of the four categories counted in the header; faceOneWeek has its own
                    // row but is not added here. Example: 12 MB + 3 MB + 5 MB + 0 gives 20 MB.
                    sWxScanFinishSize = MobileWxSpecialScanUtil.easyGarbageInfo.getTotalSize() + MobileWxSpecialScanUtil.easyFriendInfo.getTotalSize() + MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getTotalSize() + MobileWxSpecialScanUtil.easyOtherCache.getTotalSize();

                    Logger.e(TAG, "扫描垃圾的大小" + sWxScanFinishSize);

                    // The progress frames are stopped here only when something was found. With a
                    // zero total, hideProgress below hides the images instead.
                    if (sWxScanFinishSize > 0){
                        if (sEasyCacheAnimationDrrawable != null) {
                            sEasyCacheAnimationDrrawable.stop();
                        }
                        if (sFaceCacheAnimationDrrawable != null) {
                            sFaceCacheAnimationDrrawable.stop();
                        }
                        if (sFriendCircleCacheAnimationDrrawable != null) {
                            sFriendCircleCacheAnimationDrrawable.stop();
                        }
                        if (sGarbageCacheAnimationDrrawable != null) {
                            sGarbageCacheAnimationDrrawable.stop();
                        }
                        if (sBeforeWeekCacheAnimationDrrawable != null) {
                            sBeforeWeekCacheAnimationDrrawable.stop();
                        }
                        if (sOneWeekCacheAnimationDrrawable != null) {
                            sOneWeekCacheAnimationDrrawable.stop();
                        }
                        if (pb_clean_wx_easy_cache != null) {
                            pb_clean_wx_easy_cache.setVisibility(View.GONE);
                        }
                        if (progress_garbage_cache != null) {
                            progress_garbage_cache.setVisibility(View.GONE);
                        }
                        if (progress_face_cache != null) {
                            progress_face_cache.setVisibility(View.GONE);
                        }
                        if (progress_friendcircle_cache != null) {
                            progress_friendcircle_cache.setVisibility(View.GONE);
                        }
                        if (progress_headimg_cache_one_week != null) {
                            progress_headimg_cache_one_week.setVisibility(View.GONE);
                        }
                        if (progress_headimg_cache_before_week != null) {
                            progress_headimg_cache_before_week.setVisibility(View.GONE);
                        }
                        if (rl_clean_wx_garbage_file != null) {
                            rl_clean_wx_garbage_file.setEnabled(true);
                        }
                    }

                    sScanComplete = true;
                    PrefsUtil.getInstance().putLong("key_wx_scan_finish_size", sWxScanFinishSize);
                    PrefsUtil.getInstance().putBoolean("mobile_wx_has_scaned_today", true);
                }
                // The header, rows and warning background are refreshed before the finish
                // animation, so the animated number already shows the final value.
                changeHomeNum();
                showItemText();
                updateWarningState(sWxScanFinishSize);

                // The three-minute test repeats the one in initData; a recent scan means the
                // result layout was applied at start. For a fresh scan that found something, the
                // finish animation waits until 1.5 s have passed since sCurrentTime. Example: a
                // spendTime of 400 ms posts it with a 1100 ms delay, while 2000 ms starts it at
                // once.
                long spendTime = System.currentTimeMillis() - sCurrentTime;
                boolean scanComplete = sCurrentTime - MobileWxSpecialScanUtil.getInstance().getLastScanTime() < 3 * 60 * 1000 ? true : false;
                if (sWxScanFinishSize != 0 && !scanComplete) {
                    if (spendTime < 1500) {
                        sWeakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startFinishAnimation();
                            }
                        }, 1500 - spendTime);
                    } else {
                        startFinishAnimation();
                    }
                } else {
                    startFinishAnimation();
                }
                // Acts only while pb_clean_wx_easy_cache is still visible, for example after a
                // zero total. It hides the progress images without stopping their frames.
                hideProgress();
                break;
            case SCAN_OVER_TIME:
                LogUtils.i("Tracer:Class name = WxSpecialCleanDetailFragment ,methodname = doHandlerMsg ,扫描时间过长");
                // A timeout that fires after the scan has ended is ignored. Otherwise the scan is
                // stopped and all four categories are marked finished, so the queued
                // HIDE_HOME_LOADING takes its full path. sFinishing is set so isKeyBack reports
                // true for the back key.
                if (MobileWxSpecialScanUtil.getInstance().isScanning()) {
                    LogUtils.i("Tracer:Class name = WxSpecialCleanDetailFragment ,methodname = doHandlerMsg ,扫描时间过长，停止扫描");
                    MobileWxSpecialScanUtil.getInstance().stopScan();
                    MobileWxSpecialScanUtil.easyGarbageInfo.setFinished(true);
                    MobileWxSpecialScanUtil.easyFriendInfo.setFinished(true);
                    MobileWxSpecialScanUtil.easyReceiveEmojiInfo.setFinished(true);
                    MobileWxSpecialScanUtil.easyOtherCache.setFinished(true);
                    //停止动画播放 动画消失
                    sWeakHandler.sendEmptyMessage(HIDE_HOME_LOADING);
                    // sWxScanFinishSize here still holds the value from the last showItemText
                    // call, because the HIDE_HOME_LOADING just queued runs only after this message
                    // finishes.
                    updateGarbageEntry(sWxScanFinishSize);
                    sFinishing = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every branch except the one for tv_clean_wx_face_cache_cache_size is guarded by
     * TimeUtils.isFastClick. Navigation and cleaning use a 1000 ms guard, and check toggles use
     * 500 ms.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ro) {
            //返回
            //快速点击
            if (!TimeUtils.isFastClick(1000)) {
                // The total is cleared before the activity is finished. destroy runs before
                // sDestroy is set, so its body executes here once and is skipped when
                // onDestroyView calls it again.
                sWxScanFinishSize = 0;
                if (getActivity() != null) {
                    destroy();
                    sDestroy = true;
                    getActivity().finish();
                    if (sFromNotifyBackGuide) {
                    }
                }


            }
        } else if (id == R.id.xv) {
            //一键清理
            if (!TimeUtils.isFastClick(1000)) {
                DelayedTimeEventReportUtils.executeWeChatExpertCleaning("user_click_we_chat_clear");
                oneKeyClean();
            }
        } else if (id == R.id.ad_) {
            //深度清理
            if (!TimeUtils.isFastClick(1000)) {
                LogUtils.i("Tracer:Class name = WxSpecialCleanDetailFragment ,methodname = onClick ," + "深度清理");
                // Picks the moble_wx_clean_action value for MobileWxDeepActivity. Any
                // easyChatPicInfo items give 0. Otherwise easyVideoInfo items keep 1, or else
                // easyChatTalkInfo items give 2. Failing those, items in any of the download,
                // collected-emoji or two camera categories give 3, and nothing at all gives 0.
                // Example: no pictures and 4 videos give 1.
                int typeId = 1;
                if (MobileWxSpecialScanUtil.easyChatPicInfo.getTotalNum() <= 0) {
                    if (MobileWxSpecialScanUtil.easyVideoInfo.getTotalNum() <= 0) {
                        if (MobileWxSpecialScanUtil.easyChatTalkInfo.getTotalNum() <= 0) {
                            if ((MobileWxSpecialScanUtil.easyDownloadInfo.getTotalNum() + MobileWxSpecialScanUtil.easyCollectEmojiInfo.getTotalNum() + MobileWxSpecialScanUtil.easyCameraSaveInfo.getTotalNum() + MobileWxSpecialScanUtil.easyCameraSaveMp4Info.getTotalNum()) > 0) {
                                typeId = 3;
                            } else {
                                typeId = 0;
                            }
                        } else {
                            typeId = 2;
                        }
                    }
                } else {
                    typeId = 0;
                }
                // Uses the application context with FLAG_ACTIVITY_NEW_TASK, which Android requires
                // when an activity is started from a non-activity context.
                Intent intent = new Intent(MobileAppUtil.getContext(), MobileWxDeepActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("moble_wx_clean_action", typeId);
                MobileAppUtil.getContext().startActivity(intent);
            }
        } else if (id == R.id.adj) {
            //便捷清理  给所有子项checkBox上面点击
            if (!TimeUtils.isFastClick(500)) {
                // The summary checkbox drives all four summed categories to its new state and
                // leaves faceOneWeek unchanged. showItemText then recomputes the selected sizes
                // and re-sets each row's checkbox from the category data.
                cb_clean_wx_easy_cb.setSelected(!cb_clean_wx_easy_cb.isSelected());
                clickItemCheckBox(cb_clean_wx_easy_cb.isSelected(), MobileWxSpecialScanUtil.easyGarbageInfo);
                clickItemCheckBox(cb_clean_wx_easy_cb.isSelected(), MobileWxSpecialScanUtil.easyFriendInfo);
                clickItemCheckBox(cb_clean_wx_easy_cb.isSelected(), MobileWxSpecialScanUtil.easyReceiveEmojiInfo);
                clickItemCheckBox(cb_clean_wx_easy_cb.isSelected(), MobileWxSpecialScanUtil.easyOtherCache);

                showItemText();
            }
        } else if (id == R.id.adp) {
            //垃圾文件
            if (!TimeUtils.isFastClick(500)) {
                cb_clean_wx_garbage_file_cb.setSelected(!cb_clean_wx_garbage_file_cb.isSelected());
                clickItemCheckBox(cb_clean_wx_garbage_file_cb.isSelected(), MobileWxSpecialScanUtil.easyGarbageInfo);
                // Each row's choice is stored under its own preference key. The garbage, face,
                // friends and other-cache rows write one; the one-week row does not.
                PrefsUtil.getInstance().putBoolean("mobile_wx_garbage_files_checked", cb_clean_wx_garbage_file_cb.isSelected());
                showItemText();

            }
        } else if (id == R.id.ads) {
            //表情包缓存
            if (!TimeUtils.isFastClick(1000)) {
                Intent intent = new Intent(MobileAppUtil.getContext(), MobileWxEasyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("moble_wx_clean_action", 0);
                MobileAppUtil.getContext().startActivity(intent);
            }
        } else if (id == R.id.adv) {
            //表情包缓存CheckBox
            if (!TimeUtils.isFastClick(500)) {
                cb_clean_wx_face_cache_cb.setSelected(!cb_clean_wx_face_cache_cb.isSelected());
                clickItemCheckBox(cb_clean_wx_face_cache_cb.isSelected(), MobileWxSpecialScanUtil.easyReceiveEmojiInfo);
                PrefsUtil.getInstance().putBoolean("mobile_wx_face_cache_checked", cb_clean_wx_face_cache_cb.isSelected());
                showItemText();

            }
        } else if (id == R.id.adw) {
            //点击表情包缓存同时选中表情包缓存CheckBox
            cb_clean_wx_face_cache_cb.performClick();
        } else if (id == R.id.ady) {
            //点击朋友圈缓存
            if (!TimeUtils.isFastClick(500)) {
                LogUtils.i("Tracer:Class name = WxSpecialCleanDetailFragment ,methodname = onClick ," + "点击朋友圈缓存");
                Intent intent = new Intent(MobileAppUtil.getContext(), MobileWxEasyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("moble_wx_clean_action", 2);
                MobileAppUtil.getContext().startActivity(intent);
            }
        } else if (id == R.id.ae1) {
            //朋友圈缓存CheckBox
            if (!TimeUtils.isFastClick(500)) {
                cb_clean_wx_friend_cache_cb.setSelected(!cb_clean_wx_friend_cache_cb.isSelected());
                clickItemCheckBox(cb_clean_wx_friend_cache_cb.isSelected(), MobileWxSpecialScanUtil.easyFriendInfo);
                PrefsUtil.getInstance().putBoolean("mobile_wx_friends_cache_checked", cb_clean_wx_friend_cache_cb.isSelected());
                showItemText();

            }
        } else if (id == R.id.ae2) {
            //点击朋友圈缓存同时选中朋友圈缓存CheckBox
            if (!TimeUtils.isFastClick(500)) {
                // Forwards to the checkbox's handler, so the toggle, the category update and the
                // preference write stay in one place.
                cb_clean_wx_friend_cache_cb.performClick();
            }
        } else if (id == R.id.ae4) {
            //一周内的图片
            if (!TimeUtils.isFastClick(1000)) {
                Intent intent = new Intent(MobileAppUtil.getContext(), MobileWxContentActivity.class);
                intent.putExtra("clean_content", "一周内的图片");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MobileAppUtil.getContext().startActivity(intent);
            }
        } else if (id == R.id.ae8) {
            //一周内的图片CheckBox
            if (!TimeUtils.isFastClick(500)) {
                cb_clean_wx_one_week_cb.setSelected(!cb_clean_wx_one_week_cb.isSelected());
                // faceOneWeek is not one of the four summed categories, so toggling it changes
                // only its own row, not the header total.
                clickItemCheckBox(cb_clean_wx_one_week_cb.isSelected(), MobileWxSpecialScanUtil.faceOneWeek);
                showItemText();

            }
        } else if (id == R.id.ae9) {
            if (!TimeUtils.isFastClick(500)) {
                cb_clean_wx_one_week_cb.performClick();
            }
        } else if (id == R.id.aea) {
            //其他缓存
            if (!TimeUtils.isFastClick(1000)) {
                Intent intent = new Intent(MobileAppUtil.getContext(), MobileWxEasyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("moble_wx_clean_action", 1);
                MobileAppUtil.getContext().startActivity(intent);
            }
        } else if (id == R.id.aee) {
            //其他缓存CheckBox
            if (!TimeUtils.isFastClick(500)) {
                cb_clean_wx_before_week_cb.setSelected(!cb_clean_wx_before_week_cb.isSelected());
                clickItemCheckBox(cb_clean_wx_before_week_cb.isSelected(), MobileWxSpecialScanUtil.easyOtherCache);
                PrefsUtil.getInstance().putBoolean("mobile_wx_other_cache_checked", cb_clean_wx_before_week_cb.isSelected());

                showItemText();

            }
        } else if (id == R.id.aef) {
            //点击其他缓存同时选中其他缓存CheckBox
            if (!TimeUtils.isFastClick(500)) {
                cb_clean_wx_before_week_cb.performClick();
            }
        }
    }

    /**
     * Recomputes the selected bytes of the four summed categories and lets the handler redraw the
     * header. Every call also queues another SCAN_OVER_TIME message through scanMaxTimeDelay.
     */
    @Override
    public void changeHomeNum() {
        sTotalSelected =
                MobileWxSpecialScanUtil.easyGarbageInfo.getSelectSize() + MobileWxSpecialScanUtil.easyFriendInfo.getSelectSize() + MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getSelectSize() + MobileWxSpecialScanUtil.easyOtherCache.getSelectSize();
        LogUtils.i("Tracer:Class name = WxSpecialCleanDetailFragment ,methodname = changeHomeNum ," + sTotalSelected);
        sWeakHandler.sendEmptyMessage(SACN_GARBAGE_SIZE);
        //启动扫描超时的延时消息
        scanMaxTimeDelay();
    }

    /**
     * Listener callback from MobileWxSpecialScanUtil. The size stored under clean_wx_total_size
     * covers the garbage, friend and received-emoji categories only, not easyOtherCache. Posting
     * HIDE_HOME_LOADING moves the rest of the work onto the handler's thread, since
     * startScanWxGarbage is called from a ThreadPool task.
     */
    @Override
    public void wxEasyScanFinish() {
        Logger.e("XYZ1", "wxEasyScanFinish");
        PrefsUtil.getInstance().putLong("clean_wx_total_size", MobileWxSpecialScanUtil.easyGarbageInfo.getTotalSize() + MobileWxSpecialScanUtil.easyFriendInfo.getTotalSize() + MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getTotalSize());
        sWeakHandler.sendEmptyMessage(HIDE_HOME_LOADING);

    }

    /**
     * The order matters. The handler must exist before anything posts to it. The categories are
     * reset to unfinished before the scan starts, so showItemText leaves the rows in their
     * scanning state. The ConstraintSet is cloned before applyFinishLayout edits it.
     */
    private void initData() {
        sWeakHandler = new WeakHandler(this);

        MobileWxSpecialScanUtil.getInstance().setAllTypeUnFinish();

        // The progress images must carry AnimationDrawable drawables in the layout; otherwise
        // these casts throw ClassCastException.
        sEasyCacheAnimationDrrawable = (AnimationDrawable) pb_clean_wx_easy_cache.getDrawable();
        sEasyCacheAnimationDrrawable.start();

        sFaceCacheAnimationDrrawable = (AnimationDrawable) progress_face_cache.getDrawable();
        sFaceCacheAnimationDrrawable.start();

        sFriendCircleCacheAnimationDrrawable = (AnimationDrawable) progress_friendcircle_cache.getDrawable();
        sFriendCircleCacheAnimationDrrawable.start();

        sGarbageCacheAnimationDrrawable = (AnimationDrawable) progress_garbage_cache.getDrawable();
        sGarbageCacheAnimationDrrawable.start();

        sBeforeWeekCacheAnimationDrrawable = (AnimationDrawable) progress_headimg_cache_before_week.getDrawable();
        sBeforeWeekCacheAnimationDrrawable.start();

        sOneWeekCacheAnimationDrrawable = (AnimationDrawable) progress_headimg_cache_one_week.getDrawable();
        sOneWeekCacheAnimationDrrawable.start();

        sConstraintSet.clone(clean_detail_constraint);
        // Reset so isKeyBack reports false for the back key until the scan finishes or times out.
        sFinishing = false;

        // Closes any CleanWechatAnimationActivity that AppManager still tracks before a new scan
        // starts.
        AppManager.getAppManager().finishActivity(CleanWechatAnimationActivity.class);
        scanWxGarbage();
        // Taken after the scan task is queued, this is the reference for both the three-minute
        // rule below and the 1.5 s minimum in handleMag. Example: a last scan 2 minutes earlier
        // gives the result layout at once, while 5 minutes earlier plays the spinner.
        sCurrentTime = System.currentTimeMillis();
        //距上次扫描超过3分钟才播放扫描动画，否则直接显示结果布局
        if ((sCurrentTime - MobileWxSpecialScanUtil.getInstance().getLastScanTime()) > 3 * 60 * 1000) {
            startScanAnimation();
        } else {
            // After a recent scan the spinner is skipped and the result layout is applied at once,
            // using whatever sWxScanFinishSize holds at this point.
            applyFinishLayout();
            sConstraintSet.applyTo(clean_detail_constraint);
        }

        SpMmkv.put("mobile_show_wechat_finish_page", true);
    }

    /**
     * Chooses or reloads sWxScanRandomSize, then starts the scan on a worker thread with this
     * fragment as listener.
     */
    private void scanWxGarbage() {
        // A stored 0 means no value exists yet or oneKeyClean reset it, so a new one is drawn; any
        // nonzero stored value is reused.
        long recordRandomSize = PrefsUtil.getInstance().getLong("key_wx_scan_random_size", 0);
        if (recordRandomSize == 0) {
            // nextInt(30) gives 0..29, and % 21 folds 21..29 onto 0..8, so 10..18 come up twice as
            // often as 19..30. Example: i = 15 shifted left by 20 gives 15,728,640 bytes.
            Random random = new Random();
            //取10~30之间的随机数
            int i = random.nextInt(30) % 21 + 10;
            //左移20位 相当于扩大1048576（2的20次方）倍
            sWxScanRandomSize = (long) i << 20;
            PrefsUtil.getInstance().putLong("key_wx_scan_random_size", sWxScanRandomSize);
        } else {
            sWxScanRandomSize = recordRandomSize;
        }

        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("Tracer:Class name = WxSpecialCleanDetailFragment ,methodname = run ," + "");

                // scanMaxTimeDelay runs on the worker thread here. The message it sends is still
                // delivered on the handler's looper thread.
                MobileWxSpecialScanUtil.getInstance().startScanWxGarbage("mComeFrom", WxSpecialCleanDetailFragment.this);
                scanMaxTimeDelay();
            }
        });
    }

    /**
     * 发送扫描超时的延时消息，超时时间按内存大小决定
     */
    private void scanMaxTimeDelay() {
        // The timeout is armed only while TimeUtils.isAfterADay returns false for the
        // wx_scan_first_time_every_day key. RAM is divided by 1024 three times with integer
        // division. Results of 4 to 7 give 10 s, 8 and above give 8 s, and anything below 4, or a
        // reported 0, keeps 13 s. Example: 6 gives 10000 ms, while 3.9 truncates to 3 and gives
        // 13000 ms.
        if (!TimeUtils.isAfterADay("wx_scan_first_time_every_day")) {
            int scanMaxTime = 13000;
            if ((FileUtils.getRAM(getContext()) != 0) && FileUtils.getRAM(getContext()) / 1024 / 1024 / 1024 >= 4) {
                if (FileUtils.getRAM(getContext()) / 1024 / 1024 / 1024 < 8) {
                    scanMaxTime = 10000;
                } else {
                    scanMaxTime = 8000;
                }
            }
            // Each call queues its own message. Messages that arrive after the scan has stopped do
            // nothing, because handleMag checks isScanning first.
            sWeakHandler.sendEmptyMessageDelayed(SCAN_OVER_TIME, scanMaxTime);
        }
    }

    /**
     * 隐藏Progress
     */
    private void hideProgress() {
        // Uses the summary row's spinner as the marker: the other five images are hidden only if
        // it is still visible.
        if (pb_clean_wx_easy_cache != null && pb_clean_wx_easy_cache.getVisibility() == View.VISIBLE) {
            pb_clean_wx_easy_cache.setVisibility(View.GONE);
            if (progress_garbage_cache != null) {
                progress_garbage_cache.setVisibility(View.GONE);
            }
            if (progress_face_cache != null) {
                progress_face_cache.setVisibility(View.GONE);
            }
            if (progress_friendcircle_cache != null) {
                progress_friendcircle_cache.setVisibility(View.GONE);
            }
            if (progress_headimg_cache_one_week != null) {
                progress_headimg_cache_one_week.setVisibility(View.GONE);
            }
            if (progress_headimg_cache_before_week != null) {
                progress_headimg_cache_before_week.setVisibility(View.GONE);
            }
        }
    }

    //一键清理 还需要重新计算文件大小
    private void oneKeyClean() {
        // The selection is recomputed from the categories rather than read from the field, since
        // the check toggles change the categories first. With nothing selected, only the string
        // resource is shown as a long toast.
        sTotalSelected = MobileWxSpecialScanUtil.easyGarbageInfo.getSelectSize() + MobileWxSpecialScanUtil.easyFriendInfo.getSelectSize() + MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getSelectSize() + MobileWxSpecialScanUtil.easyOtherCache.getSelectSize();
        LogUtils.iTag("zwx", "easyTotalSelected:" + sTotalSelected);
        if (sTotalSelected > 0) {
            LogUtils.iTag("Tracer", "onClick: easyTotalSelected" + sTotalSelected);
            //一键清理耗时操作
            onekeyCleanDelete();
            // The deletion task has only been queued, so the completion page opens while files may
            // still be being removed. startAdPage simply forwards to jump2FinishPage.
            startAdPage(sTotalSelected);
            // Posts the header text as displayed, which is the formatted number without its unit.
            Bus.post("clean_wechat_garbage",tv_clean_wx_big_num.getText());

            MMKV instance = PrefsUtil.getMMKV();
            instance.putLong("mobile_last_send_too_much_wx_garbage",System.currentTimeMillis());

            instance.putLong("mobile_finish_garbage_wechat_clean_data_time",System.currentTimeMillis());

            // Writing 0 here makes the next scanWxGarbage draw a new random size. These writes
            // still run after jump2FinishPage, because finish() only schedules the activity to
            // close.
            instance.putLong("key_wx_scan_random_size",0L);

            EventBus.getDefault().post(new UpDataUiEvent(4,0));
        } else {
            ToastUitl.showLong(BaseApplication.getAppContext().getResources().getString(R.string.k_));
        }
    }


    private void startAdPage(long size) {
        jump2FinishPage(size);
    }


    /**
     * Sends the selected bytes, the warning flag and the transformation list to
     * CleanWechatAnimationActivity. It posts two RxManager events around the start, then closes
     * the host activity with a custom transition.
     */
    private void jump2FinishPage(long size) {
        mRxManager.post("intent_tag", "wechat");
        Intent intent = new Intent(getActivity(), CleanWechatAnimationActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("page", "WECHAT");
        intent.putExtra("cleanFromWechat", true);
        intent.putExtra("isWarning", sWarning);
        LogUtils.e(TAG, sFinishTransformation.size() + "");
        intent.putStringArrayListExtra("key_finish_transformation", sFinishTransformation);
        Objects.requireNonNull(getActivity()).startActivity(intent);
        mRxManager.post("wechat_disappear", "");
        getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        getActivity().finish();
    }

    /**
     * 删除选中的文件，耗时操作放到子线程中去执行
     */
    public void onekeyCleanDelete() {
        // Collection runs on the calling thread, because checkDeleteList rewrites the category
        // lists that the rows read. Only the file deletions go to the worker.
        checkDeleteList(MobileWxSpecialScanUtil.easyGarbageInfo);
        checkDeleteList(MobileWxSpecialScanUtil.easyFriendInfo);
        checkDeleteList(MobileWxSpecialScanUtil.easyReceiveEmojiInfo);
        checkDeleteList(MobileWxSpecialScanUtil.easyOtherCache);
        // Each queued item goes to MobileWxSpecialDataUtil.deleteFileWithTemp, and null entries
        // are skipped. The shared list is cleared after the loop, so a later clean starts from an
        // empty queue.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (pendingDeleteList.size() > 0) {
                    for (int i = 0; i < pendingDeleteList.size(); i++) {
                        if (pendingDeleteList.get(i) != null) {
                            MobileWxSpecialDataUtil.deleteFileWithTemp(pendingDeleteList.get(i));
                        }
                    }
                }
                pendingDeleteList.clear();
            }
        });

    }

    /**
     * Walks one category and hands each head with at least one checked item to deleteOneHeadList.
     * If that leaves the head with no groups, the head is removed and i steps back, so the entry
     * that slid into position i is not skipped.
     */
    private void checkDeleteList(MobileWxEasyInfo wechatItemNode) {
        if (wechatItemNode == null || wechatItemNode.getList() == null)
            return;

        for (int i = 0; i < wechatItemNode.getList().size(); i++) {
            if (wechatItemNode.getList().get(i) == null) {
                continue;
            }
            // Only head entries are examined here; deleteOneHeadList rebuilds the flat rows that
            // follow a head.
            if (wechatItemNode.getList().get(i) instanceof MobileWxHeadInfo) {

                MobileWxHeadInfo mobileWxHeadInfo = (MobileWxHeadInfo) wechatItemNode.getList().get(i);
                if (mobileWxHeadInfo == null || mobileWxHeadInfo.getSubItems() == null) {
                    continue;
                }
                boolean flag = false;
                // Every item of each group is tested. The head is processed as soon as any
                // checked item is found, and the labelled break stops the scan there.
                msb:
                for (MobileWxFourItemInfo items : mobileWxHeadInfo.getSubItems()) {
                    Iterator<MobileWxItemInfo> iterator = items.getFourItem().iterator();
                    LogUtils.e("WxSpecialCleanDetailFra", "iterator" + iterator.toString());
                    while (iterator.hasNext()) {
                        MobileWxItemInfo mobileWxItemInfo = iterator.next();
                        if (mobileWxItemInfo.isChecked()) {
                            flag = true;
                            break msb;
                        }
                    }
                }
                if (flag) {
                    deleteOneHeadList(wechatItemNode, i);
                    if (mobileWxHeadInfo.getSubItems() == null || mobileWxHeadInfo.getSubItems().size() == 0) {
                        wechatItemNode.getList().remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Removes the checked items under one head and rebuilds the rows that follow it. Both
     * selection counters of the whole category are set to 0, and the totals drop by each removed
     * item. Example: with groups [a 2 MB checked, b] and [c 1 MB checked], a and c are queued,
     * totalSize falls by 3 MB and totalNum by 2, the second group is removed as empty, and b is
     * reinserted.
     */
    private void deleteOneHeadList(MobileWxEasyInfo easyInfo, int headPos) {
        easyInfo.setSelectNum(0);
        easyInfo.setSelectSize(0);
        if (easyInfo.getList().get(headPos) instanceof MobileWxHeadInfo) {
            MobileWxHeadInfo mobileWxHeadInfo = (MobileWxHeadInfo) easyInfo.getList().get(headPos);
            boolean checked = false;
            mobileWxHeadInfo.setTotalNum(0);
            mobileWxHeadInfo.setChecked(checked);
            // These index loops step back after each removal (j-- and i--), so the element that
            // slides into the freed slot is tested too.
            for (int i = 0; i < mobileWxHeadInfo.getSubItems().size(); i++) {
                for (int j = 0; j < mobileWxHeadInfo.getSubItems().get(i).getFourItem().size(); j++) {
                    //这里只要删除文件
                    //将文件放到移动到temp 里面去
                    if (mobileWxHeadInfo.getSubItems().get(i).getFourItem().get(j).isChecked()) {
                        easyInfo.setTotalSize(easyInfo.getTotalSize() - mobileWxHeadInfo.getSubItems().get(i).getFourItem().get(j).getFileSize());
                        easyInfo.setTotalNum(easyInfo.getTotalNum() - 1);
                        pendingDeleteList.add(mobileWxHeadInfo.getSubItems().get(i).getFourItem().get(j));
                        mobileWxHeadInfo.getSubItems().get(i).getFourItem().remove(j);
                        j--;
                    }
                }
                if (mobileWxHeadInfo.getSubItems().get(i).getFourItem().size() == 0) {
                    mobileWxHeadInfo.getSubItems().remove(i);
                    i--;
                }
            }
            // Rows after the head, up to the next head or the end, are deleted outright and
            // rebuilt below from the surviving items.
            int preEntryPos = headPos + 1;
            //移除该head后面直到下一个head之前的所有条目
            while (preEntryPos < easyInfo.getList().size() && !(easyInfo.getList().get(preEntryPos) instanceof MobileWxHeadInfo)) {
                easyInfo.getList().remove(preEntryPos);
            }


            // 把剩余的item重新插回列表
            if (mobileWxHeadInfo.getSubItems().size() != 0) {
                //备份临时数据
                ArrayList<MobileWxItemInfo> tempList = new ArrayList<>();

                // Survivors are moved out of their groups into tempList, which leaves the head
                // with no groups. Each survivor is then placed back through
                // MobileWxSpecialDataUtil.insertFileToList.
                while (mobileWxHeadInfo.getSubItems().size() > 0) {
                    while (mobileWxHeadInfo.getSubItems().get(0).getFourItem().size() > 0) {
                        tempList.add(mobileWxHeadInfo.getSubItems().get(0).getFourItem().get(0));
                        mobileWxHeadInfo.getSubItems().get(0).getFourItem().remove(0);
                    }
                    mobileWxHeadInfo.getSubItems().remove(0);
                }

                for (MobileWxItemInfo info : tempList) {
                    MobileWxSpecialDataUtil.insertFileToList(easyInfo.getList(), info);
                }
                tempList.clear();
            }
        }
    }

    /**
     * Only these views get the fragment as click listener; the onClick branches for other ids
     * respond only if those views are registered.
     */
    private void setListener() {
        back_rl.setOnClickListener(this);
        clean_wx_deep_clean.setOnClickListener(this);
        iv_clean_wx_arrow.setOnClickListener(this);

        cb_clean_wx_easy_cb.setOnClickListener(this);
        cb_clean_wx_garbage_file_cb.setOnClickListener(this);
        rl_clean_wx_face_cache.setOnClickListener(this);
        cb_clean_wx_face_cache_cb.setOnClickListener(this);
        rl_clean_wx_friend_cache.setOnClickListener(this);
        cb_clean_wx_friend_cache_cb.setOnClickListener(this);
        rl_clean_wx_one_week.setOnClickListener(this);
        cb_clean_wx_one_week_cb.setOnClickListener(this);
        rl_clean_wx_before_week.setOnClickListener(this);
        cb_clean_wx_before_week_cb.setOnClickListener(this);
        layout_garbage_clean.setOnClickListener(this);
    }


    /**
     * A static nested class that holds the fragment only through a WeakReference, so queued or
     * delayed messages do not keep a destroyed fragment reachable. Messages whose fragment has
     * been collected are dropped.
     */
    static class WeakHandler extends Handler {
        WeakReference<WxSpecialCleanDetailFragment> fragmentRef;


        private WeakHandler(WxSpecialCleanDetailFragment activity) {
            this.fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleMag(msg);
            }
        }
    }


    /**
     * Only edits sConstraintSet; callers apply it with applyTo, inside a delayed transition on the
     * animated path. Judging by the ids bound in initView, it hides clean_detail_progress and
     * clean_detail_path, shows clean_detail_add_emoji_copy and clean_detail_suggest, and
     * re-anchors tv_clean_wx_big_num inside clean_detail_top_layout.
     */
    private void applyFinishLayout() {
        showEmojiCountHint();
        sScanComplete = true;

        sConstraintSet.setVisibility(R.id.xl, View.GONE);
        sConstraintSet.setVisibility(R.id.xq, View.GONE);

        sConstraintSet.setVisibility(R.id.ade, View.VISIBLE);
        sConstraintSet.setVisibility(R.id.xo, View.VISIBLE);

        // When the same side of a view is connected twice, the later call replaces the earlier
        // one. The big number therefore ends up pinned to the top and bottom of
        // clean_detail_top_layout, and tv_clean_wx_mb's bottom to the big number's bottom.
        sConstraintSet.connect(R.id.ada, ConstraintSet.TOP, R.id.ro, ConstraintSet.BOTTOM);
        sConstraintSet.connect(R.id.adf, ConstraintSet.TOP, R.id.xj, ConstraintSet.BOTTOM);
        sConstraintSet.connect(R.id.ada, ConstraintSet.TOP, R.id.xj, ConstraintSet.TOP);
        sConstraintSet.connect(R.id.ada, ConstraintSet.BOTTOM, R.id.xj, ConstraintSet.BOTTOM);

        sConstraintSet.connect(R.id.xo, ConstraintSet.BASELINE, R.id.ada, ConstraintSet.BASELINE);
        sConstraintSet.connect(R.id.adb, ConstraintSet.BOTTOM, R.id.xo, ConstraintSet.TOP);

        sConstraintSet.connect(R.id.adb, ConstraintSet.BOTTOM, R.id.ada, ConstraintSet.BOTTOM);
        sConstraintSet.connect(R.id.ade, ConstraintSet.TOP, R.id.ada, ConstraintSet.BOTTOM);

        // Margins are given in dp and converted with DensityUtils; the top layout's height comes
        // from a dimension resource in pixels.
        sConstraintSet.setMargin(R.id.adb, ConstraintSet.TOP, DensityUtils.dp2px(getActivity(), 20));
        sConstraintSet.setMargin(R.id.ada, ConstraintSet.TOP, DensityUtils.dp2px(getActivity(), 10));
        sConstraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ac));
    }

    /**
     * Counts one extra emoji per 300 KiB (307,200 bytes) of found cache. Example: 30 MiB
     * (31,457,280 bytes) gives 102 after truncation. A zero total, less than 300 KiB or a missing
     * view leaves the hint as the layout set it.
     */
    private void showEmojiCountHint() {
        if (sWxScanFinishSize <= 0) {
            return;
        }

        int emojiCount = (int) (sWxScanFinishSize / (300 * 1024));
        if (emojiCount <= 0) {
            return;
        }

        if (clean_detail_add_emoji_copy == null) {
            return;
        }

        clean_detail_add_emoji_copy.setVisibility(View.VISIBLE);
        clean_detail_add_emoji_copy.setText("清理后可多存" + emojiCount + "个表情包");
    }

    /**
     * A warning starts above 150 MiB (157,286,400 bytes); exactly that size keeps sWarning false.
     * The flag later reaches the completion screen as isWarning. A later smaller size clears the
     * flag but does not restore the top background.
     */
    private void updateWarningState(long size) {
        if (size <= 150 * 1024 * 1024) {
            sWarning = false;
            return;
        }

        clean_detail_top_layout.setBackgroundResource(R.drawable.db);
        sWarning = true;
    }

    /**
     * Picks one of two drawables for layout_garbage_clean at the same 150 MiB boundary, then
     * starts the shimmer and enables the button. It is called on timeout and after the finish
     * layout.
     */
    private void updateGarbageEntry(long size) {
        if (layout_garbage_clean == null) {
            return;
        }

        if (size <= 150 * 1024 * 1024) {
            layout_garbage_clean.setBackgroundResource(R.drawable.d0);
        } else {
            layout_garbage_clean.setBackgroundResource(R.drawable.d8);
        }
        if (shimmer_view_container != null) {
            shimmer_view_container.startShimmerAnimation();
        }

        layout_garbage_clean.setEnabled(true);
        layout_garbage_clean.setClickable(true);
    }

    /**
     * Uses a strict less-than, so exactly 150 MiB already switches all six checkboxes to the
     * alternate image.
     */
    private void updateCheckBoxImages(long size) {
        if (size < 150 * 1024 * 1024) {
            return;
        }

        setImageResource(cb_clean_wx_easy_cb, R.drawable.fm);
        setImageResource(cb_clean_wx_garbage_file_cb, R.drawable.fm);
        setImageResource(cb_clean_wx_face_cache_cb, R.drawable.fm);
        setImageResource(cb_clean_wx_friend_cache_cb, R.drawable.fm);
        setImageResource(cb_clean_wx_one_week_cb, R.drawable.fm);
        setImageResource(cb_clean_wx_before_week_cb, R.drawable.fm);
    }

    private void setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }


    /**
     * 每次item状态的改变，MobileWxEasyInfo.checked TotalNum totalSize selectNum selectSize 都要改变
     */
    public void clickItemCheckBox(boolean check, MobileWxEasyInfo mobileWxEasyInfo) {
        // The category goes through MobileWxSpecialDataUtil.mergFilter2Main before its list is
        // walked. Selection is counted only for items under heads whose checked state actually
        // changes: checking unchecked items of 1, 2 and 3 MB adds 3 items and 6 MB, and unchecking
        // them subtracts the same. Non-head entries are cast to MobileWxFourItemInfo and set to
        // the new state without changing the counters.
        MobileWxSpecialDataUtil.mergFilter2Main(mobileWxEasyInfo);
        long checkSize = 0;
        int checkNum = 0;
        for (int i = 0; i < mobileWxEasyInfo.getList().size(); i++) {
            if (mobileWxEasyInfo.getList().get(i) instanceof MobileWxHeadInfo) {
                MobileWxHeadInfo mobileWxHeadInfo = (MobileWxHeadInfo) mobileWxEasyInfo.getList().get(i);
                for (MobileWxFourItemInfo item : mobileWxHeadInfo.getSubItems()) {
                    for (MobileWxItemInfo items : item.getFourItem()) {

                        if (items.isChecked() != check) {
                            if (check) {
                                checkNum += 1;
                                checkSize += items.getFileSize();
                            } else {
                                checkNum -= 1;
                                checkSize -= items.getFileSize();
                            }
                        }
                        items.setChecked(check);
                    }
                }
                mobileWxHeadInfo.setChecked(check);
            } else {

                for (MobileWxItemInfo items : ((MobileWxFourItemInfo) mobileWxEasyInfo.getList().get(i)).getFourItem()) {
                    items.setChecked(check);
                }
            }
        }
        // The counters are adjusted by the difference rather than overwritten, so items already in
        // the target state are not counted twice.
        mobileWxEasyInfo.setSelectSize(mobileWxEasyInfo.getSelectSize() + checkSize);
        mobileWxEasyInfo.setSelectNum(mobileWxEasyInfo.getSelectNum() + checkNum);
    }


    /**
     * 设置顶部的大小数字和单位
     */
    public void setTopNumber() {
        // formatSize produces one string, which getValue and getUnit split into the big number and
        // its unit. With zero selected, the formatted string is ignored and "0" with "B" is shown.
        String formatSizeNum = UnitUtils.formatSize(sTotalSelected);
        if (sTotalSelected == 0) {
            if (tv_clean_wx_mb != null) {
                tv_clean_wx_mb.setVisibility(View.VISIBLE);
                tv_clean_wx_mb.setText("B");
            }
            if (tv_clean_wx_big_num != null) {
                tv_clean_wx_big_num.setVisibility(View.VISIBLE);
                tv_clean_wx_big_num.setText("0");
            }
        } else {
            if (tv_clean_wx_mb != null) {
                tv_clean_wx_mb.setText(UnitUtils.getUnit(formatSizeNum));
                tv_clean_wx_mb.setVisibility(View.VISIBLE);
            }
            if (tv_clean_wx_big_num != null) {
                tv_clean_wx_big_num.setText(UnitUtils.getValue(formatSizeNum));
                tv_clean_wx_big_num.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Both totals are recomputed from the four summed categories on every call. Nothing is redrawn
     * until all four report finished, so during a scan the rows keep their current state.
     */
    public void showItemText() {
        //计算总大小和已选大小
        sWxScanFinishSize = MobileWxSpecialScanUtil.easyGarbageInfo.getTotalSize() + MobileWxSpecialScanUtil.easyFriendInfo.getTotalSize() + MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getTotalSize() + MobileWxSpecialScanUtil.easyOtherCache.getTotalSize();
        sTotalSelected = MobileWxSpecialScanUtil.easyGarbageInfo.getSelectSize() + MobileWxSpecialScanUtil.easyFriendInfo.getSelectSize() + MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getSelectSize() + MobileWxSpecialScanUtil.easyOtherCache.getSelectSize();

        // Every row follows the same rule. Selected bytes above 0 show a checked box and "已选" plus
        // the size in dark grey. Otherwise the text is light grey and shows the category total, or
        // shows "未发现" with the row disabled and its box invisible when the total is 0.
        if (MobileWxSpecialScanUtil.easyGarbageInfo.isFinished() && MobileWxSpecialScanUtil.easyFriendInfo.isFinished() && MobileWxSpecialScanUtil.easyReceiveEmojiInfo.isFinished() && MobileWxSpecialScanUtil.easyOtherCache.isFinished()) {
            if (MobileWxSpecialScanUtil.easyGarbageInfo.isFinished()) {
                //垃圾文件选中
                if (MobileWxSpecialScanUtil.easyGarbageInfo.getSelectSize() > 0) {
                    if (cb_clean_wx_garbage_file_cb != null) {
                        cb_clean_wx_garbage_file_cb.setSelected(true);
                        cb_clean_wx_garbage_file_cb.setVisibility(View.VISIBLE);
                    }
                    //设置字体颜色
                    tv_clean_wx_garbage_file_cache_size.setTextColor(Color.parseColor("#ff666666"));
                    tv_clean_wx_garbage_file_cache_size.setText("已选" + UnitUtils.formatSize(MobileWxSpecialScanUtil.easyGarbageInfo.getSelectSize()));
                } else
                {
                    if (cb_clean_wx_garbage_file_cb != null) {
                        cb_clean_wx_garbage_file_cb.setSelected(false);
                        cb_clean_wx_garbage_file_cb.setVisibility(View.VISIBLE);
                    }
                    //设置字体颜色
                    //总大小为0时设置未发现
                    tv_clean_wx_garbage_file_cache_size.setTextColor(Color.parseColor("#ffcccccc"));
                    if (MobileWxSpecialScanUtil.easyGarbageInfo.getTotalSize() > 0) {
                        tv_clean_wx_garbage_file_cache_size.setText(UnitUtils.formatSize(MobileWxSpecialScanUtil.easyGarbageInfo.getTotalSize()));
                    } else {
                        cb_clean_wx_garbage_file_cb.setEnabled(false);
                        rl_clean_wx_garbage_file.setEnabled(false);
                        tv_clean_wx_garbage_file_cache_size.setEnabled(false);
                        cb_clean_wx_garbage_file_cb.setVisibility(View.INVISIBLE);
                        tv_clean_wx_garbage_file_cache_size.setText("未发现");
                    }
                }
            }
            //表情包缓存
            if (MobileWxSpecialScanUtil.easyReceiveEmojiInfo.isFinished()) {
                if (MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getSelectSize() > 0) {
                    cb_clean_wx_face_cache_cb.setSelected(true);
                    cb_clean_wx_face_cache_cb.setVisibility(View.VISIBLE);
                    //设置字体颜色
                    tv_clean_wx_face_cache_cache_size.setTextColor(Color.parseColor("#ff666666"));
                    tv_clean_wx_face_cache_cache_size.setText("已选" + UnitUtils.formatSize(MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getSelectSize()));
                } else {
                    cb_clean_wx_face_cache_cb.setSelected(false);
                    //设置字体颜色
                    tv_clean_wx_face_cache_cache_size.setTextColor(Color.parseColor("#ffcccccc"));
                    if (MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getTotalSize() > 0) {
                        cb_clean_wx_face_cache_cb.setVisibility(View.VISIBLE);
                        tv_clean_wx_face_cache_cache_size.setText(UnitUtils.formatSize(MobileWxSpecialScanUtil.easyReceiveEmojiInfo.getTotalSize()));
                    } else {
                        cb_clean_wx_face_cache_cb.setEnabled(false);
                        rl_clean_wx_face_cache.setEnabled(false);
                        tv_clean_wx_face_cache_cache_size.setEnabled(false);
                        cb_clean_wx_face_cache_cb.setVisibility(View.INVISIBLE);
                        tv_clean_wx_face_cache_cache_size.setText("未发现");
                    }
                }
            }
            //朋友圈缓存
            if (MobileWxSpecialScanUtil.easyFriendInfo.isFinished()) {
                if (MobileWxSpecialScanUtil.easyFriendInfo.getSelectSize() > 0) {
                    cb_clean_wx_friend_cache_cb.setSelected(true);
                    cb_clean_wx_friend_cache_cb.setVisibility(View.VISIBLE);
                    //设置字体颜色
                    tv_clean_wx_friend_cache_cache_size.setTextColor(Color.parseColor("#ff666666"));
                    tv_clean_wx_friend_cache_cache_size.setText("已选" + UnitUtils.formatSize(MobileWxSpecialScanUtil.easyFriendInfo.getSelectSize()));
                } else {
                    cb_clean_wx_friend_cache_cb.setSelected(false);
                    //设置字体颜色
                    tv_clean_wx_friend_cache_cache_size.setTextColor(Color.parseColor("#ffcccccc"));
                    if (MobileWxSpecialScanUtil.easyFriendInfo.getTotalSize() > 0) {
                        cb_clean_wx_friend_cache_cb.setVisibility(View.VISIBLE);
                        tv_clean_wx_friend_cache_cache_size.setText(UnitUtils.formatSize(MobileWxSpecialScanUtil.easyFriendInfo.getTotalSize()));
                    } else {
                        cb_clean_wx_friend_cache_cb.setEnabled(false);
                        rl_clean_wx_friend_cache.setEnabled(false);
                        tv_clean_wx_friend_cache_cache_size.setEnabled(false);
                        cb_clean_wx_friend_cache_cb.setVisibility(View.INVISIBLE);
                        tv_clean_wx_friend_cache_cache_size.setText("未发现");
                    }
                }
            }
            //一周内的图片
            if (MobileWxSpecialScanUtil.faceOneWeek.isFinished()) {
                // faceOneWeek has its own finished flag, so this row updates only once that
                // category is done, separately from the four checked above.
                if (MobileWxSpecialScanUtil.faceOneWeek.getSelectSize() > 0) {
                    cb_clean_wx_one_week_cb.setSelected(true);
                    cb_clean_wx_one_week_cb.setVisibility(View.VISIBLE);
                    //设置字体颜色
                    tv_clean_wx_one_week_cache_size.setTextColor(Color.parseColor("#ff666666"));
                    tv_clean_wx_one_week_cache_size.setText("已选" + UnitUtils.formatSize(MobileWxSpecialScanUtil.faceOneWeek.getSelectSize()));
                } else {
                    cb_clean_wx_one_week_cb.setSelected(false);
                    //设置字体颜色
                    tv_clean_wx_one_week_cache_size.setTextColor(Color.parseColor("#ffcccccc"));
                    if (MobileWxSpecialScanUtil.faceOneWeek.getTotalSize() > 0) {
                        cb_clean_wx_one_week_cb.setVisibility(View.VISIBLE);
                        tv_clean_wx_one_week_cache_size.setText(UnitUtils.formatSize(MobileWxSpecialScanUtil.faceOneWeek.getTotalSize()));
                    } else {
                        cb_clean_wx_one_week_cb.setEnabled(false);
                        rl_clean_wx_one_week.setEnabled(false);
                        tv_clean_wx_one_week_cache_size.setEnabled(false);
                        cb_clean_wx_one_week_cb.setVisibility(View.INVISIBLE);
                        tv_clean_wx_one_week_cache_size.setText("未发现");
                    }
                }
            }
            //其他缓存
            if (MobileWxSpecialScanUtil.easyOtherCache.isFinished()) {
                if (MobileWxSpecialScanUtil.easyOtherCache.getSelectSize() > 0) {
                    cb_clean_wx_before_week_cb.setSelected(true);
                    cb_clean_wx_before_week_cb.setVisibility(View.VISIBLE);
                    //设置字体颜色
                    tv_clean_wx_before_week_cache_size.setTextColor(Color.parseColor("#ff666666"));
                    tv_clean_wx_before_week_cache_size.setText("已选" + UnitUtils.formatSize(MobileWxSpecialScanUtil.easyOtherCache.getSelectSize()));
                } else {
                    cb_clean_wx_before_week_cb.setSelected(false);
                    //设置字体颜色
                    tv_clean_wx_before_week_cache_size.setTextColor(Color.parseColor("#ffcccccc"));
                    if (MobileWxSpecialScanUtil.easyOtherCache.getTotalSize() > 0) {
                        cb_clean_wx_before_week_cb.setVisibility(View.VISIBLE);
                        tv_clean_wx_before_week_cache_size.setText(UnitUtils.formatSize(MobileWxSpecialScanUtil.easyOtherCache.getTotalSize()));
                    } else {
                        cb_clean_wx_before_week_cb.setEnabled(false);
                        rl_clean_wx_before_week.setEnabled(false);
                        tv_clean_wx_before_week_cache_size.setEnabled(false);
                        cb_clean_wx_before_week_cb.setVisibility(View.INVISIBLE);
                        tv_clean_wx_before_week_cache_size.setText("未发现");
                    }
                }
            }


            if (MobileWxSpecialScanUtil.easyGarbageInfo.isFinished() && MobileWxSpecialScanUtil.easyFriendInfo.isFinished() && MobileWxSpecialScanUtil.easyReceiveEmojiInfo.isFinished() && MobileWxSpecialScanUtil.easyOtherCache.isFinished()) {

                LogUtils.d("sTotalSelected", "sTotalSelected=" + UnitUtils.formatSize(sTotalSelected));
                // This block sets the summary row, the clean button and the header. With something
                // found and something selected, the header shows the selected size and the event
                // carries it. With nothing selected, the header shows 0 but the event carries the
                // scan total. With nothing found, the event carries 0.
                if (sWxScanFinishSize > 0) {
                    // Example: 20 MB found with 5 MB selected shows "已选" and 5 MB on the row, 5 MB
                    // on the button and 5 MB in the header. With 0 selected, the row shows 20 MB
                    // in grey and the header shows 0.
                    if (sTotalSelected > 0) {
                        String sizeResult = UnitUtils.formatSize(sTotalSelected);
                        tv_clean_wx_easy_cache_size.setText("已选" + sizeResult);
                        tv_clean_wx_easy_cache_size.setTextColor(Color.parseColor("#ff666666"));
                        tv_garbage_clean_size.setVisibility(View.VISIBLE);
                        tv_garbage_clean_size.setText(UnitUtils.formatSize(sTotalSelected));
                        tv_clean_wx_big_num.setText(UnitUtils.getValue(sizeResult));
                        tv_clean_wx_mb.setText(UnitUtils.getUnit(sizeResult));
                        tv_clean_wx_mb.setVisibility(View.VISIBLE);
                        tv_garbage_clean.setText("一键清理");
                        layout_garbage_clean.setEnabled(true);
                        layout_garbage_clean.setClickable(true);
                        cb_clean_wx_easy_cb.setSelected(true);
                        EventBus.getDefault().post(new UpDataUiEvent(4, sTotalSelected));
                    } else {
                        tv_clean_wx_easy_cache_size.setText(UnitUtils.formatSize(sWxScanFinishSize));
                        tv_clean_wx_easy_cache_size.setTextColor(Color.parseColor("#ffcccccc"));
                        tv_garbage_clean.setText("一键清理");
                        tv_garbage_clean_size.setVisibility(View.GONE);
                        cb_clean_wx_easy_cb.setSelected(false);
                        if (tv_clean_wx_big_num != null) {
                            tv_clean_wx_big_num.setVisibility(View.VISIBLE);
                            tv_clean_wx_big_num.setText("0");
                        }
                        EventBus.getDefault().post(new UpDataUiEvent(4, sWxScanFinishSize));
                    }
                    cb_clean_wx_easy_cb.setVisibility(View.VISIBLE);
                } else {
                    // With no total found, the button shows a size only if something is selected
                    // and sScanComplete is already set. The label here carries a trailing space.
                    if (sTotalSelected > 0 && sScanComplete) {
                        tv_garbage_clean.setText("一键清理 ");
                        tv_garbage_clean_size.setVisibility(View.VISIBLE);
                        tv_garbage_clean_size.setText(UnitUtils.formatSize(sTotalSelected));
                    } else {
                        tv_garbage_clean.setText("一键清理 ");
                        tv_garbage_clean_size.setVisibility(View.GONE);
                    }
                    cb_clean_wx_easy_cb.setSelected(false);
                    tv_clean_wx_easy_cache_size.setText("未发现");
                    tv_clean_wx_easy_cache_size.setTextColor(Color.parseColor("#ffcccccc"));
                    EventBus.getDefault().post(new UpDataUiEvent(4, 0));
                }
            }
        }
    }

    /**
     * Creates a new rotation on every call: one turn from 0 to 359 degrees per 1000 ms, repeated
     * without end at a constant speed.
     */
    private void startScanAnimation() {
        sCleanDetailAnimator = ObjectAnimator.ofFloat(clean_detail_progress, "rotation", 0, 359);
        sCleanDetailAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sCleanDetailAnimator.setInterpolator(new LinearInterpolator());
        sCleanDetailAnimator.setDuration(1000);

        if (!sCleanDetailAnimator.isRunning()) {
            sCleanDetailAnimator.start();
        }
    }

    /**
     * 取消扫描动画
     */
    private void cancelCleanDetailAnimator() {
        // Cancels but keeps the reference, unlike cancelAnimator, so the same object stays
        // available for later isRunning checks.
        if (sCleanDetailAnimator != null && sCleanDetailAnimator.isRunning()) {
            sCleanDetailAnimator.cancel();
        }
    }


    private void cancelAnimator() {
        if (sCleanDetailAnimator != null) {
            sCleanDetailAnimator.cancel();
            sCleanDetailAnimator = null;
        }
    }

    /**
     * Two paths share the three-minute rule from initData. After a recent scan, the sizes and
     * colours are set at once, the layout is applied without animation, and a zero total goes
     * straight to FinishActivity. Otherwise an AnimatorSet grows and fades the spinner and then
     * enlarges the number, and its end listener applies the layout inside an AutoTransition.
     */
    private void startFinishAnimation() {
        if (!isActivityActive()) {
            return;
        }
        boolean scanComplete = sCurrentTime - MobileWxSpecialScanUtil.getInstance().getLastScanTime() < 3 * 60 * 1000 ? true : false;

        if (scanComplete) {
            tv_clean_wx_big_num.setTextSize(80);
            tv_clean_wx_mb.setTextSize(12);
            tv_clean_wx_mb.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.v));
            cancelCleanDetailAnimator();
            clean_detail_progress.setVisibility(View.INVISIBLE);


            // sFinishing is set here, so isKeyBack reports true for the back key from now on.
            updateGarbageEntry(sWxScanFinishSize);
            sFinishing = true;

            if (sWxScanFinishSize > 0) {
                Bus.post("wechat_total", sWxScanFinishSize);
                applyFinishLayout();
            } else {
                // Nothing found: the spinner, path, number and unit are hidden, the scroll list
                // moves under the top layout, and the top layout takes the second dimension's
                // height before the completion screen opens.
                sConstraintSet.setVisibility(R.id.xl, View.GONE);
                sConstraintSet.setVisibility(R.id.xq, View.GONE);
                sConstraintSet.setVisibility(R.id.ada, View.GONE);
                sConstraintSet.setVisibility(R.id.adb, View.GONE);
                sConstraintSet.connect(R.id.adf, ConstraintSet.TOP, R.id.xj, ConstraintSet.BOTTOM);
                sConstraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ad));
                if (!isActivityActive()) {
                    return;
                }
                FinishActivity.goFinish(getActivity(), "page_from_wechat_clean", false);
                Bus.post("wechat_detail_finish_back", "");
            }

            // Applied after the branch, so either result reaches the screen in one step. In the
            // zero case this happens after FinishActivity.goFinish has been called.
            sConstraintSet.applyTo(clean_detail_constraint);

        } else {
            sFinishAnimatorSet = new AnimatorSet();
            ObjectAnimator progressScaleXAnim = ObjectAnimator.ofFloat(clean_detail_progress, "scaleX", 1, 2);
            ObjectAnimator progressScaleYAnim = ObjectAnimator.ofFloat(clean_detail_progress, "scaleY", 1, 2);
            ObjectAnimator scanAlphaAnim = ObjectAnimator.ofFloat(clean_detail_progress, "alpha", 1, 0);
            ObjectAnimator bigNumTextSizeAnim = ObjectAnimator.ofFloat(tv_clean_wx_big_num, "textSize", 35, 80);
            ObjectAnimator mbTextSizeAnim = ObjectAnimator.ofFloat(tv_clean_wx_mb, "textSize", 13, 12);
            // mbTextColorAnim animates ints, so ArgbEvaluator is set to blend the two colours
            // channel by channel rather than as plain integers.
            ObjectAnimator mbTextColorAnim = ObjectAnimator.ofInt(tv_clean_wx_mb, "textColor", ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.gk), ContextCompat.getColor(getActivity(), R.color.v));
            mbTextColorAnim.setEvaluator(new ArgbEvaluator());

            // Spinner scale X, scale Y and fade start together. When a size was found, the
            // number's text size and the unit's size and colour start after the fade, so the set
            // plays in two 300 ms steps.
            sFinishAnimatorSet.play(progressScaleXAnim).with(progressScaleYAnim).with(scanAlphaAnim);
            if (sWxScanFinishSize > 0) {
                sFinishAnimatorSet.play(bigNumTextSizeAnim).after(scanAlphaAnim);
                sFinishAnimatorSet.play(bigNumTextSizeAnim).with(mbTextSizeAnim).with(mbTextColorAnim);
            }

            // In this branch scanComplete is always false, so both the set and the later
            // transition last 300 ms. AnimatorSet.setDuration applies the value to every child
            // animation.
            sFinishAnimatorSet.setDuration(scanComplete ? 3 : 300);
            // 动画结束后切换到结果布局
            sFinishAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // An AnimatorSet also reports its end when destroy cancels it, so the listener
                    // checks that the activity is still active before touching views.
                    if (isActivityActive()) {
                        cancelCleanDetailAnimator();
                        clean_detail_progress.setVisibility(View.INVISIBLE);

                        AutoTransition autoTransition = new AutoTransition();
                        autoTransition.setDuration(scanComplete ? 3 : 300);
                        autoTransition.addListener(new TransitionListenerAdapter() {
                            @Override
                            public void onTransitionEnd(Transition transition) {
                                super.onTransitionEnd(transition);
                                if (isActivityActive()) {
                                    // Once the layout change has finished, a zero total opens
                                    // FinishActivity and reports the no-cache event. A nonzero
                                    // total enables the clean button through updateGarbageEntry.
                                    if (sWxScanFinishSize == 0) {
                                        FinishActivity.goFinish(getActivity(), "page_from_wechat_clean", false);
                                        Bus.post("wechat_detail_finish_back", "");
                                        DelayedTimeEventReportUtils.executeWeChatExpertCleaning("no_cache_automatic_we_chat_clear");
                                    } else {
                                        updateGarbageEntry(sWxScanFinishSize);
                                    }

                                    sFinishing = true;
                                }
                            }
                        });
                        // beginDelayedTransition must run before applyTo, so the constraint change
                        // below is captured and animated.
                        TransitionManager.beginDelayedTransition(clean_detail_constraint, autoTransition);

                        if (sWxScanFinishSize > 0) {
                            Bus.post("wechat_total", sWxScanFinishSize);
                            applyFinishLayout();
                        } else {
                            sConstraintSet.setVisibility(R.id.xl, View.GONE);
                            sConstraintSet.setVisibility(R.id.xq, View.GONE);
                            sConstraintSet.setVisibility(R.id.ada, View.GONE);
                            sConstraintSet.setVisibility(R.id.adb, View.GONE);
                            sConstraintSet.connect(R.id.adf, ConstraintSet.TOP, R.id.xj, ConstraintSet.BOTTOM);
                            sConstraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ad));
                        }
                        sConstraintSet.applyTo(clean_detail_constraint);
                    }
                }
            });
            sFinishAnimatorSet.start();
        }

    }

    /**
     * True only while a host activity exists and is not finishing. It guards the steps that touch
     * views or launch screens after asynchronous waits.
     */
    private boolean isActivityActive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    private void cancelAnimatorSet() {
        if (sFinishAnimatorSet != null) {
            sFinishAnimatorSet.cancel();
            sFinishAnimatorSet = null;
        }
    }


    /**
     * Runs its body only while sDestroy is false; the back handler sets that flag after calling
     * this method, which does not set it itself. The body clears the Bus on a worker thread,
     * cancels both animators and stops the scan.
     */
    private void destroy() {
        if (!sDestroy) {
            ThreadPool.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    Bus.clear();
                }
            });
            cancelAnimator();
            cancelAnimatorSet();
            MobileWxSpecialScanUtil.getInstance().stopScan();
        }
    }

    /**
     * For the back key the result is sFinishing, which stays false until the scan ends or times
     * out. The menu key always gives true, and any other key gives false.
     */
    public boolean isKeyBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return sFinishing;
        }
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

}
