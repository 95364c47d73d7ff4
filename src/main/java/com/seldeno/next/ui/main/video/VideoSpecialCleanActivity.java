/*
 * Runs the short-video cache screen. It starts a background scan through VideoManager, listens on
 * Bus and mRxManager for scan progress and results, and plays a chain of animations that ends in
 * one of two ways: a clean prompt, or, when no videos are found, an automatic jump to the finish
 * page. Scan callbacks build up selectedSize, videoCount and a few source package names in fields
 * shared by every callback, and the finished list is grouped by source into the static
 * shortVideoHeadList. The animation order is fixed: count-up or a bare progress run, then the
 * swirl, then the circle exit, then the layout transition and the pulsing ring. Tapping clean
 * hands size and count to VideoAnimActivity, deletes the checked files and finishes; teardown runs
 * in onPause when finishing and again in onDestroy.
 */
package com.seldeno.next.ui.main.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;

import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.bean.video.MobileShortVideoInfo;
import com.seldeno.next.bean.video.MobileVideoBusEvent;
import com.seldeno.next.bean.video.MobileVideoHeadItemInfo;
import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.CollectionUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.main.video.utils.VideoManager;
import com.seldeno.next.ui.main.video.view.StorageOpenTip;
import com.seldeno.next.ui.main.video.view.VideoDeleteFailDialog;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.SdUtils;
import com.seldeno.next.utils.StringUtils;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.seldeno.next.view.ShimmerLayout;
import com.seldeno.next.view.video.CleanSwirlAnimationView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener, so one onClick serves the skip link, title, detail link,
 * clean button and found-videos panel, branching on the clicked view's id.
 */
public class VideoSpecialCleanActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Shared static list of head items, one per video source. It is filled when the scan finishes,
     * replaced by "change_short_video_data", read by the clean button path, and emptied when this
     * activity finishes.
     */
    public static ArrayList<MobileVideoHeadItemInfo> shortVideoHeadList = new ArrayList<>();
    /**
     * Scratch list reused by removeCheckedVideos: it is cleared at the start of each run, filled
     * with every checked video pulled out of the head items, and then handed to file deletion and
     * removeFromSubItems.
     */
    private final List<MobileShortVideoInfo> checkedVideos = new ArrayList<>();
    public ImageView sImgCleanVideoCacheLove;
    /**
     * Shows the final count; the swirl's end copies the counter text here, and select-number
     * events and showCleanState rewrite it.
     */
    public TextView sTvSubText;
    /**
     * 记录选中的文件大小
     */
    private long selectedSize;
    /**
     * 记录文件的数量
     */
    private int videoCount;
    /**
     * Root that playConstraintTransition clones into constraintSet and then animates with a
     * delayed transition.
     */
    private ConstraintLayout sConstraintLayoutRoot;
    /**
     * 上方的跳过
     */
    private TextView sTvSkip;
    /**
     * 标题
     */
    private TextView sTvTitle;
    /**
     * 在IO线程加载短视频列表
     */
    private Disposable initDisposable;
    /**
     * 是否从实用工具页进入
     */
    private boolean comeFromPracticalTools;
    private static final String TAG = "VideoSpecialCleanActivi";
    /**
     * 用于绘制视频切换动画
     */
    private CleanSwirlAnimationView sCleanSwirlAnimationView;
    private ImageView sImgFinishCircleInner;
    /**
     * Outer ring that finishCircleAnimatorSet scales and fades; it only becomes visible once the
     * pulse starts after the layout transition.
     */
    private ImageView sImgFinishCircle;
    /**
     * Panel shown when videos were found; a click on it is forwarded to the clean button while it
     * is visible.
     */
    private RelativeLayout sRlAnimation;
    /**
     * Panel shown for the empty result, and also while the selected count is zero.
     */
    private LinearLayout sLlAnimation;
    private ImageView sImgVideoIcon;
    private TextView sTvFinishText;
    private TextView sTvVideoFrom;
    private TextView sTvVideoCanClean;
    private TextView sTvShortVideoCache;
    private TextView sTvShortVideoCanClean;
    /**
     * Endless one-second linear spin of the inner ring; the swirl's end and teardown cancel it.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Per-frame ticker that holds the swirl view at progress 1 during the scan;
     * startSwirlAnimation cancels it before the real run.
     */
    private TimeAnimator swirlTimeAnimator;
    /**
     * Two-second run from 1 to 500 that drives the swirl view to its end and then starts the
     * circle exit.
     */
    private ValueAnimator swirlAnimator;
    /**
     * Kept so a second call to playCircleExitAnimation can cancel the flip still in progress.
     */
    private VideoAnimation circleAnimation;
    private ImageView imgDecorLeft;
    private ImageView imgDecorRight;
    private TextView tvExtra1;
    private TextView tvExtra2;
    private TextView tvExtra3;
    private TextView tvExtra4;
    private View viewPlaceholder;
    /**
     * Icon slots 1 to 3 are filled by tick positions 0, 1 and 2 of the source-icon stream in
     * startNumberCountAnimation.
     */
    private ImageView sImgAppIconPosition1;
    private ImageView sImgAppIconPosition2;
    private ImageView sImgAppIconPosition3;
    /**
     * Fills the progress bar from 0 to 100; its length depends on the count-up duration passed in.
     */
    private ValueAnimator progressAnimator;
    /**
     * Counts the shown number up from 0 to videoCount; its end listener starts the swirl.
     */
    private ValueAnimator countAnimator;
    /**
     * Clean button container with id fe; onClick reads the text of sTvCleanVideoCacheClean to
     * choose between cleaning and flying on.
     */
    private ShimmerLayout sCleanVideoCache;
    private ProgressBar sCleanVideoCacheProgressBar;
    private TextView sTvCleanVideoCacheScan;
    private TextView sTvCleanVideoCacheClean;
    private TextView sTvCleanVideoCacheTip;
    /**
     * Holds the three source icons; shown and hidden together with the counter texts.
     */
    private View sAppIconPositionContainer;

    /**
     * Detail link with id a0n; the constraint transition makes it visible only when videos exist,
     * and a click opens VideoCleanDetailActivity.
     */
    private TextView sTvFinishDetail;
    //布局过渡用
    private final ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Pulse set for the outer ring; each start is triggered by finishCircleDisposable rather than
     * by repeat settings.
     */
    private AnimatorSet finishCircleAnimatorSet;
    /**
     * Interval that restarts the pulse every 3 seconds; disposed in teardown.
     */
    private Disposable finishCircleDisposable;
    /**
     * Countdown subscription; its own callback reads this field to dispose itself once the
     * countdown reaches zero.
     */
    private Disposable countdownDisposable;
    /**
     * Holds the last non-empty scan list, but groupVideosBySource clears that same list after
     * grouping, so it is empty from then on.
     */
    private List<MobileShortVideoInfo> sMobileShortVideoInfo;
    /**
     * Set in onPause and cleared in onResume; the empty-result auto finish checks it so it does
     * not open a screen from the background.
     */
    private boolean isPaused;
    /**
     * Marks an auto finish that came due while paused; onResume runs it and resets the flag.
     */
    private boolean pendingFinish;
    /**
     * When set, the ad-close event clears it and opens VideoAnimActivity once.
     */
    private boolean waitingForAdClose;
    private StorageOpenTip storageOpenTip;
    /**
     * Built on the first SD-card delete that has no stored tree URI, then reused so repeated
     * failures share one dialog.
     */
    private VideoDeleteFailDialog deleteFailDialog;
    /**
     * Created lazily on the io thread in initData.
     */
    private VideoManager sVideoManager;
    //APP集合
    private List<String> fromSources = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pads the status bar with view e6; statusBarDarkFont(false, 0.2f) keeps the status bar text
     * light.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        sImmerseView = findViewById(R.id.e6);
        mImmersionBar.statusBarView(sImmerseView)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_special_clean_layout;
    }

    /**
     * No presenter is used; scanning and UI logic live in this activity.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        sTvSkip = findViewById(R.id.a06);
        sTvTitle = findViewById(R.id.a04);
        sImgFinishCircle = findViewById(R.id.a0d);
        sTvFinishDetail = findViewById(R.id.a0n);
        sCleanVideoCache = findViewById(R.id.fe);
        sCleanVideoCacheProgressBar = findViewById(R.id.a0o);
        sTvCleanVideoCacheScan = findViewById(R.id.a0p);
        sTvCleanVideoCacheClean = findViewById(R.id.a0q);
        sTvCleanVideoCacheTip = findViewById(R.id.a0s);
        sImgCleanVideoCacheLove = findViewById(R.id.a0r);
        sConstraintLayoutRoot = findViewById(R.id.a03);

        sCleanSwirlAnimationView = findViewById(R.id.a0e);

        //完成提示的旋转渐变
        sImgFinishCircleInner = findViewById(R.id.a07);

        sRlAnimation = findViewById(R.id.a08);
        sLlAnimation = findViewById(R.id.a0c);

        sImgVideoIcon = findViewById(R.id.a0f);
        sTvFinishText = findViewById(R.id.a0g);
        sTvSubText = findViewById(R.id.a0_);
        sTvVideoFrom = findViewById(R.id.a0a);
        sTvVideoCanClean = findViewById(R.id.a0b);

        sTvShortVideoCache = findViewById(R.id.a0h);
        sTvShortVideoCanClean = findViewById(R.id.a0m);

        sImgAppIconPosition1 = findViewById(R.id.a0k);
        sImgAppIconPosition2 = findViewById(R.id.a0j);
        sImgAppIconPosition3 = findViewById(R.id.a0l);
        sAppIconPositionContainer = findViewById(R.id.a0i);

        // Subscriptions are registered before initData starts the scan that posts these events,
        // and the idle animations start only after the views and listeners are ready.
        subscribeBusEvents();
        initData();
        bindClickListeners();
        startRotationAnimations();
    }

    /**
     * All five views route to this activity's onClick, which branches on view id.
     */
    private void bindClickListeners() {
        sTvSkip.setOnClickListener(this);
        sTvFinishDetail.setOnClickListener(this);
        sCleanVideoCache.setOnClickListener(this);
        sRlAnimation.setOnClickListener(this);
        sTvTitle.setOnClickListener(this);
    }

    private void initData() {
        // Observable.just with observeOn(io) runs the consumer on an io thread so the scan stays
        // off the main thread; the disposable is kept so teardown can drop it.
        initDisposable = Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = run ,initData111");
                if (sVideoManager == null) {
                    sVideoManager = new VideoManager();
                }
                // No value comes back; the scan reports through the scan_* events subscribed in
                // subscribeBusEvents.
                sVideoManager.getShortVideoList(2);
            }
        });

        // Carried forward to the detail and animation screens so they know where the user came
        // from.
        comeFromPracticalTools = getIntent().getBooleanExtra("comeFromPracticalToolsActivity", false);
        //默认隐藏跳过
        sTvSkip.setVisibility(View.GONE);
        // The title gets a leading drawable; tapping the title finishes the activity.
        sTvTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ol), null, null, null);
        sTvTitle.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.ga));
        // Time at which the screen began its scan.
        startTime = System.currentTimeMillis();
    }

    /**
     * 初始化Bus事件
     */
    private void subscribeBusEvents() {
        // The empty-scan event is only logged; the no-video path is driven by
        // scan_video_file_finish with an empty list.
        Bus.subscribe("scan_video_file_empty", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Logger.e(TAG, "scan_video_file_empty==" + s);
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = accept ,scan_video_file_empty");
            }
        });
        // This event ends the scan phase and picks which animation chain runs; it uses mRxManager
        // rather than Bus.
        mRxManager.on("scan_video_file_finish", new Consumer<List<MobileShortVideoInfo>>() {
            @Override
            public void accept(final List<MobileShortVideoInfo> list) throws Exception {
                Logger.e(TAG, "scan_video_file_finish==" + list.size());
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = accept ,scan_video_file_finish");
                // Stores the raw number of scanned videos under shortVideoSize for other screens;
                // removeCheckedVideos resets it to 0 after a clean.
                PrefsUtil.getInstance().putInt("shortVideoSize", list.size());
                // An empty list resets size and count so the branch below takes the no-video path
                // even if progress events set them earlier.
                if (list.size() == 0) {
                    selectedSize = 0;
                    videoCount = 0;
                }
                // videoCount here comes from scanning_short_video_data_size. With videos, the
                // count-up runs and starts the swirl when it ends; without, a 1500 ms progress run
                // and the swirl start together.
                if (videoCount > 0) {
                    startNumberCountAnimation();
                } else {
                    startProgressAnimation(0);
                    startSwirlAnimation();
                }
                // Grouping is delayed 1000 ms on the main thread under tag scan_finish, which
                // onPause and onDestroy remove, so a closing screen drops it.
                ThreadPool.enqueueToMainThread("scan_finish",new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtils.isNullOrEmpty(list)) {
                            LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = accept ,scan_video_file_finish = " + list.size());
                            sMobileShortVideoInfo = list;
                            // The static list is cleared in place when present, so any holder of
                            // the same reference sees the regrouped content.
                            if (null != shortVideoHeadList) {
                                shortVideoHeadList.clear();
                            } else {
                                shortVideoHeadList = new ArrayList<>();
                            }
                            groupVideosBySource(sMobileShortVideoInfo, shortVideoHeadList);
                        }
                        // Posted for empty and non-empty lists alike, so listeners always learn
                        // the final count.
                        Bus.post("short_video_has_data", videoCount);//通知界面视频数量
                    }
                },1000);
                shortVideoHeadList.size();
            }
        });
        // Fired per found video: its size is added to selectedSize whether or not a package can be
        // read from its source string.
        Bus.subscribe("scanning_short_video_data", new Consumer<MobileVideoBusEvent>() {
            @Override
            public void accept(MobileVideoBusEvent event) throws Exception {
                Logger.e(TAG, "scanning_short_video_data==" + videoCount);
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = accept ,videoNumber = " + videoCount);
                if (event == null) {
                    return;
                } else {
                    LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = accept ,");
                    selectedSize += event.getVideoSize();
                    if (!TextUtils.isEmpty(event.getFromSource()) && event.getFromSource().contains("@")) {
                        LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = convert ,222");

                        String[] split = event.getFromSource().split("@");
                        if (split.length >= 2) {
                            String pkgName = split[1];
                            // Duplicates and blanks are skipped, and the size() <= 3 check lets in
                            // up to four distinct packages; only the first three get an icon slot.
                            if (!TextUtils.isEmpty(pkgName) && !fromSources.contains(pkgName)
                                    && fromSources.size() <= 3) {
                                fromSources.add(pkgName);
                            }
                        }
                    }

                }
            }
        });
        // Redraws the result from the static head list: an empty or null list shows the no-video
        // state, otherwise the count is rebuilt from the heads.
        Bus.subscribe("update_short_video_data", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Logger.e(TAG, "update_short_video_data==" + s + "???" + shortVideoHeadList.size());
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = accept ,update_short_video_data mList = " + shortVideoHeadList.size());
                showCleanState(CollectionUtils.isNullOrEmpty(shortVideoHeadList));
            }
        });
        // A selection count from elsewhere replaces videoCount, and the panels swap to match; the
        // button text set here is what onClick later checks.
        Bus.subscribe("change_short_video_select_number", new Consumer<Integer>() {
            @Override
            public void accept(Integer selectNumber) throws Exception {
                Logger.e(TAG, "change_short_video_select_number==" + selectNumber);
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = initBusEvent ,selectNumber = " + selectNumber);
                videoCount = selectNumber;
                if (videoCount > 0) {
                    sTvVideoFrom.setVisibility(View.VISIBLE);
                    sTvVideoCanClean.setVisibility(View.VISIBLE);
                    sTvSubText.setVisibility(View.VISIBLE);
                    sLlAnimation.setVisibility(View.GONE);
                    sRlAnimation.setVisibility(View.VISIBLE);
                    // SpanUtils applies setFontSize to the text appended just before it, so only
                    // the suffix gets the 20 dp size.
                    sTvSubText.setText(new SpanUtils()
                            .append(String.valueOf(videoCount)).append("个")
                            .setFontSize(20, true)
                            .create());
                    sTvCleanVideoCacheTip.setText("清理可释放更多手机空间，兄dei等啥呢！");
                    sTvCleanVideoCacheScan.setVisibility(View.GONE);
                    sTvCleanVideoCacheClean.setVisibility(View.VISIBLE);
                    // The text contains 清理, which sends onClick down the clean path.
                    sTvCleanVideoCacheClean.setText("立即清理");
                    sImgCleanVideoCacheLove.setImageResource(R.drawable.a6_);
                } else {
                    sTvVideoFrom.setVisibility(View.GONE);
                    sTvVideoCanClean.setVisibility(View.GONE);
                    sTvSubText.setVisibility(View.GONE);
                    sLlAnimation.setVisibility(View.VISIBLE);
                }
            }
        });
        // Keeps only the head items from the mixed adapter list, collapses them, and swaps them
        // into the static list.
        Bus.subscribe("change_short_video_data", new Consumer<List<MultiItemEntity>>() {
            @Override
            public void accept(List<MultiItemEntity> multiItems) throws Exception {
                List<MobileVideoHeadItemInfo> list = new ArrayList<>();
                for (int i = 0; i < multiItems.size(); i++) {
                    if (multiItems.get(i) instanceof MobileVideoHeadItemInfo) {
                        MobileVideoHeadItemInfo headInfo = (MobileVideoHeadItemInfo) multiItems.get(i);
                        headInfo.setExpanded(false);
                        list.add(headInfo);
                        LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = accept ,headInfo.isHasChecked = " + headInfo.isHasChecked());
                    }
                }
                // An update with no head items leaves the previous list in place rather than
                // emptying it.
                if (list.size() > 0) {
                    shortVideoHeadList.clear();
                    shortVideoHeadList.addAll(list);
                }
            }
        });
        // Replaces the size outright; scan progress events, by contrast, add to it.
        Bus.subscribe("change_short_video_select_size", new Consumer<Long>() {
            @Override
            public void accept(Long size) throws Exception {
                selectedSize = size;
            }
        });
        // Sets the count that scan_video_file_finish uses to choose between the count-up and the
        // empty path.
        Bus.subscribe("scanning_short_video_data_size", new Consumer<Integer>() {
            @Override
            public void accept(Integer videoNumber) throws Exception {
                videoCount = videoNumber;
            }
        });

        mRxManager.on("action_anim_pre_ad_close", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The flag is cleared before navigating, so a repeated ad-close event does
                // nothing.
                if (waitingForAdClose) {
                    waitingForAdClose = false;
                    goToVideoAnimActivity();
                }
            }
        });
    }


    /**
     * Pulses the outer ring: scale from 1 to 1.8 and alpha from 0.5 to 0 over 900 ms. The interval
     * fires first at 10 ms and then every 3000 ms, starting the set only when it is idle, which
     * leaves about a 2100 ms pause between pulses.
     */
    private void startFinishCircleAnimation() {
        if (sImgFinishCircle != null) {
            sImgFinishCircle.setVisibility(View.VISIBLE);
            ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(sImgFinishCircle, "scaleY", 1f, 1.8f);
            scaleAnimatorY.setRepeatMode(2);
            ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(sImgFinishCircle, "scaleX", 1f, 1.8f);
            scaleAnimatorX.setRepeatMode(2);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sImgFinishCircle, "alpha", 0.5f, 0f);
            alphaAnimator.setRepeatMode(2);
            finishCircleAnimatorSet = new AnimatorSet();
            finishCircleAnimatorSet.setDuration(900);
            finishCircleAnimatorSet.setInterpolator(new AccelerateInterpolator());
            finishCircleAnimatorSet.play(scaleAnimatorY).with(scaleAnimatorX).with(alphaAnimator);
            finishCircleDisposable = Observable.interval(10, 3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (finishCircleAnimatorSet != null && !finishCircleAnimatorSet.isRunning()) {
                        finishCircleAnimatorSet.start();
                    }
                }
            });
        }
    }

    /**
     * Cancels the pulse and hides the ring; it does nothing if the pulse set was never created or
     * has already been set to null.
     */
    private void stopFinishCircleAnimation() {
        if (finishCircleAnimatorSet != null) {
            finishCircleAnimatorSet.cancel();
            sImgFinishCircle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one head item per non-empty source string and marks every grouped video and head as
     * checked. For example, videos of 3 MB and 5 MB from source A give one head with size and
     * selectSize of 8 MB, two sub items, and the second video's URL as the image.
     */
    private void groupVideosBySource(List<MobileShortVideoInfo> itemList, List<MobileVideoHeadItemInfo> list) {
        HashMap<String, MobileVideoHeadItemInfo> map = new HashMap<>();
        for (MobileShortVideoInfo info : itemList) {
            // Null videos and blank sources are skipped, so they never reach a head item.
            if (info == null) continue;
            String fromSource = info.getFromSource();
            if (TextUtils.isEmpty(fromSource)) continue;
            MobileVideoHeadItemInfo item;
            if (map.get(fromSource) == null) {
                item = new MobileVideoHeadItemInfo();
            } else {
                item = map.get(fromSource);
            }
            info.setHasChecked(true);
            item.setHasChecked(true);
            item.addSubItem(info);
            item.setSelectImgUrl(info.getUrl());
            item.setSize(item.getSize() + info.getSize());
            item.setSelectSize(item.getSelectSize() + info.getSize());
            item.setSubTitle(info.getFromSource());
            map.put(fromSource, item);
        }
        // Heads are appended in HashMap key order, so the order of sources is not the scan order.
        if (map.size() > 0) {
            Set<String> strings = map.keySet();
            for (String item : strings) {
                if (!(map.get(item) == null || map.get(item).getSubItems() == null || map.get(item).getSubItems().size() <= 0))
                    list.add(map.get(item));
            }
        }
        map.clear();
        // Empties the list passed in; here that is the scan list also held in
        // sMobileShortVideoInfo.
        itemList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing isPaused first lets later delayed finishes proceed directly.
        isPaused = false;
        // An auto finish that came due while paused runs here, so the finish page opens only once
        // the screen is visible.
        if (pendingFinish) {
            prepareResultBundle(true, null, false);
            pendingFinish = false;
            gotoFinish();
        }
    }


    /**
     * During the scan, the ticker holds the swirl view at progress 1 on every frame while the
     * inner ring spins from 0 to 359 degrees each second, without end.
     */
    private void startRotationAnimations() {
        swirlTimeAnimator = new TimeAnimator();
        swirlTimeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                sCleanSwirlAnimationView.setProgress(1);
            }
        });
        swirlTimeAnimator.start();

        rotationAnimator = ObjectAnimator.ofFloat(sImgFinishCircleInner, "rotation",
                0f, 0 + 359f);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1000);
        rotationAnimator.start();
    }

    /**
     * Counts up from 0 to videoCount in 300 ms, or 600 ms when there are more than 10 videos,
     * while the progress bar runs for that time plus 1500 ms. For example, 12 videos give a 600 ms
     * count, icons every 200 ms, and a 2100 ms bar.
     */
    private void startNumberCountAnimation() {
        // The idle video icon is swapped for the counter texts only on the first call, while it is
        // still visible.
        if (sImgVideoIcon.getVisibility() == View.VISIBLE) {
            showFinishTextViews();
            sTvShortVideoCache.setVisibility(View.VISIBLE);
            sImgVideoIcon.setVisibility(View.GONE);
        }
        int duration = (videoCount > 10) ? 600 : 300;
        countAnimator = ValueAnimator.ofInt(0, videoCount);
        countAnimator.setDuration(duration);
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sTvFinishText.setText(new SpanUtils()
                        .append(String.valueOf((int) animation.getAnimatedValue())).append("个")
                        .setFontSize(20, true)
                        .create());
            }
        });
        // The swirl starts only after the count-up ends, so the count is final before the exit
        // copies it.
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startSwirlAnimation();
            }
        });
        countAnimator.start();

        startProgressAnimation(duration);
        // zip pairs each package with one interval tick, so icons appear at 1, 2 and 3 times
        // duration/3 and stop when the packages run out. The tick index becomes the slot, and the
        // icons are looked up on an io thread.
        mRxManager.add(Observable.zip(Observable.fromIterable(fromSources).observeOn(Schedulers.io()),
                Observable.interval(duration / 3, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()),
                new BiFunction<String, Long, ApkInfo>() {
                    @Override
                    public ApkInfo apply(String pkgName, Long pos) throws Exception {
                        ApkInfo apkInfo = new ApkInfo();
                        apkInfo.setPosition(pos.intValue());
                        apkInfo.setAppIcon(AppUtils.getAppIcon(pkgName));
                        LogUtils.i("Torvik", "startNumIncreaseAnim  " + pkgName + "--" + pos);
                        return apkInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApkInfo>() {
                    @Override
                    public void accept(ApkInfo apkInfo) throws Exception {
                        LogUtils.i("Torvik", "startNumIncreaseAnim  " + apkInfo.getPosition());

                        // Positions above 2 match no case and show nothing.
                        switch (apkInfo.getPosition()) {
                            case 0:
                                sImgAppIconPosition1.setVisibility(View.VISIBLE);
                                sImgAppIconPosition1.setImageDrawable(apkInfo.getAppIcon());
                                break;
                            case 1:
                                sImgAppIconPosition2.setVisibility(View.VISIBLE);
                                sImgAppIconPosition2.setImageDrawable(apkInfo.getAppIcon());
                                break;
                            case 2:
                                sImgAppIconPosition3.setVisibility(View.VISIBLE);
                                sImgAppIconPosition3.setImageDrawable(apkInfo.getAppIcon());
                                break;
                        }
                    }
                })
                .subscribe());

    }

    /**
     * Fills the bar from 0 to 100 over delay + 1500 ms; the empty path passes 0 and gets 1500 ms.
     */
    private void startProgressAnimation(int delay) {
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(delay + 1500);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                sCleanVideoCacheProgressBar.setProgress(progress);
            }
        });
        progressAnimator.start();
    }

    private void startSwirlAnimation() {
        // The idle ticker must stop first, or it would keep resetting the swirl view to progress 1
        // against this run.
        if (swirlTimeAnimator != null) {
            swirlTimeAnimator.cancel();
        }
        // An earlier run is cancelled and dropped, so only one animator drives the view.
        if (swirlAnimator != null) {
            swirlAnimator.cancel();
            swirlAnimator.removeAllListeners();
            swirlAnimator = null;
        }
        // The maximum progress is set to 500 to match the animator's range, so 500 is the view's
        // end.
        sCleanSwirlAnimationView.setMaxProgress(500);
        swirlAnimator = ValueAnimator.ofInt(1, 500);
        swirlAnimator.setDuration(2000);
        swirlAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                sCleanSwirlAnimationView.setProgress(progress);
                //progress >45%时停止产生粒子
                if (progress > 225 && sCleanSwirlAnimationView.isProvidable()) {
                    sCleanSwirlAnimationView.setProvidable(false);
                }

            }
        });
        swirlAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the ring stops spinning, the swirl hides, the counter text moves into
                // sTvSubText, the exit flip starts, and an UpDataUiEvent of type 3 carries the
                // number StringUtils.getStringNumber reads from that text.
                if (rotationAnimator != null) rotationAnimator.cancel();
                sCleanSwirlAnimationView.setVisibility(View.GONE);
                sTvSubText.setText(sTvFinishText.getText());
                playCircleExitAnimation();
                Logger.e(TAG, "视频数量--==" + StringUtils.getStringNumber(sTvFinishText.getText().toString()));
                EventBus.getDefault().post(new UpDataUiEvent(3, StringUtils.getStringNumber(sTvFinishText.getText().toString())));
            }
        });
        swirlAnimator.start();
    }

    /**
     * 渐变圆形
     */
    private void playCircleExitAnimation() {
        // Flips the inner ring from 0 to 90 degrees about its centre in 350 ms; the chosen panel
        // then turns from 270 to 360, so together they read as one turn. The pivots use the views'
        // current sizes, so layout must already have run.
        if (circleAnimation != null) circleAnimation.cancel();
        circleAnimation = new VideoAnimation(this, 0f, 90f,
                sImgFinishCircleInner.getWidth() / 2, sImgFinishCircleInner.getHeight() / 2, 1f, true);
        circleAnimation.setDuration(350);
        circleAnimation.setFillAfter(true);
        circleAnimation.setInterpolator(new AccelerateInterpolator());
        circleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Callbacks that arrive after finish() return early so a closing screen's views
                // are not changed.
                if (isFinishing()) return;
                sImgFinishCircleInner.setVisibility(View.INVISIBLE);
                hideFinishTextViews();
                // The count at this moment picks the panel: the found panel with the clean prompt,
                // or the empty panel that auto finishes.
                if (videoCount > 0) {
                    sLlAnimation.setVisibility(View.GONE);
                    sRlAnimation.setVisibility(View.VISIBLE);
                    VideoAnimation swirlCircleRotate2 = new VideoAnimation(VideoSpecialCleanActivity.this,
                            270f, 360f, sRlAnimation.getWidth() / 2, sRlAnimation.getHeight() / 2, 1f, false);
                    swirlCircleRotate2.setDuration(350);
                    swirlCircleRotate2.setFillAfter(true);
                    swirlCircleRotate2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isFinishing()) return;
                            sTvCleanVideoCacheTip.setText("清理可释放更多手机空间，兄dei等啥呢！");
                            sTvCleanVideoCacheScan.setVisibility(View.GONE);
                            sTvCleanVideoCacheClean.setVisibility(View.VISIBLE);
                            sTvCleanVideoCacheClean.setText("立即清理");
                            sImgCleanVideoCacheLove.setVisibility(View.VISIBLE);
                            sImgCleanVideoCacheLove.setImageResource(R.drawable.a6_);
                            sCleanVideoCache.startShimmerAnimation();
                            // The transition shows the detail link, moves the ring and starts the
                            // pulse.
                            playConstraintTransition();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    swirlCircleRotate2.setInterpolator(new DecelerateInterpolator());
                    sRlAnimation.startAnimation(swirlCircleRotate2);
                } else {
                    sLlAnimation.setVisibility(View.VISIBLE);
                    sRlAnimation.setVisibility(View.GONE);
                    sImgVideoIcon.setVisibility(View.GONE);

                    VideoAnimation swirlCircleRotate2 = new VideoAnimation(VideoSpecialCleanActivity.this,
                            270f, 360f, sLlAnimation.getWidth() / 2, sLlAnimation.getHeight() / 2, 1f, false);
                    swirlCircleRotate2.setDuration(350);
                    swirlCircleRotate2.setFillAfter(true);
                    swirlCircleRotate2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // In the empty case the button reads 马上起飞, and after 700 ms the finish
                            // page opens; if the screen is paused by then, pendingFinish hands the
                            // job to onResume.
                            if (!isFinishing()) {
                                sTvCleanVideoCacheTip.setText("兄dei，都扫不出来视频，让哥带你飞！");
                                sTvCleanVideoCacheScan.setVisibility(View.GONE);
                                sTvCleanVideoCacheClean.setVisibility(View.VISIBLE);
                                playConstraintTransition();
                                sTvCleanVideoCacheClean.setText("马上起飞");

                                sImgCleanVideoCacheLove.setVisibility(View.VISIBLE);
                                sImgCleanVideoCacheLove.setImageResource(R.drawable.a6a);
                                sCleanVideoCache.startShimmerAnimation();
                                sTvCleanVideoCacheTip.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isPaused) {
                                            prepareResultBundle(true, null, false);
                                            gotoFinish();
                                        } else {
                                            pendingFinish = true;
                                        }
                                    }
                                }, 700);
                            }
                            //没有清理视频--动画结束后埋点
                            DelayedTimeEventReportUtils.executeVideoCleaning("no_video_automatic_clear");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    swirlCircleRotate2.setInterpolator(new DecelerateInterpolator());
                    sLlAnimation.startAnimation(swirlCircleRotate2);

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sImgFinishCircleInner.startAnimation(circleAnimation);
    }

    /**
     * Opens the finish page tagged page_from_video_clean; this activity is not finished here.
     */
    private void gotoFinish() {
        FinishActivity.goFinish(VideoSpecialCleanActivity.this, "page_from_video_clean", true);
    }

    /**
     * Counts down on the button: the tick at 100 ms shows (2), the tick at 1100 ms shows (1), and
     * the tick at 2100 ms, with aLong equal to 2, opens the home screen and disposes the
     * countdown.
     */
    private void startCountdownToHome() {
        countdownDisposable = Observable.interval(100, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = accept ,aLong = " + aLong);
                        // The field is assigned only after subscribe returns and is set to null in
                        // teardown; the check skips any tick that falls in either gap.
                        if (countdownDisposable != null) {
                            if (aLong < 2 && !countdownDisposable.isDisposed()) {
                                sTvCleanVideoCacheClean.setText("马上起飞(" + (2 - aLong) + ")");
                            } else {
                                startActivity(new Intent(VideoSpecialCleanActivity.this, MobileHomeActivity.class));
                                overridePendingTransition(R.anim.aj, R.anim.as);
                                countdownDisposable.dispose();
                            }
                        }
                    }
                });
    }

    /**
     * Constraints are cloned from the root before editing so the set starts from the current
     * layout. beginDelayedTransition must come before applyTo for the change to animate, and the
     * pulse begins once the new layout is applied.
     */
    private void playConstraintTransition() {
        constraintSet.clone(sConstraintLayoutRoot);
        TransitionManager.beginDelayedTransition(sConstraintLayoutRoot);
        if (videoCount > 0) {
            // Only the found-videos case reveals the detail link; both cases give the inner ring a
            // bottom margin of 220 dp.
            constraintSet.setVisibility(R.id.a0n, View.VISIBLE);
            constraintSet.setMargin(R.id.a07, ConstraintSet.BOTTOM, DensityUtils.dp2px(this, 220));
        } else {
            constraintSet.setMargin(R.id.a07, ConstraintSet.BOTTOM, DensityUtils.dp2px(this, 220));
        }
        constraintSet.applyTo(sConstraintLayoutRoot);
        startFinishCircleAnimation();
    }

    /**
     * Both branches end on the empty panel. The non-empty branch also rebuilds videoCount from the
     * heads and sets the clean prompt.
     */
    public void showCleanState(boolean isEmpty) {
        if (isEmpty) {
            sRlAnimation.setVisibility(View.GONE);
            sLlAnimation.setVisibility(View.VISIBLE);
            sTvCleanVideoCacheTip.setText("兄dei，都扫不出来视频，让哥带你飞！");
            sImgCleanVideoCacheLove.setVisibility(View.VISIBLE);
            sImgCleanVideoCacheLove.setImageResource(R.drawable.a6a);
            sCleanVideoCache.startShimmerAnimation();
        } else {
            sRlAnimation.setVisibility(View.GONE);
            sLlAnimation.setVisibility(View.VISIBLE);
            // The count is rebuilt from the sub item sizes; for example, heads with 3 and 2 sub
            // items give 5.
            videoCount = 0;
            for (int i = 0; i < shortVideoHeadList.size(); i++) {
                videoCount += shortVideoHeadList.get(i).getSubItems().size();
            }
            sTvSubText.setText(new SpanUtils()
                    .append(String.valueOf(videoCount)).append("个")
                    .setFontSize(20, true)
                    .create());
            sTvCleanVideoCacheTip.setText("清理可释放更多手机空间，兄dei等啥呢！");
            sTvCleanVideoCacheScan.setVisibility(View.GONE);
            sTvCleanVideoCacheClean.setVisibility(View.VISIBLE);
            sTvCleanVideoCacheClean.setText("立即清理");
            sImgCleanVideoCacheLove.setVisibility(View.VISIBLE);
            sImgCleanVideoCacheLove.setImageResource(R.drawable.a6_);
        }
    }

    /**
     * Status bar spacer found in initImmersionBar.
     */
    private View sImmerseView;

    /**
     * Shows the counter text, its caption and the icon row together for the count-up.
     */
    private void showFinishTextViews() {
        sTvFinishText.setVisibility(View.VISIBLE);
        sTvShortVideoCache.setVisibility(View.VISIBLE);
        sAppIconPositionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the counter group once the exit flip has finished.
     */
    private void hideFinishTextViews() {
        sTvFinishText.setVisibility(View.GONE);
        sTvShortVideoCache.setVisibility(View.GONE);
        sAppIconPositionContainer.setVisibility(View.GONE);
    }

    /**
     * Teardown happens only when the activity is finishing, and again at onDestroy. A pause for
     * another screen, such as the detail page, keeps the scan results and animations alive.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Set before the finishing check, so a plain pause still makes the delayed auto finish
        // wait for onResume.
        isPaused = true;
        if (isFinishing()) {
            // Listeners are removed before cancel so the end callbacks do not start the next step
            // of the chain while the screen closes.
            if (rotationAnimator != null) rotationAnimator.cancel();
            if (swirlTimeAnimator != null) swirlTimeAnimator.cancel();
            if (swirlAnimator != null) {
                swirlAnimator.removeAllListeners();
                swirlAnimator.cancel();
            }
            if (circleAnimation != null) circleAnimation.cancel();
            if (countAnimator != null) {
                countAnimator.removeAllListeners();
                countAnimator.cancel();
            }
            if (initDisposable != null) {
                initDisposable.dispose();
                initDisposable = null;
            }
            // Clears Bus subscriptions, then removes the scanning_short_video_data subscription
            // under this class's name.
            Bus.clear();
            Bus.clearByTag(this.getClass().getName(), "scanning_short_video_data");
            // The static list outlives the instance. It is emptied here, and kept, so that the
            // next instance starts from an empty list.
            if (shortVideoHeadList != null) {
                shortVideoHeadList.clear();
            }
            // The counters reset so any callback still in flight starts from zero.
            videoCount = 0;
            selectedSize = 0;
            if (null != sMobileShortVideoInfo) {
                sMobileShortVideoInfo.clear();
                sMobileShortVideoInfo = null;
            }
            if (sCleanVideoCache != null) {
                sCleanVideoCache.stopShimmerAnimation();
            }
            if (finishCircleAnimatorSet != null) {
                finishCircleAnimatorSet.cancel();
                finishCircleAnimatorSet = null;
            }
            if (finishCircleDisposable != null) {
                finishCircleDisposable.dispose();
                finishCircleDisposable = null;
            }
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
                countdownDisposable = null;
            }
            stopFinishCircleAnimation();
            // Drops the pending 1000 ms grouping so it cannot refill the static list after it was
            // emptied above.
            ThreadPool.removeFromMainThreadByTag("scan_finish");
        }
    }

    @Override
    protected void onDestroy() {
        // When the screen is destroyed without finishing, onPause skipped its teardown, so
        // animators, subscriptions and the queued grouping are stopped here. This path leaves the
        // static list and counters as they were.
        super.onDestroy();
        if (rotationAnimator != null) rotationAnimator.cancel();
        if (swirlTimeAnimator != null) swirlTimeAnimator.cancel();
        if (swirlAnimator != null) {
            swirlAnimator.removeAllListeners();
            swirlAnimator.cancel();
        }
        if (countAnimator != null) {
            countAnimator.removeAllListeners();
            countAnimator.cancel();
        }
        if (initDisposable != null) {
            initDisposable.dispose();
            initDisposable = null;
        }
        if (finishCircleAnimatorSet != null) {
            finishCircleAnimatorSet.cancel();
            finishCircleAnimatorSet = null;
        }
        if (finishCircleDisposable != null) {
            finishCircleDisposable.dispose();
            finishCircleDisposable = null;
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        Bus.clear();
        Bus.clearByTag(this.getClass().getName(), "scanning_short_video_data");
        ThreadPool.removeFromMainThreadByTag("scan_finish");
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; a click on the found panel calls back into this method with the
        // clean button.
        int id = view.getId();
        if (id == R.id.fe) {
            // Repeat clicks within 800 ms are ignored, but the click report at the end of this
            // branch still runs for them.
            if (!TimeUtils.isFastClick(800)) {
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = onClick ,清理短视频");
                String tvText = sTvCleanVideoCacheClean.getText().toString();
                if (TextUtils.isEmpty(tvText)) {
                    return;
                }
                // The button text chooses the action: 清理 means clean the selection, 起飞 means go on
                // to the finish page.
                if (tvText.contains("清理")) {
                    // With nothing selected, a toast is shown and nothing is deleted.
                    if (videoCount == 0) {
                        ToastUtils.showShort("选中后才能清理哦");
                        return;
                    } else {
                        goToVideoAnimActivity();
                    }
                } else if (tvText.contains("起飞")) {
                    prepareResultBundle(true, null, false);
                    gotoFinish();
                    // Any running countdown is stopped so it cannot also open the home screen
                    // after the finish page.
                    if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                        countdownDisposable.dispose();
                    }
                    overridePendingTransition(R.anim.aj, R.anim.as);
                }
                // Posted after either action with a count of 0, but not when the clean path
                // returns early.
                EventBus.getDefault().post(new UpDataUiEvent(3, 0L));
            }
            DelayedTimeEventReportUtils.executeVideoCleaning("user_click_video_clear");
        } else if (id == R.id.a04) {
            // The title acts as a back button.
            this.finish();
        } else if (id == R.id.a06) {
            if (!TimeUtils.isFastClick(800)) {
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = onClick ,tv_skip");
                // Skip goes to the home screen and closes this screen.
                startActivity(new Intent(VideoSpecialCleanActivity.this, MobileHomeActivity.class));
                finish();
            }
        } else if (id == R.id.a08) {
            // Panel clicks count only while the panel is visible, and then behave exactly like the
            // clean button.
            if (view.getVisibility() == View.VISIBLE) {
                onClick(sCleanVideoCache);
            }
        } else if (id == R.id.a0n) {
            // Uses the same 800 ms debounce as the other buttons before opening the detail page.
            if (!TimeUtils.isFastClick(800)) {
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = onClick ,tv_video_clean_head_check_detail");
                Intent intent = new Intent(VideoSpecialCleanActivity.this, VideoCleanDetailActivity.class);
                intent.putExtra("comeFrom", "VideoSpecialCleanActivity");
                intent.putExtra("comeFromPracticalToolsActivity", comeFromPracticalTools);
                startActivity(intent);
            }
        }
    }

    /**
     * Sends the size and count to the animation screen, then deletes the checked files, records
     * the click time and finishes. The intent is built before removeCheckedVideos adds head sizes
     * to selectedSize, so it carries the earlier value.
     */
    private void goToVideoAnimActivity() {
        Intent intent = new Intent(VideoSpecialCleanActivity.this, VideoAnimActivity.class);
        intent.putExtra("key_video_clean_size", selectedSize);
        intent.putExtra("key_is_from_video_special", true);
        intent.putExtra("comeFromPracticalToolsActivity", comeFromPracticalTools);
        intent.putExtra("totalNumber", String.valueOf(videoCount));
        startActivity(intent);
        removeCheckedVideos();
        PrefsUtil.getInstance().putLong("mobile_home_video_manage_click_time", System.currentTimeMillis());
        finish();
    }

    private long startTime;

    /**
     * Builds a result bundle with from set to 10029 and the size formatted by UnitUtils. A zero
     * size writes "0MB" into both totalSize and totalNumber. The three callers here pass false and
     * null, so the first branch is not taken.
     */
    private void prepareResultBundle(boolean isFinish, Intent data, boolean isReturnFromAnim) {
        if (isReturnFromAnim && data != null) {
            selectedSize = data.getLongExtra("key_video_clean_size", 0);
            videoCount = Integer.getInteger(data.getStringExtra("totalNumber"));
        }
        Bundle bundleResult = new Bundle();
        bundleResult.putInt("from", 10029);
        bundleResult.putString("totalSize", selectedSize == 0 ? "0MB" : UnitUtils.formatSize(selectedSize));
        bundleResult.putString("totalNumber", selectedSize == 0 ? "0MB" : videoCount + "");
        bundleResult.putBoolean("comeFromPracticalToolsActivity", comeFromPracticalTools);
    }

    /**
     * For each head, its size is added to selectedSize, each checked sub item is moved to
     * checkedVideos with size and selectSize reduced to match, and a checked head is dropped. Each
     * existing file is then deleted and the shortVideoSize pref is reset.
     */
    private void removeCheckedVideos() {
        checkedVideos.clear();
        if (!CollectionUtils.isNullOrEmpty(shortVideoHeadList)) {
            for (int i = 0; i < shortVideoHeadList.size(); i++) {
                if (shortVideoHeadList.get(i) instanceof MobileVideoHeadItemInfo) {
                    MobileVideoHeadItemInfo headInfo = shortVideoHeadList.get(i);
                    selectedSize += headInfo.getSize();
                    if (headInfo.getSubItems() != null) {
                        for (int j = 0; j < headInfo.getSubItems().size(); j++) {
                            if (headInfo.getSubItems().get(j).isHasChecked()) {
                                checkedVideos.add(headInfo.getSubItems().get(j));
                                headInfo.setSize(headInfo.getSize() - headInfo.getSubItems().get(j).getSize());
                                headInfo.setSelectSize(headInfo.getSelectSize() - headInfo.getSubItems().get(j).getSize());
                                // The index steps back after each removal because the next item
                                // shifts into the same slot. For example, with sub items a
                                // (checked), b and c (checked): a goes, j returns to 0 for b, and
                                // c goes at j = 1.
                                headInfo.removeSubItem(j);
                                j--;
                            }
                        }
                    }
                    if (headInfo.isHasChecked()) {
                        // Dropping a head also steps i back, so the head that shifts into its
                        // place is still visited.
                        shortVideoHeadList.remove(i);
                        i--;
                    }
                }
            }
            if (null != checkedVideos && checkedVideos.size() > 0) {
                for (int i = 0; i < checkedVideos.size(); i++) {
                    // Each file has its own try, so one failure does not stop the rest from being
                    // deleted.
                    try {
                        File file = new File(checkedVideos.get(i).getUrl());
                        if (file.exists()) {
                            deleteVideoFile(checkedVideos.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Resets the stored video count and guide flag once at least one video was
                // checked.
                PrefsUtil.getInstance().putInt("shortVideoSize", 0);
                PrefsUtil.getInstance().putBoolean("showVideoTextGuild", false);
                removeFromSubItems(checkedVideos);
            }
        }
    }

    /**
     * Runs on the main thread against the shared static list.
     */
    private void removeFromSubItems(final List<MobileShortVideoInfo> list) {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // This does nothing when the static list is already empty, as it is after
                        // removeCheckedVideos drops every checked head.
                        if (!CollectionUtils.isNullOrEmpty(shortVideoHeadList)) {
                            for (int i = 0; i < list.size(); i++) {
                                MobileShortVideoInfo videoInfo = list.get(i);
                                for (int j = 0; j < shortVideoHeadList.size(); j++) {
                                    List<MobileShortVideoInfo> subItems = shortVideoHeadList.get(j).getSubItems();
                                    if (!CollectionUtils.isNullOrEmpty(subItems) && subItems != null) {
                                        Iterator<MobileShortVideoInfo> iterator = subItems.iterator();
                                        if (iterator.hasNext() && iterator.next().equals(videoInfo)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * On API 21 and above, paths containing sdcard1 are deleted through SdUtils with the tree URI
     * stored as clean_sd_uri. Other paths are deleted directly and announced with a media-scan
     * broadcast so media listings drop them.
     */
    private void deleteVideoFile(MobileShortVideoInfo videoInfo) {
        LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = deleteOnSdCardOrOnPhone ,111");
        if (videoInfo == null) return;
        if (Build.VERSION.SDK_INT >= 21 && videoInfo.getUrl().contains("sdcard1")) {
            String uriStr = PrefsUtil.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(uriStr)) {
                boolean isSuccess = SdUtils.deleteFiles(new File(videoInfo.getUrl()), Uri.parse(uriStr), this);
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = deleteOnSdCardOrOnPhone ,222 isSuccess = " + isSuccess);
                // A failed SD delete shows a short toast and the loop moves on to the next file.
                if (!isSuccess) {
                    Toast.makeText(this, getString(R.string.ch), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = deleteOnSdCardOrOnPhone ,333");
                // Without a stored URI, the dialog offers to request access to the storage tree.
                // It is built once and then reused.
                if (null == this.deleteFailDialog) {
                    this.deleteFailDialog = new VideoDeleteFailDialog(this, new VideoDeleteFailDialog.ConfirmListener() {

                        @Override
                        public void sure() {
                            storageOpenTip = new StorageOpenTip();
                            storageOpenTip.show();
                            try {
                                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                // Asks the user to pick a document tree with request code 1; a
                                // failure to start it is swallowed so the dialog still closes.
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                            }
                            deleteFailDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            // Declining shows the same failure text as a failed delete.
                            Toast.makeText(VideoSpecialCleanActivity.this, getString(R.string.ch), Toast.LENGTH_SHORT).show();
                        }
                    });
                    this.deleteFailDialog.setDialogTitle(getString(R.string.ch));
                    this.deleteFailDialog.setDialogContent(getString(R.string.bu));
                    this.deleteFailDialog.setBtnSureText(getString(R.string.d6));
                    this.deleteFailDialog.setCanceledOnTouchOutside(true);
                }
                // The dialog is shown only when it is not already showing, so several SD files in
                // one clean raise a single dialog.
                if (null != this.deleteFailDialog && !this.deleteFailDialog.isShowing()) {
                    this.deleteFailDialog.show();
                }
            }
        } else {
            LogUtils.i("Halvard:Class name = VideoSpecialCleanActivity ,methodname = deleteOnSdCardOrOnPhone ,444");
            File file = new File(videoInfo.getUrl());
            file.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + videoInfo.getUrl())));
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity, so teardown then runs through onPause while
        // finishing.
        super.onBackPressed();
    }
}
