/*
 * Lazily created singleton that serves the Cleaan queries by passing each straight to the CleanDao
 * of MobileCleanDatabase. Calls run on the caller's thread and return whatever the DAO gives back.
 */
package com.seldeno.next.utils.database;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;
import com.seldeno.next.common.baseapp.BaseApplication;

import java.util.List;

public class CleanManager implements Cleaan {
    private CleanDao sCleanDao;
    /**
     * volatile makes a fully built instance visible to threads that skip the lock in the double
     * check below.
     */
    private static volatile  CleanManager sInstance;

    /**
     * Package-private, so code in this package can supply a different DAO; getInstance uses the
     * database's DAO.
     */
    CleanManager(CleanDao sCleanDao) {
        this.sCleanDao=sCleanDao;

    }


    public static CleanManager getInstance(){
        if (sInstance == null) {
            synchronized (CleanManager.class) {
                if (sInstance == null) {
                    // Built from the application context, so the singleton holds no Activity and
                    // its DAO stays bound to the one database instance.
                    sInstance = new CleanManager(MobileCleanDatabase.getInstance(BaseApplication.getAppContext()).mobileCleanDao());
                }
            }
        }
        return sInstance;
    }

    @Override
    public List<AppInfoClean> findAllAppInfoClean() {
        return sCleanDao.getAllAppInfoClean();
    }
@Override
    public List<FilePathInfoClean> findAllFilePathInfoClean() {
        return sCleanDao.getAllFilePathInfoClean();
    }

    @Override
    public List<FilePathInfoPicClean> findAllFilePathInfoPicClean() {
        return sCleanDao.getAllFilePathInfoPicClean();
    }

    @Override
    public List<MobileCleanFilePathVersionInfo> findMobileCleanFilePathVersionInfo() {
        return sCleanDao.getMobileCleanFilePathVersionInfo();
    }


}
