package com.seldeno.next.common.baseapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps the running application so that code without a Context of its own (repositories, DAOs,
 * helpers) can reach the application context and the package manager.
 */
public class BaseApplication extends Application {

    private static BaseApplication sBaseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sBaseApplication = this;
    }

    public static Context getAppContext() {
        return sBaseApplication;
    }

    /**
     * The same PackageManager object on every call, so callers can also synchronize on it.
     */
    public static PackageManager getPackManager() {
        return sBaseApplication.getPackageManager();
    }
}
