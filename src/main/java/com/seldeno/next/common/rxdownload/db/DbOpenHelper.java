/*
 * Creates and migrates the SQLite database that holds the download_record table. onCreate builds
 * the whole current table inside a transaction. onUpgrade instead adds columns step by step,
 * starting from the version stored on disk, and each switch case falls into the next so an old
 * database picks up every later change. SQLiteOpenHelper picks which of the two runs by comparing
 * the stored version with DATABASE_VERSION, so that constant has to rise with each schema change.
 */
package com.seldeno.next.common.rxdownload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbOpenHelper extends SQLiteOpenHelper {
    // 如果修改了数据库结构，请修改数据库版本号。
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "agg_search_download.db";

    DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // A new database gets the full version-3 schema in one statement, including app_type
            // and every column onUpgrade adds, so onUpgrade never has to run on it. Only id, url
            // and date are constrained; every other column accepts NULL.
            db.execSQL("CREATE TABLE download_record (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "url TEXT NOT NULL," +
                    "save_name TEXT," +
                    "save_path TEXT," +
                    "total_size INTEGER," +
                    "app_type INTEGER," +
                    "download_size INTEGER," +
                    "is_chunked INTEGER," +
                    "download_flag INTEGER," +
                    "icon_url TEXT," +
                    "app_name TEXT," +
                    "pack_name TEXT," +
                    "class_code TEXT," +
                    "md5 TEXT," +
                    "source TEXT," +
                    "version_name TEXT," +
                    "version_code TEXT," +
                    "date INTEGER NOT NULL, mission_id TEXT " + " )");
            db.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached, so if execSQL
            // throws, no half-built table is left behind.
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 逐级升级：旧版本依次执行后续各版本的变更
        switch (oldVersion) {
            // None of these ADD statements gives a NOT NULL or a default, so rows that already
            // exist read the new columns as NULL.
            case 1:
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD icon_url TEXT");
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD app_name TEXT");
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD pack_name TEXT");
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD class_code TEXT");
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD md5 TEXT");
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD source TEXT");
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD mission_id TEXT");
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD version_name TEXT");
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD version_code TEXT");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            // There is no break above, so case 1 falls into case 2. A version-1 database gets both
            // blocks, each committed in its own transaction, while a version-2 database gets only
            // app_type.
            case 2:
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE download_record"
                            + " ADD app_type INTEGER");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            // Any other old version changes nothing.
            default:
                break;
        }
    }
}
