/*
 * Asks the package manager to free storage by calling its hidden freeStorageAndNotify method
 * through reflection. The amount requested is the data partition's total size minus one byte. The
 * observer passed in ignores the completion result, and any reflection or call failure is printed
 * and swallowed.
 */
package com.seldeno.next.utils;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.seldeno.next.common.baseapp.BaseApplication;

import java.io.File;
import java.lang.reflect.Method;

public class MobileCacheClearHelper {

    /**
     * 清除缓存
     */
    public static void clearCache() {
        try {
            PackageManager pm = BaseApplication.getPackManager();
            synchronized (MobileCacheClearHelper.class) {
                Method method = pm.getClass().getMethod(
                        "freeStorageAndNotify", new Class[]{Long.TYPE,
                                IPackageDataObserver.class});

                method.invoke(pm, new Object[]{getEnvironmentSize() - 1,
                        new IPackageDataObserver.Stub() {
                            @Override
                            public void onRemoveCompleted(String packageName,
                                                          boolean succeeded) throws RemoteException {

                            }
                        }});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统存储空间大小
     */
    private static long getEnvironmentSize() {

        // Gives the partition's total capacity, not its free space: block count times block size.
        // The product is computed in long, so 1,000,000 blocks of 4096 bytes give 4,096,000,000
        // without int overflow.
        File path = Environment.getDataDirectory();
        StatFs localStatFs = new StatFs(path.getPath());
        //Block数量
        long count = localStatFs.getBlockCount();

        //Block的size
        long size = localStatFs.getBlockSize();
        return count * size;
    }
}
