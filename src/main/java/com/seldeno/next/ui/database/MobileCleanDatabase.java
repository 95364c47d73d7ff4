/*
 * Room database singleton, exposing the clean DAO, whose file name comes from a version number
 * stored in preferences.
 */
package com.seldeno.next.ui.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.seldeno.next.common.commonutils.PrefsUtil;

public abstract class MobileCleanDatabase extends RoomDatabase {
    private static String dbName;
    private static int dbVersion;

    public abstract MobileCleanDao mobileCleanDao();

    private static volatile MobileCleanDatabase instance;

    public static MobileCleanDatabase getInstance(Context context) {

        // Version 1, which is also the default, maps to manager_garbage_clean.db; version 3, for
        // example, maps to manager_garbage_clean_3.db.
        dbVersion = PrefsUtil.getInstance().getInt("key_db_version", 1);
        dbName = "manager_garbage_clean_" + dbVersion;

        if (dbVersion != 1) {
            dbName = "manager_garbage_clean_" + dbVersion + ".db";
        } else {
            dbName = "manager_garbage_clean.db";
        }
        // Double-checked locking on the volatile field builds the database once and returns the
        // same instance on every later call.
        if (instance == null) {
            synchronized (MobileCleanDatabase.class) {
                if (instance == null) {
                    // The application context keeps no activity alive; when no migration matches a
                    // version change, the destructive fallback drops and recreates the tables.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MobileCleanDatabase.class, dbName)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration() // 删除旧的数据库，进行重建新的数据库
                            .build();
                }
            }
        }
        return instance;
    }


}
