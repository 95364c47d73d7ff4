/*
 * Room DAO declaring one full-table SELECT per clean entity, each mapped onto the matching bean
 * type, with no filters or parameters. CleanDaoImpl carries the same four queries written out by
 * hand over a cursor.
 */
package com.seldeno.next.utils.database;

import androidx.room.Dao;
import androidx.room.Query;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;

import java.util.List;

@Dao
public interface CleanDao {
    @Query("SELECT * FROM com_shyz_clean_entity_FilePathInfoClean")
    List<FilePathInfoClean> getAllFilePathInfoClean();


    @Query("SELECT * FROM com_shyz_clean_entity_FilePathInfoPicClean")
    List<FilePathInfoPicClean> getAllFilePathInfoPicClean();

    @Query("SELECT * FROM com_shyz_clean_entity_AppInfoClean")
     List<AppInfoClean> getAllAppInfoClean();

    /**
     * The version table is named verCodeInfo, unlike the other three, which use the
     * com_shyz_clean_entity_ prefix.
     */
    @Query("SELECT * FROM verCodeInfo")
    List<MobileCleanFilePathVersionInfo> getMobileCleanFilePathVersionInfo();



}
