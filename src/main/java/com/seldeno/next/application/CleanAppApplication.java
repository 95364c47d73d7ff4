package com.seldeno.next.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.MMKVUtil;
import com.seldeno.next.ui.lifecycle.ActivityLifeCycleManager;
import com.seldeno.next.utils.SpMmkv;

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
        // The utility library first: its LogUtils, used from here on, needs the application.
        Utils.init(this);
        MMKVUtil.checkInit(this);
        SpMmkv.init(this);
        ActivityLifeCycleManager.getInstance(this).init();
    }

    public static Application getApplication() {
        return sApplication;
    }
}
