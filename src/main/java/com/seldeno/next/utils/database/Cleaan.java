/*
 * Read-only query contract for the four clean tables; CleanManager implements it by passing each
 * call on to CleanDao, and each method returns whole tables.
 */
package com.seldeno.next.utils.database;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;

import java.util.List;

/**
 * 查询接口
 */
public interface Cleaan {
    List<AppInfoClean> findAllAppInfoClean();
    List<FilePathInfoClean> findAllFilePathInfoClean();
    List<MobileCleanFilePathVersionInfo> findMobileCleanFilePathVersionInfo();

    List<FilePathInfoPicClean> findAllFilePathInfoPicClean();
}
