/*
 * Splash shown at cold start; it runs the first-install permission flow and then opens the home
 * screen. Target26Helper reports grant, deny or a trip to settings through a listener. Grant and
 * deny both reach startMain, because fetchSplashAD forwards straight to it. A settings trip sets
 * isGoSetting; onPause turns it into canJump, and onResume then goes home. The isStartMain guard
 * means home is launched once, however many of these paths fire.
 */
package com.seldeno.next.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.seldeno.next.application.CleanAppApplication;
import com.seldeno.next.common.commonutils.NetWorkUtils;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.lifecycle.ActivityLifeCycleManager;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.target.Target26Helper;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.example.netkreport.eventreport.PowerEventReportUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends FragmentActivity implements View.OnClickListener {


    private static final String TAG = "SplashActivity";

    /**
     * 是否跳转到设置页面
     */
    private boolean isGoSetting;
    private Target26Helper mTarget26Helper;
    /**
     * Reset on every pause and set true only after a settings trip, so onResume goes home only on
     * return from settings.
     */
    private boolean canJump;

    private FrameLayout splash_container;
    /**
     * Set on the first startMain call, so later calls from callbacks, onResume or the timer start
     * nothing.
     */
    boolean isStartMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobile_activity_final_splash);

        showTarget26Helper();
        canJump = false;
    }


    /**
     * 初始化权限辅助
     */
    private void showTarget26Helper() {
        mTarget26Helper = new Target26Helper(SplashActivity.this);
        mTarget26Helper.setPermissionListener(new Target26Helper.PermissionListener() {
            @Override
            public void onGranted() {

                // The network check only chooses the log line; both branches end in startMain.
                if (NetWorkUtils.hasNetwork(SplashActivity.this)) {
                    Logger.e(TAG, "显示冷启动111111");

                    fetchSplashAD();
                } else {
                    Logger.e(TAG, "启动主页1111");
                    startMain();
                }
            }

            @Override
            public void onDenied() {
                if (NetWorkUtils.hasNetwork(SplashActivity.this)) {
                    Logger.e(TAG, "显示冷启动22222");

                    fetchSplashAD();
                } else {
                    Logger.e(TAG, "启动主页22222");
                    startMain();
                }
            }

            @Override
            public void goSetting() {
                Logger.e(TAG, "先走这个？");
                // Consumed in onPause, which fires when the settings screen covers this activity.
                isGoSetting = true;
            }
        });
        boolean firstInstall = mTarget26Helper.getFirstInstall();
        Logger.e(TAG, "是否第一次安装？" + firstInstall);
        if (firstInstall) {
            Logger.e(TAG, "显示弹窗？");
            // The result comes back later through the listener callbacks, not from this call.
            mTarget26Helper.showFirstInstallPermissionDialog();
        }else {
            fetchSplashAD();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads the user app list on a pool thread only when the static list is empty; the result
        // replaces the shared static field.
        if (CleanAppApplication.sApkInfos.isEmpty()) {
            ThreadPool.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    CleanAppApplication.sApkInfos = MobileAppUtil.getUserApp(SplashActivity.this);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
        canJump = false;
        if (isGoSetting) {
            Logger.e(TAG, "去设置");
            canJump = true;
            // isGoSetting is cleared after use, so a later pause does not repeat the notification.
            mTarget26Helper.showNotifyPermissionNotify();
            isGoSetting = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the helper's handler callbacks stops posted work from reaching this destroyed
        // activity.
        if (mTarget26Helper != null) {
            mTarget26Helper.clearHandlerCallBack();
            mTarget26Helper = null;
        }
    }

    /**
     * 埋点判断是否设置权限
     */
    private void permissionEvent() {
        // Reports the three permission states only while the helper still exists, so nothing is
        // reported after onDestroy.
        if (null != mTarget26Helper) {
            PowerEventReportUtils.permissionReadWrite(this);
            PowerEventReportUtils.permissionReadPhoneState(this);
            PowerEventReportUtils.permissionAccessFineLocation(this);
        }

    }


    private void initUid() {
    }

    private void initView() {
    }

    private void startMain() {
        if(!isStartMain){
            isStartMain = true;
            startActivity(new Intent(this,MobileHomeActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }

    }


    /**
     * 直接进入主页
     */
    private void fetchSplashAD() {
        startMain();
    }

    /**
     * 设置开屏观看时间
     */
    private void startTime(int s) {
        // Emits once after s seconds and calls startMain on the main thread; the subscription is
        // not stored.
        Observable.timer(s, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> startMain());
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            fetchSplashAD();
        }
        // lock is called on every resume, including the first one and the return from settings.
        ActivityLifeCycleManager.getInstance(getApplication()).lock();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the splash without opening the home screen.
        finish();
    }


    @Override
    public void onClick(View v) {

    }
}
