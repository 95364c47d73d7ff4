/*
 * Tracks how many activities are started, ignoring the splash and wallpaper screens, and detects
 * when the app returns from the background. Each start raises mActivityCount and records the
 * activity name. dealAppStartHot then asks the listener for a hot-start notice when the start is
 * not throttled, no excluded screen is recorded and isAppExit is still true; only after that is
 * isAppExit cleared. Each stop lowers the count, and at zero or below isAppExit becomes true and
 * the name set is emptied.
 */
package com.seldeno.next.ui.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.seldeno.next.ui.accelerate.CleanAccelerateAnimationActivity;
import com.seldeno.next.ui.permissionrepair.view.MobilePermissionRepairGuideActivity;
import com.seldeno.next.ui.splash.SplashActivity;
import com.seldeno.next.ui.wallpaper.WallPaperActivity;
import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.TimeUtils;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifeCycleCallba";
    /**
     * Static so other classes can read the foreground state without this instance. It starts true,
     * so the first counted start is treated as coming from the background.
     */
    public static boolean isAppExit = true;
    private ActivityLifeCycleListener sActivityLifeCycleListener;

    private int mActivityCount = 0;

    /**
     * Being a set, each activity name appears at most once, however many instances are started.
     */
    private Set<String> sActivityStackNames = new HashSet<>();

    public void setActivityLifeCycleListener(ActivityLifeCycleListener activityLifeCycleListener) {
        this.sActivityLifeCycleListener = activityLifeCycleListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.e(TAG, "onActivityStarted==" + activity.getLocalClassName());
        //过滤某些Acticvity
        if (activity.getLocalClassName().equals(SplashActivity.class.getCanonicalName())) {
            return;
        }
        if (activity.getLocalClassName().equals(WallPaperActivity.class.getCanonicalName())){
            return;
        }

        mActivityCount++;
        Logger.e("ActivityLifeCycleCallbacks", "onActivityStarted mActivityCount:" + mActivityCount);

        sActivityStackNames.add(activity.getLocalClassName());

        dealAppStartHot();

        // Must come after dealAppStartHot, which reads the true value left from the last time the
        // count reached zero.
        isAppExit = false;
        Logger.e("ActivityLifeCycleCallbacks", "onActivityStopped 应用在前台");

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.e("ActivityLifeCycleCallbacks", "onActivityStopped:" + activity.getLocalClassName());
        if (activity.getLocalClassName().equals(SplashActivity.class.getCanonicalName())) {
            return;
        }
        if (activity.getLocalClassName().equals(WallPaperActivity.class.getCanonicalName())){
            return;
        }
        mActivityCount--;
        Logger.e("ActivityLifeCycleCallbacks", "onActivityStopped mActivityCount:" + mActivityCount);

        sActivityStackNames.remove(activity.getLocalClassName());
        // Worked case: with two counted activities started, both stop and the count goes from 2 to
        // 1 to 0. Only the second stop marks the app as backgrounded.
        if (mActivityCount <= 0) {
            isAppExit = true;
            Logger.e("ActivityLifeCycleCallbacks", "onActivityStopped 应用在后台");
            sActivityStackNames.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void dealAppStartHot() {

        Logger.e("ActivityLifeCycleCallbacks", "dealAppStartHot");

        /**
         * 热启动1
         */
        Logger.e("ActivityLifeCycleCallbacks", "热启动1");

        // Returns early whenever TimeUtils.isFastClick(3000) returns true, which limits how often
        // a hot start can be reported.
        if (TimeUtils.isFastClick(3 * 1000)) {
            return;
        }

        if (!checkAppStartHot()) {
            return;
        }
        /**
         * 热启动2
         */
        Logger.e("ActivityLifeCycleCallbacks", "热启动2");

        if (!isAppExit) {
            return;
        }
        /**
         * 热启动3
         */
        Logger.e("ActivityLifeCycleCallbacks", "热启动3");

        if (sActivityLifeCycleListener != null) {
            sActivityLifeCycleListener.onAppStartHot();
        }
    }

    /**
     * Returns false while the splash, permission repair guide or accelerate animation screen is
     * recorded in the name set, and true otherwise, including when the set is empty.
     */
    public boolean checkAppStartHot() {

        if (sActivityStackNames.contains(SplashActivity.class.getCanonicalName())) {
            return false;
        } else if (sActivityStackNames.contains(MobilePermissionRepairGuideActivity.class.getCanonicalName())) {
            return false;
        } else if (sActivityStackNames.contains(CleanAccelerateAnimationActivity.class.getCanonicalName())) {
            return false;
        }

        return true;

    }
}
