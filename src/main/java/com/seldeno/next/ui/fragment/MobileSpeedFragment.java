/*
 * Runs the home speed-up screen: a memory scan header with a radar and counter, a collapsing
 * title, and a grid of cleaning cards that open feature screens. initView finds the views and
 * calls initData, which subscribes to Bus topics and then starts the memory scan, unless a
 * speed-up was recorded in the last 180 seconds, in which case it shows the success state
 * directly. Scan results build up in sAppMemorySize, which picks the header colour band (up to 300
 * MiB, up to 800 MiB, above), the collapsed title text and the extras passed to the acceleration
 * screen. When the radar's end animation finishes, the enlarged result animation plays and the
 * speed button then pulses. Card taps that need storage access store the tapped id first so
 * callBackPermission can finish the navigation after the grant, and UpDataUiEvent posts on
 * EventBus restyle the cards.
 */
package com.seldeno.next.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.seldeno.next.application.CleanAppApplication;
import com.seldeno.next.bean.DynamicFunctionBean;
import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.base.BaseLazyFragment;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.common.commonutils.MathUtil;
import com.seldeno.next.common.commonutils.NetWorkUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.RomUtil;
import com.seldeno.next.common.commonutils.TimeUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.accelerate.CleanAccelerateAnimationActivity;
import com.seldeno.next.ui.clear.CleanDetailActivity;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.main.pagestate.ProjectOneState;
import com.seldeno.next.ui.main.pagestate.ProjectFourState;
import com.seldeno.next.ui.main.pagestate.ProjectThreeState;
import com.seldeno.next.ui.main.pagestate.PageStateManager;
import com.seldeno.next.ui.main.battery.BatteryCoolingActivity;
import com.seldeno.next.ui.main.charge.FastChargeDetailActivity;
import com.seldeno.next.ui.main.picclean.CleanPicCacheActivity;
import com.seldeno.next.ui.main.video.VideoSpecialCleanActivity;
import com.seldeno.next.ui.main.virus.VirusActivity;
import com.seldeno.next.ui.main.virus.VirusKillActivity;
import com.seldeno.next.ui.main.wechat.WxCleanDetailActivity;
import com.seldeno.next.ui.main.wifispeed.WifiSpeedAnimActivity;
import com.seldeno.next.ui.permissionrepair.view.NewMobilePermissionRepairActivity;
import com.seldeno.next.ui.target.Target26Helper;
import com.seldeno.next.ui.utils.LogUtils;
import com.seldeno.next.utils.AccelerateUtils;
import com.seldeno.next.utils.CheckEmptyUtils;
import com.seldeno.next.utils.DateUtils;
import com.seldeno.next.utils.FloatPermissionManager;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.MobilePermissionUtil;
import com.seldeno.next.utils.OnClickUtil;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.utils.VivoFloatPermissionStatus;
import com.seldeno.next.utils.battery.BatteryUtils;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.seldeno.next.view.CustomMainHeadZoomScrollView;
import com.seldeno.next.view.MobileBatteryView;
import com.seldeno.next.view.MyShadowLayout;
import com.seldeno.next.view.RadarView;
import com.seldeno.next.view.TitleTextSwicherView;
import com.seldeno.next.view.yzcardview.YzCardView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 加速页面
 */

public class MobileSpeedFragment extends BaseLazyFragment implements View.OnClickListener, CustomMainHeadZoomScrollView.OnScrollListener, PageStateManager.PageCallback {

    private static final String TAG = "MobileSpeedFragment";
    private RelativeLayout ll_bg_head_speed;
    private View top_block;
    private ViewFlipper vf_speed_memory_size;
    private RelativeLayout rl_speed_all_zoom_view;
    private TextView tv_speed_memory_size;
    private TextView tv_speed_copy_view, tv_speed_memory_copy, tv_speed_btn_view;
    private TitleTextSwicherView title_text_switcher_view;
    private CustomMainHeadZoomScrollView main_scroll_view;
    private MyShadowLayout slt_speed_btn_view;
    /**
     * Id of the last clicked view, stored in onClick before any permission prompt so
     * callBackPermission can resume the same navigation once storage access is granted; reset to 0
     * after each replay.
     */
    private int sTargetPermissionResId;
    private Target26Helper sTarget26Helper;
    private RadarView mRadarView;
    private ImageView img_speed_success_view;
    private TextView tv_scan_finish_memory_unit, tv_scan_finish_memory_words;
    /**
     * Result animation, built lazily on first use and restarted on later calls; onDestroyView
     * drops it so a new view gets a set bound to its own text views.
     */
    private AnimatorSet memoryResultAnimSet;
    private boolean needShowAd;
    private DynamicFunctionBean.DetailBean guideDetail;
    public AnimatorSet buttonPulseSet;//一键加速按钮动画
    private Disposable buttonPulseDisposable;//一键加速按钮动画
    /**
     * Names of the apps shown on the radar, filled asynchronously by getScanAppInfo and passed to
     * the acceleration screen as the acc_list extra.
     */
    public List<String> appNameList;
    private ImageView im_mobile_permission_guide;
    private YzCardView sGarbageCard, sVideoCard, sWechatCard;
    private RelativeLayout sRlPhoneVirus, sRlSpeedNetwork, sRlPhoneCool, sRlCleanPicture, sRlSpeedCharge;
    private MobileBatteryView tv_main_battery_current_progress;
    private ImageView img_main_battery_view, im_main_garbage_clean, im_main_wx_garbage_clean, im_main_virus_kill, im_main_clean_image, im_main_phone_cooling, im_main_network_acceleration, img_main_video_view;
    private TextView tv_main_battery_desc, tv_main_battery_name, tv_main_garbage_size, tv_clean_read, tv_main_wx_garbage_size, tv_main_wx_read;
    private TextView tv_main_virus_des, tv_main_clean_image_des, tv_main_clean_image_btn, tv_main_phone_cooling_des, tv_main_phone_cooling_btn, tv_main_network_acceleration_des, tv_main_network_button;
    private TextView tv_main_video_desc, tv_main_video_name, tv_main_video_clean_badge_view, tv_main_antivirus_lock_video;
    /**
     * Main-looper handler for delayed UI work; onDestroyView removes all of its pending callbacks
     * at once.
     */
    private final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the last header colour outlives a single instance; the success UI and the colour
     * cycles keep it current, and onResume re-posts it on the Change_Status_Background_Color
     * topic.
     */
    public static int sLastStatusBarColor;
    /**
     * Scanned memory total in bytes. The thresholds used across this class compare against it: 300
     * MiB is 314572800 and 800 MiB is 838860800, both within int range. finishMemoryCleanFlow
     * resets it to 0 after navigating.
     */
    public long sAppMemorySize = 0L;
    /**
     * Display number and unit split from UnitUtils.formatSize of the total, used by the header and
     * the collapsed title; null until a scan reports or the counter finishes.
     */
    private String sAppMemorySizeText;
    private String sAppMemorySizeUnit;
    /**
     * Mirrors onScrollStickChange; while false, refreshTitleByState shows the app name whatever
     * the scan state.
     */
    private boolean isTitleCollapsed;
    /**
     * Keys sent to the next screen under key_finish_transformation; each navigation clears and
     * refills the list, so it only ever holds the keys of the latest one.
     */
    private ArrayList<String> finishTransformKeys = new ArrayList<>();
    private long totaSize = 0;
    /**
     * True only when onPause stopped a flipper that was running, so onResume restarts flipping
     * only in that case.
     */
    private boolean sPause;
    private TextView tv_speed_memory_unit;
    /**
     * Alpha animators for the speed button container, built once in initData and swapped by
     * onScroll.
     */
    private Animator hideButtonAnimator;
    private Animator showButtonAnimator;
    private RelativeLayout rlt_title_right_view_first;
    private TextView tv_title_right_second_btn_view;
    /**
     * Animation objects kept in fields and replaced on each call of playTextEntranceAnimation or
     * the ImageView overload of setViewAnimation.
     */
    private AlphaAnimation sBatteryAlphaAnimation;
    private TranslateAnimation sBatteryTranslateAnimation;
    private AnimationSet sBatteryAnimationSet;
    private AlphaAnimation sBatteryAlphaAnimation1;
    private AlphaAnimation sBatteryAlphaAnimation2;
    /**
     * Created in initData with this fragment as its callback; refreshTitleByState sets its current
     * state and runs mainPageOperations on it.
     */
    private PageStateManager mainPagePresenter;
    /**
     * Set by showFunctionGuide when a scan result is ready and cleared by a new scan or by
     * speed_finished; refreshTitleByState checks isScanningMemory before this flag.
     */
    private boolean isSpeedUpState;
    private boolean isScanningMemory;
    /**
     * Subscription of the counting animation in handleMemoryApi24; disposed on its final tick or
     * in onDestroyView.
     */
    private Disposable memoryCountDisposable;
    /**
     * One-shot flags, one per memory band, so updateGarbageHeadUI applies each band's header
     * change at most once per fragment instance; nothing in this class resets them.
     */
    private boolean hasShownLowMemoryBg;
    private boolean midMemoryColorStarted;
    private boolean highMemoryColorStarted;
    /**
     * Positions in the colour lists, reset to 0 when a cycle starts and advanced once per tick.
     */
    private int midColorIndex;
    private int highColorIndex;
    private Disposable midMemoryColorDisposable;
    private Disposable highMemoryColorDisposable;
    /**
     * Colour sequences filled by loadColorArrays; the cycles read their size and entries on every
     * tick.
     */
    private List<Integer> midColorList;
    private List<Integer> highColorList;
    /**
     * Inflated once in initView; ViewStub.inflate replaces the stub in the hierarchy with its
     * layout.
     */
    private ViewStub viewStub2;

    @Override
    protected int getLayoutResource() {
        return R.layout.mobile_main_fragment_speed_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setUpData() {

    }

    @Override
    protected void initView(View rootView) {
        sGarbageCard = rootView.findViewById(R.id.ate);
        sVideoCard = rootView.findViewById(R.id.atf);
        sWechatCard = rootView.findViewById(R.id.atl);
        sRlPhoneVirus = rootView.findViewById(R.id.au4);
        sRlSpeedNetwork = rootView.findViewById(R.id.anc);
        sRlPhoneCool = rootView.findViewById(R.id.aua);
        sRlCleanPicture = rootView.findViewById(R.id.auf);
        sRlSpeedCharge = rootView.findViewById(R.id.auk);
        ll_bg_head_speed = rootView.findViewById(R.id.amq);
        top_block = rootView.findViewById(R.id.aoo);
        vf_speed_memory_size = rootView.findViewById(R.id.at8);
        tv_speed_memory_size = rootView.findViewById(R.id.amw);
        tv_speed_copy_view = rootView.findViewById(R.id.amz);
        tv_scan_finish_memory_unit = rootView.findViewById(R.id.amx);
        tv_speed_btn_view = rootView.findViewById(R.id.an0);
        tv_main_battery_current_progress = rootView.findViewById(R.id.aum);

        img_main_battery_view = rootView.findViewById(R.id.aul);
        tv_main_battery_desc = rootView.findViewById(R.id.auo);
        tv_main_battery_name = rootView.findViewById(R.id.aun);

        mRadarView = rootView.findViewById(R.id.y);
        main_scroll_view = rootView.findViewById(R.id.at4);
        slt_speed_btn_view = rootView.findViewById(R.id.atc);
        rl_speed_all_zoom_view = rootView.findViewById(R.id.at6);
        img_speed_success_view = rootView.findViewById(R.id.amt);
        tv_speed_memory_copy = rootView.findViewById(R.id.at_);
        tv_speed_memory_unit = rootView.findViewById(R.id.amy);
        title_text_switcher_view = rootView.findViewById(R.id.at1);
        rlt_title_right_view_first = rootView.findViewById(R.id.aut);
        tv_title_right_second_btn_view = rootView.findViewById(R.id.auv);
        tv_scan_finish_memory_words = rootView.findViewById(R.id.at9);
        //视频清理
        tv_main_video_clean_badge_view = rootView.findViewById(R.id.atq);
        img_main_video_view = rootView.findViewById(R.id.atn);
        tv_main_video_name = rootView.findViewById(R.id.ato);
        tv_main_video_desc = rootView.findViewById(R.id.atp);
        tv_main_antivirus_lock_video = rootView.findViewById(R.id.au9);

        //垃圾清理
        im_main_garbage_clean = rootView.findViewById(R.id.ath);
        tv_main_garbage_size = rootView.findViewById(R.id.atj);
        tv_clean_read = rootView.findViewById(R.id.atk);

        //微信专清
        im_main_wx_garbage_clean = rootView.findViewById(R.id.ats);
        tv_main_wx_garbage_size = rootView.findViewById(R.id.atu);
        tv_main_wx_read = rootView.findViewById(R.id.atv);

        //手机杀毒
        im_main_virus_kill = rootView.findViewById(R.id.au5);
        tv_main_virus_des = rootView.findViewById(R.id.au8);

        //图片清理
        im_main_clean_image = rootView.findViewById(R.id.aug);
        tv_main_clean_image_des = rootView.findViewById(R.id.auj);
        tv_main_clean_image_btn = rootView.findViewById(R.id.auh);

        //手机降温
        im_main_phone_cooling = rootView.findViewById(R.id.aub);
        tv_main_phone_cooling_des = rootView.findViewById(R.id.aue);
        tv_main_phone_cooling_btn = rootView.findViewById(R.id.auc);

        //网络加速
        im_main_network_acceleration = rootView.findViewById(R.id.and);
        tv_main_network_acceleration_des = rootView.findViewById(R.id.au_);
        tv_main_network_button = rootView.findViewById(R.id.ane);

        //权限引导
        im_mobile_permission_guide = rootView.findViewById(R.id.a3x);

        // The null check covers a root in which the id no longer resolves to a stub, since
        // inflating removes the stub from the hierarchy.
        viewStub2 = (ViewStub) rootView.findViewById(R.id.aus);
        if (viewStub2 != null) {
            viewStub2.inflate();
        }
        setListener();
        initData();
        activeEvent();
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Puts every card in its normal style before any UpDataUiEvent arrives to change it.
        scanningGarbage();
    }

    /**
     * On the first launch records, after a 500 ms delay, that installation happened and when; on
     * later launches, once DateUtils.isYesterday accepts the stored install time, sets
     * app_keep_status, which then stays true and skips further checks.
     */
    private void activeEvent() {
        if (SpMmkv.getBoolean("xiaomili_first_installation", true)) {
            sGarbageCard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpMmkv.put("xiaomili_first_installation", false);
                    SpMmkv.put("xiaomili_first_installation_time", System.currentTimeMillis());
                }
            }, 500);
        } else {
            long first_installation_time = SpMmkv.getLong("xiaomili_first_installation_time", 0L);
            // A stored time of 0 means the first-launch write never happened, so nothing is
            // checked.
            if (first_installation_time != 0 && !SpMmkv.getBoolean("app_keep_status", false)) {
                if (DateUtils.isYesterday(first_installation_time)) {
                    SpMmkv.put("app_keep_status", true);
                }
            }
        }
    }

    /**
     * Order matters here: registBus runs before the scan starts so the scan's Bus posts have
     * subscribers, and mainPagePresenter must exist before refreshTitleByState is reached by a
     * scroll or scan event; it is created only once even if this runs again.
     */
    private void initData() {
        appNameList = new ArrayList<>();
        appNameList.clear();
        sTarget26Helper = new Target26Helper(getActivity());
        // Only onGranted acts, resuming the navigation stored in sTargetPermissionResId; denial
        // and the settings path leave the screen unchanged.
        sTarget26Helper.setPermissionListener(new Target26Helper.PermissionListener() {
            @Override
            public void onGranted() {
                callBackPermission();
            }

            @Override
            public void onDenied() {

            }

            @Override
            public void goSetting() {

            }
        });

        // Seeds the static status-bar colour with colour bo, the same colour the low band and the
        // success state use.
        sLastStatusBarColor = getSecrityResource().getColor(R.color.bo);
        initFlipper();
        initBattery();
        registBus();

        // If the timestamp under mobile_last_send_too_much_memory is at most 180000 ms (3 minutes)
        // old, the header skips scanning and shows the success state; e.g. a value stored 100 s
        // ago gives 100000 ≤ 180000. Otherwise radar icons load and the memory scan starts,
        // reporting through the topics just subscribed.
        if (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") <= 180000L) {
            setSpeedSuccessUI(0, false);
        } else {
            getScanAppInfo();
            AccelerateUtils.scanRunningThirdAppListMemory();
            AccelerateUtils.addMemorySizeEveryTime();
        }
        // Colour lists are loaded here; the middle and high colour cycles read them on every tick.
        loadColorArrays();
        if (mainPagePresenter == null) {
            mainPagePresenter = new PageStateManager(this);
        }
        // Both button animators must exist before onScroll runs; the scroll listener attached in
        // initFlipper above can't fire before this synchronous setup on the main thread has
        // finished.
        initHideButtonAnimator();
        initShowButtonAnimator();
        loadAdShow();
    }

    /**
     * On Vivo the answer is true only when VivoFloatPermissionStatus returns 0; on other devices
     * either FloatPermissionManager's adaptation flag or MobileAppUtil.getAppOps being true is
     * enough.
     */
    private boolean hasFloatPermission() {
        if (RomUtil.isVivo()) {
            int permissionState = VivoFloatPermissionStatus.getFloatPermissionStatus(MobileAppUtil.getContext());
            return permissionState == 0;
        } else {
            return FloatPermissionManager.getInstance().isAdaptation() || MobileAppUtil.getAppOps(MobileAppUtil.getContext());
        }
    }

    /**
     * Called from Target26Helper's onGranted; it replays the navigation for the id that onClick
     * stored. Ids without a branch fall through to the shared cleanup, which resets the stored id
     * so a later grant can't reopen a stale target.
     */
    public void callBackPermission() {
        if (sTargetPermissionResId == R.id.ate) {
            gotoCleanDetail();
        } else if (sTargetPermissionResId == R.id.atf) {
            gotoVideoClean();
        } else if (sTargetPermissionResId == R.id.atl) {
            gotoWxClean();
        } else if (sTargetPermissionResId == R.id.auf) {
            DelayedTimeEventReportUtils.showPictureExpertPage();
            startActivity(CleanPicCacheActivity.class);
        } else if (sTargetPermissionResId == R.id.au4) {
            gotoVirus();
            sTarget26Helper.refreshPhonePermissionState();
        } else if (sTargetPermissionResId == R.id.aua) {
            gotoBattery();
            sTarget26Helper.refreshPhonePermissionState();
        } else if (sTargetPermissionResId == R.id.auk) {
            gotoCharge();
            sTarget26Helper.refreshPhonePermissionState();
        }
        sTargetPermissionResId = 0;
        // Refreshes the helper's storage state, drops its pending handler callbacks and reports
        // the authorisation, after every replay whatever the id.
        sTarget26Helper.refreshStoragePermissionState();
        sTarget26Helper.clearHandlerCallBack();
        sTarget26Helper.statisticAuthorizationUser();
    }

    private void gotoCleanDetail() {
        gotoCleanDetail2();
    }

    /**
     * Opens the garbage-clean detail screen with one finish key, using the same
     * overridePendingTransition pair as the other screens opened here, then reports the page view.
     */
    private void gotoCleanDetail2() {
        // The shared key list is cleared first so keys from an earlier navigation don't travel
        // with this one.
        finishTransformKeys.clear();
        finishTransformKeys.add("xbagg_ljql_finish_show_from_sylj");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_finish_transformation", finishTransformKeys);
        startActivity(CleanDetailActivity.class, bundle);
        // Objects.requireNonNull throws NullPointerException straight away if the fragment has no
        // activity, instead of failing later on the null value.
        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.a6, R.anim.a_);
        DelayedTimeEventReportUtils.showGarbageCleaningPager();
    }

    private void gotoVideoClean() {
        gotoVideoClean2();
    }

    /**
     * Starts the video cleaner with request code 18 and comeFromSplashActivity false, then stores
     * today's date followed by "1" under video_click and calls refreshVideoGuide(true), which only
     * advances the guide counter.
     */
    private void gotoVideoClean2() {
        Intent intent = new Intent(getActivity(), VideoSpecialCleanActivity.class);
        intent.putExtra("comeFromSplashActivity", false);
        startActivityForResult(intent, 18);
        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.a6, R.anim.a_);
        PrefsUtil.getInstance().putString("video_click", DateUtils.getDateTime() + "1");
        refreshVideoGuide(true);
        DelayedTimeEventReportUtils.showVideoExpertCleaningPager();
    }

    private void gotoWxClean() {
        gotoWxClean2();
    }

    /**
     * Same flow as the garbage screen but for the chat cleaner; any exception while starting,
     * including a missing activity at overridePendingTransition, is logged and swallowed, so the
     * tap then shows nothing.
     */
    private void gotoWxClean2() {
        try {
            finishTransformKeys.clear();
            finishTransformKeys.add("xbagg_wxzq_finish_show_from_sywx");
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("key_finish_transformation", finishTransformKeys);
            startActivity(WxCleanDetailActivity.class, bundle);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
            DelayedTimeEventReportUtils.showWeChatExpertCleaningPager();
        } catch (Exception e) {
            Logger.e("err", e.toString());
        }

    }

    /**
     * With isLockVirus set, a tap only stores the unlock time and calls loadAdShow. Otherwise it
     * picks one of three screens: the kill screen when mobile_whether_show_kill_pages is set, a
     * fresh VirusActivity when kill_virus_sacn_key is not set, or VirusActivity with FINISHED true
     * and FLAG_ACTIVITY_NEW_TASK.
     */
    private void gotoVirus() {
        DelayedTimeEventReportUtils.showMobileVirusPager();
        //视频锁定时间
        if (SpMmkv.getBoolean("isLockVirus")) {
            SpMmkv.put("lastUnLockVirusTime", DateUtils.getDateTimeLong());
            loadAdShow();
        } else {
            //执行扫描
            if (PrefsUtil.getInstance().getBoolean("mobile_whether_show_kill_pages")) {
                startActivity(VirusKillActivity.class);
                getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
            } else {
                if (!PrefsUtil.getInstance().getBoolean("kill_virus_sacn_key")) {
                    startActivity(VirusActivity.class);
                    getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
                } else {
                    Intent intent = new Intent(getActivity(), VirusActivity.class);
                    intent.putExtra("FINISHED", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
                }
            }
        }
    }

    /**
     * Each of the three branches hides the lock badge and clears isLockVirus, so after this runs
     * (from onResume and after the radar ends) gotoVirus takes its navigation path; the log lines
     * only report the stored unlock time and whether TimeUtils treats it as today.
     */
    private void updateVirusState() {
        long lastTime = SpMmkv.getLong("lastUnLockVirusTime", 0L);
        Logger.e("MobileSpeedFragment", "扫毒视频" + lastTime);
        Logger.e("MobileSpeedFragment", "扫毒视频" + TimeUtils.isToday(lastTime));
        if (lastTime > 0) {
            if (TimeUtils.isToday(lastTime)) {
                tv_main_antivirus_lock_video.setVisibility(View.GONE);
                SpMmkv.put("isLockVirus", false);
            } else {
                tv_main_antivirus_lock_video.setVisibility(View.GONE);
                SpMmkv.put("isLockVirus", false);
            }
        } else {
            tv_main_antivirus_lock_video.setVisibility(View.GONE);
            SpMmkv.put("isLockVirus", false);
        }
    }


    /**
     * Clears the lock badge and flag, then makes the same three-way choice of virus screens as the
     * unlocked path of gotoVirus.
     */
    private void showRewardAd() {
        tv_main_antivirus_lock_video.setVisibility(View.GONE);
        SpMmkv.put("isLockVirus", false);
        if (PrefsUtil.getInstance().getBoolean("mobile_whether_show_kill_pages")) {
            startActivity(VirusKillActivity.class);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        } else {
            if (!PrefsUtil.getInstance().getBoolean("kill_virus_sacn_key")) {
                startActivity(VirusActivity.class);
                getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
            } else {
                Intent intent = new Intent(getActivity(), VirusActivity.class);
                intent.putExtra("FINISHED", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
            }
        }
    }

    /**
     * Opens the cooling screen with no permission check; onClick calls it directly as well as
     * through callBackPermission.
     */
    private void gotoBattery() {
        DelayedTimeEventReportUtils.showMobilePhoneCoolingPage();
        startActivity(BatteryCoolingActivity.class);
    }

    /**
     * Opens the fast-charge screen with an empty bundle.
     */
    private void gotoCharge() {
        Bundle bundle = new Bundle();
        startActivity(FastChargeDetailActivity.class, bundle);
    }

    /**
     * With isUpdateSize false it restyles the video card in one of three modes; with true it
     * changes no views and only advances videoGuildCount when a guide could show. Both guide modes
     * need videoGuildCount below 3, so after three updating calls the card settles in its normal
     * look; e.g. a count of 2 becomes 3 on the next call with true, and the next restyle takes the
     * normal branch.
     */
    public void refreshVideoGuide(boolean isUpdateSize) {
        int videoGuildCount = PrefsUtil.getInstance().getInt("videoGuildCount");
        int shortVideoSize = PrefsUtil.getInstance().getInt("shortVideoSize", 0);
        if (!isUpdateSize) {
            LinearLayout.LayoutParams mLayoutParam = (LinearLayout.LayoutParams) tv_main_video_name.getLayoutParams();
            // Count mode: shortVideoSize videos were found, shown as the number followed by 个.
            if (shortVideoSize > 0 && videoGuildCount < 3) {
                mLayoutParam.setMargins(0, DisplayUtil.dip2px(3), 0, 0);
                tv_main_video_desc.setTextColor(getSecrityResource().getColor(R.color.d6));
                tv_main_video_desc.setText(shortVideoSize + "个");
                // Replaces the plain text just set with the spanned version, which also switches
                // the typeface to bold.
                setTextSpan(tv_main_video_desc, shortVideoSize + "个");
                // The badge shows only when the time stored under
                // mobile_finish_garbage_clean_data_time is at most 180000 ms old.
                setViewDisplayStatus(tv_main_video_clean_badge_view, System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_finish_garbage_clean_data_time") <= 180000L);
                setViewAnimation(tv_main_video_desc);
                PrefsUtil.getInstance().putBoolean("showVideoRedPoint", true);
                // Without a guideDetail the local hot icon is cross-faded in; with one, the guide
                // GIF loads only while the activity isn't destroyed, using the hot icon as
                // placeholder and error image.
                if (guideDetail == null) {
                    setViewAnimation(img_main_video_view, getSecrityResource().getDrawable(R.drawable.xiaomili_main_video_clean_hot));
                } else {
                    if (!MobileAppUtil.isDestory(getActivity())) {
                        ImageLoaderUtils.displayGif(getContext(), img_main_video_view, guideDetail.getGuideIcon(), R.drawable.xiaomili_main_video_clean_hot, R.drawable.xiaomili_main_video_clean_hot);
                    }
                }
                // Clearing showVideoTextGuild means the text-guide mode below can only show again
                // if something else sets the flag.
                PrefsUtil.getInstance().putBoolean("showVideoTextGuild", false);
            } else if (PrefsUtil.getInstance().getBoolean("showVideoTextGuild", false) && videoGuildCount < 3) {
                // Text-guide mode: no count, but showVideoTextGuild is set; the text becomes the
                // guide subtitle or a fixed message and slides in.
                tv_main_video_desc.setTextColor(getSecrityResource().getColor(R.color.d6));
                PrefsUtil.getInstance().putBoolean("showVideoRedPoint", true);
                if (guideDetail != null) {
                    if (!MobileAppUtil.isDestory(getActivity())) {
                        ImageLoaderUtils.displayGif(getContext(), img_main_video_view, guideDetail.getGuideIcon(), R.drawable.xx, R.drawable.xx);
                    }
                    tv_main_video_desc.setText(guideDetail.getGuideSubTitle() + "");
                } else {
                    tv_main_video_desc.setText("占用太多空间");
                    setViewAnimation(img_main_video_view, getSecrityResource().getDrawable(R.drawable.xx));
                }
                playTextEntranceAnimation(tv_main_video_desc);
                long scanFinishTime = PrefsUtil.getInstance().getLong("mobile_finish_garbage_clean_data_time");
                setViewDisplayStatus(tv_main_video_clean_badge_view, System.currentTimeMillis() - scanFinishTime <= 180000L);
            } else {
                // Normal mode: resets the text colour, margins, typeface and red-point flag that
                // the guide modes change, and hides the badge.
                if (guideDetail != null) {
                    if (!MobileAppUtil.isDestory(getActivity())) {
                        ImageLoaderUtils.displayGif(getContext(), img_main_video_view, guideDetail.getIndexIcon(), R.drawable.xiaomili_main_video_clean_normal, R.drawable.xiaomili_main_video_clean_normal);
                    }
                    tv_main_video_desc.setText(guideDetail.getSubTitle() + "");
                } else {
                    // Skips the icon cross-fade when the text already starts with 释放, the prefix
                    // this branch sets just below, so repeated refreshes don't flicker the icon.
                    if (!tv_main_video_desc.getText().toString().startsWith("释放")) {
                        setViewAnimation(img_main_video_view, getSecrityResource().getDrawable(R.drawable.xiaomili_main_video_clean_normal));
                    }
                    tv_main_video_desc.setText("释放更多空间");
                }
                tv_main_video_desc.setTextColor(getSecrityResource().getColor(R.color.c5));
                // The margins change the existing LayoutParams object in place; here the bottom
                // margin is 6 dp, while the count mode sets it to 0.
                mLayoutParam.setMargins(0, DisplayUtil.dip2px(3), 0, DisplayUtil.dip2px(6));
                tv_main_video_desc.setTypeface(Typeface.DEFAULT);
                PrefsUtil.getInstance().putBoolean("showVideoRedPoint", false);
                setViewDisplayStatus(tv_main_video_clean_badge_view, false);
            }
        } else if ((shortVideoSize > 0 || PrefsUtil.getInstance().getBoolean("showVideoTextGuild", false)) && videoGuildCount < 3) {
            // Advances the guide counter only while a guide is eligible, so counting stops once it
            // reaches 3.
            PrefsUtil.getInstance().putInt("videoGuildCount", videoGuildCount + 1);
        }
    }

    /**
     * Doubles the size of every character except the last, which is the unit; e.g. "12个" gets a
     * span over [0, 2), enlarging "12" and leaving "个". The text needs at least one character,
     * since the span ends at length - 1.
     */
    private void setTextSpan(TextView textView, String endStr) {
        SpannableString sp = new SpannableString(endStr);
        sp.setSpan(new RelativeSizeSpan(2.0f), 0, endStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText(sp);
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the view keeps its space in the layout; a null
     * view is ignored.
     */
    public void setViewDisplayStatus(View view, boolean isShow) {
        if (view != null) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Slides the view up from 30 px below its place while fading from 0.1 to full opacity, both
     * over 500 ms; setAnimation only attaches the set, which runs on the view's next draw.
     */
    public void setViewAnimation(TextView view) {
        TranslateAnimation translateanimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, +30.0f, Animation.ABSOLUTE, 0.0f);//参数是：开始x，结束x，開始y，結束y
        translateanimation.setDuration(500);

        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateanimation);
        set.addAnimation(alpha);
        view.setAnimation(set);
    }


    /**
     * Subscribes the header to the scan and speed-up topics; the handlers update views and the
     * shared size fields directly, and onDestroyView ends with Bus.clear().
     */
    private void registBus() {
        // 开始扫描内存
        Bus.subscribe("start_scan_memory_increase", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Logger.e("XYZ", "start_scan_memory_increase accept " + s);
                // A new scan switches the header to the radar and counter, and puts the title in
                // its scanning state.
                showScanningMemoryView();
                showRadarScanView();
                isScanningMemory = true;
                isSpeedUpState = false;
                refreshTitleByState();
            }

        });

        //无权限获取后台数据
        Bus.subscribe("scan_app_memory_no_access", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Logger.e("XYZ", "scan_app_memory_no_access accept " + s);
                Random rand = new Random();
                // nextInt(950) gives 0..949 and % 350 folds it to 0..349, so n is 601..950; e.g.
                // 700 % 350 = 0 gives 601. The byte value, at most 950 × 1048576 = 996147200,
                // still fits an int and always lies above the 300 MiB band.
                int n = rand.nextInt(950) % 350 + 601;
                sAppMemorySize = n * 1024 * 1024;
                Logger.e("XYZ", "scan_app_memory_no_access sAppMemorySize:" + sAppMemorySize);
                AccelerateUtils.setCurrentMemorySize(sAppMemorySize);
                // Animates the counter up to this random total rather than waiting for per-app
                // reports.
                handleMemoryApi24(sAppMemorySize);
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = accept ,scan_app_memory_no_access ");
            }
        });

        Bus.subscribe("scan_app_memory", new Consumer<Double>() {
            @Override
            public void accept(Double memorySize) throws Exception {
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = accept ,scan_app_memory size = " + memorySize);
                // Each report is treated as megabytes and added as bytes; e.g. 12.5 adds 12.5 ×
                // 1048576 = 13107200. The header band is re-evaluated after each addition.
                sAppMemorySize += new Double(memorySize * 1024 * 1024).longValue();
                AccelerateUtils.setCurrentMemorySize(sAppMemorySize);
                updateGarbageHeadUI(sAppMemorySize);
                String size = UnitUtils.formatSize(sAppMemorySize);
                String textSize = UnitUtils.getValue(size);
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = accept ,scan_app_memory textSize = " + textSize);
                sAppMemorySizeText = textSize;
                sAppMemorySizeUnit = UnitUtils.getUnit(UnitUtils.formatSize(sAppMemorySize));
                // The finish unit view switches to GB once the total reaches gigabytes;
                // showFinishView later sets it from sAppMemorySizeUnit anyway.
                if ((sAppMemorySizeUnit).contains("G")) {
                    tv_scan_finish_memory_unit.setText("GB");
                }
                // Values longer than three characters below GB are rounded for the title and
                // result, e.g. "512.3" becomes "512"; the live counter below still shows the
                // unrounded text.
                if (sAppMemorySizeText.length() > 3 && !sAppMemorySizeUnit.contains("G")) {
                    sAppMemorySizeText = Math.round(Float.valueOf(sAppMemorySizeText)) + "";
                }
                tv_speed_memory_size.setText(textSize);
            }
        });

        // This handler on the same topic draws its own random total in the same 601–950 MiB range
        // and stores it, without the counting animation.
        Bus.subscribe("scan_app_memory_no_access", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Random rand = new Random();
                int n = rand.nextInt(950) % 350 + 601;
                sAppMemorySize = n * 1024 * 1024;
                AccelerateUtils.setCurrentMemorySize(sAppMemorySize);
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = accept ,scan_app_memory_no_access ");
            }
        });
        //扫描完成
        Bus.subscribe("scan_app_memory_finish", new Consumer<String>() {
            @Override
            public void accept(String data) throws Exception {
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = accept ,scan_app_memory_finish");
                // Starts the radar's end animation, whose listener then plays the result
                // animation.
                setRadarViewScanEnd();
            }
        });

        Bus.subscribe("speed_finished", new Consumer<String>() {
            @Override
            public void accept(String data) {
                Logger.e("XYZ", "加速完成= ");
                Logger.e("XYZ", "Constants.mr:" + PrefsUtil.getInstance().getBoolean("mobile_speed_display_super_speed_in_three_min", false));
                // Only touches the views while the button is present; the speed-up flag is cleared
                // either way.
                if (tv_speed_btn_view != null) {
                    Logger.e("XYZ", "speed_finished 111");
                    setSpeedSuccessUI(0, false);
                    updateSpeedSuccessImage(false);
                    PrefsUtil.getInstance().putBoolean("mobile_speed_display_super_speed_in_three_min", false);
                }
                isSpeedUpState = false;
            }
        });
    }

    /**
     * Acts only while the success image is visible; super mode and normal mode set different
     * drawables.
     */
    public void updateSpeedSuccessImage(boolean isSuperSpeed) {
        if (img_speed_success_view.getVisibility() != View.VISIBLE)
            return;

        if (isSuperSpeed) {
            img_speed_success_view.setImageResource(R.drawable.zz);
        } else {
            MathUtil.getRandomNumber(0, 3);
            img_speed_success_view.setImageResource(R.drawable.a00);
        }
    }

    /**
     * Switches the header from scan results to the success state and keeps a per-day total of
     * released memory. The total resets when the stored time is non-zero and not today, otherwise
     * it adds; e.g. 200 MB stored yesterday plus 50 MB gives 50 MB, on the same day 250 MB.
     * Callers in this file pass 0, so for them it only resets on a new day.
     */
    public void setSpeedSuccessUI(long tmpSpeedSize, boolean isSuperSpeed) {
        LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = setSpeedSuccessUI ,");
        // Hides the radar, counter, unit and flipper before the success image and copy take their
        // place.
        hideScanMemoryView();

        img_speed_success_view.setVisibility(View.VISIBLE);
        tv_speed_memory_copy.setVisibility(View.GONE);
        tv_scan_finish_memory_unit.setVisibility(View.GONE);
        tv_scan_finish_memory_words.setVisibility(View.GONE);
        long saveCurrentDaySpeedMemoryValue = PrefsUtil.getInstance().getLong("save_current_day_speed_memory_value", 0L);
        long oldTime = PrefsUtil.getInstance().getLong("save_current_day_speed_memory_time", 0L);
        LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = setSpeedSuccessUI ,oldTime = " + oldTime);
        if (!TimeUtils.isToday(oldTime) && oldTime != 0) {
            LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = setSpeedSuccessUI , not today");
            PrefsUtil.getInstance().putLong("save_current_day_speed_memory_value", tmpSpeedSize);
        } else {
            LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = setSpeedSuccessUI ,is today");
            PrefsUtil.getInstance().putLong("save_current_day_speed_memory_value", (saveCurrentDaySpeedMemoryValue + tmpSpeedSize));
        }
        // The time is always rewritten, so the next call compares its day against this call.
        PrefsUtil.getInstance().putLong("save_current_day_speed_memory_time", System.currentTimeMillis());
        tv_speed_copy_view.setVisibility(View.VISIBLE);
        long currentDaySpeedMemoryValue = PrefsUtil.getInstance().getLong("save_current_day_speed_memory_value", 0L);
        if (isSuperSpeed) {
            tv_speed_btn_view.setText("超级加速");
            tv_speed_copy_view.setText("让手机更快一些");
            img_speed_success_view.setImageResource(R.drawable.zz);
        } else {
            String[] strings = getSecrityResource().getStringArray(R.array.n);
            String[] strings2 = getSecrityResource().getStringArray(R.array.m);
            // nextInt(16) is 0..15 and % 17 leaves it unchanged, so random is 0..15. Value 15, one
            // chance in 16, shows today's released total when positive; 0..14 index both string
            // arrays, which therefore need at least 15 entries each.
            int random = new Random().nextInt(16) % (16 - 0 + 1) + 0;
            if (random == 15) {
                if (currentDaySpeedMemoryValue > 0) {
                    tv_speed_copy_view.setText("今日累计释放" + UnitUtils.formatSize(currentDaySpeedMemoryValue) + "内存");
                    tv_speed_btn_view.setText("一键加速");
                } else {
                    tv_speed_copy_view.setText(strings[0]);
                    tv_speed_btn_view.setText(strings2[0]);
                }
            } else {
                tv_speed_copy_view.setText(strings[random]);
                tv_speed_btn_view.setText(strings2[random]);
            }
        }
        ll_bg_head_speed.setBackgroundResource(R.drawable.gb);
        top_block.setBackgroundColor(getSecrityResource().getColor(R.color.bo));
        // The assignment inside the post also updates the static colour that onResume re-posts.
        Bus.post("Change_Status_Background_Color", sLastStatusBarColor = (getSecrityResource().getColor(R.color.bo)));
        tv_speed_btn_view.setTextColor(getSecrityResource().getColor(R.color.b4));
        tv_speed_btn_view.setVisibility(View.VISIBLE);
        slt_speed_btn_view.setShadowColor(getSecrityResource().getColor(R.color.b4));
    }

    private void hideScanMemoryView() {
        mRadarView.setVisibility(View.GONE);
        tv_speed_memory_unit.setVisibility(View.GONE);
        tv_speed_memory_size.setVisibility(View.GONE);
        vf_speed_memory_size.setVisibility(View.GONE);
    }

    /**
     * Swaps the success image for the scanning views; a running flipper is stopped and reset to
     * its first child.
     */
    private void showScanningMemoryView() {
        img_speed_success_view.setVisibility(View.GONE);
        mRadarView.setVisibility(View.VISIBLE);
        tv_speed_memory_size.setVisibility(View.VISIBLE);
        vf_speed_memory_size.setVisibility(View.VISIBLE);
        if (vf_speed_memory_size.isFlipping()) {
            vf_speed_memory_size.stopFlipping();
            vf_speed_memory_size.setDisplayedChild(0);
        }
        tv_speed_memory_copy.setVisibility(View.GONE);
    }

    /**
     * Like showScanningMemoryView but leaves the success image and flipper state alone, and hides
     * the unit label until the result animation sets it.
     */
    private void showRadarScanView() {
        mRadarView.setVisibility(View.VISIBLE);
        tv_speed_memory_unit.setVisibility(View.GONE);
        tv_speed_memory_size.setVisibility(View.VISIBLE);
        vf_speed_memory_size.setVisibility(View.VISIBLE);
        tv_speed_memory_copy.setVisibility(View.GONE);
    }

    /**
     * Picks the title text and page state from the flags in priority order: expanded header first,
     * then scanning, then scan result ready, otherwise the app name. synchronized serialises calls
     * that come from scroll and scan callbacks on this fragment.
     */
    private synchronized void refreshTitleByState() {
        if (!isTitleCollapsed) {
            title_text_switcher_view.setViewText(SpannableString.valueOf(getSecrityResource().getString(R.string.app_name)));
            mainPagePresenter.setCurrent(new ProjectOneState());
            mainPagePresenter.mainPageOperations();
        } else if (isScanningMemory) {
            // While scanning, both right-hand title views are hidden.
            title_text_switcher_view.setViewText(SpannableString.valueOf("内存扫描中..."));
            mainPagePresenter.setCurrent(new ProjectThreeState());
            mainPagePresenter.mainPageOperations();
            rlt_title_right_view_first.setVisibility(View.GONE);
            tv_title_right_second_btn_view.setVisibility(View.GONE);
        } else if (isSpeedUpState) {
            // Uses the rounded text and unit when both exist, otherwise formats the raw byte
            // count.
            if (!TextUtils.isEmpty(sAppMemorySizeText) && !TextUtils.isEmpty(sAppMemorySizeUnit)) {
                title_text_switcher_view.setViewText(SpannableString.valueOf("加速" + sAppMemorySizeText + sAppMemorySizeUnit + "内存"));
            } else {
                title_text_switcher_view.setViewText(SpannableString.valueOf("加速" + UnitUtils.formatSize(sAppMemorySize) + "内存"));
            }
            mainPagePresenter.setCurrent(new ProjectFourState());
            mainPagePresenter.mainPageOperations();

            rlt_title_right_view_first.setVisibility(View.GONE);

            // When the shown number is all digits it is compared directly, without its unit: e.g.
            // "650" falls in the 301–800 range. A decimal such as "1.2" fails isDigitsOnly, and
            // then the byte total is compared against 300 MiB and 800 MiB.
            if (!TextUtils.isEmpty(sAppMemorySizeText) && TextUtils.isDigitsOnly(sAppMemorySizeText)) {
                int intMemoryValue = Integer.parseInt(sAppMemorySizeText);
                if (intMemoryValue <= 300) {
                    tv_title_right_second_btn_view.setTextColor(getSecrityResource().getColor(R.color.b4));
                } else if (intMemoryValue <= 800) {
                    tv_title_right_second_btn_view.setTextColor(getSecrityResource().getColor(R.color.fragment_speed_memory_middle));
                } else {
                    tv_title_right_second_btn_view.setTextColor(getSecrityResource().getColor(R.color.fragment_speed_memory_high));
                }
            } else {
                if (sAppMemorySize <= 300 * 1024 * 1024) {
                    tv_title_right_second_btn_view.setTextColor(getSecrityResource().getColor(R.color.b4));
                } else if (sAppMemorySize <= 800 * 1024 * 1024) {
                    tv_title_right_second_btn_view.setTextColor(getSecrityResource().getColor(R.color.fragment_speed_memory_middle));
                } else {
                    tv_title_right_second_btn_view.setTextColor(getSecrityResource().getColor(R.color.fragment_speed_memory_high));
                }
            }
            tv_title_right_second_btn_view.setVisibility(View.VISIBLE);
        } else {
            // Neither scanning nor a result ready: the title falls back to the app name and the
            // first page state.
            title_text_switcher_view.setViewText(SpannableString.valueOf(getSecrityResource().getString(R.string.app_name)));
            mainPagePresenter.setCurrent(new ProjectOneState());
            mainPagePresenter.mainPageOperations();
        }
    }

    /**
     * Counts the header up from 0 to appMemorySize in 49 equal steps, one every 30 ms delivered on
     * the main thread, then fixes the text and unit and shows the result.
     */
    public void handleMemoryApi24(long appMemorySize) {
        // Integer division drops the remainder, so the final count can fall a few bytes short;
        // e.g. 734003200 / 49 = 14979657, and 49 × 14979657 = 734003193.
        final long finalSize = appMemorySize / 49;
        memoryCountDisposable = Observable.interval(30, 30, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        Logger.e("XYZ", "num:" + num);
                        // interval emits 0, 1, 2, …, so the shown value grows linearly from 0;
                        // tick 49 arrives about 1500 ms after subscribing.
                        long appMemorySize = num * finalSize;
                        Logger.e("XYZ", "appMemorySize:" + appMemorySize);
                        // Disposing stops later ticks but the rest of this call still runs, so
                        // tick 49 both updates the counter and reaches the finishing block.
                        if (num > 48) {
                            memoryCountDisposable.dispose();
                        }
                        updateGarbageHeadUI(appMemorySize);
                        tv_speed_memory_size.setText(UnitUtils.getValue(UnitUtils.formatSize(appMemorySize)));
                        if (num > 48) {
                            sAppMemorySizeText = UnitUtils.getValue(UnitUtils.formatSize(appMemorySize));
                            sAppMemorySizeUnit = UnitUtils.getUnit(UnitUtils.formatSize(appMemorySize));
                            // Same rounding rule as scan_app_memory: more than three characters
                            // below GB is rounded to a whole number.
                            if (sAppMemorySizeText.length() > 3 && !sAppMemorySizeUnit.contains("G")) {
                                sAppMemorySizeText = Math.round(Float.parseFloat(sAppMemorySizeText)) + "";
                            }
                            // showFunctionGuide checks sAppMemorySize, not the counted value, so
                            // the caller has to store the total before starting the count.
                            showFunctionGuide();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("chenjiang", "handleMemoryApi24:  " + throwable.getMessage());
                    }
                });
    }

    /**
     * Does nothing while the total is 0; otherwise shows the result, starts the radar's end
     * animation (which later plays the result animation), saves the total and moves the title into
     * its speed-up state.
     */
    public void showFunctionGuide() {
        if (sAppMemorySize == 0) {
            return;
        }
        showFinishView();
        LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = onResume ,showFunctionGuide 444");
        setRadarViewScanEnd();
        saveGarbageScanResult();
        isScanningMemory = false;
        isSpeedUpState = true;
        refreshTitleByState();
    }

    /**
     * Stores the total under mobile_garbage_scan_finish_to_float, skipping 0 so an empty result
     * doesn't overwrite an earlier one.
     */
    private void saveGarbageScanResult() {
        if (sAppMemorySize != 0) {
            PrefsUtil.getInstance().putLong("mobile_garbage_scan_finish_to_float", sAppMemorySize);
        }
    }


    /**
     * Shows the number and unit and colours the button by band: up to 314572800 bytes, up to
     * 838860800, and above, the same bands as updateGarbageHeadUI and gotoAccelerateAnimation.
     */
    private void showFinishView() {
        mRadarView.setVisibility(View.VISIBLE);

        tv_speed_memory_size.setVisibility(View.VISIBLE);
        tv_speed_memory_size.setText(sAppMemorySizeText);

        tv_scan_finish_memory_unit.setVisibility(View.VISIBLE);
        tv_scan_finish_memory_unit.setText(sAppMemorySizeUnit);
        if (sAppMemorySize <= 300 * 1024 * 1024) {
            tv_speed_btn_view.setTextColor(getSecrityResource().getColor(R.color.b4));
            slt_speed_btn_view.setShadowColor(getSecrityResource().getColor(R.color.b4));
            Logger.e("XYZ", "showFinishView 11");
        } else if (sAppMemorySize <= 800 * 1024 * 1024) {
            tv_speed_btn_view.setTextColor(0xFFFF960B);
            slt_speed_btn_view.setShadowColor(0xFFFF960B);
            Logger.e("XYZ", "showFinishView 22");
        } else {
            tv_speed_btn_view.setTextColor(Color.parseColor("#ffe54429"));
            slt_speed_btn_view.setShadowColor(Color.parseColor("#ffe54429"));
            LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = showFinishView ,33");
            Logger.e("XYZ", "showFinishView 33");
        }
    }

    /**
     * Moves the header into the band of the given size the first time that band is reached: the
     * low band sets a fixed background, the middle and high bands start a one-time colour cycle.
     * As the counter climbs, a 700 MiB total passes the low band and starts the middle cycle; a
     * total above 800 MiB triggers all three in turn.
     */
    public void updateGarbageHeadUI(long appMemorySize) {
        Logger.e("XYZ", "updateGarbageHeadUI appMemorySize:" + appMemorySize);
        if (appMemorySize <= 300 * 1024 * 1024) {
            if (!hasShownLowMemoryBg) {
                ll_bg_head_speed.setBackgroundResource(R.drawable.gb);
                top_block.setBackgroundColor(getSecrityResource().getColor(R.color.bo));
                Bus.post("Change_Status_Background_Color", getSecrityResource().getColor(R.color.bo));
                hasShownLowMemoryBg = true;
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = updateGarbageHeadUI ,11");
            }
        } else if (appMemorySize <= 800 * 1024 * 1024) {
            if (!midMemoryColorStarted) {
                startMidMemoryColorCycle();
                midMemoryColorStarted = true;
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = updateGarbageHeadUI ,22");
            }
        } else {
            if (!highMemoryColorStarted) {
                startHighMemoryColorCycle();
                highMemoryColorStarted = true;
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = updateGarbageHeadUI ,33");
            }
        }
    }

    /**
     * Steps the status bar, header, button text and button shadow through midColorList, one colour
     * every 24 ms on the main thread, then disposes; e.g. 25 colours take about 600 ms. An empty
     * list disposes on the first tick.
     */
    private void startMidMemoryColorCycle() {
        Logger.e("XYZ", "X()");
        midColorIndex = 0;
        midMemoryColorDisposable = Observable.interval(24, 24, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // aLong counts ticks from 0 and midColorIndex advances in step with it, so this
                // check keeps the index inside the list.
                if (aLong < midColorList.size()) {
                    sLastStatusBarColor = (midColorList.get(midColorIndex));
                    Bus.post("Change_Status_Background_Color", sLastStatusBarColor);
                    top_block.setBackgroundColor(midColorList.get(midColorIndex));
                    ll_bg_head_speed.setBackgroundColor(midColorList.get(midColorIndex));
                    tv_speed_btn_view.setTextColor(midColorList.get(midColorIndex));
                    slt_speed_btn_view.setShadowColor(midColorList.get(midColorIndex));
                    midColorIndex++;
                } else {
                    midMemoryColorDisposable.dispose();
                }
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = accept ,along = " + aLong);
            }
        });
    }

    /**
     * Same stepping as the middle cycle, through highColorList.
     */
    private void startHighMemoryColorCycle() {
        Logger.e("XYZ", "Y()");
        highColorIndex = 0;
        highMemoryColorDisposable = Observable.interval(24, 24, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

                if (aLong < highColorList.size()) {
                    sLastStatusBarColor = (highColorList.get(highColorIndex));
                    Bus.post("Change_Status_Background_Color", sLastStatusBarColor);
                    top_block.setBackgroundColor(highColorList.get(highColorIndex));
                    ll_bg_head_speed.setBackgroundColor(highColorList.get(highColorIndex));
                    tv_speed_btn_view.setTextColor(highColorList.get(highColorIndex));
                    slt_speed_btn_view.setShadowColor(highColorList.get(highColorIndex));
                    highColorIndex++;
                } else {
                    highMemoryColorDisposable.dispose();
                }
                LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = accept ,aLong = " + aLong);

            }
        });
    }

    /**
     * Rebuilds both lists from the integer arrays l and k, in resource order; an empty array
     * leaves its list empty.
     */
    private void loadColorArrays() {
        midColorList = new ArrayList<>();
        highColorList = new ArrayList<>();
        midColorList.clear();
        highColorList.clear();
        int[] midArrays = getSecrityResource().getIntArray(R.array.l);
        if (midArrays.length > 0) {
            if (midColorList == null) {
                midColorList = new ArrayList<>();
                midColorList.clear();
            }
            for (int color : midArrays) {
                midColorList.add(color);
            }
        }

        int[] highArrays = getSecrityResource().getIntArray(R.array.k);
        if (highArrays.length > 0) {
            if (highColorList == null) {
                highColorList = new ArrayList<>();
                highColorList.clear();
            }
            for (int color : highArrays) {
                highColorList.add(color);
            }
        }
    }

    /**
     * Registers this fragment for scroll callbacks and starts the flipper unless it is already
     * running.
     */
    private void initFlipper() {
        main_scroll_view.setOnScrollListener(this);
        if (!vf_speed_memory_size.isFlipping()) {
            vf_speed_memory_size.startFlipping();
        }
    }

    /**
     * Feeds the radar with up to nine apps from CleanAppApplication.sApkInfos and records their
     * names for the acceleration screen. Nulls are removed from the shared list itself before
     * streaming; after a 200 ms delay the items are collected, and lists longer than nine are
     * shuffled and cut, e.g. 25 apps give 9 random ones. An empty or missing list gives the radar
     * null.
     */
    private void getScanAppInfo() {
        if (!CheckEmptyUtils.isEmpty(CleanAppApplication.sApkInfos)) {
            LogUtils.i("chenjiang", "getScanAppInfo: start");
            CleanAppApplication.sApkInfos.removeAll(Collections.singleton(null));
            mRxManager.add(Flowable.fromIterable(CleanAppApplication.sApkInfos)
                    .delay(200, TimeUnit.MILLISECONDS)
                    .filter(new Predicate<ApkInfo>() {
                        @Override
                        public boolean test(ApkInfo apkInfo) throws Exception {
                            return apkInfo != null;
                        }
                    }).toList().map(new Function<List<ApkInfo>, List<ApkInfo>>() {
                        @Override
                        public List<ApkInfo> apply(List<ApkInfo> apkInfoList) throws Exception {
                            if (apkInfoList == null) {
                                return null;
                            }
                            if (apkInfoList.size() <= 9) {
                                return apkInfoList;
                            }
                            // Shuffling acts on the list built by toList, so the order of the
                            // shared application list is untouched.
                            Collections.shuffle(apkInfoList);
                            return apkInfoList.subList(0, 9);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<List<ApkInfo>>() {
                        @Override
                        public void accept(List<ApkInfo> apkInfos) throws Exception {
                            LogUtils.e("chenjiang", "getScanAppInfo: " + apkInfos.size());
                            mRadarView.setDatas(apkInfos);
                            for (ApkInfo apkInfo : apkInfos) {
                                if (apkInfo == null) {
                                    continue;
                                }
                                // Names are appended, not replaced, so a repeated scan adds to the
                                // names already held.
                                if (appNameList == null) {
                                    appNameList = new ArrayList<>();
                                }
                                appNameList.add(apkInfo.getAppName());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("chenjiang", "getScanAppInfo: " + throwable.getMessage());
                        }
                    }));
        } else
            mRadarView.setDatas(null);
    }


    //雷达扫描结束动画
    private void setRadarViewScanEnd() {
        // The end listener is installed before scanEnd starts the end animation. When it ends and
        // the activity is still alive, the radar switches to slow spreading, the virus lock state
        // refreshes and the memory result animation plays.
        LogUtils.i("chenjiang", "setRadarViewScanEnd");
        if (mRadarView != null) {
            mRadarView.setScanEndAnimListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Skips everything once the activity is gone or finishing, since the callback
                    // can arrive after leaving the screen.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    if (mRadarView != null) {
                        mRadarView.slowSpread();
                    }

                    updateVirusState();
                    playMemoryResultAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mRadarView.scanEnd();
        }
    }

    /**
     * Grows the counter text from 35 to 65 and the unit text from 9 to 14 together over 600 ms. At
     * start it sets the button text to 一键加速 after 200 ms and reveals the unit lines; at end, while
     * the fragment is visible, it enables clicks and 1500 ms later starts the pulse only if the
     * button text contains 一键.
     */
    public void playMemoryResultAnimation() {
        if (memoryResultAnimSet == null) {
            memoryResultAnimSet = new AnimatorSet();
            ObjectAnimator a1 = ObjectAnimator.ofFloat(tv_speed_memory_size, "textSize", 35, 65);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(tv_scan_finish_memory_unit, "textSize", 9, 14);
            memoryResultAnimSet.play(a1).with(a2);
            memoryResultAnimSet.setDuration(600);
            memoryResultAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (!getActivity().isFinishing()) {
                        if (tv_speed_btn_view != null) {
                            sHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (tv_speed_btn_view != null) {
                                        tv_speed_btn_view.setText("一键加速");
                                    }
                                }
                            }, 200);
                        }
                        // The unit lines appear only when the counter itself is showing, so a
                        // header already in the success state keeps its look.
                        if (tv_speed_memory_size.getVisibility() == View.VISIBLE) {
                            tv_scan_finish_memory_unit.setVisibility(View.VISIBLE);
                            tv_speed_memory_unit.setText("加速后提升速度");
                            tv_speed_memory_unit.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A false user-visible hint skips everything below, including the pulse and
                    // the result words.
                    if (!getUserVisibleHint()) {
                        return;
                    }
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    tv_speed_memory_size.setClickable(true);
                    vf_speed_memory_size.setClickable(true);
                    sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_speed_btn_view != null && tv_speed_btn_view.getText() != null) {
                                if (tv_speed_btn_view.getText().toString().contains("一键")) {
                                    startButtonPulse();
                                    if (vf_speed_memory_size != null) {
                                        // Flips every 1500 ms once the result has settled.
                                        vf_speed_memory_size.setFlipInterval(1500);
                                        if (!vf_speed_memory_size.isFlipping()) {
                                            vf_speed_memory_size.startFlipping();
                                        }
                                    }
                                    tv_speed_memory_copy.setText("可优化");
                                }
                            }
                        }
                    }, 1500);
                    tv_scan_finish_memory_words.setVisibility(View.VISIBLE);
                }
            });
        }
        memoryResultAnimSet.start();
    }


    /**
     * Resources come from MobileAppUtil.getContext() rather than the fragment, so these lookups
     * don't need the fragment to be attached.
     */
    private Resources getSecrityResource() {
        return MobileAppUtil.getContext().getResources();
    }

    /**
     * While the button text has colour b4 the pulse is stopped instead. Otherwise a set that
     * scales the button up by 6% and back runs 10 ms from now and then every 3000 ms, and each
     * tick re-checks the colour, so the pulse ends once the button returns to colour b4.
     */
    public void startButtonPulse() {
        if (tv_speed_btn_view.getCurrentTextColor() == getSecrityResource().getColor(R.color.b4)) {
            stopButtonPulse();
            return;
        }

        // With three values, repeat count 2 and REVERSE mode, each run passes through 1.0→1.06→1.0
        // three times.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(slt_speed_btn_view, "scaleY", 1.0f, 1.06f, 1.0f);
        anim1.setRepeatCount(2);
        anim1.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(slt_speed_btn_view, "scaleX", 1.0f, 1.06f, 1.0f);
        anim2.setRepeatCount(2);
        anim2.setRepeatMode(ValueAnimator.REVERSE);

        // Any earlier pulse subscription is disposed before the new one is stored, so only one
        // ticker runs at a time.
        stopButtonPulse();
        buttonPulseSet = new AnimatorSet();
        // AnimatorSet.setDuration overrides the children's durations, so each of the three repeats
        // lasts 600 ms.
        buttonPulseSet.setDuration(600);
        buttonPulseSet.setInterpolator(new AccelerateInterpolator());
        buttonPulseSet.play(anim1).with(anim2);
        buttonPulseDisposable = Observable.interval(10, 3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (tv_speed_btn_view.getCurrentTextColor() == getSecrityResource().getColor(R.color.b4)) {
                    stopButtonPulse();
                } else {
                    if (buttonPulseSet != null) {
                        buttonPulseSet.start();
                    }
                }
            }
        });
    }

    /**
     * Ends the set only when a subscription exists; disposing an already disposed subscription
     * again has no effect in RxJava.
     */
    public void stopButtonPulse() {
        if (buttonPulseDisposable != null) {
            buttonPulseDisposable.dispose();
            if (buttonPulseSet != null) {
                buttonPulseSet.end();
            }
        }
    }

    /**
     * The battery level comes as a fraction, so 0.35 becomes 35 on the gauge. At 0.3 or below the
     * low-battery text slides in and the icon cross-fades; at 0.4 or below the gauge takes the
     * warning colours, so 0.35 gets the colours without the text.
     */
    private void initBattery() {
        float batteryPct = BatteryUtils.getBatteryPct(getContext());
        Logger.e("XYZ", "batteryPct:" + batteryPct);
        tv_main_battery_current_progress.setPower((int) (batteryPct * 100));
        if (batteryPct <= 0.3f) {
            tv_main_battery_desc.setTextColor(getSecrityResource().getColor(R.color.d6));
            tv_main_battery_desc.setText("电量告急，建议充电");
            playTextEntranceAnimation(tv_main_battery_desc);
            setViewAnimation(img_main_battery_view, getSecrityResource().getDrawable(R.drawable.xp));
        }

        if (batteryPct <= 0.4f) {
            tv_main_battery_current_progress.setBatteryHeadPaintColor(Color.parseColor("#fffd9f0b"));
            tv_main_battery_current_progress.setBatteryOutlinesPaintColor(Color.parseColor("#fffd9f0b"));
            tv_main_battery_current_progress.setBatteryPaintColor(Color.parseColor("#33fd9f0b"));
        } else {
            tv_main_battery_current_progress.setBatteryHeadPaintColor(Color.parseColor("#ff333333"));
            tv_main_battery_current_progress.setBatteryOutlinesPaintColor(Color.parseColor("#ff333333"));
            tv_main_battery_current_progress.setBatteryPaintColor(Color.parseColor("#33333333"));
        }
    }


    /**
     * Same slide-and-fade as setViewAnimation(TextView), stored in the battery animation fields.
     */
    private void playTextEntranceAnimation(TextView view) {
        sBatteryTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, +30.0f, Animation.ABSOLUTE, 0.0f);
        sBatteryTranslateAnimation.setDuration(500);
        sBatteryAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        sBatteryAlphaAnimation.setDuration(500);
        sBatteryAnimationSet = new AnimationSet(true);
        sBatteryAnimationSet.addAnimation(sBatteryTranslateAnimation);
        sBatteryAnimationSet.addAnimation(sBatteryAlphaAnimation);
        view.setAnimation(sBatteryAnimationSet);
    }

    /**
     * Cross-fades an image: fades out over 300 ms, swaps in the drawable when that ends, then
     * fades in over 300 ms.
     */
    private void setViewAnimation(final ImageView view, final Drawable drawable) {
        sBatteryAlphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
        sBatteryAlphaAnimation1.setDuration(300);

        sBatteryAlphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        sBatteryAlphaAnimation2.setDuration(300);
        sBatteryAlphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setImageDrawable(drawable);
                // The fade-in is read from the field when the fade-out ends, so a later call
                // before then makes this view use the newer fade-in object.
                view.setAnimation(sBatteryAlphaAnimation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        view.setAnimation(sBatteryAlphaAnimation2);
    }

    /**
     * Refreshes what may have changed while away: the permission guide icon, a flipper paused by
     * onPause, the battery card (read 200 ms later), the status-bar colour and the virus lock.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (im_mobile_permission_guide != null) {
            checkOpenInBackground();
        }
        if (vf_speed_memory_size != null) {
            if (sPause) {
                if (!vf_speed_memory_size.isFlipping()) {
                    vf_speed_memory_size.startFlipping();
                    sPause = false;
                }
            }
        }
        if (tv_main_battery_current_progress != null) {
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float percent = BatteryUtils.getBatteryPct(getContext()) * 100.0f;
                    Logger.e("MobileSpeedFragment", "剩余电量==" + percent + "%");
                    if (tv_main_battery_current_progress != null) {
                        tv_main_battery_current_progress.setPower((int) percent);
                    }
                    if (img_main_battery_view != null && tv_main_battery_desc != null) {
                        // Above 40 the normal charge style shows, otherwise the hot style with the
                        // low-battery text; so 35 gets the text here, while initBattery shows it
                        // only at 30 or below.
                        if (percent > 40) {
                            setMobileChargeStyle(R.drawable.xiaomili_main_battery_charge_normal, R.color.c4, "提升20%充电速度");
                        } else {
                            setMobileChargeStyle(R.drawable.xiaomili_main_battery_charge_hot, R.color.color_ffa834, "电量告急，建议充电");
                        }
                    }
                }
            }, 200);
        }
        // Re-posts the static colour so the status bar matches the header after returning from
        // another screen.
        Bus.post("Change_Status_Background_Color", sLastStatusBarColor);
        updateVirusState();
    }

    /**
     * Stops the flipper while the screen is hidden and remembers that it was running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (vf_speed_memory_size != null) {
            if (vf_speed_memory_size.isFlipping()) {
                vf_speed_memory_size.stopFlipping();
                sPause = true;
            }
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Releases what is tied to the destroyed views: flipper, radar, counter subscription, pending
     * handler callbacks, pulse, alpha animators, the result animation set and the EventBus
     * registration, then calls Bus.clear().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (vf_speed_memory_size != null) {
            vf_speed_memory_size.stopFlipping();
            vf_speed_memory_size = null;
        }
        if (mRadarView != null) {
            mRadarView.onDestroy();
        }
        if (memoryCountDisposable != null) {
            memoryCountDisposable.dispose();
            memoryCountDisposable = null;
        }
        // Removes every pending runnable on the handler, so delayed battery, button and pulse
        // updates can't reach views that are gone.
        sHandler.removeCallbacksAndMessages(null);
        stopButtonPulse();
        if (hideButtonAnimator != null) {
            hideButtonAnimator.cancel();
            hideButtonAnimator = null;
        }
        if (showButtonAnimator != null) {
            showButtonAnimator.cancel();
            showButtonAnimator = null;
        }
        // Dropped so the next view builds a set that targets its own text views.
        if (memoryResultAnimSet != null) {
            memoryResultAnimSet = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Bus.clear();
    }

    //点击事件 listener
    private void setListener() {
        // This fragment handles every one of these clicks in onClick by view id.
        sGarbageCard.setOnClickListener(this);
        sVideoCard.setOnClickListener(this);
        sWechatCard.setOnClickListener(this);
        sRlPhoneVirus.setOnClickListener(this);
        sRlSpeedNetwork.setOnClickListener(this);
        sRlPhoneCool.setOnClickListener(this);
        sRlCleanPicture.setOnClickListener(this);
        sRlSpeedCharge.setOnClickListener(this);
        tv_speed_btn_view.setOnClickListener(this);
        im_mobile_permission_guide.setOnClickListener(this);
        tv_title_right_second_btn_view.setOnClickListener(this);
    }

    /**
     * Rapid repeats are dropped by OnClickUtil.isTooFast before anything else. The id is stored
     * before the permission check, so when the storage dialog is shown callBackPermission can
     * finish the same action on grant.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (OnClickUtil.isTooFast()) {
            return;
        }
        sTargetPermissionResId = id;
        if (id == R.id.ate) {
            // The ids ate, atf, atl, au4 and auf each open their screen only with storage
            // permission; otherwise the helper's permission dialog appears.
            if (sTarget26Helper.hasStoragePermission()) {
                gotoCleanDetail();
            } else {
                sTarget26Helper.showStoragePermissionDialog();
            }
        } else if (id == R.id.atf) {
            if (sTarget26Helper.hasStoragePermission()) {
                gotoVideoClean();
            } else {
                sTarget26Helper.showStoragePermissionDialog();
            }
        } else if (id == R.id.atl) {
            if (sTarget26Helper.hasStoragePermission()) {
                gotoWxClean();
            } else {
                sTarget26Helper.showStoragePermissionDialog();
            }
        } else if (id == R.id.au4) {
            if (sTarget26Helper.hasStoragePermission()) {
                gotoVirus();
            } else {
                sTarget26Helper.showStoragePermissionDialog();
            }
        } else if (id == R.id.anc) {
            // Network acceleration is refused with a toast when NetWorkUtils reports no network.
            if (!NetWorkUtils.hasNetwork(MobileAppUtil.getContext())) {
                ToastUtils.showShort("网络连接错误!");
            } else {
                DelayedTimeEventReportUtils.showWifiSpeedUpPager();
                Intent intent = new Intent(getContext(), WifiSpeedAnimActivity.class);
                intent.putExtra("key_wifi_from_main", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
            }
        } else if (id == R.id.aua) {
            // Cooling and charging open without any permission check.
            gotoBattery();
        } else if (id == R.id.auf) {
            if (sTarget26Helper.hasStoragePermission()) {
                DelayedTimeEventReportUtils.showPictureExpertPage();
                startActivity(CleanPicCacheActivity.class);
            } else {
                sTarget26Helper.showStoragePermissionDialog();
            }
        } else if (id == R.id.auk) {
            DelayedTimeEventReportUtils.showQuickChargePage();
            gotoCharge();
        } else if (id == R.id.an0 || id == R.id.auv) {
            // The main button and the collapsed title's right-hand button both start the speed-up
            // flow.
            DelayedTimeEventReportUtils.executeMemorySpeedUp("speed_main_on_click");
            gotoCleanMemory();
        } else if (id == R.id.a3x) {
            DelayedTimeEventReportUtils.showPermissionRepairPage();
            startActivity(NewMobilePermissionRepairActivity.class);
        }
    }

    /**
     * The permission guide icon stays visible until MobilePermissionUtil reports every permission
     * granted.
     */
    private void checkOpenInBackground() {
        if (MobilePermissionUtil.isPermissionAll(getContext())) {
            im_mobile_permission_guide.setVisibility(View.GONE);
        } else {
            im_mobile_permission_guide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches call gotoCleanMemory2; only the log line differs.
     */
    private void gotoCleanMemory() {
        if (SpMmkv.getBoolean("OpenForTheFirstTime", true)) {
            LogUtils.e("首次安装引导", "gotoCleanMemory");
            gotoCleanMemory2();
        } else {
            LogUtils.e("gotoCleanMemory");
            gotoCleanMemory2();
        }
    }

    /**
     * Posts the first-interaction event, stores today's date followed by "1" under speed_click,
     * may flag the header ad, counts the daily function click and runs the speed-up flow as a
     * main-button click.
     */
    private void gotoCleanMemory2() {
        postFirstClickEvent();
        PrefsUtil.getInstance().putString("speed_click", DateUtils.getDateTime() + "1");
        // 点击一键加速头部有广告
        if (PrefsUtil.getInstance().getInt("mobile_ad_sy_jsfh_head_switch") == 1) {
            // needShowAd is set only when the head-ad switch is 1, the header is visible, there is
            // a network, the button still offers 一键 and the last speed-up is more than 180000 ms
            // old.
            if (rl_speed_all_zoom_view.getVisibility() == View.VISIBLE) {
                if (NetWorkUtils.hasNetwork(getActivity())) {
                    if (tv_speed_btn_view.getText().toString().contains("一键")) {
                        if (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") > 180000L) {
                            needShowAd = true;
                        }
                    }
                }
            }
        }
        recordMainFunctionClick(1);
        finishMemoryCleanFlow(true);
    }

    /**
     * Counts how many distinct main functions were used today. On a new day the counter and all
     * eight per-function flags reset; each type from 1 to 8 then adds 1 only the first time that
     * day, so two speed-up taps on one day raise the counter once. Other values change nothing
     * beyond the daily reset.
     */
    public void recordMainFunctionClick(int clickViewType) {
        if (TimeUtil.isNextDay("mobile_home_main_function_has_clicked")) {
            PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", 0);
            PrefsUtil.getInstance().putBoolean("mobile_home_speed_clicked_for_cpc", false);
            PrefsUtil.getInstance().putBoolean("mobile_home_clean_clicked_for_cpc", false);
            PrefsUtil.getInstance().putBoolean("mobile_home_wechat_clicked_for_cpc", false);
            PrefsUtil.getInstance().putBoolean("mobile_home_virus_clicked_for_cpc", false);
            PrefsUtil.getInstance().putBoolean("mobile_home_battery_clicked_for_cpc", false);
            PrefsUtil.getInstance().putBoolean("mobile_home_cooling_clicked_for_cpc", false);
            PrefsUtil.getInstance().putBoolean("mobile_home_score_clicked_for_cpc", false);
            PrefsUtil.getInstance().putBoolean("mobile_home_video_red_packet_clicked_for_cpc", false);
        }

        switch (clickViewType) {
            case 1:
                if (!PrefsUtil.getInstance().getBoolean("mobile_home_speed_clicked_for_cpc")) {
                    PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", PrefsUtil.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PrefsUtil.getInstance().putBoolean("mobile_home_speed_clicked_for_cpc", true);
                }
                break;
            case 2:
                if (!PrefsUtil.getInstance().getBoolean("mobile_home_clean_clicked_for_cpc")) {
                    PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", PrefsUtil.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PrefsUtil.getInstance().putBoolean("mobile_home_clean_clicked_for_cpc", true);
                }
                break;
            case 3:
                if (!PrefsUtil.getInstance().getBoolean("mobile_home_wechat_clicked_for_cpc")) {
                    PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", PrefsUtil.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PrefsUtil.getInstance().putBoolean("mobile_home_wechat_clicked_for_cpc", true);
                }
                break;
            case 4:
                if (!PrefsUtil.getInstance().getBoolean("mobile_home_virus_clicked_for_cpc")) {
                    PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", PrefsUtil.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PrefsUtil.getInstance().putBoolean("mobile_home_virus_clicked_for_cpc", true);
                }
                break;
            case 5:
                if (!PrefsUtil.getInstance().getBoolean("mobile_home_battery_clicked_for_cpc")) {
                    PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", PrefsUtil.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PrefsUtil.getInstance().putBoolean("mobile_home_battery_clicked_for_cpc", true);
                }
                break;
            case 6:
                if (!PrefsUtil.getInstance().getBoolean("mobile_home_cooling_clicked_for_cpc")) {
                    PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", PrefsUtil.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PrefsUtil.getInstance().putBoolean("mobile_home_cooling_clicked_for_cpc", true);
                }
                break;
            case 7:
                if (!PrefsUtil.getInstance().getBoolean("mobile_home_score_clicked_for_cpc")) {
                    PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", PrefsUtil.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PrefsUtil.getInstance().putBoolean("mobile_home_score_clicked_for_cpc", true);
                }
                break;
            case 8:
                if (!PrefsUtil.getInstance().getBoolean("mobile_home_video_red_packet_clicked_for_cpc")) {
                    PrefsUtil.getInstance().putInt("mobile_home_main_function_clicked_number", PrefsUtil.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PrefsUtil.getInstance().putBoolean("mobile_home_video_red_packet_clicked_for_cpc", true);
                }
                break;
            default:
                break;
        }
    }

    private void loadAdShow() {

    }


    /**
     * Leads the speed-up button to the next screen. Returns without action on empty button text
     * or, for a main click, while the text contains 正在分析中. Within 180000 ms of the last speed-up
     * one finish key is passed, otherwise two.
     */
    public void finishMemoryCleanFlow(boolean isFromMainClick) {
        // A missing button is treated as showing 一键加速, so the flow still runs.
        String btnText = tv_speed_btn_view != null ? tv_speed_btn_view.getText().toString() : "一键加速";
        if (TextUtils.isEmpty(btnText)) {
            return;
        }
        if (btnText.contains("正在分析中") && isFromMainClick) {
            return;
        }
        //180秒以内，直接显示完成页面
        if (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") <= 180000L) {
            finishTransformKeys.clear();
            finishTransformKeys.add("xbagg_sjjs_finish_show_from_syjs");
            navigateAfterAcceleration();
            stopButtonPulse();
        } else {
            finishTransformKeys.clear();
            finishTransformKeys.add("xbagg_sjjs_finish_show_from_syyjjs");
            finishTransformKeys.add("xbagg_sjjs_finish_show_from_syjs");
            stopButtonPulse();
            navigateAfterAcceleration();
        }
        // Reset only after navigating, because gotoAccelerateAnimation copies sAppMemorySize into
        // its extras synchronously; the next scan then counts from 0.
        sAppMemorySize = 0;
    }

    /**
     * Repeats the 180000 ms check: inside the window it goes straight to FinishActivity for
     * page_from_memory_clean, otherwise to the acceleration animation.
     */
    private void navigateAfterAcceleration() {
        if (System.currentTimeMillis() - PrefsUtil.getInstance().getLong("mobile_last_send_too_much_memory") <= 180000L) {
            FinishActivity.goFinish(getActivity(), "page_from_memory_clean", false);
        } else {
            gotoAccelerateAnimation();
        }
    }

    /**
     * Hands the scan result to the acceleration screen: isWarning above 300 MiB, a header colour
     * above 800 MiB or above 300 MiB, the byte total as a string, the app names and the finish
     * keys. E.g. 650 MiB (681574400 bytes) sets isWarning and the middle colour; 200 MiB sets
     * neither.
     */
    public void gotoAccelerateAnimation() {
        Intent intent = new Intent(MobileAppUtil.getContext(), CleanAccelerateAnimationActivity.class);
        if (sAppMemorySize > 300 * 1024 * 1024)
            intent.putExtra("isWarning", true);
        long cMemorySize = sAppMemorySize;
        if (cMemorySize > 800 * 1024 * 1024)
            intent.putExtra("homeBgColor", 0xffe54429);
        else if (cMemorySize > 300 * 1024 * 1024)
            intent.putExtra("homeBgColor", 0xFFFF960B);

        LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = onShow ,888");

        intent.putExtra("size", String.valueOf(sAppMemorySize));
        intent.putExtra("page", "ACCELERATE");
        // appNameList holds an ArrayList, which is Serializable, so the cast holds while the field
        // keeps that type.
        intent.putExtra("acc_list", (Serializable) appNameList);
        intent.putExtra("isFromMainClick", true);
        intent.putStringArrayListExtra("key_finish_transformation", finishTransformKeys);
        ActivityUtils.startActivity(intent, R.anim.a6, R.anim.a_);
    }

    //更新垃圾大小
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDataGarbageUi(UpDataUiEvent event) {
        // Restyles one card per event type (2 garbage, 3 video, 4 chat, 5 virus, 6 pictures, 7
        // cooling, 8 network). A size of -1 picks the hot style with a generic prompt, a positive
        // size shows the number or size in the hot style, and anything else returns the card to
        // the normal style that scanningGarbage set; cooling and network only tell -1 apart.
        if (event != null) {
            switch (event.getType()) {
                //垃圾清理
                case 2:
                    long lSize = event.getGarbageSize();
                    LogUtils.e("MobileSpeedFragment", "垃圾大小" + lSize);
                    if (lSize == -1) {
                        setGarbageCleanStyle(R.drawable.xiaomili_main_garbage_clean_hot, 12, R.color.color_ffa834, "立即节省空间", View.VISIBLE);
                    } else if (lSize > 0) {
                        // Sizes use 18 sp text; the generic prompt and the normal text use 12 sp.
                        setGarbageCleanStyle(R.drawable.xiaomili_main_garbage_clean_hot, 18, R.color.color_ffa834, UnitUtils.formatFileSizeHybird(lSize), View.VISIBLE);
                    } else {
                        setGarbageCleanStyle(R.drawable.xiaomili_main_garbage_clean_normal, 12, R.color.c4
                                , getResources().getString(R.string.everyday_clear_better), View.INVISIBLE);
                    }
                    break;
                //视频清理
                case 3:
                    long vSize = event.getGarbageSize();
                    LogUtils.e("MobileSpeedFragment", "视频缓存数量" + vSize);
                    if (vSize == -1) {
                        setVideoCleanStyle(R.drawable.xiaomili_main_video_clean_hot, 12, R.color.color_ffa834, "占用太多空间", View.VISIBLE);
                    } else if (vSize > 0) {
                        setVideoCleanStyle(R.drawable.xiaomili_main_video_clean_hot, 18, R.color.color_ffa834, vSize + "个", View.VISIBLE);
                    } else {
                        setVideoCleanStyle(R.drawable.xiaomili_main_video_clean_normal, 12, R.color.c4
                                , getResources().getString(R.string.free_up_more_space), View.INVISIBLE);
                    }
                    break;
                //微信清理
                case 4:
                    long wSize = event.getGarbageSize();
                    LogUtils.e("MobileSpeedFragment", "微信垃圾大小" + wSize);
                    if (wSize == -1) {
                        setWxCleanStyle(R.drawable.xiaomili_main_wechat_clean_hot, 12, R.color.color_ffa834, "清除聊天卡顿", View.VISIBLE);
                    } else if (wSize > 0) {
                        setWxCleanStyle(R.drawable.xiaomili_main_wechat_clean_hot, 18, R.color.color_ffa834, UnitUtils.formatFileSizeHybird(wSize), View.VISIBLE);
                    } else {
                        setWxCleanStyle(R.drawable.xiaomili_main_wechat_clean_normal, 12, R.color.c4
                                , getResources().getString(R.string.clean_up_wechat_cache), View.INVISIBLE);
                    }
                    break;
                //手机杀毒
                case 5:
                    long kSize = event.getGarbageSize();
                    LogUtils.e("MobileSpeedFragment", "手机风险数量" + kSize);
                    if (kSize == -1) {
                        setVirusKillStyle(R.drawable.xiaomili_main_virus_kill_hot, R.color.color_ffa834, "手机有风险，请及时处理！");
                    } else if (kSize > 0) {
                        setVirusKillStyle(R.drawable.xiaomili_main_virus_kill_hot, R.color.color_ffa834, kSize + "项风险还未进行优化");
                    } else {
                        setVirusKillStyle(R.drawable.xiaomili_main_virus_kill_normal, R.color.c4
                                , getResources().getString(R.string.professional_virus_library_comprehensive_anti_virus));
                    }
                    break;
                //手机降温
                case 7:
                    if (event.getGarbageSize() == -1) {
                        setPhoneCoolingStyle(R.drawable.xiaomili_main_battery_cool_hot, R.color.color_ffa834, "手机太烫，急需一键降温", R.drawable.ffa834_ci, R.color.color_ffa834);
                    } else {
                        setPhoneCoolingStyle(R.drawable.xiaomili_main_battery_cool_normal, R.color.c4,
                                getResources().getString(R.string.cooling_mobile_phones_are_lighter), R.drawable.jm, R.color.color_4c8df5);
                    }
                    break;
                //图片清理
                case 6:
                    long pSize = event.getGarbageSize();
                    LogUtils.e("MobileSpeedFragment", "缓存图片数量" + pSize);
                    if (pSize == -1) {
                        setImageCleanStyle(R.drawable.xiaomili_main_picture_clean_hot, R.color.color_ffa834
                                , "图片过多，清理后节约空间", R.drawable.ffa834_ci, R.color.color_ffa834);
                    } else if (pSize > 0) {
                        setImageCleanStyle(R.drawable.xiaomili_main_picture_clean_hot, R.color.color_ffa834
                                , "发现" + pSize + "张垃圾图片", R.drawable.ffa834_ci, R.color.color_ffa834);
                    } else {
                        setImageCleanStyle(R.drawable.xiaomili_main_picture_clean_normal, R.color.c4,
                                getResources().getString(R.string.everyday_clear_image), R.drawable.jm, R.color.color_4c8df5);
                    }
                    break;
                //网络加速
                case 8:
                    if (event.getGarbageSize() == -1) {
                        setNetworkAccelerationStyle(R.drawable.xiaomili_main_network_speed_hot, R.color.color_ffa834, getResources().getString(R.string.mobile_data_and_wifi_matching_optimal_network), R.drawable.ffa834_ci, R.color.color_ffa834);
                    } else {
                        setNetworkAccelerationStyle(R.drawable.xiaomili_main_network_speed_normal,
                                R.color.c4,
                                getResources().getString(R.string.mobile_data_and_wifi_matching_optimal_network), R.drawable.jm, R.color.color_4c8df5);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets all seven cards to their normal styles, with the same values the events use for a size
     * of 0.
     */
    private void scanningGarbage() {
        //垃圾清理
        setGarbageCleanStyle(R.drawable.xiaomili_main_garbage_clean_normal, 12, R.color.c4
                , getResources().getString(R.string.everyday_clear_better), View.INVISIBLE);
        //视频清理
        setVideoCleanStyle(R.drawable.xiaomili_main_video_clean_normal, 12, R.color.c4
                , getResources().getString(R.string.free_up_more_space), View.INVISIBLE);
        //微信清理
        setWxCleanStyle(R.drawable.xiaomili_main_wechat_clean_normal, 12, R.color.c4
                , getResources().getString(R.string.clean_up_wechat_cache), View.INVISIBLE);
        //手机杀毒
        setVirusKillStyle(R.drawable.xiaomili_main_virus_kill_normal, R.color.c4
                , getResources().getString(R.string.professional_virus_library_comprehensive_anti_virus));
        //图片清理
        setImageCleanStyle(R.drawable.xiaomili_main_picture_clean_normal, R.color.c4
                , getResources().getString(R.string.everyday_clear_image), R.drawable.jm, R.color.color_4c8df5);
        //手机降温
        setPhoneCoolingStyle(R.drawable.xiaomili_main_battery_cool_normal, R.color.c4,
                getResources().getString(R.string.cooling_mobile_phones_are_lighter), R.drawable.jm, R.color.color_4c8df5);
        //网络加速
        setNetworkAccelerationStyle(R.drawable.xiaomili_main_network_speed_normal,
                R.color.c4,
                getResources().getString(R.string.mobile_data_and_wifi_matching_optimal_network), R.drawable.jm, R.color.color_4c8df5);
    }


    /**
     * Each style setter checks isAdded because Fragment.getResources() throws when the fragment is
     * not attached, and does nothing when any target view is missing.
     */
    private void setGarbageCleanStyle(int drawableResID, float size, int colorID, String text, int visibility) {
        if (isAdded()) {
            if (im_main_garbage_clean != null && tv_main_garbage_size != null && tv_clean_read != null) {
                im_main_garbage_clean.setImageDrawable(getResources().getDrawable(drawableResID));
                tv_main_garbage_size.setTextSize(size);
                tv_main_garbage_size.setTextColor(getResources().getColor(colorID));
                tv_main_garbage_size.setText(text);
                tv_clean_read.setVisibility(visibility);
            }
        }
    }

    /**
     * Video card style; the visibility argument goes to the badge view.
     */
    private void setVideoCleanStyle(int drawableResID, float size, int colorID, String text, int visibility) {
        if (isAdded()) {
            if (img_main_video_view != null && tv_main_video_desc != null && tv_main_video_clean_badge_view != null) {
                img_main_video_view.setImageDrawable(getResources().getDrawable(drawableResID));
                tv_main_video_desc.setTextSize(size);
                tv_main_video_desc.setTextColor(getResources().getColor(colorID));
                tv_main_video_desc.setText(text);
                tv_main_video_clean_badge_view.setVisibility(visibility);
            }
        }
    }

    /**
     * Chat card style; the visibility argument goes to its read label.
     */
    private void setWxCleanStyle(int drawableResID, float size, int colorID, String text, int visibility) {
        if (isAdded()) {
            if (im_main_wx_garbage_clean != null && tv_main_wx_garbage_size != null && tv_main_wx_read != null) {
                im_main_wx_garbage_clean.setImageDrawable(getResources().getDrawable(drawableResID));
                tv_main_wx_garbage_size.setTextSize(size);
                tv_main_wx_garbage_size.setTextColor(getResources().getColor(colorID));
                tv_main_wx_garbage_size.setText(text);
                tv_main_wx_read.setVisibility(visibility);
            }
        }
    }

    /**
     * The virus card has no size text, only icon, colour and message.
     */
    private void setVirusKillStyle(int drawableResID, int colorID, String text) {
        if (isAdded()) {
            if (im_main_virus_kill != null && tv_main_virus_des != null) {
                im_main_virus_kill.setImageDrawable(getResources().getDrawable(drawableResID));
                tv_main_virus_des.setTextColor(getResources().getColor(colorID));
                tv_main_virus_des.setText(text);
            }
        }
    }

    /**
     * The picture, cooling and network cards also restyle their button, with a background drawable
     * and a text colour.
     */
    private void setImageCleanStyle(int drawableResID, int colorID, String text, int colorImageID, int textColorId) {
        if (isAdded()) {
            if (im_main_clean_image != null && tv_main_clean_image_des != null && tv_main_clean_image_btn != null) {
                im_main_clean_image.setImageDrawable(getResources().getDrawable(drawableResID));
                tv_main_clean_image_des.setTextColor(getResources().getColor(colorID));
                tv_main_clean_image_des.setText(text);
                tv_main_clean_image_btn.setBackground(getResources().getDrawable(colorImageID));
                tv_main_clean_image_btn.setTextColor(getResources().getColor(textColorId));
            }
        }
    }

    private void setPhoneCoolingStyle(int drawableResID, int colorID, String text, int colorImageID, int textColorId) {
        if (isAdded()) {
            if (im_main_phone_cooling != null && tv_main_phone_cooling_des != null && tv_main_phone_cooling_btn != null) {
                im_main_phone_cooling.setImageDrawable(getResources().getDrawable(drawableResID));
                tv_main_phone_cooling_des.setTextColor(getResources().getColor(colorID));
                tv_main_phone_cooling_des.setText(text);
                tv_main_phone_cooling_btn.setBackground(getResources().getDrawable(colorImageID));
                tv_main_phone_cooling_btn.setTextColor(getResources().getColor(textColorId));
            }
        }
    }

    private void setNetworkAccelerationStyle(int drawableResID, int colorID, String text, int colorImageID, int textColorId) {
        if (isAdded()) {
            if (im_main_network_acceleration != null && tv_main_network_acceleration_des != null && tv_main_network_button != null) {
                im_main_network_acceleration.setImageDrawable(getResources().getDrawable(drawableResID));
                tv_main_network_acceleration_des.setTextColor(getResources().getColor(colorID));
                tv_main_network_acceleration_des.setText(text);
                tv_main_network_button.setBackground(getResources().getDrawable(colorImageID));
                tv_main_network_button.setTextColor(getResources().getColor(textColorId));
            }
        }
    }


    /**
     * Used by onResume's delayed battery check.
     */
    private void setMobileChargeStyle(int drawableResID, int colorID, String text) {
        if (isAdded()) {
            if (img_main_battery_view != null && tv_main_battery_desc != null) {
                img_main_battery_view.setImageDrawable(getResources().getDrawable(drawableResID));
                tv_main_battery_desc.setTextColor(getResources().getColor(colorID));
                tv_main_battery_desc.setText(text);
            }
        }
    }

    /*
     * 手机加速 滑动逻辑
     */
    @Override
    public void onScroll(int l, int t) {
        // Fades the speed button out once the scroll offset passes 1/40 of the header height and
        // back in below it; e.g. an 800 px header switches at 20 px. The running and alpha checks
        // stop an animation from restarting on every scroll event.
        int viewHeight = rl_speed_all_zoom_view.getHeight();
        // Any scroll counts as a first interaction, the same as a speed-button tap.
        postFirstClickEvent();
        if (t > viewHeight / 40) {
            if (!hideButtonAnimator.isRunning() && slt_speed_btn_view.getAlpha() != 0) {
                showButtonAnimator.cancel();
                hideButtonAnimator.start();
            }
        } else {
            if (!showButtonAnimator.isRunning() && slt_speed_btn_view.getAlpha() != 1) {
                hideButtonAnimator.cancel();
                showButtonAnimator.start();
            }
        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollFinished(boolean isExpand) {
        LogUtils.i("Pengphy:Class name = MobileSpeedFragment ,methodname = onScrollFinished , isExpand = " + isExpand);
    }

    /**
     * Collapsing or expanding the header re-picks the title from the current flags.
     */
    @Override
    public void onScrollStickChange(boolean isChanged) {
        this.isTitleCollapsed = isChanged;
        refreshTitleByState();
    }

    /**
     * Page-state callback: shows the first right-hand view, hides the second button and switches
     * the title back to its first view.
     */
    @Override
    public void CallbackToFirstView() {
        LogUtils.i("MobileSpeedFragment", "Pengphy:Class name = MobileSpeedFragment ,methodname = CallbackToFirstView ,");
        rlt_title_right_view_first.setVisibility(View.VISIBLE);
        tv_title_right_second_btn_view.setVisibility(View.GONE);
        title_text_switcher_view.toFirstView();
    }

    /**
     * Page-state callback: switches the title to its second view.
     */
    @Override
    public void CallbackToSecondView() {
        LogUtils.i("MobileSpeedFragment", "Pengphy:Class name = MobileSpeedFragment ,methodname = CallbackToSecondView ,");
        title_text_switcher_view.toSecondView();
    }

    /**
     * Posts has_clicked_first_time on every call until mobile_first_show_ad_once is set.
     */
    private void postFirstClickEvent() {
        if (!PrefsUtil.getInstance().getBoolean("mobile_first_show_ad_once")) {
            Bus.post("has_clicked_first_time", "");
        }
    }

    /**
     * 500 ms fade of the button container from opaque to transparent; onScroll cancels the show
     * animator before starting this one, and the reverse.
     */
    private void initHideButtonAnimator() {
        hideButtonAnimator = ObjectAnimator.ofFloat(slt_speed_btn_view, "alpha", 1.0F, 0.0F);
        hideButtonAnimator.setDuration(500);
    }

    private void initShowButtonAnimator() {
        showButtonAnimator = ObjectAnimator.ofFloat(slt_speed_btn_view, "alpha", 0.0F, 1.0F);
        showButtonAnimator.setDuration(500);
    }

}
