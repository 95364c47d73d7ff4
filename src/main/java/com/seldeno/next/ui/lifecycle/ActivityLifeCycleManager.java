/*
 * Process-wide singleton that registers ActivityLifeCycleCallbacks on the Application and turns
 * its hot-start notices into a chain of main-thread messages. A hot start posts message 0 after
 * 100 ms unless lock() is in effect. Message 0 rechecks the excluded screens; while
 * DevUtil.isScreenLock reports a lock, message 1 polls every 500 ms, and message 2 marks the hot
 * start. Callers must call getInstance and then init first, and releaseDelay clears the lock 200
 * ms later through message 3.
 */
package com.seldeno.next.ui.lifecycle;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.seldeno.next.utils.DevUtil;
import com.blankj.utilcode.util.LogUtils;

public class ActivityLifeCycleManager {
    private static ActivityLifeCycleManager sInstance;
    private Application sApplication;
    private Handler sHandler;
    private boolean sLock = false;
    private ActivityLifeCycleCallbacks sActivityLifeCycleCallbacks;

    private ActivityLifeCycleManager(Application application) {
        sApplication = application;
    }

    /**
     * The application argument is used only by the call that creates the instance; later calls
     * return the existing instance and ignore the argument.
     */
    public static ActivityLifeCycleManager getInstance(Application application) {
        synchronized (ActivityLifeCycleManager.class) {
            if (sInstance == null) {
                synchronized (ActivityLifeCycleManager.class) {
                    if (sInstance == null) {
                        sInstance = new ActivityLifeCycleManager(application);
                    }
                }
            }
        }
        return sInstance;
    }

    public void init() {
        if (sApplication == null) {
            return;
        }
        // If either object already exists, init has already run, so the callbacks are never
        // registered twice.
        if (sHandler != null || sActivityLifeCycleCallbacks != null) {
            return;
        }
        sHandler = new Handler(sApplication.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (!sActivityLifeCycleCallbacks.checkAppStartHot()) {
                            return;
                        }

                        boolean mShowLockMask =  DevUtil.isScreenLock(sApplication);

                        if (mShowLockMask) {
                            //锁屏密码
                            LogUtils.e("XYZ", "有锁屏密码");
                            // Polls instead of waiting for an unlock event; the chain repeats
                            // every 500 ms until the check returns false.
                            sHandler.sendEmptyMessageDelayed(1, 500);
                        } else {
                            LogUtils.e("XYZ", "无锁屏密码");
                            sHandler.sendEmptyMessage(2);
                        }
                        break;
                    case 1:
                        if (DevUtil.isScreenLock(sApplication)) {
                            //锁屏密码
                            LogUtils.e("XYZ", "有锁屏密码");
                            sHandler.sendEmptyMessageDelayed(1, 500);
                        } else {
                            sHandler.sendEmptyMessage(2);
                        }
                        break;
                    case 2:
                        LogUtils.e("XYZ", "这是热启动");
                        break;
                    case 3:
                        sLock = false;//释放锁
                        LogUtils.e("XYZ", "热启动释放锁");
                        break;
                }
            }
        };
        sActivityLifeCycleCallbacks = new ActivityLifeCycleCallbacks();
        sActivityLifeCycleCallbacks.setActivityLifeCycleListener(new ActivityLifeCycleListener() {
            @Override
            public void onAppStartHot() {
                dealAppStartHot();
            }

            @Override
            public void onAppBack() {
            }

            @Override
            public void onPreAppStartHot() {
            }
        });

        sApplication.registerActivityLifecycleCallbacks(sActivityLifeCycleCallbacks);

    }

    public void lock() {
        sLock = true;
    }

    /**
     * Without a handler, because init has not run, the lock is cleared at once instead of after
     * 200 ms.
     */
    public void releaseDelay() {
        if (sHandler == null) {
            sLock = false;
            return;
        }
        sHandler.sendEmptyMessageDelayed(3, 200);
    }

    public boolean isAppBack() {
        // Reads the static flag kept by the callbacks, so it is true before any counted activity
        // starts.
        return ActivityLifeCycleCallbacks.isAppExit;//监听回调回来的后台
    }

    private void dealAppStartHot() {
        if (sHandler == null) {
            return;
        }
        // While locked, hot starts are dropped, not queued.
        if (sLock) {
            return;
        }
        sHandler.sendEmptyMessageDelayed(0, 100);
    }

}
