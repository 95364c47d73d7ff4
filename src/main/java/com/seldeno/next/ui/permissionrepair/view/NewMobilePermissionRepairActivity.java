/*
 * Lists the five special permissions this screen can repair that are not yet granted, lets the
 * user send each one to its system settings page, and switches to a finished state once none are
 * missing. initView builds the list once via getPermissionList, so entries granted at launch never
 * appear. onResume then calls upDataPermissionList, which re-checks each entry, sets its status (1
 * missing, 2 granted) and the counter, and toggles the header. skipPermission fills a queue of
 * missing entries, and startNextPermission launches the first one still missing, setting
 * waitingForResult and permissionRepairInfo. On the next resume, openAllPermission reads those two
 * fields to offer RestDialog if that permission is still off.
 */
package com.seldeno.next.ui.permissionrepair.view;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.application.CleanAppApplication;
import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.lifecycle.ActivityLifeCycleManager;
import com.seldeno.next.ui.permissionrepair.adapter.MobilePermissionRepairAdapter;
import com.seldeno.next.ui.permissionrepair.bean.PermissionRepairInfo;
import com.seldeno.next.utils.DateUtils;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.MobilePermissionUtil;
import com.seldeno.next.utils.SpMmkv;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.view.ShimmerLayout;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.eventreport.PowerEventReportUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class NewMobilePermissionRepairActivity extends BaseActivity {

    private static final String TAG = "NewMobilePermissionRepairActivity";
    RecyclerView mRecyclerView;
    private List<PermissionRepairInfo> permissionRepairInfoList;
    private MobilePermissionRepairAdapter mobilePermissionRepairAdapter;
    RelativeLayout mRltRepair, mRltBottomButton, mRltBack;
    FrameLayout mRightTips; //右上角 图片点击事件
    RelativeLayout mRelBg;
    LinearLayout mLinBg;
    Button mBtnBestState;
    TextView mTvNumberKey, mTvNumberUnit, mTvTipsOne, mTvTipsTwo;
    ImageView mImgRepairSuccess;
    /**
     * Count of listed permissions still missing, shown in mTvNumberKey. getPermissionList adds to
     * it from its starting value, and upDataPermissionList resets it to 0 before recounting.
     */
    private int noOpenPerMissionNumber;
    private long startTime;
    ShimmerLayout mShimmerLaout;
    /**
     * Entries waiting to be opened. skipPermission clears and refills it, and startNextPermission
     * drains it. It holds the same PermissionRepairInfo objects that are in
     * permissionRepairInfoList.
     */
    private Queue<PermissionRepairInfo> permissionRepairInfoQueue = new LinkedList<>();
    public static final String KEY_SETTING_FLOAT = "setting_float_key";
    public static final String KEY_STRONG_SPEED = "strong_speed_key";
    /**
     * Set by startPermission just before leaving for a settings page and cleared by
     * openAllPermission on the next refresh that finds something missing, so the RestDialog check
     * runs once per launch.
     */
    private boolean waitingForResult;
    /**
     * Entry most recently launched by startNextPermission, or null when the queue ran out;
     * RestDialog's OK button retries this entry.
     */
    private PermissionRepairInfo permissionRepairInfo;
    public static final String KEY_AUTHORIZATION_SUCCESS = "is_authorization_success";
    public static final String KEY_ALL_SUCCESS = "mobile_permission_guide_all_success";
    private boolean pendingFlag = false;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses the top background layout (e6) as the status-bar view and asks for light status-bar
        // text.
        mImmersionBar.statusBarView(findViewById(R.id.e6))
                .statusBarDarkFont(false,0.2f)
                .init();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_repair;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        mBtnBestState = (Button) findViewById(R.id.uh);
        mImgRepairSuccess = (ImageView) findViewById(R.id.afl);
        mRecyclerView = (RecyclerView) findViewById(R.id.g9);
        mRightTips = (FrameLayout) findViewById(R.id.ui);
        mRltBack = (RelativeLayout) findViewById(R.id.gb);
        mRltBottomButton = (RelativeLayout) findViewById(R.id.uf);
        mRltRepair = (RelativeLayout) findViewById(R.id.ug);
        mShimmerLaout = (ShimmerLayout) findViewById(R.id.fe);
        mTvNumberKey = (TextView) findViewById(R.id.afh);
        mTvNumberUnit = (TextView) findViewById(R.id.afi);
        mTvTipsOne = (TextView) findViewById(R.id.afj);
        mTvTipsTwo = (TextView) findViewById(R.id.afk);
        mRelBg = (RelativeLayout) findViewById(R.id.afg);
        mLinBg = (LinearLayout) findViewById(R.id.e6); //顶部背景

        // Order matters: the views above must be found first because getPermissionList writes the
        // count into mTvNumberKey, and setClickListener needs the adapter that this call creates.
        setMobilePermissionRepairAdapter();
        setClickListener();
        // The tips dialog opens by itself only when TimeUtils.isAfterADay returns true for this
        // key.
        boolean isShowTips = TimeUtils.isAfterADay("mobile_pop_normal_permission_guide_dialog");
        if (isShowTips)
            showTipsDialog();
    }


    private void setClickListener() {
        mobilePermissionRepairAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only entries with status 1 (not yet granted) react; tapping one queues it first
                // and then the other missing ones, as traced in skipPermission.
                PermissionRepairInfo permissionRepairInfo = permissionRepairInfoList.get(position);
                if (permissionRepairInfo.status == 1) {
                    skipPermission(permissionRepairInfo);
                }
            }
        });

        // Each handler here runs only when TimeUtils.isFastClick returns false for its window:
        // 1000 ms for tips and the repair button, 700 ms for back.
        mRightTips.setOnClickListener(v -> {
            if (!TimeUtils.isFastClick(1000L))
                showTipsDialog();
        });

        // Passing null asks skipPermission to queue every missing permission in list order.
        mBtnBestState.setOnClickListener(v -> {
            if (!TimeUtils.isFastClick(1000L))
                skipPermission(null);
        });

        mRltBack.setOnClickListener(v -> {
            if (!TimeUtils.isFastClick(700L))
                onBackPressed();
        });
    }

    private void showTipsDialog() {
        PermissionRepairDialog permissionRepairDialog = new PermissionRepairDialog(this, true);
        permissionRepairDialog.show();
    }

    //权限全部开启完成后的显示界面
    private void openAllPermission(boolean openAll) {
        // All-granted state: success image, hidden counter and success background.
        // upDataPermissionList calls this on every resume where the count is 0, so the Bus event
        // below fires on each such resume.
        if (openAll) {//开启所有权限
            mImgRepairSuccess.setVisibility(View.VISIBLE);
            mTvTipsOne.setVisibility(View.INVISIBLE);
            if (null != mRelBg) mRelBg.setBackground(getResources().getDrawable(R.drawable.ge_));
            mLinBg.setBackground(getResources().getDrawable(R.drawable.ge_));
            mTvTipsTwo.setText("非常棒，权限都已经开启成功了!");
            mTvNumberKey.setVisibility(View.INVISIBLE);
            mTvNumberUnit.setVisibility(View.INVISIBLE);

            //8.0添加一键清理插件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //判断一天只弹出一次
                if (!DateUtils.hasClickedToday(PrefsUtil.getInstance().getString("request_add_widget"))) {
                    // On Android 8.0 (API 26) and above, and unless DateUtils.hasClickedToday is
                    // true for the stored request_add_widget value, the add-widget request is
                    // posted 800 ms later through this view's handler.
                    mTvNumberUnit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MobileAppUtil.requestAddCleanWidget(NewMobilePermissionRepairActivity.this, "widget_show_in_permiss_request");
                        }
                    }, 800);
                }
            }
            Bus.post("permiss_has_opened_all", "");

        } else {
            if (null != mRelBg) mRelBg.setBackground(getResources().getDrawable(R.drawable.ge));
            mLinBg.setBackground(getResources().getDrawable(R.drawable.ge));
            mImgRepairSuccess.setVisibility(View.INVISIBLE);
            mTvTipsOne.setVisibility(View.VISIBLE);
            mTvTipsTwo.setText("需开启相应权限，才能修复");
            mTvNumberKey.setVisibility(View.VISIBLE);
            mTvNumberUnit.setVisibility(View.VISIBLE);
            // Runs only on the first refresh after startPermission. If the launched permission is
            // still off, or the field is null, RestDialog offers to retry it. A granted result
            // shows nothing and does not launch the next queued entry.
            if (waitingForResult) {
                waitingForResult = false;
                if (permissionRepairInfo != null) {
                    if (!checkPermission(permissionRepairInfo.permissionId)) {
                        showRestDialog();
                    }
                } else {
                    showRestDialog();
                }
            }
        }
    }


    private void setMobilePermissionRepairAdapter() {
        getPermissionList();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(NewMobilePermissionRepairActivity.this));
        mobilePermissionRepairAdapter = new MobilePermissionRepairAdapter(permissionRepairInfoList);
        mRecyclerView.setAdapter(mobilePermissionRepairAdapter);
        startTime = System.currentTimeMillis();

    }

    /**
     * 获取权限列表
     */
    private void getPermissionList() {
        // Each block below adds an entry only if its MobilePermissionUtil check fails, so the list
        // is always in id order 1 to 5 with granted ones left out, and every new entry starts at
        // status 1.
        permissionRepairInfoList = new ArrayList<>();
        permissionRepairInfoList.clear();

        if (!MobilePermissionUtil.checkOpenInBackground(this)) {
            PermissionRepairInfo backgroundPermissionRepairInfo = new PermissionRepairInfo();
            backgroundPermissionRepairInfo.permissionId = 1;
            backgroundPermissionRepairInfo.title = "实时监控，优化后台进程";
            backgroundPermissionRepairInfo.desc = "需开启后台弹出权限";
            backgroundPermissionRepairInfo.iconRes = R.drawable.v7;
            backgroundPermissionRepairInfo.status = 1;
            permissionRepairInfoList.add(backgroundPermissionRepairInfo);
            noOpenPerMissionNumber++;
        }

        if (!MobilePermissionUtil.isManageOverlayPermission(this)) {
            PermissionRepairInfo floatPermissionRepairInfo = new PermissionRepairInfo();
            floatPermissionRepairInfo.permissionId = 2;
            floatPermissionRepairInfo.title = "悬浮球点击受限";
            floatPermissionRepairInfo.desc = "修复后才能点击且进行清理";
            floatPermissionRepairInfo.iconRes = R.drawable.v9;
            floatPermissionRepairInfo.status = 1;
            permissionRepairInfoList.add(floatPermissionRepairInfo);
            noOpenPerMissionNumber++;

        }

        if (!MobilePermissionUtil.hasStatAccessPermission(this)) {
            PermissionRepairInfo usuallyPermissionRepairInfo = new PermissionRepairInfo();
            usuallyPermissionRepairInfo.permissionId = 3;
            usuallyPermissionRepairInfo.title = "使用情况访问权限";
            usuallyPermissionRepairInfo.desc = "允许访问使用记录";
            usuallyPermissionRepairInfo.iconRes = R.drawable.v8;
            usuallyPermissionRepairInfo.status = 1;
            permissionRepairInfoList.add(usuallyPermissionRepairInfo);
            noOpenPerMissionNumber++;
        }

        if (!MobilePermissionUtil.checkNotificationPermission(this)) {
            LogUtils.i("Lumen:Class name = MobilePermissionRepairActivity ,methodname = generateData ,没有通知权限");
            PermissionRepairInfo notificationPermissionRepairInfo = new PermissionRepairInfo();
            notificationPermissionRepairInfo.permissionId = 4;
            notificationPermissionRepairInfo.title = "清理提醒失效";
            notificationPermissionRepairInfo.desc = "需要开启允许通知权限";
            notificationPermissionRepairInfo.iconRes = R.drawable.v11;
            notificationPermissionRepairInfo.status = 1;
            permissionRepairInfoList.add(notificationPermissionRepairInfo);
            noOpenPerMissionNumber++;
        }

        if (!MobilePermissionUtil.notificationListenerEnable(this)) {
            PermissionRepairInfo notificationRightToUsePermissionRepairInfo = new PermissionRepairInfo();
            notificationRightToUsePermissionRepairInfo.permissionId = 5;
            notificationRightToUsePermissionRepairInfo.title = "通知使用权";
            notificationRightToUsePermissionRepairInfo.desc = "需要开启通知使用权限";
            notificationRightToUsePermissionRepairInfo.iconRes = R.drawable.v10;
            notificationRightToUsePermissionRepairInfo.status = 1;
            permissionRepairInfoList.add(notificationRightToUsePermissionRepairInfo);
            noOpenPerMissionNumber++;
        }

        // Shows the running count, which is correct only if the field was 0 when this method
        // started.
        mTvNumberKey.setText("" + noOpenPerMissionNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Bus event is posted before the refresh; the refresh is where a return from a
        // settings page is noticed, through waitingForResult.
        Bus.post("close_guide", "");
        upDataPermissionList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showRestDialog() {
        try {
            // The dialog is built and shown inside try, so an exception here is printed instead of
            // propagating out of the refresh.
            RestDialog restDialog = new RestDialog(this, new RestDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    // Retries the launched entry; skipPermission rebuilds the queue starting from
                    // it.
                    skipPermission(permissionRepairInfo);
                }

                @Override
                public void onClose() {

                }
            });
            restDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upDataPermissionList() {
        // Re-checks only entries already in the list; a permission that was granted when the list
        // was built is never added later.
        noOpenPerMissionNumber = 0;
        if (permissionRepairInfoList != null && permissionRepairInfoList.size() > 0) {
            for (PermissionRepairInfo permissionRepairInfo : permissionRepairInfoList) {
                boolean isSet = checkPermission(permissionRepairInfo.permissionId);
                if (isSet) {
                    permissionRepairInfo.status = 2;
                } else {
                    permissionRepairInfo.status = 1;
                    noOpenPerMissionNumber++;
                }
            }

        }

        // Statuses are changed in place on the objects the adapter holds, so notifying it is
        // enough to redraw.
        mobilePermissionRepairAdapter.notifyDataSetChanged();
        mTvNumberKey.setText("" + noOpenPerMissionNumber);

        // Any missing permission keeps the repair button enabled and visible and stores false
        // under KEY_ALL_SUCCESS; a count of zero hides the button and stores true.
        if (noOpenPerMissionNumber > 0) {
            mBtnBestState.setEnabled(true);
            mRltBottomButton.setVisibility(View.VISIBLE);
            openAllPermission(false);
            SpMmkv.put(KEY_ALL_SUCCESS, false);
        } else {
            mBtnBestState.setEnabled(false);
            mRltBottomButton.setVisibility(View.GONE);
            openAllPermission(true);
            SpMmkv.put(KEY_ALL_SUCCESS, true);
        }
    }

    /**
     * 跳转权限，为 null 时依次开启所有未开启的权限
     */
    public void skipPermission(PermissionRepairInfo permissionRepairInfo) {

        // The lock is taken on every call before the queue is built, including calls that end in
        // finish().
        ActivityLifeCycleManager.getInstance(CleanAppApplication.getApplication()).lock();
        permissionRepairInfoQueue.clear();

        PermissionRepairInfo tempPermissionRepairInfo;
        // With null, every missing entry is queued in list order, and granted ones are marked
        // status 2 along the way.
        if (permissionRepairInfo == null) {
            Logger.e("NewMobilePermissionRepairActivity", "权限个数" + permissionRepairInfoList.size());
            for (int i = 0; i < permissionRepairInfoList.size(); i++) {
                tempPermissionRepairInfo = permissionRepairInfoList.get(i);
                Logger.e("NewMobilePermissionRepairActivity", "权限类型" + tempPermissionRepairInfo.permissionId);

                if (checkPermission(tempPermissionRepairInfo.permissionId)) {
                    tempPermissionRepairInfo.status = 2;
                    continue;
                }

                if (!permissionRepairInfoQueue.contains(tempPermissionRepairInfo)) {
                    Logger.e("NewMobilePermissionRepairActivity", "跳转页面" + tempPermissionRepairInfo.permissionId);
                    permissionRepairInfoQueue.offer(tempPermissionRepairInfo);
                }
            }
        } else {
            // If the given entry is already granted, nothing is queued, so the toast and finish()
            // below run even when other entries are still missing.
            if (!checkPermission(permissionRepairInfo.permissionId)) {
                LogUtils.e("NewMobilePermissionRepairActivity", "打开对应权限1");
                permissionRepairInfoQueue.offer(permissionRepairInfo);

                // Queue order wraps around from the tapped entry. With list ids [1, 3, 5], tapping
                // 3 (index 1) queues 3, then 5 from the first loop, then 1 from the second, giving
                // [3, 5, 1]. Tapping the last entry resets the start to 0, so both loops scan the
                // whole list; the contains checks keep any entry from being queued twice.
                int currentPosition = permissionRepairInfoList.indexOf(permissionRepairInfo);

                if (currentPosition == permissionRepairInfoList.size() - 1) {
                    currentPosition = 0;
                }

                for (int n = currentPosition; n < permissionRepairInfoList.size(); n++) {
                    tempPermissionRepairInfo = permissionRepairInfoList.get(n);
                    if (checkPermission(tempPermissionRepairInfo.permissionId)) {
                        tempPermissionRepairInfo.status = 2;
                    } else {
                        if (!permissionRepairInfoQueue.contains(tempPermissionRepairInfo)) {
                            permissionRepairInfoQueue.offer(tempPermissionRepairInfo);
                            LogUtils.e("NewMobilePermissionRepairActivity", "打开对应权限2");

                        }
                    }
                }

                for (int n = 0; n < permissionRepairInfoList.size(); n++) {
                    tempPermissionRepairInfo = permissionRepairInfoList.get(n);
                    if (checkPermission(tempPermissionRepairInfo.permissionId)) {
                        tempPermissionRepairInfo.status = 2;
                    } else {
                        if (!permissionRepairInfoQueue.contains(tempPermissionRepairInfo)) {
                            permissionRepairInfoQueue.offer(tempPermissionRepairInfo);
                            LogUtils.e("NewMobilePermissionRepairActivity", "打开对应权限3");

                        }
                    }
                }
            }
        }

        // Redraws the status 2 updates made above.
        mobilePermissionRepairAdapter.notifyDataSetChanged();

        // An empty queue means nothing was missing, or the chosen entry was already granted; the
        // toast shows and the screen closes without launching anything.
        if (permissionRepairInfoQueue.size() == 0) {
            ToastUitl.show("您已经完全修复所有权限，请放心使用。", 1);
            //关闭界面
            finish();
            return;
        } else {
            // Only the head of the queue is launched here.
            startNextPermission();
        }
    }

    /**
     * Maps ids 1 to 5 to MobilePermissionUtil checks; any other id returns false. Each check runs
     * twice, and when the permission is granted a PowerEventReportUtils event fires, so every
     * caller that finds a granted permission also reports it, once per call.
     */
    private boolean checkPermission(int permissionId) {
        if (permissionId == 1) {
            if (MobilePermissionUtil.checkOpenInBackground(this)) {
                PowerEventReportUtils.permissionBackgroundPopUp();
            }
            return MobilePermissionUtil.checkOpenInBackground(this);
        }
        if (permissionId == 2) {
            if (MobilePermissionUtil.isManageOverlayPermission(this)) {
                PowerEventReportUtils.permissionShowOnTopOfOtherApplications();
            }
            return MobilePermissionUtil.isManageOverlayPermission(this);
        } else if (permissionId == 3) {
            if (MobilePermissionUtil.hasStatAccessPermission(this)) {
                PowerEventReportUtils.permissionUsageAccess();
            }
            return MobilePermissionUtil.hasStatAccessPermission(this);
        } else if (permissionId == 4) {
            if (MobilePermissionUtil.checkNotificationPermission(this)) {
                PowerEventReportUtils.permissionNoticeBar();
            }
            return MobilePermissionUtil.checkNotificationPermission(this);
        } else if (permissionId == 5) {
            if (MobilePermissionUtil.notificationListenerEnable(this)) {
                PowerEventReportUtils.permissionRightToUseNotice();
            }
            return MobilePermissionUtil.notificationListenerEnable(this);
        }
        return false;
    }

    private boolean startNextPermission() {
        // Skips entries granted since they were queued. Returns false with permissionRepairInfo
        // left null if none is left; otherwise it launches the entry found and returns true.
        permissionRepairInfo = permissionRepairInfoQueue.poll();
        while (permissionRepairInfo != null && checkPermission(permissionRepairInfo.permissionId)) {
            permissionRepairInfo = permissionRepairInfoQueue.poll();
        }

        if (permissionRepairInfo == null) {
            return false;
        }
        startPermission(permissionRepairInfo.permissionId);

        return true;
    }

    private void startPermission(int permissionId) {
        LogUtils.e("NewMobilePermissionRepairActivity", "权限的对应ID" + permissionId);
        // Set before leaving the screen so the next onResume refresh knows a settings page was
        // opened.
        waitingForResult = true;
        // The flag from provideSystemPageFlag is passed to whichever settings helper matches the
        // id.
        int from = MobilePermissionUtil.provideSystemPageFlag();
        Logger.e("NewMobilePermissionRepairActivity", "i2" + permissionId);

        if (permissionId == 1) {//后台权限
            //上报
            DelayedTimeEventReportUtils.showOnTopOfOtherApplicationsPower();
            MobilePermissionUtil.toSetOpenInBackgroundPermission(this, from);
        } else if (permissionId == 2) {//悬浮球弹窗权限
            //上报
            DelayedTimeEventReportUtils.showSuspendWindowPower();
            MobilePermissionUtil.toManageOverlayPermission(this, from);
        } else if (permissionId == 3) {//使用情况权限
            //上报
            DelayedTimeEventReportUtils.showUsageAccessPower();
            MobilePermissionUtil.toUsageStatsPermission(this, from);
        } else if (permissionId == 4) {//通知权限
            //上报
            DelayedTimeEventReportUtils.showNoticeBarPower();
            MobilePermissionUtil.toSetNotificationPermission(this, from);
        } else if (permissionId == 5) {//通知使用权
            //上报
            DelayedTimeEventReportUtils.showRightToUseNoticePower();
            MobilePermissionUtil.gotoNotificationAccessSetting(this, from);
        }

        // The guide activity is started after the settings call for every id, including ids
        // outside 1 to 5, which open no settings page.
        MobilePermissionRepairGuideActivity.start(this, permissionId, 0);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
