/*
 * Implements CleanDao by running each SELECT on a RoomDatabase and copying every cursor row into a
 * new bean. Each method follows the same order: acquire a pooled statement, query, resolve column
 * indexes once, read the rows, then close the cursor and release the statement in finally. Rows
 * come back in cursor order, and an empty table gives an empty list.
 */
package com.seldeno.next.utils.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.seldeno.next.bean.clear.AppInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoClean;
import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.bean.clear.MobileCleanFilePathVersionInfo;

import java.util.ArrayList;
import java.util.List;

public  class  CleanDaoImpl implements  CleanDao {

    /**
     * All four queries run on this database; it is set once in the constructor and never replaced.
     */
    private final RoomDatabase __db;
    public CleanDaoImpl(RoomDatabase __db){
        this.__db=__db;
    }

    @Override
    public List<FilePathInfoClean> getAllFilePathInfoClean() {
        final String _sql = "SELECT * FROM com_shyz_clean_entity_FilePathInfoClean";
        // Acquires a pooled statement with zero bind arguments; it must be released after use,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing, so a schema change fails here
            // rather than yielding blank beans.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            final int _cursorIndexOfGarbagetype = _cursor.getColumnIndexOrThrow("garbagetype");
            final int _cursorIndexOfGarbageName = _cursor.getColumnIndexOrThrow("garbageName");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            // The list is sized to the row count so adding every row doesn't regrow it.
            final List<FilePathInfoClean> _result = new ArrayList<FilePathInfoClean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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
                final String _tmpGarbagetype;
                _tmpGarbagetype = _cursor.getString(_cursorIndexOfGarbagetype);
                // The column is spelled garbagetype but the setter is setGarbageType, so renaming
                // either side means updating this mapping.
                _item.setGarbageType(_tmpGarbagetype);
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
            // Closing the cursor and then releasing the statement runs whether mapping finishes or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FilePathInfoPicClean> getAllFilePathInfoPicClean() {
        final String _sql = "SELECT * FROM com_shyz_clean_entity_FilePathInfoPicClean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            final int _cursorIndexOfGarbagetype = _cursor.getColumnIndexOrThrow("garbagetype");
            final int _cursorIndexOfGarbageName = _cursor.getColumnIndexOrThrow("garbageName");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final List<FilePathInfoPicClean> _result = new ArrayList<FilePathInfoPicClean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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
                final String _tmpGarbagetype;
                _tmpGarbagetype = _cursor.getString(_cursorIndexOfGarbagetype);
                _item.setGarbageType(_tmpGarbagetype);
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
            while(_cursor.moveToNext()) {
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

    @Override
    public List<MobileCleanFilePathVersionInfo> getMobileCleanFilePathVersionInfo() {
        final String _sql = "SELECT * FROM verCodeInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfVerCode = _cursor.getColumnIndexOrThrow("verCode");
            final List<MobileCleanFilePathVersionInfo> _result = new ArrayList<MobileCleanFilePathVersionInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MobileCleanFilePathVersionInfo _item;
                _item = new MobileCleanFilePathVersionInfo();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpVerCode;
                // verCode is read as an int while id is read as a long.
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
