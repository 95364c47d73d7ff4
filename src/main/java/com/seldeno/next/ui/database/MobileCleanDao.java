/*
 * Declares four read-only queries over the cleaning database, each returning every stored row of
 * one table as a list of beans; MobileCleanDaoImpl answers them through Room.
 */
package com.seldeno.next.ui.database;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;

import java.util.List;

public interface MobileCleanDao {

    List<FilePathInfoClean> getAllFilePathInfoClean();

    List<FilePathInfoPicClean> getAllFilePathInfoPicClean();

    List<AppInfoClean> getAllAppInfoClean();

    List<MobileCleanFilePathVersionInfo> getMobileCleanFilePathVersionInfo();
}
