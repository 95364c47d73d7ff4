/*
 * Lazily builds one shared repository around the cleaning DAO, which it takes from
 * MobileCleanDatabase using the application context. Each finder call is then forwarded unchanged
 * to the matching DAO method.
 */
package com.seldeno.next.ui.database;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;
import com.seldeno.next.common.baseapp.BaseApplication;

import java.util.List;

public class MobileCleanRepository implements MobileCleanFinder {

    /**
     * volatile so that the unlocked check in getInstance sees a fully built instance once it reads
     * a non-null value.
     */
    private static volatile MobileCleanRepository INSTANCE = null;

    private MobileCleanDao cleanDao;

    /**
     * Package-private, so code in this package can wrap any MobileCleanDao directly, bypassing the
     * singleton.
     */
    MobileCleanRepository(MobileCleanDao dao) {
        this.cleanDao = dao;
    }

    /**
     * Checks twice, outside and inside the class lock, so only one repository is built when
     * threads race on first use; later calls return without locking.
     */
    public static MobileCleanRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (MobileCleanRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MobileCleanRepository(MobileCleanDatabase.getInstance(BaseApplication.getAppContext()).mobileCleanDao());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public List<FilePathInfoClean> findAllFilePathInfoClean() {
        return this.cleanDao.getAllFilePathInfoClean();
    }

    @Override
    public List<FilePathInfoPicClean> findAllFilePathInfoPicClean() {
        return this.cleanDao.getAllFilePathInfoPicClean();
    }

    @Override
    public List<AppInfoClean> findAllAppInfoClean() {
        return this.cleanDao.getAllAppInfoClean();
    }

    @Override
    public List<MobileCleanFilePathVersionInfo> findMobileCleanFilePathVersionInfo() {
        return this.cleanDao.getMobileCleanFilePathVersionInfo();
    }

}
