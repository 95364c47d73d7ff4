/*
 * Builds one Room database file, aggmobile.db, that holds the six entity tables at schema version
 * 10, and exposes its DAO through a lazily created, process-wide instance. Upgrade paths are
 * supplied only from version 8 to 9 and from 9 to 10.
 */
package com.seldeno.next.utils.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.seldeno.next.bean.BatteryPushConfig;
import com.seldeno.next.bean.FinishConfigBean;
import com.seldeno.next.bean.LayerAdConfig;
import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.bean.RedPacketInfo;
import com.seldeno.next.bean.Third58Data;

@Database(entities = {RedPacketInfo.class, BatteryPushConfig.class, Third58Data.class, FinishConfigBean.class, LayerAdConfig.class, NotifyCleanInfo.class}
        , version = 10 , exportSchema = false)
  public abstract class MobileDatabase extends RoomDatabase {

    public abstract MobileDao mobileDao();

    // volatile makes the instance written inside the lock visible to threads that read it outside
    // the lock in getInstance.
    private static volatile MobileDatabase instance;

    public static MobileDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MobileDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity.
                    // allowMainThreadQueries lets callers run DAO calls on the UI thread without
                    // Room's thread check throwing.
                    instance = Room
                            .databaseBuilder(context.getApplicationContext(),
                                    MobileDatabase.class, "aggmobile.db")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_8_9,MIGRATION_9_10)
                            .build();
                }
            }
        }
        return instance;
    }

    final static Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Adds blankRatio to LayerAdConfig. A NOT NULL column needs DEFAULT 0 so that existing
            // rows get a value.
            database.execSQL("ALTER TABLE LayerAdConfig ADD COLUMN blankRatio INTEGER NOT NULL DEFAULT 0");
        }
    };
    final static Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Room checks this table against the NotifyCleanInfo entity after migrating and
            // refuses to open the database on a mismatch, so the column names, types and
            // nullability here must track the entity class.
            String sqlStr = "CREATE TABLE IF NOT EXISTS 'NotifyCleanInfo' (" +
                    "row_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "isHeader INTEGER NOT NULL DEFAULT 0," +
                    " appName TEXT," +
                    " notificationId INTEGER NOT NULL DEFAULT 0, " +
                    "packageName TEXT, " +
                    "title TEXT, " +
                    "content TEXT, " +
                    "time INTEGER NOT NULL DEFAULT 0, " +
                    "iconId INTEGER NOT NULL DEFAULT 0, " +
                    "intentUri TEXT" +
                    ")";
            database.execSQL(sqlStr);
        }
    };

}
