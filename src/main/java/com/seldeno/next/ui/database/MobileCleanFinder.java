/*
 * Declares the four lookups that callers use to read the cleaning tables; MobileCleanRepository
 * answers each one by delegating to MobileCleanDao.
 */
package com.seldeno.next.ui.database;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;

import java.util.List;

public interface MobileCleanFinder {

    List<FilePathInfoClean> findAllFilePathInfoClean();

    List<FilePathInfoPicClean> findAllFilePathInfoPicClean();

    List<AppInfoClean> findAllAppInfoClean();

    List<MobileCleanFilePathVersionInfo> findMobileCleanFilePathVersionInfo();
}
