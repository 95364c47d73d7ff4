package com.seldeno.next.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;

import com.blankj.utilcode.util.Utils;
import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.baserx.RxBus;
import com.seldeno.next.common.commonutils.MMKVUtil;
import com.seldeno.next.ui.event.ApkEvent;
import com.seldeno.next.ui.lifecycle.ActivityLifeCycleManager;
import com.seldeno.next.utils.SpMmkv;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: sets up the key-value stores and the utility library at start.
 */
public class CleanAppApplication extends BaseApplication {

    private static CleanAppApplication sApplication;

    /**
     * The user's installed apps, filled by the splash screen; never null.
     */
    public static List<ApkInfo> sApkInfos = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // The screens hand file:// URIs to other apps (install, open, share); a VM policy that
        // doesn't detect file URI exposure lets them through on Android 7 and later.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The utility library first: its LogUtils, used from here on, needs the application.
        Utils.init(this);
        MMKVUtil.checkInit(this);
        SpMmkv.init(this);
        ActivityLifeCycleManager.getInstance(this).init();
        registerPackageReceiver();
    }

    /**
     * Hands installs and removals of apps on to the screens that list them: the software manager
     * and the virus result listen for these tags, the app manager's lists for an ApkEvent.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    RxBus.getInstance().post("action_package_added_tag", packageName);
                } else {
                    RxBus.getInstance().post("action_package_removed_tag", packageName);
                    Bus.post("REMOVE_PACKAGE", packageName);
                }
                EventBus.getDefault().post(new ApkEvent());
            }
        }, filter);
    }

    public static Application getApplication() {
        return sApplication;
    }
}
