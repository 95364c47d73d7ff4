/*
 * Singleton Room database stored in aggmobile.db. It is built once under a class lock and allows
 * queries on the main thread. Two migrations carry older files forward: 8 to 9 adds a blankRatio
 * column to LayerAdConfig, and 9 to 10 creates the NotifyCleanInfo table.
 */
package com.seldeno.next.ui.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class MobileDatabase extends RoomDatabase {
    private static volatile MobileDatabase instance;

    public static MobileDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MobileDatabase.class) {
                if (instance == null) {
                    // Room chains the registered migrations, so a file at version 8 reaches 10 by
                    // running both steps in order.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MobileDatabase.class, "aggmobile.db")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_8_9, MIGRATION_9_10)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract MobileDao mobileDao();


    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // NOT NULL with DEFAULT 0 lets ALTER TABLE add the column to a table that already has
            // rows; SQLite rejects an added NOT NULL column that has no default.
            database.execSQL("ALTER TABLE LayerAdConfig ADD COLUMN blankRatio INTEGER " +
                    "NOT NULL DEFAULT 0");
        }
    };
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps this step from failing when the table is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'NotifyCleanInfo' (row_id INTEGER " +
                    "PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "isHeader INTEGER NOT NULL DEFAULT 0, " +
                    "appName TEXT, " +
                    "notificationId INTEGER NOT NULL DEFAULT 0, " +
                    "packageName TEXT, title TEXT, content TEXT, " +
                    "time INTEGER NOT NULL DEFAULT 0, " +
                    "iconId INTEGER NOT NULL DEFAULT 0, intentUri TEXT)");
        }
    };

}
