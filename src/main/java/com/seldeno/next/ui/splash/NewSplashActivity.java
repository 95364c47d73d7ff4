/*
 * Shows a splash screen for three seconds, then either opens the home screen or opens one target
 * activity named by class, and finishes. One of three static starters packs the launch options
 * into intent extras. onCreate binds the views, reads those extras into fields and starts an
 * RxJava timer. When the timer fires it calls startMain on the main thread, which routes by the
 * fields. The timer handle is kept so onDestroy can dispose it.
 */
package com.seldeno.next.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.accelerate.CleanAccelerateAnimationActivity;
import com.seldeno.next.ui.clear.CleanDetailActivity;
import com.seldeno.next.ui.main.MobileHomeActivity;
import com.seldeno.next.ui.main.battery.BatteryCoolingActivity;
import com.seldeno.next.ui.main.charge.FastChargeDetailActivity;
import com.seldeno.next.ui.main.virus.VirusActivity;
import com.seldeno.next.ui.main.wifispeed.WifiSpeedAnimActivity;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.TimeUtils;
import com.example.netkreport.eventreport.ActualTimeEventReportUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NewSplashActivity extends FragmentActivity {


    private static final String TAG = "SplashActivity";
    /**
     * Canonical class name from the "targetClass" extra, matched by string equality in startMain
     * against the known target activities.
     */
    private String sTargetClass;
    /**
     * Defaults to true, so a launch without a "finishGotoMain" extra goes to the home screen.
     */
    private boolean sFinishGotoMain = true;
    /**
     * Memory size in bytes from the "sAppMemorySize" extra; stays 0 when the extra is absent.
     */
    private long appMemorySize;
    private boolean isStartPage;
    /**
     * Kept so onDestroy can dispose it; without that, startMain could run three seconds after the
     * activity is destroyed.
     */
    private Disposable splashTimer;

    public RelativeLayout rel_new_splash_div;
    private FrameLayout splash_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DelayedTimeEventReportUtils.showHotSplashPage();
        setContentView(R.layout.mobile_activity_final_splash);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f).init();
        // initView must run first, because initData sets the background on rel_new_splash_div,
        // which stays null until initView looks it up.
        initView();
        initData();

        ActualTimeEventReportUtils.retentionActivation();
    }

    @Override
    protected void onDestroy() {
        if (splashTimer != null) {
            splashTimer.dispose();
        }
        super.onDestroy();
    }

    /**
     * 冷启动进入闪屏页
     *
     * @param finishGotoMain 是否是进入主页
     */
    public static void startNewSplashActivity(Context context, boolean finishGotoMain, boolean isStartPage) {
        // If isFastClick reports a repeat within 2000 ms for this class-name key, the call returns
        // without sending any intent.
        if (TimeUtils.isFastClick(2000L, NewSplashActivity.class.getCanonicalName())) {
            return;
        }

        Intent imageViewIntent = new Intent(context, NewSplashActivity.class);
        // The context may not be an activity, and starting an activity from a non-activity context
        // needs FLAG_ACTIVITY_NEW_TASK.
        imageViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imageViewIntent.putExtra("finishGotoMain", finishGotoMain);
        imageViewIntent.putExtra("isStartPage", isStartPage);
        context.startActivity(imageViewIntent);
    }

    /**
     * 热启动进入闪屏页
     *
     * @param targetClass 目标activity
     */
    public static void startNewSplashActivity(Context context, String targetClass, String appMemorySize) {
        // Uses the same class-name key as the other starters, with a 1000 ms window.
        if (TimeUtils.isFastClick(1000L, NewSplashActivity.class.getCanonicalName())) {
            return;
        }

        Intent imageViewIntent = new Intent(context, NewSplashActivity.class);
        imageViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imageViewIntent.putExtra("targetClass", targetClass);
        // 接收方按long读取，这里转换为long再传递
        long memorySize = 0L;
        try {
            // For example "524288000" becomes 524288000L; "abc" or null makes parseLong throw
            // NumberFormatException, so 0 is sent.
            memorySize = Long.parseLong(appMemorySize);
        } catch (NumberFormatException e) {
            // 非数字时按0处理
        }
        imageViewIntent.putExtra("sAppMemorySize", memorySize);
        // False so that startMain routes by targetClass instead of opening the home screen.
        imageViewIntent.putExtra("finishGotoMain", false);
        context.startActivity(imageViewIntent);
    }

    /**
     * 热启动进入闪屏页
     *
     * @param targetClass 目标activity
     */
    public static void startNewSplashActivity(Context context, String targetClass) {
        if (TimeUtils.isFastClick(1000L, NewSplashActivity.class.getCanonicalName())) {
            return;
        }
        Intent imageViewIntent = new Intent(context, NewSplashActivity.class);
        imageViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imageViewIntent.putExtra("targetClass", targetClass);
        imageViewIntent.putExtra("finishGotoMain", false);
        context.startActivity(imageViewIntent);
    }

    private void initData() {
        // Each extra is read only if present, so a missing extra leaves the field at its default.
        if (getIntent() != null && getIntent().hasExtra("targetClass")) {
            sTargetClass = getIntent().getStringExtra("targetClass");
        }
        if (getIntent() != null && getIntent().hasExtra("finishGotoMain")) {
            sFinishGotoMain = getIntent().getBooleanExtra("finishGotoMain", true);
        }
        if (getIntent() != null && getIntent().hasExtra("sAppMemorySize")) {
            appMemorySize = getIntent().getLongExtra("sAppMemorySize", 0L);
        }
        if (getIntent() != null && getIntent().hasExtra("isStartPage")) {
            isStartPage = getIntent().getBooleanExtra("isStartPage", true);
        }
        fetchSplashAD();

        // isStartPage is only set by the cold-start starter, so launches that carry a target
        // always get the ff_10 background.
        if (isStartPage) {
            rel_new_splash_div.setBackground(getResources().getDrawable(R.drawable.xiaomili_splash));
        } else {
            rel_new_splash_div.setBackground(getResources().getDrawable(R.drawable.ff_10));
        }
    }

    private void initView() {
        rel_new_splash_div = findViewById(R.id.rel_new_splash_div);
        splash_container = findViewById(R.id.splash_container);

    }

    /**
     * 跳转到主页或目标页面
     */
    private void startMain() {
        // The home screen takes precedence; when this flag is true, any targetClass is ignored.
        if (sFinishGotoMain) {
            Intent intent = new Intent(NewSplashActivity.this, MobileHomeActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (!TextUtils.isEmpty(sTargetClass)) {
            Logger.e(TAG, "sTargetClass==" + sTargetClass);

            // A class name that matches none of these branches starts nothing, but the transition
            // is still overridden and the splash still finishes.
            if (sTargetClass.equals(WifiSpeedAnimActivity.class.getCanonicalName())) {
                Intent intent = new Intent(NewSplashActivity.this, WifiSpeedAnimActivity.class);
                startActivity(intent);
            } else if (sTargetClass.equals(VirusActivity.class.getCanonicalName())) {
                Intent intent = new Intent(NewSplashActivity.this, VirusActivity.class);
                startActivity(intent);
            } else if (sTargetClass.equals(CleanDetailActivity.class.getCanonicalName())) {
                Intent intent = new Intent(NewSplashActivity.this, CleanDetailActivity.class);
                intent.putExtra("backHomeFromNotify", true);
                startActivity(intent);
            } else if (sTargetClass.equals(FastChargeDetailActivity.class.getCanonicalName())) {
                Intent intent = new Intent(NewSplashActivity.this, FastChargeDetailActivity.class);
                startActivity(intent);
            } else if (sTargetClass.equals(BatteryCoolingActivity.class.getCanonicalName())) {
                Intent intent = new Intent(NewSplashActivity.this, BatteryCoolingActivity.class);
                startActivity(intent);
            } else if (sTargetClass.equals(CleanAccelerateAnimationActivity.class.getCanonicalName())) {
                // Built with the application context, which is why FLAG_ACTIVITY_NEW_TASK is added
                // below.
                Intent intent = new Intent(MobileAppUtil.getContext(), CleanAccelerateAnimationActivity.class);
                // 内存占用超过300M提示警告，超过800M使用更醒目的背景色
                if (appMemorySize > 314572800L) {
                    intent.putExtra("isWarning", true);
                }
                if (appMemorySize > 838860800L) {
                    intent.putExtra("homeBgColor", -1752023);
                } else if (appMemorySize > 314572800L) {
                    intent.putExtra("homeBgColor", -27125);
                }
                intent.putExtra("size", String.valueOf(appMemorySize));
                intent.putExtra("page", "ACCELERATE");
                intent.putExtra("isFromMainClick", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                String from = "app_outer_guidance";
                DelayedTimeEventReportUtils.executeMemorySpeedUp(from);
            }
            overridePendingTransition(R.anim.a6, R.anim.a_);
        }
        // Every path ends here, so the splash never stays open after the timer fires.
        finish();
    }


    /**
     * 闪屏停留3秒后跳转
     */
    private void fetchSplashAD() {
        startTime(3);
    }

    /**
     * 设置开屏观看时间
     */
    private void startTime(int s) {
        // Observable.timer emits once after s seconds on a background scheduler. observeOn moves
        // that emission to the main thread, so startMain can start activities and finish.
        splashTimer = Observable.timer(s, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> startMain());
    }
}
