package com.seldeno.next.common.commonutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background pools (everyday work, and the file scans apart from it so a long scan does not hold
 * up the rest) and tagged delayed tasks on the main thread.
 */
public class ThreadPool {

    private static final ExecutorService sNormalExecutor = Executors.newCachedThreadPool(threadFactory("normal-task-"));
    private static final ExecutorService sScanExecutor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), threadFactory("scan-task-"));
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, Object> sMainTokens = new HashMap<>();

    public static void executeNormalTask(Runnable task) {
        sNormalExecutor.execute(task);
    }

    public static void executeScanTask(Runnable task) {
        sScanExecutor.execute(task);
    }

    /**
     * Runs the task on the main thread after delayMillis; removeFromMainThreadByTag with the same
     * tag cancels it (and every other task queued under that tag) if it has not run yet.
     */
    public static void enqueueToMainThread(String tag, Runnable task, long delayMillis) {
        sMainHandler.postAtTime(task, tokenOf(tag), SystemClock.uptimeMillis() + delayMillis);
    }

    public static void removeFromMainThreadByTag(String tag) {
        sMainHandler.removeCallbacksAndMessages(tokenOf(tag));
    }

    private static Object tokenOf(String tag) {
        synchronized (sMainTokens) {
            Object token = sMainTokens.get(tag);
            if (token == null) {
                token = new Object();
                sMainTokens.put(tag, token);
            }
            return token;
        }
    }

    private static ThreadFactory threadFactory(final String prefix) {
        return new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, prefix + mCount.incrementAndGet());
            }
        };
    }
}
