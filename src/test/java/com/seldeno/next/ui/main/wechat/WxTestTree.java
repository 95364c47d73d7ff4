package com.seldeno.next.ui.main.wechat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialScanUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * A WeChat folder tree on the shadow external storage, and waiting for the scan's threads.
 */
final class WxTestTree {
    static final String ACCOUNT = "Tencent/MicroMsg/0123456789abcdef0123456789abcdef";

    static File file(String path, int size, int daysAgo) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(System.currentTimeMillis() - daysAgo * 86400000L);
        return file;
    }

    /** The scan keeps its last result for 3 minutes; a test starts from a scan of its own tree. */
    static void forgetLastScan() throws Exception {
        Field lastScanTime = MobileWxSpecialScanUtil.class.getDeclaredField("lastScanTime");
        lastScanTime.setAccessible(true);
        lastScanTime.setLong(MobileWxSpecialScanUtil.getInstance(), 0);
    }

    /** A scan as the detail page runs it, before the easy, deep and content pages open. */
    static void scan() throws Exception {
        forgetLastScan();
        MobileWxSpecialScanUtil.getInstance().startScanWxGarbage("mComeFrom", null);
        waitFor(() -> MobileWxSpecialScanUtil.getInstance().easyCleanScanFinish
                && MobileWxSpecialScanUtil.getInstance().deepCleanScanFinish);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    /** Lets a second pass on the main looper's clock (layout, delayed posts) and runs what is due. */
    static void settle() {
        SystemClock.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a second after the last one: the app's fast-click guards read the wall clock. */
    static void click(View view) throws InterruptedException {
        Thread.sleep(1000);
        view.performClick();
        settle();
    }
}
