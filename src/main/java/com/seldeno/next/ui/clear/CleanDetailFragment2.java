/*
 * Runs a junk-scan result screen that either rebuilds a recently saved result, shows an empty
 * result right after a recent clean, or starts a fresh scan through CleanUtils2. The scanner
 * reports back through the ScanFileListener callbacks, and worker threads never touch views: they
 * post numbered messages to a WeakHandler, and handleMsg applies them on the handler's thread.
 * When scanning ends, mergeGarbageLists files the scanned items under six category headers, sets
 * the static selected size, saves the header list and sends message 8. Message 8 plays the finish
 * animation or jumps to the finish page. The clean button deletes the checked items on a worker
 * thread, then opens the cleaning animation or the finish page.
 */
package com.seldeno.next.ui.clear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.seldeno.next.bean.clear.GarbageType;
import com.seldeno.next.bean.clear.OneLevelGarbageInfo;
import com.seldeno.next.bean.clear.SecondLevelGarbageInfo;
import com.seldeno.next.common.base.BaseFragment;
import com.seldeno.next.common.baseapp.AppManager;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.seldeno.next.common.constant.Constants;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.adapter.MobileCleanScanGarbageAdapter;
import com.seldeno.next.ui.bean.CleanScanGarbageInfo;
import com.seldeno.next.ui.finish.view.FinishActivity;
import com.seldeno.next.ui.interfaces.CleanGarbageFragmentCallBack;
import com.seldeno.next.ui.interfaces.ClickListener;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.notification.NotificationController;
import com.seldeno.next.utils.CleanUtils2;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.GarbageBackScanUtil;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.MobileCacheClearHelper;
import com.seldeno.next.utils.QueryFileUtil;
import com.seldeno.next.utils.SdUtils;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.view.ShimmerLayout;
import com.seldeno.next.view.WrapContentLinearLayoutManager;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives four kinds of callbacks: item clicks from the adapter (ClickListener), checkbox size
 * changes (GarbageSizeChangedListener), scan progress (ScanFileListener) and taps on the back row
 * (View.OnClickListener).
 */
public class CleanDetailFragment2 extends BaseFragment implements ClickListener, MobileCleanScanGarbageAdapter.GarbageSizeChangedListener, QueryFileUtil.ScanFileListener, View.OnClickListener {

    private static final String TAG = "CleanDetailFragment2";
    private boolean mFlagJ;
    private AnimatorSet mFinishAnimatorSet;
    /**
     * True while a scan is running. The startScan worker sets it; the end of mergeGarbageLists and
     * releaseSourceData clear it. While it is true, startScan returns early, cleanGarbage does
     * nothing and animateScanProgress keeps looping.
     */
    public static boolean mScaning;//正在扫描
    /**
     * Static, so every instance shares these two sums. increaseTotalSize and increaseSelectSize
     * add to them under the class lock, the cached branch of initView and syncGarbageData
     * recompute them from the headers, and releaseSourceData zeroes them.
     */
    public static long mSelectedSize;
    public static long mTotalSize;
    private ObjectAnimator mCircleScanProgressAnimator;
    private RecyclerView mRecyclerView;
    private MobileCleanScanGarbageAdapter mMobileCleanScanGarbageAdapter;
    /**
     * mIsWarning is set by updateTopBackground when the total passes 250 MiB and is passed to the
     * cleaning animation as the "isWarning" extra.
     */
    private ArrayList<Animator> mPendingAnimators;
    private boolean mIsWarning;
    private CleanGarbageFragmentCallBack mFragmentCallBack;

    /**
     * Makes releaseSourceData run its teardown only once, however often it is called.
     */
    private boolean mReleased;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scan_garbage_detail;
    }

    @Override
    public void initPresenter() {
    }

    /**
     * The six category headers built in initData. mergeGarbageLists hangs scanned items under them
     * and sets their sizes and checked state.
     */
    private CleanScanGarbageInfo mCacheGarbageInfo;
    private CleanScanGarbageInfo mAdGarbageInfo;
    private CleanScanGarbageInfo mUninstallGarbageInfo;
    private CleanScanGarbageInfo mApkGarbageInfo;
    private CleanScanGarbageInfo mMemoryGarbageInfo;
    private CleanScanGarbageInfo mOtherGarbageInfo;

    private TextView mBackTv;
    private RelativeLayout mBackRl;
    private View mLayoutGarbageClean;

    private ImageView mIvCircleScanProgress;
    private ConstraintLayout mConstraintLayout;
    private View mTopLayout;
    private ImageView mIvBigEmpty;
    private TextView mTvScangarbageNumber;
    private TextView mTvScangarbageSize;
    private TextView mTvGarbageCleanSize;
    private TextView mTvGarbageClean;
    private TextView mTvScangarbageFinishSize;
    private TextView mTvAddPhotosCopy;
    private TextView mTvEmptyText;
    //扫描的路径
    private TextView mTvScanPath;
    private ShimmerLayout mShimmerView;
    /**
     * Cloned from mConstraintLayout in initData. applyFinishLayout and the empty-result branch of
     * playScanFinishAnimation edit this copy and then apply it back to the layout.
     */
    private final ConstraintSet mConstraintSet = new ConstraintSet();

    private ConstraintSet mSpareConstraintSet = new ConstraintSet();
    /**
     * Stored under "key_clean_scan_finish_time" when the progress task ends. initView reuses the
     * saved header list only while this time is less than three minutes old.
     */
    private static long sCleanScanFinishTime;
    private boolean mFlagD = false;
    private boolean mFlagF = false;
    private boolean mFlagG = false;
    private boolean mFlagH = false;
    private boolean mFlagI = false;

    /**
     * Set only on the fresh-scan path of initView and cleared on release.
     */
    private View sCleanEmptyView;
    private AnimatorSet mAnimatorSet;
    /**
     * 开始扫描的时间
     */
    private long sCleanScanStartTime;
    private boolean sCleanFromNotification;
    private WeakHandler mWeakHandler;
    /**
     * The size the counter is currently showing. animateScanProgress moves it toward mSelectedSize
     * in small steps so the number rolls up instead of jumping.
     */
    private long mDisplayedScanSize;
    /**
     * Read from the host intent and passed unchanged to the cleaning animation screen.
     */
    private ArrayList<String> sFinishTransformation;

    /**
     * Default 3000 ms; the recent-clean path of initView shortens it to 1500 ms.
     */
    private long sCleanScanPeriodTime = 3000L;

    /**
     * Returned by isKeyBack for the back key. It becomes true when the finish transition ends,
     * when the cached result is shown, or when the scan timeout forces the scan to end.
     */
    private boolean sCleanScanOver = false;
    private long mUnusedLongValue = 0L;
    /**
     * 加速完成界面入口-垃圾清理
     */
    private boolean sFromCleanFinishEntrance;

    /**
     * 清理的Uti。
     */
    private CleanUtils2 mCleanUtils2;

    /**
     * 扫描的任务总数
     */
    int sTotalScanNum = 100;
    /**
     * 当前已经扫描的数目
     */
    AtomicInteger sCurrentNumber = new AtomicInteger();
    /**
     * Saved under "key_clean_scan_random_size" in scanOver and restored on the cached path.
     */
    private long mRandomSize;

    /**
     * The header list handed to the adapter. Removals from it are posted to the handler by
     * removeGarbageInfoOnMainThread.
     */
    private List<MultiItemEntity> mGarbageInfos = new ArrayList<>();

    /**
     * Set once, under the instance lock in scanOver, so the merge runs only one time. After it is
     * set, scanFile stops posting paths.
     */
    private boolean sScanOver;
    /**
     * The headers that kept at least one item. It is saved under "garbage_clean_large_list", the
     * key initView reads back on the cached path.
     */
    private ArrayList<CleanScanGarbageInfo> mCleanScanGarbageInfoList = new ArrayList<>();
    /**
     * Raw per-type scan results copied from mCleanUtils2. mergeGarbageLists moves their entries
     * under the headers and then empties them.
     */
    private List<OneLevelGarbageInfo> mProcessGarbageList = new ArrayList<>();
    private List<OneLevelGarbageInfo> mCacheAndAdGarbageList = new ArrayList<>();
    private List<OneLevelGarbageInfo> mApkGarbageList = new ArrayList<>();
    private List<OneLevelGarbageInfo> mSystemGarbageList = new ArrayList<>();
    private View mUnusedAnchorView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Assumes the fragment is attached, since getActivity() is dereferenced without a check.
        if (getActivity().getIntent().getBooleanExtra("cleanFromNotification", false)) {
            sCleanFromNotification = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Binds the views by id. For example, R.id.xl is the rotating scan image and R.id.xj the
        // top header, ids that the ConstraintSet calls later refer to.
        mBackRl = view.findViewById(R.id.ro);
        mBackTv = view.findViewById(R.id.rp);
        mConstraintLayout = view.findViewById(R.id.xi);
        mIvBigEmpty = view.findViewById(R.id.a60);
        mIvCircleScanProgress = view.findViewById(R.id.xl);
        mLayoutGarbageClean = view.findViewById(R.id.xv);
        mRecyclerView = view.findViewById(R.id.xs);
        mShimmerView = view.findViewById(R.id.fe);
        mTopLayout = view.findViewById(R.id.xj);
        mTvAddPhotosCopy = view.findViewById(R.id.xr);
        mTvEmptyText = view.findViewById(R.id.a61);
        mTvGarbageClean = view.findViewById(R.id.xw);
        mTvGarbageCleanSize = view.findViewById(R.id.xx);
        mTvScanPath = view.findViewById(R.id.xq);
        mTvScangarbageFinishSize = view.findViewById(R.id.xp);
        mTvScangarbageNumber = view.findViewById(R.id.xm);
        mTvScangarbageSize = view.findViewById(R.id.xn);
        mBackRl.setOnClickListener(this);

        // The clean button starts disabled. Message 7, sent 5 s after initData, or
        // updateGarbageSizeText enables it.
        if (mLayoutGarbageClean != null) {
            mLayoutGarbageClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TimeUtils.isFastClick(1000) filters out a repeat tap within one second, so
                    // one press cannot queue two deletions.
                    if (!TimeUtils.isFastClick(1000)) {//防双击
                        //总的可清理垃圾,执行清理
                        DelayedTimeEventReportUtils.executeGarbageCleaning();
                        cleanGarbage();
                    }
                }
            });
            mLayoutGarbageClean.setEnabled(false);
            mLayoutGarbageClean.setClickable(false);
        }

        // Must run before the three branches below, which use the handler, the adapter and the
        // cloned ConstraintSet that it creates.
        initData();

        // This local shadows the field of the same name and holds the header list saved by an
        // earlier scan.
        List<CleanScanGarbageInfo> mCleanScanGarbageInfoList = (List<CleanScanGarbageInfo>) SpMmkv
                .getGenericObj("garbage_clean_large_list",
                        new TypeToken<List<CleanScanGarbageInfo>>() {
                        }.getType());
        sCleanScanFinishTime = PrefsUtil.getInstance().getLong("key_clean_scan_finish_time", 0L);

        // Chooses one of three paths. The first is taken if a clean finished less than three
        // minutes ago; because of Math.abs, a stored time up to three minutes in the future also
        // counts. For example, a clean 120000 ms ago gives 120000 < 180000.
        if (Math.abs(System.currentTimeMillis() - PrefsUtil.getInstance()
                .getLong("mobile_finish_garbage_clean_data_time", 0L)) < 3 * 60 * 1000) {

            LogUtils.i("DevTrace:Class name = CleanDetailFragment ,methodname = initView ,3分钟内？");
            Logger.e("XYZ", "initView 3分钟内");
            //3分钟内
            initScanProgressAnimator();
            sCleanScanStartTime = System.currentTimeMillis();
            sCleanScanPeriodTime = 1500L;
            ThreadPool.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    clearAll();
                    mergeGarbageLists(false);
                }
            });
        } else if (Math.abs(System.currentTimeMillis() - sCleanScanFinishTime) < 3 * 60 * 1000 && CollectionUtils.isNotEmpty(mCleanScanGarbageInfoList)) {

            //走缓存逻辑
            LogUtils.i("DevTrace:Class name = CleanDetailFragment ,methodname = initView ,走缓存逻辑");
            Logger.e("XYZ", "initView 走缓存逻辑");
            // Replaces the six fresh headers with the saved ones and rebuilds both static sums
            // from them, since the statics may hold values from another run.
            mGarbageInfos.clear();
            this.mGarbageInfos.addAll(mCleanScanGarbageInfoList);
            mSelectedSize = 0;
            mTotalSize = 0;

            for (int i = 0; i < mCleanScanGarbageInfoList.size(); i++) {
                mSelectedSize += mCleanScanGarbageInfoList.get(i).getSelectSize();
                mTotalSize += mCleanScanGarbageInfoList.get(i).getSize();
            }

            this.mRandomSize = PrefsUtil.getInstance().getLong("key_clean_scan_random_size", 0);

            // Sets the sizes the finished layout uses: an 80 dp number and a 12 dp unit. Element 0
            // of formatFileSizeArray goes to the number view and element 1 to the unit view.
            if (!TextUtils.isEmpty(UnitUtils.formatFileSizeHybird(mTotalSize))) {
                mTvScangarbageNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
                mTvScangarbageSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mTvScangarbageNumber.setText(UnitUtils.formatFileSizeArray(mTotalSize)[0]);
                mTvScangarbageSize.setText(UnitUtils.formatFileSizeArray(mTotalSize)[1]);
            }

            // Switches to the finished layout at once, without waiting for the scan-end
            // transition.
            applyFinishLayout();
            mConstraintSet.applyTo(mConstraintLayout);
            sCleanScanOver = true;

            // Case 1 of handleMsg redraws from mTotalSize and does not read the obj set here.
            Message msg = mWeakHandler.obtainMessage();
            msg.what = 1;
            msg.obj = UnitUtils.formatFileSizeHybird(mSelectedSize);
            mWeakHandler.sendMessage(msg);

            // Message 6 sets the header background, refreshes the adapter levels and posts the
            // selected size. Message 8 then plays the finish animation, or opens the finish page
            // when the total is 0.
            mWeakHandler.sendEmptyMessage(6);
            mWeakHandler.sendEmptyMessage(8);

        } else {

            LogUtils.i("DevTrace:Class name = CleanDetailFragment ,methodname = initView ,开始扫描");
            Logger.e("XYZ", "initView 开始扫描");
            //开始扫描
            sCleanEmptyView = view.findViewById(R.id.xu);
            // Only this path sets sCleanEmptyView and starts a real scan.
            startScan();
        }
        SpMmkv.put("mobile_show_garbage_finish_page", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // Forwarded by startCleanAnimation as "key_finish_transformation".
            sFinishTransformation = getActivity().getIntent().getStringArrayListExtra("key_finish_transformation");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the time elapsed since Constants.cleanDetailJumpTime was recorded.
        LogUtils.e("performance--垃圾清理详情页跳转时间-->" + (System.currentTimeMillis() - Constants.cleanDetailJumpTime));
    }

    @Override
    public void onDestroyView() {
        LogUtils.i("DevTrace:Class name = CleanDetailActivity ,methodname = onDestroyView ,");
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.i("DevTrace:Class name = CleanDetailFragment ,methodname = onResume ,");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is set only when the host implements the interface. Every use checks it for
        // null.
        if (context instanceof CleanGarbageFragmentCallBack) {
            mFragmentCallBack = (CleanGarbageFragmentCallBack) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so no size callback reaches a host the fragment has left.
        mFragmentCallBack = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the back row (R.id.ro) is handled; other ids are ignored.
        if (id == R.id.ro) {
            if (getActivity() == null) {
                return;
            }
            back();
        }

    }

    private void back() {
        back2();
    }

    private void back2() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() != null && getActivity().getIntent() == null) {
            return;
        }

        // When the screen was opened with "backHomeFromNotify", the home screen is started with a
        // fade before this activity finishes.
        if (getActivity().getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            startActivity(new Intent(getActivity(), MobileHomeActivity.class));
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        getActivity().finish();
    }

    @Override
    public void scanFile(String path) {
        Logger.e("XYZ", "scanFile before:" + path);

        //为空拦截
        if (!sScanOver && !TextUtils.isEmpty(path) && this.mWeakHandler != null) {
            Logger.e("XYZ", "scanFile after:" + path);
            Message msg = mWeakHandler.obtainMessage();
            msg.obj = path;
            msg.what = 0;
            mWeakHandler.sendMessage(msg);
        }
    }

    @Override
    public void reduceSize(long reduce) {
    }

    @Override
    public void increaseTotalSize(long increase) {
        // Locks on the class object because the sums are static and shared by every instance. This
        // is a different lock from the instance lock in scanOver.
        synchronized (CleanDetailFragment2.class) {
            mTotalSize += increase;
        }
    }

    @Override
    public void increaseSelectSize(long increase) {
        synchronized (CleanDetailFragment2.class) {
            mSelectedSize += increase;
        }
    }

    @Override
    public void totalScanNum(int num) {
        // Read as the denominator in animateScanProgress.
        sTotalScanNum = num;
    }

    @Override
    public void currentNumber() {
        sCurrentNumber.getAndIncrement();
    }

    @Override
    public void scanOver() {
        // Both the scanner and the timeout message 9 can call this. The check-and-set on sScanOver
        // lets only the first call save the sizes and merge; a later call returns at once.
        ThreadPool.executeScanTask(new Runnable() {
            @Override
            public void run() {
                synchronized (CleanDetailFragment2.this) {
                    if (sScanOver) {
                        return;
                    }
                    sScanOver = true;
                }
                // Saves the static total before merging, because mergeGarbageLists does not change
                // mTotalSize.
                PrefsUtil.getInstance().putLong("key_clean_scan_finish_size", CleanDetailFragment2.mTotalSize);
                PrefsUtil.getInstance().putLong("key_clean_scan_random_size", mRandomSize);

                mergeGarbageLists(true);
            }
        });
    }

    private void handleMsg(Message msg) {
        // Drops every message once the host is missing or finishing, so no view is touched during
        // teardown.
        if (!isActivityAlive()) {
            return;
        }
        switch (msg.what) {
            case 0:
                mTvScanPath.setVisibility(View.VISIBLE);
                String path = msg.obj.toString();
                Logger.e("XYZ", "scanPath:" + path);
                mTvScanPath.setText("扫描路径:" + path);
                break;
            case 1:
                mTvScangarbageNumber.setText(UnitUtils.formatFileSizeArray(mTotalSize)[0]);
                mTvScangarbageSize.setText(UnitUtils.formatFileSizeArray(mTotalSize)[1]);
                LogUtils.i("DevTrace:Class name = CleanDetailFragment2 ,methodname = doHandlerMsg111 ," + mTvScangarbageNumber.getText().toString() + mTvScangarbageSize.getText().toString());
                break;
            case 6:
                updateTopBackground(mTotalSize);

                // Updates at once only when the list is scrolling and not in a layout pass. When
                // it is idle or laying out, the same work is posted to run later. Any exception
                // from updateLevel is swallowed.
                if (!mRecyclerView.isComputingLayout() && mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                    try {
                        mMobileCleanScanGarbageAdapter.updateLevel(mTotalSize);
                    } catch (Exception mE) {
                    }
                } else {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.stopScroll();
                            try {
                                mMobileCleanScanGarbageAdapter.updateLevel(mTotalSize);
                            } catch (Exception mE) {
                            }
                        }
                    });
                }

                // Runs the stored-time check on a worker thread, away from the handler thread.
                ThreadPool.executeNormalTask(new Runnable() {
                    @Override
                    public void run() {
                        //更新手机垃圾统计的时间
                        isTimeToGetData("mobile_update_db_time_long", 3);
                    }
                });

                // When only one header is left, every row is expanded.
                if (mGarbageInfos.size() == 1) {
                    mMobileCleanScanGarbageAdapter.expandAll();
                }

                // Posts the selected size under "clean_total" for other subscribers of Bus.
                Bus.post("clean_total", mSelectedSize);
                break;
            case 7:
                if (mLayoutGarbageClean != null) {
                    mLayoutGarbageClean.setEnabled(true);
                    mLayoutGarbageClean.setClickable(true);
                }
                break;
            case 8:
                // Waits out the rest of the minimum period. For example, a start 1000 ms ago with
                // a 3000 ms period delays the animation by 2000 ms. The text and the zero-total
                // jump to the finish page below run right away.
                long costTime = System.currentTimeMillis() - sCleanScanStartTime;
                if (costTime < sCleanScanPeriodTime) {
                    mWeakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playScanFinishAnimation();
                        }
                    }, sCleanScanPeriodTime - costTime);
                } else {
                    playScanFinishAnimation();
                }

                if (mTotalSize > 0) {
                    if (mTvScangarbageNumber != null) {
                        mTvScangarbageNumber.setText(UnitUtils.formatFileSizeArray(mTotalSize)[0]);
                    }
                    if (mTvScangarbageSize != null) {
                        mTvScangarbageSize.setText(UnitUtils.formatFileSizeArray(CleanDetailFragment2.mTotalSize)[1]);
                    }
                } else {
                    LogUtils.e("CleanDetailFragment2", "关闭2");
                    gotoFinishActivity();
                }
                mMobileCleanScanGarbageAdapter.notifyDataSetChanged();
                break;
            case 9:
                LogUtils.i("DevTrace:Class name = CleanDetailFragment ,methodname = doHandlerMsg ,扫描时间过长");

                // Acts only if the scan is still running. It forces scanOver to merge whatever has
                // been found so far and lets the back key through.
                if (mScaning) {
                    LogUtils.i("DevTrace:Class name = CleanDetailFragment ,methodname = doHandlerMsg ,扫描时间过长，停止扫描");
                    scanOver();
                    sCleanScanOver = true;
                }
                break;
            case 10:
                //界面回显
                if (mMobileCleanScanGarbageAdapter != null) {
                    mMobileCleanScanGarbageAdapter.notifyDataSetChanged();
                }
                mTvScangarbageNumber.setText(UnitUtils.formatFileSizeArray(mTotalSize)[0]);
                mTvScangarbageSize.setText(UnitUtils.formatFileSizeArray(mTotalSize)[1]);
                setAddPhotoNumber();
                showCleanButton(mSelectedSize);
                break;
            default:
                break;
        }
    }

    /**
     * The key holds epoch milliseconds as a string. An empty value returns true and stores now.
     * Otherwise only Calendar.DATE, the day of the month, is compared. For example, a value stored
     * on the 10th read on the 12th gives 2, under 3, so the result is false and nothing is
     * written, unless at least that many days have passed. Any failure returns false.
     */
    private boolean isTimeToGetData(String mMobileUpdateDbTimeLong, int mMinute) {
        // For the date checks, mMinute is a count of days: it is compared with the day-of-month
        // gap and converted with TimeUnit.DAYS.
        Calendar now = Calendar.getInstance();
        long nowLong = now.getTimeInMillis();
        boolean isTime = false;
        try {
            String toGetTime = SpMmkv.getString(mMobileUpdateDbTimeLong, "");
            if (TextUtils.isEmpty(toGetTime)) {
                LogUtils.i("isTime- = true");
                isTime = true;
                SpMmkv.put(mMobileUpdateDbTimeLong, "" + nowLong);
            } else {
                now.setTimeInMillis(nowLong);
                int nowDay = now.get(Calendar.DATE);

                // A stored value that is not a number throws NumberFormatException, which the
                // Throwable catch turns into false.
                now.setTimeInMillis(Long.parseLong(toGetTime));
                int getDay = now.get(Calendar.DATE);
                int delta = nowDay - getDay;

                LogUtils.i("isTime-" + toGetTime);

                if (Math.abs(delta) < mMinute
                        && nowLong - Long.parseLong(toGetTime) < TimeUnit.DAYS.toMillis(mMinute)) {
                    isTime = false;
                } else {
                    isTime = true;
                    SpMmkv.put(mMobileUpdateDbTimeLong, "" + nowLong);
                }
            }

            LogUtils.i("isTime----------" + isTime);
        } catch (Throwable e) {
            return false;
        }
        return isTime;
    }

    /**
     * Empties only the four raw lists; the headers keep their sub items.
     */
    private void clearAll() {
        if (mCacheAndAdGarbageList != null) {
            mCacheAndAdGarbageList.clear();
        }
        if (mApkGarbageList != null) {
            mApkGarbageList.clear();
        }
        if (mSystemGarbageList != null) {
            mSystemGarbageList.clear();
        }
        if (mProcessGarbageList != null) {
            mProcessGarbageList.clear();
        }
    }

    private void initData() {
        // Assumes the fragment is attached. The handler is created here, before any message can be
        // sent.
        sFromCleanFinishEntrance = getActivity().getIntent().getBooleanExtra("key_from_finish_func_entrance", false);
        mWeakHandler = new WeakHandler(this);

        // Each header starts in the loading state until mergeGarbageLists fills it.
        mCacheGarbageInfo = new CleanScanGarbageInfo("缓存垃圾");
        mCacheGarbageInfo.setLoading(true);
        mAdGarbageInfo = new CleanScanGarbageInfo("广告垃圾");
        mAdGarbageInfo.setLoading(true);
        mUninstallGarbageInfo = new CleanScanGarbageInfo("卸载残留");
        mUninstallGarbageInfo.setLoading(true);
        mApkGarbageInfo = new CleanScanGarbageInfo("安装包");
        mApkGarbageInfo.setLoading(true);
        mOtherGarbageInfo = new CleanScanGarbageInfo("其他垃圾");
        mOtherGarbageInfo.setLoading(true);
        mMemoryGarbageInfo = new CleanScanGarbageInfo("内存垃圾");
        mMemoryGarbageInfo.setLoading(true);

        // The order added here is the display order: cache, ad, uninstall leftovers, APK, memory,
        // other.
        mGarbageInfos.add(mCacheGarbageInfo);
        mGarbageInfos.add(mAdGarbageInfo);
        mGarbageInfos.add(mUninstallGarbageInfo);
        mGarbageInfos.add(mApkGarbageInfo);
        mGarbageInfos.add(mMemoryGarbageInfo);
        mGarbageInfos.add(mOtherGarbageInfo);
        mMobileCleanScanGarbageAdapter = new MobileCleanScanGarbageAdapter(getContext(), mGarbageInfos);
        mMobileCleanScanGarbageAdapter.setClickListener(this);
        mMobileCleanScanGarbageAdapter.setOnGarbageSizeChangedListener(this);
        // When the adapter reports jumpToFinish, the screen moves to the finish page.
        mMobileCleanScanGarbageAdapter.setOnMobileCleanListener(new MobileCleanScanGarbageAdapter.OnMobileCleanListener() {
            @Override
            public void jumpToFinish() {
                LogUtils.e("CleanDetailFragment2", "关闭1");
                gotoFinishActivity();
            }
        });
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setAdapter(mMobileCleanScanGarbageAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Enables the clean button 5 s from now, even if the scan has not ended.
        mWeakHandler.sendEmptyMessageDelayed(7, 5000);

        // Later ConstraintSet edits start from this copy of the inflated layout.
        mConstraintSet.clone(mConstraintLayout);

        // Closes any CleanGarbageAnimationActivity still held by AppManager.
        AppManager.getAppManager().finishActivity(CleanGarbageAnimationActivity.class);
    }

    /**
     * 合并整编数据
     */
    private void mergeGarbageLists(boolean fromScanOver) {
        mCleanScanGarbageInfoList.clear();

        if (fromScanOver) {
            // Without a scanner there is nothing to copy, so the method returns before any header
            // is touched or message 8 is sent.
            if (mCleanUtils2 == null) {
                return;
            }
            // Only non-empty scanner lists replace the local copies, so an empty result leaves the
            // earlier contents in place.
            if (CollectionUtils.isNotEmpty(mCleanUtils2.cacheandadFilelist)) {
                mCacheAndAdGarbageList.clear();
                mCacheAndAdGarbageList.addAll(mCleanUtils2.cacheandadFilelist);
            }
            if (CollectionUtils.isNotEmpty(mCleanUtils2.apkFilelist)) {
                mApkGarbageList.clear();
                mApkGarbageList.addAll(mCleanUtils2.apkFilelist);
            }
            if (CollectionUtils.isNotEmpty(mCleanUtils2.processFilelist)) {
                mProcessGarbageList.clear();
                mProcessGarbageList.addAll(mCleanUtils2.processFilelist);
            }
            if (CollectionUtils.isNotEmpty(mCleanUtils2.systemlist)) {
                mSystemGarbageList.clear();
                mSystemGarbageList.addAll(mCleanUtils2.systemlist);
            }
        }

        //刚进入时为0，
        mSelectedSize = 0L;

        long cacheAndAdFileSize = 0;
        if (CollectionUtils.isNotEmpty(mCacheAndAdGarbageList)) {
            // The sort puts the largest items first under each header.
            sortOneLevelGarbageInfoList(mCacheAndAdGarbageList);
            long cacheSize = 0L, adFilesSize = 0L, uninstallSize = 0L;
            long cacheSelectSize = 0L, adSelectSize = 0L, uninstallSelectSize = 0;

            for (OneLevelGarbageInfo garbageInfo : mCacheAndAdGarbageList) {
                if (garbageInfo != null) {

                    // Copies every second-level entry into the item's own sub items.
                    if (garbageInfo.getSubGarbages() != null && garbageInfo.getSubGarbages().size() > 0) {
                        for (SecondLevelGarbageInfo subItem : garbageInfo.getSubGarbages()) {
                            garbageInfo.addSubItem(subItem);
                        }
                    }
                    // Routes by type. In this list, items whose type is not AD, REMAIN_DATA or
                    // CACHE are not attached to any header or counted.
                    if (garbageInfo.getGarbageType() == GarbageType.TYPE_AD) {
                        //广告垃圾
                        mAdGarbageInfo.addSubItem(garbageInfo);
                        adFilesSize += garbageInfo.getTotalSize();
                        // Only fully checked items count toward the selection. For example, ad
                        // items of 30 MB checked and 10 MB partly checked give an ad size of 40 MB
                        // and a selected size of 30 MB.
                        if (garbageInfo.isAllChecked()) {
                            garbageInfo.setSelectSize(garbageInfo.getTotalSize());
                            adSelectSize += garbageInfo.getTotalSize();
                            cacheAndAdFileSize += garbageInfo.getTotalSize();
                        }

                    } else if (garbageInfo.getGarbageType() == GarbageType.TYPE_REMAIN_DATA) {
                        //卸载残留
                        mUninstallGarbageInfo.addSubItem(garbageInfo);
                        uninstallSize += garbageInfo.getTotalSize();
                        if (garbageInfo.isAllChecked()) {
                            garbageInfo.setSelectSize(garbageInfo.getTotalSize());

                            uninstallSelectSize += garbageInfo.getTotalSize();
                            cacheAndAdFileSize += garbageInfo.getTotalSize();
                        }

                    } else if (garbageInfo.getGarbageType() == GarbageType.TYPE_CACHE) {
                        //缓存垃圾
                        mCacheGarbageInfo.addSubItem(garbageInfo);
                        cacheSize += garbageInfo.getTotalSize();

                        if (garbageInfo.isAllChecked()) {
                            garbageInfo.setSelectSize(garbageInfo.getTotalSize());

                            cacheSelectSize += garbageInfo.getTotalSize();
                            cacheAndAdFileSize += garbageInfo.getTotalSize();
                        }

                    }
                }
            }
            // Emptied after filing so the same items are not filed a second time.
            mCacheAndAdGarbageList.clear();

            mAdGarbageInfo.setSize(adFilesSize);
            mAdGarbageInfo.setSelectSize(adSelectSize);
            // These three headers are marked checked whatever their items' state. The APK, memory
            // and other headers below use an all-checked flag instead.
            mAdGarbageInfo.setChecked(true);
            mAdGarbageInfo.setLoading(false);

            mUninstallGarbageInfo.setSize(uninstallSize);
            mUninstallGarbageInfo.setSelectSize(uninstallSelectSize);
            mUninstallGarbageInfo.setChecked(true);
            mUninstallGarbageInfo.setLoading(false);

            mCacheGarbageInfo.setSize(cacheSize);
            mCacheGarbageInfo.setSelectSize(cacheSelectSize);
            mCacheGarbageInfo.setChecked(true);
            mCacheGarbageInfo.setLoading(false);
        }
        // Runs even when the cache/ad list was empty. On the recent-clean path the fresh headers
        // have no items, so all three are removed.
        if (mCacheGarbageInfo.getSubItems() == null || mCacheGarbageInfo.getSubItems().size() == 0) {
            removeGarbageInfoOnMainThread(mCacheGarbageInfo);
        } else {
            mCleanScanGarbageInfoList.add(mCacheGarbageInfo);
        }

        if (mAdGarbageInfo.getSubItems() == null || mAdGarbageInfo.getSubItems().size() == 0) {
            removeGarbageInfoOnMainThread(mAdGarbageInfo);
        } else {
            mCleanScanGarbageInfoList.add(mAdGarbageInfo);
        }

        if (mUninstallGarbageInfo.getSubItems() == null || mUninstallGarbageInfo.getSubItems().size() == 0) {
            removeGarbageInfoOnMainThread(mUninstallGarbageInfo);
        } else {
            mCleanScanGarbageInfoList.add(mUninstallGarbageInfo);
        }

        // APK垃圾
        long apkFileSize = 0;

        if (CollectionUtils.isNotEmpty(mApkGarbageList)) {
            sortOneLevelGarbageInfoList(mApkGarbageList);
            long apkSelectSize = 0;
            // Starts true and becomes false as soon as one item is not fully checked. The header
            // is checked only when all of its items are.
            boolean apkAllChecked = true;
            for (OneLevelGarbageInfo garbageInfo : mApkGarbageList) {
                if (garbageInfo != null) {
                    mApkGarbageInfo.addSubItem(garbageInfo);
                    apkFileSize += garbageInfo.getTotalSize();
                    if (garbageInfo.isAllChecked()) {
                        garbageInfo.setSelectSize(garbageInfo.getTotalSize());

                        cacheAndAdFileSize += garbageInfo.getTotalSize();
                        apkSelectSize += garbageInfo.getTotalSize();
                    } else {
                        apkAllChecked = false;
                    }
                }
            }
            mApkGarbageList.clear();
            mApkGarbageInfo.setLoading(false);
            mApkGarbageInfo.setSize(apkFileSize);
            mApkGarbageInfo.setSelectSize(apkSelectSize);
            mApkGarbageInfo.setChecked(apkAllChecked);
            mCleanScanGarbageInfoList.add(mApkGarbageInfo);
        } else {
            removeGarbageInfoOnMainThread(mApkGarbageInfo);
        }

        // 进程垃圾
        long processFileSize = 0;
        if (CollectionUtils.isNotEmpty(mProcessGarbageList)) {
            sortOneLevelGarbageInfoList(mProcessGarbageList);
            long processSelectSize = 0;
            boolean processAllChecked = true;
            for (OneLevelGarbageInfo garbageInfo : mProcessGarbageList) {
                if (garbageInfo != null) {
                    mMemoryGarbageInfo.addSubItem(garbageInfo);
                    processFileSize += garbageInfo.getTotalSize();
                    if (garbageInfo.isAllChecked()) {
                        garbageInfo.setSelectSize(garbageInfo.getTotalSize());
                        cacheAndAdFileSize += garbageInfo.getTotalSize();
                        processSelectSize += garbageInfo.getTotalSize();
                    } else {
                        processAllChecked = false;
                    }
                }
            }
            mProcessGarbageList.clear();
            mMemoryGarbageInfo.setLoading(false);
            mMemoryGarbageInfo.setSize(processFileSize);
            mMemoryGarbageInfo.setSelectSize(processSelectSize);
            mMemoryGarbageInfo.setChecked(processAllChecked);
            mCleanScanGarbageInfoList.add(mMemoryGarbageInfo);
        } else {
            removeGarbageInfoOnMainThread(mMemoryGarbageInfo);
        }

        // System 垃圾
        long systemFileSize = 0;
        // In this block systemSize holds the full total, and systemFileSize holds the checked
        // total used as the selected size.
        if (CollectionUtils.isNotEmpty(mSystemGarbageList)) {
            sortOneLevelGarbageInfoList(mSystemGarbageList);
            long systemSize = 0;
            boolean systemAllChecked = true;
            for (OneLevelGarbageInfo garbageInfo : mSystemGarbageList) {
                if (garbageInfo != null) {
                    mOtherGarbageInfo.addSubItem(garbageInfo);
                    systemSize += garbageInfo.getTotalSize();
                    if (garbageInfo.isAllChecked()) {
                        garbageInfo.setSelectSize(garbageInfo.getTotalSize());
                        cacheAndAdFileSize += garbageInfo.getTotalSize();
                        systemFileSize += garbageInfo.getTotalSize();
                    } else {
                        systemAllChecked = false;
                    }
                }
            }
            mSystemGarbageList.clear();
            mOtherGarbageInfo.setLoading(false);
            mOtherGarbageInfo.setSize(systemSize);
            mOtherGarbageInfo.setSelectSize(systemFileSize);
            mOtherGarbageInfo.setChecked(systemAllChecked);
            mCleanScanGarbageInfoList.add(mOtherGarbageInfo);
        } else {
            removeGarbageInfoOnMainThread(mOtherGarbageInfo);
        }

        // The sum of the checked sizes across every category. mTotalSize keeps the value the
        // increaseTotalSize callbacks built up.
        mSelectedSize = cacheAndAdFileSize;

        LogUtils.i("DevTrace:Class name = CleanDetailFragment2 ,methodname = mergeCacheList482-" + mGarbageInfos);
        // Ends the scanning state, which stops the animateScanProgress loop and lets cleanGarbage
        // proceed.
        mScaning = false;
        // Saves only a non-empty list, so when nothing is found the earlier saved list stays in
        // storage.
        if (CollectionUtils.isNotEmpty(mCleanScanGarbageInfoList)) {
            SpMmkv.put("garbage_clean_large_list", mCleanScanGarbageInfoList);
        }
        if (mWeakHandler != null) {
            mWeakHandler.sendEmptyMessage(8);
        }
    }

    private void removeGarbageInfoOnMainThread(final MultiItemEntity info) {
        // The handler is read once into a local. After release it is null and the removal is
        // skipped; otherwise the removal runs on the handler's thread.
        final WeakHandler handler = mWeakHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mGarbageInfos.remove(info);
            }
        });
    }

    private void sortOneLevelGarbageInfoList(List<OneLevelGarbageInfo> garbageInfoList) {
        // Sorts largest total size first. Null entries go last.
        Collections.sort(garbageInfoList, new Comparator<OneLevelGarbageInfo>() {
            @Override
            public int compare(OneLevelGarbageInfo o1, OneLevelGarbageInfo o2) {
                if (o1 == null || o2 == null) {
                    return o1 == null ? (o2 == null ? 0 : 1) : -1;
                }
                // Descending by total size. For example, sizes 5, 20, null and 8 sort to 20, 8, 5,
                // null.
                return Long.compare(o2.getTotalSize(), o1.getTotalSize());
            }
        });
    }

    /**
     * 释放数据源
     */
    public void releaseSourceData() {
        // Teardown order: clear the raw lists, drop pending messages, stop both animators and the
        // shimmer, empty the headers, clear the event buses, release the scanner, then zero the
        // shared statics. Other instances see the zeroed statics too.
        if (!mReleased) {
            mReleased = true;

            clearAll();
            sCleanScanStartTime = 0;
            mFlagF = false;
            mFlagG = false;
            mFlagH = false;
            mFlagI = false;
            mFlagJ = false;
            if (mWeakHandler != null) {
                mWeakHandler.removeCallbacksAndMessages(null);
            }
            releaseScanProgressAnimator();
            cancelFinishAnimator();
            if (mShimmerView != null) {
                mShimmerView.stopShimmerAnimation();
            }
            if (mGarbageInfos != null) {
                mGarbageInfos.clear();
            }
            try {
                // mRxManager comes from BaseFragment, and any exception from clearing it is
                // ignored.
                mRxManager.clear();
            } catch (Exception mE) {
            }
            Bus.clear();

            mTotalSize = 0L;

            if (mCleanUtils2 != null) {
                mCleanUtils2.release();
            }
            mScaning = false;
            mSelectedSize = 0;
            // With the handler set to null, scanFile, updateScanGarbageUI and
            // removeGarbageInfoOnMainThread skip their work, and the progress task exits its
            // loops.
            if (this.mWeakHandler != null) {
                this.mWeakHandler.removeCallbacksAndMessages(null);
                this.mWeakHandler = null;
            }

            if (sCleanEmptyView != null) {
                sCleanEmptyView = null;
            }
        }
    }

    private void cleanGarbage() {
        // Ignores taps while the scan is still running.
        if (mScaning) {
            return;
        }
        // When the button already shows the completed text, the screen moves straight to the
        // finish page.
        if ("清理完成".equals(mTvGarbageClean.getText())) {
            LogUtils.e("CleanDetailFragment2", "关闭3");
            gotoFinishActivity();

        } else if (mTvGarbageCleanSize != null && mTvGarbageCleanSize.getVisibility() != View.VISIBLE) {
            ToastUitl.showLong("请选择需要清理的垃圾");
        } else {

            // Deletion is queued first. A displayed total of "0" then goes to the finish page;
            // otherwise the animation screen opens and this activity finishes.
            oneKeyCleanAll();
            if ("0".equalsIgnoreCase(mTvScangarbageNumber.getText().toString())) {
                LogUtils.e("CleanDetailFragment2", "关闭4");
                gotoFinishActivity();
            } else {
                //去动画界面播放
                startCleanAnimation(mSelectedSize);
            }
            cancelCleanNotification();

            // This is the time initView checks: reopening within three minutes takes the
            // recent-clean path and skips the scan.
            MMKV mmkv = PrefsUtil.getMMKV();
            mmkv.putLong("mobile_finish_garbage_clean_data_time", System.currentTimeMillis());
            mmkv.putBoolean("mobile_is_to_show_float_bubble_rubbish", false);

            if (mFragmentCallBack != null) {
                mFragmentCallBack.GarbageSizeFragmentCallBack(0L);
            }
        }
    }

    public void oneKeyCleanAll() {
        // The page finishes right after this is queued and its release clears mGarbageInfos, so
        // the deletion walks its own copy of the list.
        final List<MultiItemEntity> garbageInfos = new ArrayList<>(mGarbageInfos);
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (garbageInfos.size() > 0) {
                        for (MultiItemEntity entity : garbageInfos) {
                            if (entity instanceof CleanScanGarbageInfo) {
                                CleanScanGarbageInfo info = (CleanScanGarbageInfo) entity;
                                if (info.getSubItems() != null && info.getSubItems().size() > 0) {
                                    for (OneLevelGarbageInfo one : info.getSubItems()) {
                                        // Each item type is deleted differently. APK items delete
                                        // their whole catalog path, but only when fully checked.
                                        // Cache, leftover and ad items delete each checked
                                        // second-level entry. Memory items kill the app's process.
                                        // Other items purge cache and thumbnail media rows.
                                        switch (one.getGarbageType()) {
                                            case TYPE_APK://APK 垃圾
                                            case TYPE_APK_UNINSTALLED://APK 垃圾未安装
                                            case TYPE_APK_INSTALLED://APK 垃圾已安装
                                                if (one.isAllChecked()) {
                                                    FileUtils.deleteFileAndFolder(new File(one.getGarbageCatalog()));
                                                }
                                                break;
                                            case TYPE_CACHE://缓存垃圾
                                            case TYPE_REMAIN_DATA://卸载残留
                                            case TYPE_AD://广告垃圾
                                                // Reset for every first-level item, so clearCache
                                                // runs at most once per item even if several of its
                                                // entries are in-system app cache.
                                                boolean isDeleteAppCache = false;
                                                for (int j = 0; j < one.getSubGarbages().size(); j++) {
                                                    SecondLevelGarbageInfo secondLevelGarbageInfo = one.getSubGarbages().get(j);
                                                    if (secondLevelGarbageInfo.isChecked()) {
                                                        if (GarbageType.TYPE_APP_CACHE_IN_SYSTEM == secondLevelGarbageInfo.getGarbageType()) {
                                                            LogUtils.i("DevTrace:Class name = CleanDetailFragment2 ,methodname = run634-" + secondLevelGarbageInfo.getGarbageType() + "   " + one.getAppGarbageName() + "   " + secondLevelGarbageInfo.getGarbageName());
                                                            if (!isDeleteAppCache) {
                                                                MobileCacheClearHelper.clearCache();
                                                                isDeleteAppCache = true;
                                                            }
                                                        } else {
                                                            // A failed entry is logged and the loop moves on to
                                                            // the next one.
                                                            try {
                                                                FileUtils.deleteFileAndFolder(new File(secondLevelGarbageInfo.getFilecatalog()));
                                                            } catch (Exception mE) {
                                                                LogUtils.i("DevTrace:Class name = CleanDetailFragment2 ,methodname = run-643-" + mE);
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            case TYPE_MEMORY://内存垃圾
                                                if (one.isAllChecked()) {
                                                    MobileAppUtil.killProcess(one.getAppPackageName());
                                                }
                                                break;
                                            case TYPE_OTHER://系统垃圾
                                                if (one.isAllChecked()) {
                                                    ContentResolver contentResolver = MobileAppUtil.getContext().getContentResolver();
                                                    Uri url = MediaStore.Files.getContentUri("external");
                                                    if (contentResolver != null && url != null) {
                                                        // Selects MediaStore rows whose _data path contains
                                                        // "cache" or ".thumbnails", plus the "_data == 0"
                                                        // clause. Each row is removed from MediaStore and
                                                        // then from disk.
                                                        Cursor cursor = contentResolver.query(url, new String[]{"_data", MediaStore.MediaColumns.SIZE}, "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ", null, null);
                                                        try {
                                                        if (cursor != null && cursor.moveToFirst()) {
                                                            do {
                                                                String filePath = cursor.getString(0);
                                                                contentResolver.delete(url, "_data=?", new String[]{filePath});
                                                                File file = new File(filePath);
                                                                // A directory is deleted recursively. A file is
                                                                // deleted directly, and if it survives on a path
                                                                // containing "sdcard1", it is retried through
                                                                // SdUtils with the saved "clean_sd_uri", when one is
                                                                // stored.
                                                                if (file.isDirectory()) {
                                                                    try {
                                                                        FileUtils.deleteFileAndFolder(file);
                                                                    } catch (Exception mE) {
                                                                        mE.printStackTrace();
                                                                    }
                                                                } else {
                                                                    file.delete();
                                                                    if (file.exists()) {
                                                                        if (file.getPath().contains("sdcard1")) {
                                                                            String string = PrefsUtil.getInstance().getString("clean_sd_uri");
                                                                            if (!TextUtils.isEmpty(string)) {
                                                                                SdUtils.deleteFiles(file, Uri.parse(string), MobileAppUtil.getContext());
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } while (cursor.moveToNext());
                                                        }
                                                        } finally {
                                                        // The cursor is closed in finally, even when a
                                                        // delete throws.
                                                        if (cursor != null) {
                                                            cursor.close();
                                                        }
                                                        }
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //清除二级垃圾的缓存
                    GarbageBackScanUtil.getInstance().cleanOneTypeInfo("type_apk");
                    GarbageBackScanUtil.getInstance().cleanOneTypeInfo("type_memory");
                    GarbageBackScanUtil.getInstance().cleanOneTypeInfo("type_db");
                    GarbageBackScanUtil.getInstance().cleanOneTypeInfo("type_system");
                    GarbageBackScanUtil.getInstance().cleanOneTypeInfo("type_androidData");

                    GarbageBackScanUtil.getInstance().cleanOneTypeInfo("type_appCache");
                    clearGarbageCache();
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        });
    }

    /**
     * Empties the adapter's header list and every header's sub items. oneKeyCleanAll calls it on
     * its worker thread.
     */
    public void clearGarbageCache() {
        if (mGarbageInfos != null) {
            mGarbageInfos.clear();
        }
        if (mCacheGarbageInfo != null && mCacheGarbageInfo.getSubItems() != null) {
            mCacheGarbageInfo.getSubItems().clear();
        }
        if (mAdGarbageInfo != null && mAdGarbageInfo.getSubItems() != null) {
            mAdGarbageInfo.getSubItems().clear();
        }
        if (mUninstallGarbageInfo != null && mUninstallGarbageInfo.getSubItems() != null) {
            mUninstallGarbageInfo.getSubItems().clear();
        }
        if (mApkGarbageInfo != null && mApkGarbageInfo.getSubItems() != null) {
            mApkGarbageInfo.getSubItems().clear();
        }
        if (mMemoryGarbageInfo != null && mMemoryGarbageInfo.getSubItems() != null) {
            mMemoryGarbageInfo.getSubItems().clear();
        }
        if (mOtherGarbageInfo != null && mOtherGarbageInfo.getSubItems() != null) {
            mOtherGarbageInfo.getSubItems().clear();
        }
    }

    private void cancelCleanNotification() {
        //消除手机垃圾通知
        NotificationController.cancelNotify(getActivity(), 2018051201);
        Bus.post("garbage_clean_success", "");
    }

    private void startCleanAnimation(long cleanSize) {
        //清理完成后给首页提示
        mRxManager.post("intent_tag", "clean");
        Intent cleanIntent = new Intent(getActivity(), CleanGarbageAnimationActivity.class);
        // Passes on the cleaned size, the warning flag from updateTopBackground and the two values
        // this screen received.
        cleanIntent.putExtra("size", cleanSize);
        cleanIntent.putExtra("page", "CLEAN");
        cleanIntent.putExtra("isWarning", mIsWarning);
        cleanIntent.putStringArrayListExtra("key_finish_transformation", sFinishTransformation);
        cleanIntent.putExtra("key_from_finish_func_entrance", sFromCleanFinishEntrance);
        getActivity().startActivity(cleanIntent);
        getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        getActivity().finish();

        // Runs after finish() is called; the record is written on a worker thread.
        saveCurrentDayCleanRecord(cleanSize);
    }

    /**
     * 保存最近清除记录
     */
    private void saveCurrentDayCleanRecord(final long cleanSize) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                PrefsUtil instance = PrefsUtil.getInstance();
                // Adds to today's total or starts a new one. For example, 100 MB cleaned earlier
                // today plus 50 MB gives 150 MB; a record from yesterday is replaced by 50 MB. A
                // stored time of 0 counts as today, so the first record adds to 0.
                long sizePre = instance.getLong("save_current_day_garbage_clean_value", 0);

                long timePre = instance.getLong("save_current_day_garbage_clean_time", 0L);

                if (isToday(timePre) || timePre == 0) {
                    sizePre += cleanSize;
                } else {
                    sizePre = cleanSize;
                }
                PrefsUtil.getInstance().putLong("save_current_day_garbage_clean_value", sizePre);
                PrefsUtil.getInstance().putLong("save_current_day_garbage_clean_time", System.currentTimeMillis());
            }
        });
    }

    private boolean isToday(long timePre) {
        // Formatting and parsing back drops the milliseconds. The year, month and day are then
        // compared in the default time zone, and a ParseException gives false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        int year = 0, month = 0, day = 0;
        try {
            //字符串--->date
            Date date = sdf.parse(sdf.format(timePre));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = (calendar.get(Calendar.MONTH) + 1);
            day = calendar.get(Calendar.DATE);


            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            int nowyear = now.get(Calendar.YEAR);
            int nowmonth = (now.get(Calendar.MONTH) + 1);
            int nowday = now.get(Calendar.DATE);

            if (year == nowyear && month == nowmonth && day == nowday) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void gotoFinishActivity() {
        // Posts "clean_detail_finish_back" on Bus before starting the finish page with the
        // garbage-clean source tag.
        Bus.post("clean_detail_finish_back", "");

        //跳转到完成页
        FinishActivity.goFinish(getActivity(), "page_from_garbage_clean", false);
    }

    @Override
    public void click(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Acts only when nothing was found. It drops pending messages, so a delayed finish
        // animation or timeout cannot fire, saves the time and opens the finish page. Clicks are
        // ignored otherwise.
        if (mTotalSize == 0) {
            mWeakHandler.removeCallbacksAndMessages(null);

            long time = System.currentTimeMillis();
            PrefsUtil.getInstance().putLong("mobile_last_cleaning_garbage", time);
            LogUtils.e("CleanDetailFragment2", "关闭5");
            gotoFinishActivity();
        }
    }

    private void startScan() {
        LogUtils.i("DevTrace:Class name = CleanDetailFragment ,methodname = startScan ," + mScaning);
        // Returns if a scan is already running, which stops a second scanner from starting.
        if (mScaning) {
            return;
        }
        initScanProgressAnimator();

        ThreadPool.executeScanTask(new Runnable() {
            @Override
            public void run() {

                // The progress task sleeps 500 ms before it reads mScaning, and this task sets the
                // flag right after launching it.
                animateScanProgress();

                // 开始扫描
                mScaning = true;
                // This fragment is passed as the ScanFileListener, so every progress callback
                // above comes from this scanner.
                mCleanUtils2 = new CleanUtils2(MobileAppUtil.getContext(), CleanDetailFragment2.this);
                mCleanUtils2.scanGarbage(0);
                Constants.garbageScanStartTime = System.currentTimeMillis();
                sCleanScanStartTime = System.currentTimeMillis();
                // The timeout is scheduled after scanGarbage(0) returns.
                scheduleScanTimeout();
            }
        });
    }

    private void animateScanProgress() {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                //保证数字的渐变效果
                SystemClock.sleep(500);
                // When not scanning, the counter makes one pass of 25 steps 100 ms apart, with
                // progress (i+1)*4, from 4 up to 100. For example, a gap of 5000 bytes gives steps
                // of 200. A gap under 275 bytes gives steps of 10 or less, so nothing animates.
                if (!mScaning) {
                    long mDisplayMix = mSelectedSize - mDisplayedScanSize;
                    long growNum = 0;
                    if (mSelectedSize - mDisplayedScanSize > 0) {
                        growNum = mDisplayMix / 25;
                    }

                    for (int i = 0; i < 25; i++) {
                        if (growNum <= 10) {
                            break;
                        }
                        if (mWeakHandler == null) {
                            return;
                        }
                        if (CleanUtils2.isInterrupt) {
                            break;
                        }
                        mDisplayedScanSize += growNum;
                        updateScanGarbageUI((i + 1) * 4, mDisplayedScanSize);
                        SystemClock.sleep(100);
                    }
                } else {

                    // While scanning, each round takes a snapshot of the selected size and walks
                    // toward it in 30 steps 60 ms apart. It then snaps to the snapshot. For
                    // example, going from 0 to 9000 uses steps of 300.
                    while (mScaning) {
                        if (mWeakHandler == null) {
                            return;
                        }
                        long mSizeTo = mSelectedSize;
                        long mDisplayMix = mSizeTo - mDisplayedScanSize;
                        long growNum = 0;
                        if (mSelectedSize - mDisplayedScanSize > 0) {
                            growNum = mDisplayMix / 30;
                        }

                        for (int i = 0; mScaning && i < 30; i++) {
                            if (mWeakHandler == null) {
                                return;
                            }
                            if (CleanUtils2.isInterrupt) {
                                break;
                            }
                            if (growNum <= 10) {
                                break;
                            }
                            mDisplayedScanSize += growNum;

                            //当前进度
                            // Progress is integer percent of finished scan tasks. For example, 37
                            // done of 120 gives 3700 / 120 = 30. An empty rules table (total 0)
                            // counts as done.
                            updateScanGarbageUI(sTotalScanNum == 0 ? 100 : sCurrentNumber.get() * 100 / (sTotalScanNum), mDisplayedScanSize);
                            SystemClock.sleep(60);
                        }

                        if (mWeakHandler == null) {
                            return;
                        }
                        mDisplayedScanSize = mSizeTo;
                        updateScanGarbageUI(sTotalScanNum == 0 ? 100 : sCurrentNumber.get() * 100 / (sTotalScanNum), mDisplayedScanSize);
                        SystemClock.sleep(50);
                    }
                }

                // After the loops, a final 100% update and message 6 are sent, and the finish time
                // is saved for the cached path of initView.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                updateScanGarbageUI(100, mSelectedSize);
                mWeakHandler.sendEmptyMessage(6);
                sCleanScanFinishTime = System.currentTimeMillis();

                PrefsUtil.getInstance().putLong("key_clean_scan_finish_time", sCleanScanFinishTime);
            }
        });

    }

    /**
     * Packs the progress into arg1 and the formatted size into obj, then sends message 1.
     */
    private void updateScanGarbageUI(int arg, long size) {
        if (mWeakHandler != null) {
            final Message msg = mWeakHandler.obtainMessage();
            msg.what = 1;
            msg.obj = UnitUtils.formatFileSizeHybird(size);
            msg.arg1 = arg;
            mWeakHandler.sendMessage(msg);
        }
    }

    /**
     * 调度清理超时
     */
    private void scheduleScanTimeout() {

        //判断是否是新的一天
        boolean isNeedShowScanFinishPage = TimeUtils.isAfterADay("garbage_scan_first_time_every_day");
        // The timeout is scheduled only when TimeUtils.isAfterADay returns true for the
        // "garbage_scan_first_time_every_day" key.
        if (isNeedShowScanFinishPage) {
            int delayedTime;

            long l = FileUtils.getRAM(getContext());

            if (l == 0) {
                delayedTime = 13000;
            } else {
                // FileUtils.getRAM is divided by 2^30, so its value is taken as bytes, and the
                // result is whole GiB. Below 4 GiB or unknown (0) gives 13 s, 4 to 7 GiB gives 10
                // s, and 8 GiB or more gives 8 s. For example, 6 GiB gives 10000 ms.
                long lg = l / 1073741824;
                if (lg < 4) {
                    delayedTime = 13000;
                } else if (lg < 8) {
                    delayedTime = 10000;
                } else {
                    delayedTime = 8000;
                }

            }

            mWeakHandler.sendEmptyMessageDelayed(9, delayedTime);
        }
    }

    private void initScanProgressAnimator() {
        // Builds a new endless linear rotation of one turn per second on every call, replacing the
        // previous reference.
        mCircleScanProgressAnimator = ObjectAnimator.ofFloat(mIvCircleScanProgress, "rotation", 0.0f, 359.f);
        mCircleScanProgressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //匀速播放效果
        mCircleScanProgressAnimator.setInterpolator(new LinearInterpolator());
        mCircleScanProgressAnimator.setDuration(1000);
        if (!mCircleScanProgressAnimator.isRunning()) {
            mCircleScanProgressAnimator.start();
        }
    }

    private void cancelScanProgressAnimator() {
        // Stops the spin but keeps the animator; releaseScanProgressAnimator also sets the
        // reference to null.
        if (mCircleScanProgressAnimator != null && mCircleScanProgressAnimator.isRunning()) {
            mCircleScanProgressAnimator.cancel();
        }
    }

    private void releaseScanProgressAnimator() {
        if (mCircleScanProgressAnimator != null) {
            mCircleScanProgressAnimator.cancel();
            mCircleScanProgressAnimator = null;
        }
    }

    private void playScanFinishAnimation() {
        if (!isActivityAlive()) {
            return;
        }
        mAnimatorSet = new AnimatorSet();
        // The circle grows to twice its size while fading out. When something was found, the
        // number grows from 35 to 80 after the fade, while the unit text shrinks from 13 to 12 and
        // changes color.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIvCircleScanProgress, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIvCircleScanProgress, "scaleY", 1.0f, 2.0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mIvCircleScanProgress, "alpha", 1.0f, 0.0f);
        ObjectAnimator textSizeAnimator = ObjectAnimator.ofFloat(mTvScangarbageNumber, "textSize", 35.0f, 80.0f);
        ObjectAnimator smallTextSizeAnimator = ObjectAnimator.ofFloat(mTvScangarbageSize, "textSize", 13.0f, 12.0f);
        ObjectAnimator smallTextColorAnimator = ObjectAnimator.ofInt(mTvScangarbageSize, "textColor",
                ContextCompat.getColor(getActivity(), R.color.gk),
                ContextCompat.getColor(getActivity(), R.color.v));
        // ArgbEvaluator blends the color channels; plain integer steps would not give a smooth
        // color change.
        smallTextColorAnimator.setEvaluator(new ArgbEvaluator());

        //先放大，再透明
        mAnimatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        //文字动画，需要等alpha淡出后
        if (mTotalSize > 0) {
            mAnimatorSet.play(textSizeAnimator).after(alphaAnimator);
            mAnimatorSet.play(textSizeAnimator).with(smallTextSizeAnimator).with(smallTextColorAnimator);
        }

        // The 300 ms applies to each child animation in the set.
        mAnimatorSet.setDuration(300);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isActivityAlive()) {
                    return;
                }
                // Stops the spinner before the layout change, so the hidden view stops rotating.
                cancelScanProgressAnimator();
                mIvCircleScanProgress.setVisibility(View.INVISIBLE);

                AutoTransition autoTransition = new AutoTransition();
                autoTransition.setDuration(300);
                autoTransition.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        super.onTransitionEnd(transition);
                        // Once the layout change has finished, the clean button appears if
                        // anything was found, and the back key is allowed.
                        if (isActivityAlive()) {
                            //有垃圾才展示清理
                            if (mTotalSize != 0) {
                                showCleanButton(mSelectedSize);
                            }
                            sCleanScanOver = true;
                        }
                    }
                });

                TransitionManager.beginDelayedTransition(mConstraintLayout, autoTransition);

                //有垃圾，更改布局
                if (mTotalSize > 0) {
                    applyFinishLayout();
                } else {
                    // Empty result: hides the spinner, the path and the photo text, attaches the
                    // list under the header, and sets the header to dimen ad.
                    mConstraintSet.setVisibility(R.id.xl, View.GONE);
                    mConstraintSet.setVisibility(R.id.xq, View.GONE);
                    mConstraintSet.setVisibility(R.id.xr, View.GONE);
                    mConstraintSet.connect(R.id.xs, ConstraintSet.TOP, R.id.xj, ConstraintSet.BOTTOM);
                    mConstraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ad));
                }
                mConstraintSet.applyTo(mConstraintLayout);
            }
        });
        mAnimatorSet.start();

    }

    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    private void cancelFinishAnimator() {
        if (mAnimatorSet != null) {
            // Cancelling an AnimatorSet also calls onAnimationEnd, whose alive-check keeps the
            // layout from changing during teardown.
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    /**
     * 扫描完成改变布局
     */
    private void applyFinishLayout() {
        setAddPhotoNumber();

        mConstraintSet.setVisibility(R.id.xl, View.GONE);
        mConstraintSet.setVisibility(R.id.xq, View.GONE);
        mConstraintSet.setVisibility(R.id.xr, View.VISIBLE);
        mConstraintSet.setVisibility(R.id.xo, View.VISIBLE);

        // A second connect on the same side replaces the first. xm's top ends up on xj's top, and
        // xn's bottom on xm's bottom.
        mConstraintSet.connect(R.id.xm, ConstraintSet.TOP, R.id.ro, ConstraintSet.BOTTOM);
        mConstraintSet.connect(R.id.xs, ConstraintSet.TOP, R.id.xk, ConstraintSet.BOTTOM);
        mConstraintSet.connect(R.id.xm, ConstraintSet.TOP, R.id.xj, ConstraintSet.TOP);
        mConstraintSet.connect(R.id.xm, ConstraintSet.BOTTOM, R.id.xj, ConstraintSet.BOTTOM);
        mConstraintSet.connect(R.id.xo, ConstraintSet.BASELINE, R.id.xm, ConstraintSet.BASELINE);
        mConstraintSet.connect(R.id.xn, ConstraintSet.BOTTOM, R.id.xo, ConstraintSet.TOP);
        mConstraintSet.connect(R.id.xn, ConstraintSet.BOTTOM, R.id.xm, ConstraintSet.BOTTOM);
        mConstraintSet.connect(R.id.xr, ConstraintSet.TOP, R.id.xm, ConstraintSet.BOTTOM);

        mConstraintSet.setMargin(R.id.xn, ConstraintSet.TOP, DensityUtils.dp2px(getActivity(), 20));
        mConstraintSet.setMargin(R.id.xm, ConstraintSet.TOP, DensityUtils.dp2px(getActivity(), 10));
        // The finished header takes the height from dimen ac.
        mConstraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ac));
    }

    private void setAddPhotoNumber() {
        if (mTotalSize <= 0) {
            return;
        }
        if (mTvAddPhotosCopy == null) {
            return;
        }
        //默认一张照片700K,向下取整，可多拍多少张
        long targetNumber = mTotalSize / (700 * 1024);
        if ((int) targetNumber <= 0) {
            return;
        }
        mTvAddPhotosCopy.setVisibility(View.VISIBLE);
        mTvAddPhotosCopy.setText("清理后可多拍" + (int) targetNumber + "张照片");
    }

    private void updateTopBackground(long totalSize) {
        // The limit is 250 MiB (262144000 bytes); a total of exactly that uses the normal
        // background and no warning.
        if (totalSize <= 250 * 1024 * 1024) {
            mTopLayout.setBackgroundResource(R.drawable.df);
            mIsWarning = false;
        } else {
            mTopLayout.setBackgroundResource(R.drawable.db);
            mIsWarning = true;
        }
    }

    /**
     * 显示清理按钮
     */
    private void showCleanButton(long selectedSize) {
        updateGarbageSizeText(selectedSize);
        // The same 250 MiB limit, applied to the selected size, picks the button background.
        if (selectedSize <= 250 * 1024 * 1024) {
            mLayoutGarbageClean.setBackgroundResource(R.drawable.de);
        } else {
            mLayoutGarbageClean.setBackgroundResource(R.drawable.d8);
        }

        //按钮启动特效
        mShimmerView.startShimmerAnimation();
    }

    /**
     * Holds the fragment through a WeakReference, so queued and delayed messages do not keep a
     * released fragment reachable. Messages arrive on the thread whose looper was current in
     * initData.
     */
    static class WeakHandler extends Handler {
        private WeakReference<CleanDetailFragment2> weakReference;

        private WeakHandler(CleanDetailFragment2 baseActivity) {
            weakReference = new WeakReference<>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            weakReference.get().handleMsg(msg);
        }
    }

    public boolean isKeyBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key the result is sCleanScanOver. The menu key always gives true, and
            // other keys give false.
            return sCleanScanOver;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    /**
     * 更新垃圾总大小文字展示
     */
    private void updateGarbageSizeText(long size) {
        // Showing a size also enables the button, even before message 7.
        if (mLayoutGarbageClean != null) {
            mLayoutGarbageClean.setEnabled(true);
            mLayoutGarbageClean.setClickable(true);
        }

        // For a size of 0 or less the size label is hidden, which cleanGarbage reads as nothing
        // selected. The label text differs by a trailing space only.
        if (size <= 0) {
            mTvGarbageClean.setText("立即清理");
            mTvGarbageCleanSize.setVisibility(View.GONE);
        } else {
            mTvGarbageClean.setText("立即清理 ");
            mTvGarbageCleanSize.setVisibility(View.VISIBLE);
            mTvGarbageCleanSize.setText(UnitUtils.formatFileSizeHybird(size));
            if (mFragmentCallBack != null) {
                mFragmentCallBack.GarbageSizeFragmentCallBack(size);
            }
        }
    }

    @Override
    public void garbageSizeChanged(long size) {
        LogUtils.i("DevTrace:Class name = CleanDetailFragment2 ,methodname = garbageSizeChanged ,size = " + UnitUtils.formatFileSizeHybird(size));
        // Called by the adapter when a checkbox changes. Any error from the follow-up sync is
        // swallowed.
        if (size == 0) {
            mTvGarbageCleanSize.setVisibility(View.GONE);
        } else {
            mTvGarbageCleanSize.setVisibility(View.VISIBLE);
            mTvGarbageCleanSize.setText(UnitUtils.formatFileSizeHybird(size));
            if (mFragmentCallBack != null) {
                mFragmentCallBack.GarbageSizeFragmentCallBack(size);
            }
        }

        //同步数据
        try {
            syncGarbageData();
        } catch (Throwable mThrowable) {
        }
    }

    /**
     * 同步数据
     */
    private void syncGarbageData() {
        // Copies the adapter data on the calling thread before the worker reads it.
        final List<MultiItemEntity> adapterData = mMobileCleanScanGarbageAdapter == null ? null : new ArrayList<>(mMobileCleanScanGarbageAdapter.getData());
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (adapterData == null || !CollectionUtils.isNotEmpty(adapterData)) {
                    return;
                }
                mSelectedSize = 0;
                mTotalSize = 0;
                List<MultiItemEntity> data = adapterData;
                mCleanScanGarbageInfoList.clear();
                // Only header rows add to the sums, so item rows are not counted twice.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) instanceof CleanScanGarbageInfo) {
                        CleanScanGarbageInfo info = (CleanScanGarbageInfo) data.get(i);
                        mCleanScanGarbageInfoList.add(info);
                        mSelectedSize += info.getSelectSize();
                        mTotalSize += info.getSize();
                    }
                }

                if (CollectionUtils.isNotEmpty(mCleanScanGarbageInfoList)) {
                    SpMmkv.put("garbage_clean_large_list", mCleanScanGarbageInfoList);
                }
                PrefsUtil.getInstance().putLong("key_clean_scan_finish_size", CleanDetailFragment2.mTotalSize);
                // Posts the total size here, while message 6 posts the selected size, on the same
                // "clean_total" key.
                Bus.post("clean_total", CleanDetailFragment2.mTotalSize);

                // Message 10 redraws the list, the numbers and the clean button from the new sums.
                mWeakHandler.sendEmptyMessage(10);
            }
        });
    }


}
