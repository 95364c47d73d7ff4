/*
 * Reads the cleaning tables through Room by hand: each of the four methods runs a fixed SELECT *
 * on one table, maps every cursor row onto a new bean through its setters, and returns the filled
 * list. Column indexes are looked up once per call, before the row loop. Once the query has
 * returned a cursor, a finally block closes it and releases the pooled query object, whether
 * mapping succeeds or throws. The RoomDatabase handed to the constructor is the only shared state.
 */
package com.seldeno.next.ui.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no cache: every call queries the database again, so two calls return distinct lists and
 * distinct bean instances.
 */
public class MobileCleanDaoImpl implements MobileCleanDao {

    /**
     * Database that all four queries run on; set once in the constructor and never reassigned.
     */
    private final RoomDatabase __db;


    /**
     * The database is stored without a check, so a null one only fails at the first query call.
     */
    public MobileCleanDaoImpl(RoomDatabase database) {
        super();
        this.__db = database;
    }

    /**
     * Returns one FilePathInfoClean per row, in the order the cursor yields them; an empty table
     * gives an empty list, never null.
     */
    @Override
    public List<FilePathInfoClean> getAllFilePathInfoClean() {
        final String _sql = "SELECT * FROM com_shyz_clean_entity_FilePathInfoClean";
        // Zero bind arguments because the SQL has no placeholders; the query object comes from
        // Room's pool and goes back to it through release() in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the table lacks the
            // column, so a dropped or renamed column fails here instead of mapping wrong values,
            // and the finally block still runs.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            // The column literal is garbagetype in lower case while the setter is setGarbageType;
            // the literal must match the table, not the bean.
            final int _cursorIndexOfGarbageType = _cursor.getColumnIndexOrThrow("garbagetype");
            final int _cursorIndexOfGarbageName = _cursor.getColumnIndexOrThrow("garbageName");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            // Presizes the list to the row count, e.g. 120 rows gives capacity 120, so the adds
            // below never grow the backing array.
            final List<FilePathInfoClean> _result = new ArrayList<FilePathInfoClean>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0, and
            // the loop stops when moveToNext returns false after the last row.
            while (_cursor.moveToNext()) {
                final FilePathInfoClean _item;
                _item = new FilePathInfoClean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpAppName;
                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                _item.setAppName(_tmpAppName);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmpPackageName);
                final String _tmpGarbageType;
                _tmpGarbageType = _cursor.getString(_cursorIndexOfGarbageType);
                _item.setGarbageType(_tmpGarbageType);
                final String _tmpGarbageName;
                _tmpGarbageName = _cursor.getString(_cursorIndexOfGarbageName);
                _item.setGarbageName(_tmpGarbageName);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same six-column mapping as getAllFilePathInfoClean, run over the picture table and filled
     * into FilePathInfoPicClean beans.
     */
    @Override
    public List<FilePathInfoPicClean> getAllFilePathInfoPicClean() {
        final String _sql = "SELECT * FROM com_shyz_clean_entity_FilePathInfoPicClean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            // Same lower-case garbagetype column name as in the non-picture table.
            final int _cursorIndexOfGarbageType = _cursor.getColumnIndexOrThrow("garbagetype");
            final int _cursorIndexOfGarbageName = _cursor.getColumnIndexOrThrow("garbageName");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final List<FilePathInfoPicClean> _result = new ArrayList<FilePathInfoPicClean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FilePathInfoPicClean _item;
                _item = new FilePathInfoPicClean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpAppName;
                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                _item.setAppName(_tmpAppName);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmpPackageName);
                final String _tmpGarbageType;
                _tmpGarbageType = _cursor.getString(_cursorIndexOfGarbageType);
                _item.setGarbageType(_tmpGarbageType);
                final String _tmpGarbageName;
                _tmpGarbageName = _cursor.getString(_cursorIndexOfGarbageName);
                _item.setGarbageName(_tmpGarbageName);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Maps three columns per row; the lookups run in the order id, packageName, appName, but only
     * the column names matter, not their position in the table.
     */
    @Override
    public List<AppInfoClean> getAllAppInfoClean() {
        final String _sql = "SELECT * FROM com_shyz_clean_entity_AppInfoClean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            final List<AppInfoClean> _result = new ArrayList<AppInfoClean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppInfoClean _item;
                _item = new AppInfoClean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmpPackageName);
                final String _tmpAppName;
                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                _item.setAppName(_tmpAppName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads the version table; verCode is read with getInt into a 32-bit value, while id is read
     * with getLong like the other tables.
     */
    @Override
    public List<MobileCleanFilePathVersionInfo> getMobileCleanFilePathVersionInfo() {
        final String _sql = "SELECT * FROM verCodeInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfVerCode = _cursor.getColumnIndexOrThrow("verCode");
            final List<MobileCleanFilePathVersionInfo> _result = new ArrayList<MobileCleanFilePathVersionInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MobileCleanFilePathVersionInfo _item;
                _item = new MobileCleanFilePathVersionInfo();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpVerCode;
                _tmpVerCode = _cursor.getInt(_cursorIndexOfVerCode);
                _item.setVerCode(_tmpVerCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
