/*
 * Room database holding the four clean tables at version 1, shared through a lazily built
 * singleton. The file name comes from the "key_db_version" preference, so the stored version picks
 * which database file opens.
 */
package com.seldeno.next.utils.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;
import com.seldeno.next.common.commonutils.PrefsUtil;

@Database(entities = { AppInfoClean.class , FilePathInfoClean.class,
        FilePathInfoPicClean.class, MobileCleanFilePathVersionInfo.class}, version = 1)
public abstract class MobileCleanDatabase extends RoomDatabase {
    private static volatile MobileCleanDatabase sInstance;

    // Room supplies the implementation; CleanManager obtains its DAO here.
    public abstract CleanDao mobileCleanDao();


    public static MobileCleanDatabase getInstance(Context context) {
        // Defaults to 1 when the preference was never written.
        int currentDbVersion = (int) PrefsUtil.getInstance().
                getInt("key_db_version", 1);
        String dbName;
        // Version 1 uses "manager_garbage_clean.db"; version 3, for example, opens
        // "manager_garbage_clean_3.db".
        if (currentDbVersion == 1) {
            dbName = "manager_garbage_clean.db";
        } else {
            dbName = "manager_garbage_clean" + "_" + currentDbVersion + ".db";
        }
        // The name is computed on every call but used only for the first build, so a later
        // preference change doesn't reopen another file in the same process.
        if (sInstance == null) {
            synchronized (MobileCleanDatabase.class) {
                if (sInstance == null) {
                    // The application context keeps the singleton from holding an Activity.
                    // allowMainThreadQueries lets the DAO run on the UI thread, and
                    // fallbackToDestructiveMigration drops and recreates tables when the schema
                    // version changes without a migration.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), MobileCleanDatabase.class,dbName)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
