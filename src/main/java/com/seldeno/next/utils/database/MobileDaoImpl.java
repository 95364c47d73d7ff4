/*
 * Maps six entity types to and from a Room database by hand: every entity field is bound to a SQL
 * statement parameter, and every cursor row is copied back into a new entity object. The
 * constructor builds each insert adapter, update adapter and shared statement once against the
 * same RoomDatabase, and the DAO methods reuse them on every call. Each write method runs inside a
 * transaction that commits only if setTransactionSuccessful was reached, so an exception part-way
 * leaves the tables as they were. Each read method acquires a pooled RoomSQLiteQuery, runs it,
 * builds entities row by row and then closes the cursor and releases the query in a finally block.
 * Layer ad rows act as a ladder per adsCode: getTurnLayerAdConfig picks the lowest unused level,
 * and setLayerAdConfigUsed marks levels as used but never those flagged as last.
 */
package com.seldeno.next.utils.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seldeno.next.bean.BatteryPushConfig;
import com.seldeno.next.bean.FinishConfigBean;
import com.seldeno.next.bean.LayerAdConfig;
import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.bean.RedPacketInfo;
import com.seldeno.next.bean.Third58Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all per-operation helpers in final fields created once in the constructor, so repeated DAO
 * calls share prepared SQL instead of building it again; all of them point at the single
 * RoomDatabase passed in.
 */
public class MobileDaoImpl implements MobileDao {
    /**
     * The database every adapter and statement below is bound to; its
     * beginTransaction/endTransaction pairs wrap every write, and its query method backs every
     * read.
     */
    private final RoomDatabase sRoomDatabase;
    /**
     * Insert adapters, one per table; each binds an entity's fields to numbered placeholders in
     * column order and runs INSERT OR REPLACE, so inserting an existing key overwrites the stored
     * row.
     */
    private final EntityInsertionAdapter<RedPacketInfo> sRedPacketInfo;
    private final EntityInsertionAdapter<BatteryPushConfig> sBatteryPushConfig;
    private final EntityInsertionAdapter<Third58Data> sThird58Data;
    private final EntityInsertionAdapter<FinishConfigBean> sFinishConfigBean;
    private final EntityInsertionAdapter<LayerAdConfig> sLayerAdConfig;
    private final EntityInsertionAdapter<NotifyCleanInfo> sNotifyCleanInfo;
    /**
     * Despite the DeleteOrUpdate type, these three only run UPDATE OR REPLACE statements keyed by
     * row_id; no entity delete goes through them.
     */
    private final EntityDeletionOrUpdateAdapter<Third58Data> sThird58DataDeleteOrUpdate;
    private final EntityDeletionOrUpdateAdapter<FinishConfigBean> sFinishConfigBeanDeleteOrUpdate;
    private final EntityDeletionOrUpdateAdapter<LayerAdConfig> sLayerAdConfigDeleteOrUpdate;
    /**
     * Fixed SQL statements with few or no parameters; each is taken with acquire() and must be
     * handed back with release() after use so the compiled statement can be reused by the next
     * call.
     */
    private final SharedSQLiteStatement deleteExpiredRedPacketStatement;
    private final SharedSQLiteStatement deleteAllBatteryPushStatement;
    private final SharedSQLiteStatement deleteAll58DataStatement;
    private final SharedSQLiteStatement deleteAllFinishConfigStatement;
    private final SharedSQLiteStatement setLayerAdConfigUsedStatement;
    private final SharedSQLiteStatement deleteNotifyCleanInfoStatement;
    private final SharedSQLiteStatement deleteAllNotifyCleanInfoStatement;
    private final SharedSQLiteStatement deleteNotifyCleanInfoByPackageStatement;
    /**
     * Builds every adapter and statement eagerly; nothing here touches the database yet, and the
     * SQL text of each is only requested when that helper is first used.
     */
    public MobileDaoImpl(RoomDatabase __db) {
        this.sRoomDatabase = __db;
        this.sRedPacketInfo = new EntityInsertionAdapter<RedPacketInfo>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, RedPacketInfo value) {
                // Row id goes into placeholder 1, which the query wraps in nullif(?, 0), so an
                // entity whose id is still 0 is written with a NULL key.
                stmt.bindLong(1, value.getRowId());
                // Nullable strings are bound with bindNull rather than bindString, since binding a
                // null String is not accepted; later columns keep their fixed positions either
                // way.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getTime());
                // The int type is widened to long because SQLite integer binding only takes long
                // values; the same widening is used for all int fields below.
                stmt.bindLong(4, (long) value.getType());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a row id of 0 into NULL so the database can assign the key
                // instead of storing 0; OR REPLACE means a row clashing on the key is deleted and
                // this one written in its place.
                return "INSERT OR REPLACE INTO `RedPacketInfo`(`row_id`,`name`,`time`,`type`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.sBatteryPushConfig = new EntityInsertionAdapter<BatteryPushConfig>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, BatteryPushConfig value) {
                stmt.bindLong(1, value.getRowId());
                // Week is stored as a plain integer and later matched with week = ? in
                // queryBatteryPushConfigList, so the caller must use the same numbering when
                // writing and reading.
                stmt.bindLong(2, (long) value.getWeek());
                if (value.getTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTime());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDesc());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                // levelMax and levelMin are the inclusive bounds later compared with a battery
                // percentage; the binding itself does not check that levelMin is not above
                // levelMax.
                stmt.bindLong(7, (long) value.getLevelMax());
                stmt.bindLong(8, (long) value.getLevelMin());
                if (value.getIcon() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIcon());
                }
                stmt.bindLong(10, (long) value.getDeleteTime());
            }

            @Override
            public String createQuery() {
                // Column order here must match the bind indices 1 to 10 above exactly; inserting a
                // column in the middle means renumbering every later bindLong or bindString call.
                return "INSERT OR REPLACE INTO `BatteryPushConfig`(`row_id`,`week`,`time`,`title`,`desc`,`path`,`levelMax`,`levelMin`,`icon`,`deleteTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        this.sThird58Data = new EntityInsertionAdapter<Third58Data>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Third58Data value) {
                stmt.bindLong(1, value.getRowId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                // The boolean is stored as 1 or 0, which is why findTurnThird58Data can filter
                // with isTurn = 1 and reads turn back as a non-zero test.
                stmt.bindLong(5, (long) (value.isTurn() ? 1 : 0));
            }

            @Override
            public String createQuery() {
                // Same insert-or-replace pattern as the other tables; a list insert through this
                // adapter runs the statement once per element inside the caller's transaction.
                return "INSERT OR REPLACE INTO `Third58Data`(`row_id`,`title`,`icon`,`url`,`isTurn`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        this.sFinishConfigBean = new EntityInsertionAdapter<FinishConfigBean>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FinishConfigBean value) {
                stmt.bindLong(1, value.getRowId());
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
                // All remaining FinishConfigBean fields are ints bound as longs in column order;
                // none of them can be null, so no null branch is needed.
                stmt.bindLong(3, (long) value.getAnimAd());
                stmt.bindLong(4, (long) value.getFinishStyle());
                stmt.bindLong(5, (long) value.getBackAd());
                stmt.bindLong(6, (long) value.getEnableChange());
                stmt.bindLong(7, (long) value.getChangeLimit());
                stmt.bindLong(8, (long) value.getChangeStyle());
                stmt.bindLong(9, (long) value.getUsageCount());
                stmt.bindLong(10, (long) value.getEnableFourG());
            }

            @Override
            public String createQuery() {
                // Ten columns with the key first; getFinishConfigBean and getAllFinishConfigBean
                // read these same column names back by name, not by position.
                return "INSERT OR REPLACE INTO `FinishConfigBean`(`row_id`,`code`,`animAd`,`finishStyle`,`backAd`,`enableChange`,`changeLimit`,`changeStyle`,`usageCount`,`enableFourG`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        this.sLayerAdConfig = new EntityInsertionAdapter<LayerAdConfig>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LayerAdConfig value) {
                stmt.bindLong(1, value.getRowId());
                if (value.getAdsCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAdsCode());
                }
                if (value.getAppId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAppId());
                }
                if (value.getAdsId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAdsId());
                }
                stmt.bindLong(5, (long) value.getResource());
                stmt.bindLong(6, (long) value.getAdType());
                stmt.bindLong(7, (long) value.getLevel());
                stmt.bindLong(8, (long) value.getIsLast());
                // isUsed is stored as 1 or 0, matching the isUsed = 0 filter in
                // getTurnLayerAdConfig and the isUsed = 1 write in setLayerAdConfigUsed.
                stmt.bindLong(9, (long) (value.isUsed() ? 1 : 0));
                stmt.bindLong(10, (long) value.getBlankRatio());
            }

            @Override
            public String createQuery() {
                // The level and isLast columns written here drive the lowest-unused-level lookup
                // and the rule that rows with isLast = 1 are never marked used.
                return "INSERT OR REPLACE INTO `LayerAdConfig`(`row_id`,`adsCode`,`appId`,`adsId`,`resource`,`adType`,`level`,`isLast`,`isUsed`,`blankRatio`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        this.sNotifyCleanInfo = new EntityInsertionAdapter<NotifyCleanInfo>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, NotifyCleanInfo value) {
                // NotifyCleanInfo exposes public fields, so values are read directly rather than
                // through getters; the read methods below also assign these fields directly.
                stmt.bindLong(1, value.rowId);
                // isHeader is stored as 1 or 0; getHeaderNotifyCleanInfo filters on isHeader = 1
                // and getNotifyCleanInfoByPackage on isHeader != 1, so every row falls in exactly
                // one of those two groups.
                stmt.bindLong(2, value.isHeader ? 1 : 0);
                if (value.appName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.appName);
                }
                stmt.bindLong(4, value.notificationId);
                if (value.packageName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.packageName);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                if (value.content == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.content);
                }
                // The stored time is one of the five values deleteNotifyCleanInfo matches on, so
                // it must be written unchanged for that delete to find the row later.
                stmt.bindLong(8, value.time);
                stmt.bindLong(9, (long) value.iconId);
                if (value.intentUri == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.intentUri);
                }
            }

            @Override
            public String createQuery() {
                // Ten columns with an auto-assigned key when rowId is 0; two notifications with
                // identical content still get separate rows because no other column forms the key
                // here.
                return "INSERT OR REPLACE INTO `NotifyCleanInfo`(`row_id`,`isHeader`,`appName`,`notificationId`,`packageName`,`title`,`content`,`time`,`iconId`,`intentUri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        this.sThird58DataDeleteOrUpdate = new EntityDeletionOrUpdateAdapter<Third58Data>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Third58Data value) {
                // Placeholder 1 sets row_id to the entity's own id and placeholder 6 in the WHERE
                // clause uses that same id, so the key of the row never changes through this
                // update.
                stmt.bindLong(1, value.getRowId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                stmt.bindLong(5, (long) (value.isTurn() ? 1 : 0));
                // The WHERE parameter comes last because UPDATE parameters are numbered in the
                // order they appear in the SQL: five SET values first, then the key.
                stmt.bindLong(6, (long) value.getRowId());
            }

            @Override
            public String createQuery() {
                // Rewrites every column of the row whose row_id matches; if no row has that id
                // nothing is changed and no row is inserted.
                return "UPDATE OR REPLACE `Third58Data` SET `row_id` = ?,`title` = ?,`icon` = ?,`url` = ?,`isTurn` = ? WHERE `row_id` = ?";
            }
        };
        this.sFinishConfigBeanDeleteOrUpdate = new EntityDeletionOrUpdateAdapter<FinishConfigBean>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FinishConfigBean value) {
                // Eleven placeholders: ten SET values in column order, then the row id again at
                // index 11 for the WHERE clause.
                stmt.bindLong(1, (long) value.getRowId());
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
                stmt.bindLong(3, (long) value.getAnimAd());
                stmt.bindLong(4, (long) value.getFinishStyle());
                stmt.bindLong(5, (long) value.getBackAd());
                stmt.bindLong(6, (long) value.getEnableChange());
                stmt.bindLong(7, (long) value.getChangeLimit());
                stmt.bindLong(8, (long) value.getChangeStyle());
                stmt.bindLong(9, (long) value.getUsageCount());
                stmt.bindLong(10, (long) value.getEnableFourG());
                stmt.bindLong(11, (long) value.getRowId());
            }

            @Override
            public String createQuery() {
                // Updates all columns by row_id, including usageCount, so a caller that changes
                // one field must pass an entity holding current values for all others or they are
                // overwritten.
                return "UPDATE OR REPLACE `FinishConfigBean` SET `row_id` = ?,`code` = ?,`animAd` = ?,`finishStyle` = ?,`backAd` = ?,`enableChange` = ?,`changeLimit` = ?,`changeStyle` = ?,`usageCount` = ?,`enableFourG` = ? WHERE `row_id` = ?";
            }
        };
        this.sLayerAdConfigDeleteOrUpdate = new EntityDeletionOrUpdateAdapter<LayerAdConfig>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LayerAdConfig value) {
                // Same layout as the insert binding, plus the row id repeated at index 11 as the
                // WHERE key.
                stmt.bindLong(1, (long) value.getRowId());
                if (value.getAdsCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAdsCode());
                }
                if (value.getAppId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAppId());
                }
                if (value.getAdsId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAdsId());
                }
                stmt.bindLong(5, (long) value.getResource());
                stmt.bindLong(6, (long) value.getAdType());
                stmt.bindLong(7, (long) value.getLevel());
                stmt.bindLong(8, (long) value.getIsLast());
                stmt.bindLong(9, (long) (value.isUsed() ? 1 : 0));
                stmt.bindLong(10, (long) value.getBlankRatio());
                stmt.bindLong(11, (long) value.getRowId());
            }

            @Override
            public String createQuery() {
                // A full-row rewrite keyed by row_id; isUsed is written from the entity, so this
                // path can also clear a used flag that setLayerAdConfigUsed set.
                return "UPDATE OR REPLACE `LayerAdConfig` SET `row_id` = ?,`adsCode` = ?,`appId` = ?,`adsId` = ?,`resource` = ?,`adType` = ?,`level` = ?,`isLast` = ?,`isUsed` = ?,`blankRatio` = ? WHERE `row_id` = ?";
            }
        };
        this.deleteExpiredRedPacketStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // 15*24*60*60*1000 is 1,296,000,000, fifteen days in milliseconds; with timestamp
                // 2,000,000,000,000 a row at time 1,998,000,000,000 differs by 2,000,000,000 and
                // is deleted, while one at 1,999,000,000,000 differs by 1,000,000,000 and stays;
                // exactly fifteen days is kept because the test is strict.
                return "DELETE FROM RedPacketInfo WHERE (?-time > 15*24*60*60*1000)";
            }
        };
        this.deleteAllBatteryPushStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no parameters, so the same compiled statement is reused unchanged on every
                // call and removes every row of the table.
                return "DELETE FROM BatteryPushConfig";
            }
        };
        this.deleteAll58DataStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Third58Data";
            }
        };
        this.deleteAllFinishConfigStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM FinishConfigBean";
            }
        };
        this.setLayerAdConfigUsedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Marks every row for the given code and level as used except rows with isLast =
                // 1; with levels 1, 2, 3 and level 3 last, marking 1 and 2 leaves 3 as the only
                // unused row, and marking 3 changes nothing, so getTurnLayerAdConfig keeps
                // returning level 3.
                return "UPDATE LayerAdConfig SET isUsed = 1 WHERE adsCode = ? AND level = ? AND isLast != 1";
            }
        };
        this.deleteNotifyCleanInfoStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A row is deleted only if all five columns equal the arguments; a comparison with
                // NULL is never true in SQL, so a null packageName, title or content deletes
                // nothing.
                return "DELETE FROM NotifyCleanInfo WHERE notificationId = ? AND packageName = ? AND title = ? AND content = ? AND time = ?";
            }
        };
        this.deleteAllNotifyCleanInfoStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every notification row, header rows included, in one statement.
                return "DELETE FROM NotifyCleanInfo";
            }
        };
        this.deleteNotifyCleanInfoByPackageStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes header and non-header rows of one package together; a null package
                // matches no row because packageName = NULL is never true.
                return "DELETE FROM NotifyCleanInfo WHERE packageName = ?";
            }
        };
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void insertRedPacketInfo(RedPacketInfo info) {
        // The transaction starts before the insert so that endTransaction in the finally block
        // either commits or rolls back exactly this write.
        this.sRoomDatabase.beginTransaction();
        try {
            // The insert replaces any row with the same key; a row id of 0 is written as NULL, as
            // set up in the constructor.
            this.sRedPacketInfo.insert(info);
            // Only reached if the insert did not throw; without this call endTransaction rolls the
            // change back.
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            // Always runs, including after an exception, so the transaction begun above is never
            // left open on this thread.
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void insertBatteryPushConfigList(List<BatteryPushConfig> list) {
        this.sRoomDatabase.beginTransaction();
        try {
            // All elements are inserted inside one transaction, so if the third of five throws,
            // the first two are rolled back as well and the table is left as before.
            this.sBatteryPushConfig.insert(list);
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void insert58DataList(List<Third58Data> third58Data) {
        this.sRoomDatabase.beginTransaction();
        try {
            // Same all-or-nothing list insert; an empty list runs no statement and commits an
            // empty transaction.
            this.sThird58Data.insert(third58Data);
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void insertFinishConfigBeanList(List<FinishConfigBean> list) {
        this.sRoomDatabase.beginTransaction();
        try {
            // Inserted as one transaction; config rows with a key already present are replaced
            // rather than duplicated.
            this.sFinishConfigBean.insert(list);
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void insertLayerAdConfigList(List<LayerAdConfig> list) {
        this.sRoomDatabase.beginTransaction();
        try {
            // Inserted as one transaction; each element's row id of 0 lets the database assign new
            // keys, otherwise an existing row with that key is replaced.
            this.sLayerAdConfig.insert(list);
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void insertNotifyCleanInfo(NotifyCleanInfo info) {
        this.sRoomDatabase.beginTransaction();
        try {
            // Single-row insert in its own transaction, with the same replace-on-conflict
            // behaviour as the list inserts.
            this.sNotifyCleanInfo.insert(info);
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void updateThird58Data(Third58Data third58Data) {
        this.sRoomDatabase.beginTransaction();
        try {
            // handle binds the entity and runs the UPDATE keyed by its row id; the number of
            // changed rows it reports is not used here, so a missing row passes silently.
            this.sThird58DataDeleteOrUpdate.handle(third58Data);
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void updateFinishConfigBean(FinishConfigBean bean) {
        this.sRoomDatabase.beginTransaction();
        try {
            // Overwrites all columns of the config row with this row id in one transaction.
            this.sFinishConfigBeanDeleteOrUpdate.handle(bean);
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void updateLayerAdConfig(LayerAdConfig bean) {
        this.sRoomDatabase.beginTransaction();
        try {
            // Overwrites all columns of the layer ad row with this row id, including isUsed.
            this.sLayerAdConfigDeleteOrUpdate.handle(bean);
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void deleteAllRedPacketInfo(long timestamp) {
        // The statement is taken before the transaction starts and returned in the finally block
        // after endTransaction, so it is released on both success and failure.
        SupportSQLiteStatement _stmt = this.deleteExpiredRedPacketStatement.acquire();
        this.sRoomDatabase.beginTransaction();
        try {
            // The caller's current time goes into the single placeholder; it must use the same
            // unit as the stored time values for the fifteen-day cut-off to mean fifteen days.
            _stmt.bindLong(1, timestamp);
            // Deletes every row older than the cut-off in one statement; the count of deleted rows
            // is not returned.
            _stmt.executeUpdateDelete();
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
            // Returning the statement lets the next call reuse the compiled SQL instead of
            // preparing it again.
            this.deleteExpiredRedPacketStatement.release(_stmt);
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void deleteAllBatteryPushConfigList() {
        SupportSQLiteStatement _stmt = this.deleteAllBatteryPushStatement.acquire();
        this.sRoomDatabase.beginTransaction();
        try {
            // Executes the parameterless delete and clears the whole table inside the transaction.
            _stmt.executeUpdateDelete();
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
            this.deleteAllBatteryPushStatement.release(_stmt);
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void deleteAll58Datas() {
        SupportSQLiteStatement _stmt = this.deleteAll58DataStatement.acquire();
        this.sRoomDatabase.beginTransaction();
        try {
            // Clears every row of the table in one statement; there is no filter.
            _stmt.executeUpdateDelete();
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
            this.deleteAll58DataStatement.release(_stmt);
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void deleteFinishConfigBeanList() {
        SupportSQLiteStatement _stmt = this.deleteAllFinishConfigStatement.acquire();
        this.sRoomDatabase.beginTransaction();
        try {
            // Clears every config row; getFinishConfigBean returns null for any code afterwards
            // until new rows are inserted.
            _stmt.executeUpdateDelete();
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
            this.deleteAllFinishConfigStatement.release(_stmt);
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void setLayerAdConfigUsed(String adsCode, int level) {
        SupportSQLiteStatement _stmt = this.setLayerAdConfigUsedStatement.acquire();
        this.sRoomDatabase.beginTransaction();
        // Null is bound explicitly so the placeholder is set; adsCode = NULL is never true in SQL,
        // so the update then changes no rows.
        if (adsCode == null) {
            try {
                _stmt.bindNull(1);
            } catch (Throwable e) {
                this.sRoomDatabase.endTransaction();
                this.setLayerAdConfigUsedStatement.release(_stmt);
                throw e;
            }
        } else {
            _stmt.bindString(1, adsCode);
        }
        try {
            // Level is the second placeholder; both must match for a row to be marked, and rows
            // with isLast = 1 are skipped by the WHERE clause.
            _stmt.bindLong(2, level);
            _stmt.executeUpdateDelete();
            // Marks the transaction to commit; the rows changed are visible to
            // getTurnLayerAdConfig once endTransaction runs.
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
            this.setLayerAdConfigUsedStatement.release(_stmt);
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void deleteNotifyCleanInfo(int notificationId, String packageName, String title, String content, long time) {
        SupportSQLiteStatement _stmt = this.deleteNotifyCleanInfoStatement.acquire();
        this.sRoomDatabase.beginTransaction();
        try {
            // The five arguments are bound in the order of the WHERE clause: id, package, title,
            // content, then time.
            _stmt.bindLong(1, (long) notificationId);
            // Each nullable argument is bound as NULL when missing, but such a bind makes the
            // equality test fail, so that call deletes nothing.
            if (packageName == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, packageName);
            }
            if (title == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, title);
            }
            if (content == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, content);
            }
            _stmt.bindLong(5, time);
            // Removes all rows matching the five values; several identical rows are all deleted
            // together.
            _stmt.executeUpdateDelete();
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
            this.deleteNotifyCleanInfoStatement.release(_stmt);
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void deleteAllNotifyCleanInfo() {
        SupportSQLiteStatement _stmt = this.deleteAllNotifyCleanInfoStatement.acquire();
        this.sRoomDatabase.beginTransaction();
        try {
            // Removes every row, header and non-header, for all packages.
            _stmt.executeUpdateDelete();
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
            this.deleteAllNotifyCleanInfoStatement.release(_stmt);
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public void deleteNotifyCleanInfoByPackage(String packageName) {
        SupportSQLiteStatement _stmt = this.deleteNotifyCleanInfoByPackageStatement.acquire();
        this.sRoomDatabase.beginTransaction();
        // A null package is still bound so the statement can run, but packageName = NULL matches
        // no row, so nothing is deleted.
        if (packageName == null) {
            try {
                _stmt.bindNull(1);
            } catch (Throwable e) {
                this.sRoomDatabase.endTransaction();
                this.deleteNotifyCleanInfoByPackageStatement.release(_stmt);
                throw e;
            }
        } else {
            _stmt.bindString(1, packageName);
        }
        try {
            // Deletes all rows of that package, including its header row.
            _stmt.executeUpdateDelete();
            this.sRoomDatabase.setTransactionSuccessful();
        } finally {
            this.sRoomDatabase.endTransaction();
            this.deleteNotifyCleanInfoByPackageStatement.release(_stmt);
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<RedPacketInfo> getRedPacketList(int page) {
        // Pages hold ten rows, newest first: page 1 gives offset (1-1)*10 = 0 and rows 1 to 10,
        // page 3 gives offset 20 and rows 21 to 30; a page beyond the data returns an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RedPacketInfo ORDER BY time DESC LIMIT 10 OFFSET (?-1)*10", 1);
        _statement.bindLong(1, (long) page);
        // Reads run outside a transaction; the cursor is closed and the query returned to its pool
        // in the finally block whether or not mapping succeeds.
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // here rather than returning partly filled objects.
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            // The list is sized to the cursor's row count up front, so no resizing happens while
            // rows are added.
            ArrayList<RedPacketInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RedPacketInfo _item = new RedPacketInfo();
                // The key is read back as an int, while the insert path binds it as a long.
                _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public int queryRedPacketAllCount() {
        int count = 0;
        // count(*) returns one row even on an empty table, so the result there is 0; the
        // moveToFirst check only guards against an empty cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count( * ) FROM RedPacketInfo", 0);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            if (_cursor.moveToFirst()) {
                count = _cursor.getInt(0);
            }
            return count;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public int queryRedPacketCountByType(int type) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count( * ) FROM RedPacketInfo WHERE type = ?", 1);
        // Counts rows whose stored type equals the argument; an unknown type simply gives 0.
        _statement.bindLong(1, (long) type);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<BatteryPushConfig> queryBatteryPushConfigList(int week, int percentage) {
        // A row matches when its week equals the argument and the percentage lies in its inclusive
        // range: with levelMin 20 and levelMax 50, percentages 20, 30 and 50 match but 51 does
        // not.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BatteryPushConfig WHERE week = ? AND levelMax >= ? AND levelMin <= ?", 3);
        _statement.bindLong(1, (long) week);
        _statement.bindLong(2, (long) percentage);
        // The same percentage is bound twice, once for each bound of the range check.
        _statement.bindLong(3, (long) percentage);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfWeek = _cursor.getColumnIndexOrThrow("week");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            int _cursorIndexOfLevelMax = _cursor.getColumnIndexOrThrow("levelMax");
            int _cursorIndexOfLevelMin = _cursor.getColumnIndexOrThrow("levelMin");
            int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            int _cursorIndexOfDeleteTime = _cursor.getColumnIndexOrThrow("deleteTime");
            ArrayList<BatteryPushConfig> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                BatteryPushConfig _item = new BatteryPushConfig();
                _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
                _item.setTime(_cursor.getString(_cursorIndexOfTime));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _item.setPath(_cursor.getString(_cursorIndexOfPath));
                _item.setLevelMax(_cursor.getInt(_cursorIndexOfLevelMax));
                _item.setLevelMin(_cursor.getInt(_cursorIndexOfLevelMin));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setDeleteTime(_cursor.getInt(_cursorIndexOfDeleteTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<Third58Data> getAllThird58Data() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Third58Data", 0);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfIsTurn = _cursor.getColumnIndexOrThrow("isTurn");
            ArrayList<Third58Data> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Title, icon and url go through the constructor; row id and turn flag are set
                // afterwards because they are not constructor arguments.
                Third58Data _item = new Third58Data(_cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfIcon), _cursor.getString(_cursorIndexOfUrl));
                _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                // Any non-zero stored value reads back as true, matching the 1 or 0 written on
                // insert.
                _item.setTurn(_cursor.getInt(_cursorIndexOfIsTurn) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public Third58Data findTurnThird58Data() {
        // Holds false and is only used below as the value of the turn flag when the stored column
        // is 0.
        boolean notTurned = false;
        // No ORDER BY or LIMIT is given; only the first row the cursor returns is mapped, so with
        // several turned rows which one comes back is not fixed by the query.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Third58Data WHERE isTurn = 1", 0);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        Third58Data _result;
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfIsTurn = _cursor.getColumnIndexOrThrow("isTurn");
            // An empty result gives null, so callers must check the return value before use.
            if (_cursor.moveToFirst()) {
                _result = new Third58Data(_cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfIcon), _cursor.getString(_cursorIndexOfUrl));
                _result.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                // The flag is true when the stored value is non-zero and otherwise takes
                // notTurned, which is false.
                _result.setTurn(_cursor.getInt(_cursorIndexOfIsTurn) != 0 ? true : notTurned);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public FinishConfigBean getFinishConfigBean(String code) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FinishConfigBean WHERE code = ?", 1);
        // A null code is bound as NULL; code = NULL is never true, so that lookup always returns
        // null.
        if (code == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, code);
        }
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        FinishConfigBean _result;
        try {
            // Column indices are resolved before moving the cursor so a schema mismatch fails fast
            // even when no row matches.
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            int _cursorIndexOfAnimAd = _cursor.getColumnIndexOrThrow("animAd");
            int _cursorIndexOfFinishStyle = _cursor.getColumnIndexOrThrow("finishStyle");
            int _cursorIndexOfBackAd = _cursor.getColumnIndexOrThrow("backAd");
            int _cursorIndexOfEnableChange = _cursor.getColumnIndexOrThrow("enableChange");
            int _cursorIndexOfChangeLimit = _cursor.getColumnIndexOrThrow("changeLimit");
            int _cursorIndexOfChangeStyle = _cursor.getColumnIndexOrThrow("changeStyle");
            int _cursorIndexOfUsageCount = _cursor.getColumnIndexOrThrow("usageCount");
            int _cursorIndexOfEnableFourG = _cursor.getColumnIndexOrThrow("enableFourG");
            // Only the first matching row is used; if several rows share a code, the rest are
            // ignored.
            if (_cursor.moveToFirst()) {
                _result = new FinishConfigBean();
                _result.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                _result.setCode(_cursor.getString(_cursorIndexOfCode));
                _result.setAnimAd(_cursor.getInt(_cursorIndexOfAnimAd));
                _result.setFinishStyle(_cursor.getInt(_cursorIndexOfFinishStyle));
                _result.setBackAd(_cursor.getInt(_cursorIndexOfBackAd));
                _result.setEnableChange(_cursor.getInt(_cursorIndexOfEnableChange));
                _result.setChangeLimit(_cursor.getInt(_cursorIndexOfChangeLimit));
                _result.setChangeStyle(_cursor.getInt(_cursorIndexOfChangeStyle));
                _result.setUsageCount(_cursor.getInt(_cursorIndexOfUsageCount));
                _result.setEnableFourG(_cursor.getInt(_cursorIndexOfEnableFourG));
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<FinishConfigBean> getAllFinishConfigBean() {
        // Returns every config row in whatever order the table gives; an empty table gives an
        // empty list, never null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FinishConfigBean", 0);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            int _cursorIndexOfAnimAd = _cursor.getColumnIndexOrThrow("animAd");
            int _cursorIndexOfFinishStyle = _cursor.getColumnIndexOrThrow("finishStyle");
            int _cursorIndexOfBackAd = _cursor.getColumnIndexOrThrow("backAd");
            int _cursorIndexOfEnableChange = _cursor.getColumnIndexOrThrow("enableChange");
            int _cursorIndexOfChangeLimit = _cursor.getColumnIndexOrThrow("changeLimit");
            int _cursorIndexOfChangeStyle = _cursor.getColumnIndexOrThrow("changeStyle");
            int _cursorIndexOfUsageCount = _cursor.getColumnIndexOrThrow("usageCount");
            int _cursorIndexOfEnableFourG = _cursor.getColumnIndexOrThrow("enableFourG");
            ArrayList<FinishConfigBean> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FinishConfigBean _item = new FinishConfigBean();
                _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setAnimAd(_cursor.getInt(_cursorIndexOfAnimAd));
                _item.setFinishStyle(_cursor.getInt(_cursorIndexOfFinishStyle));
                _item.setBackAd(_cursor.getInt(_cursorIndexOfBackAd));
                _item.setEnableChange(_cursor.getInt(_cursorIndexOfEnableChange));
                _item.setChangeLimit(_cursor.getInt(_cursorIndexOfChangeLimit));
                _item.setChangeStyle(_cursor.getInt(_cursorIndexOfChangeStyle));
                _item.setUsageCount(_cursor.getInt(_cursorIndexOfUsageCount));
                _item.setEnableFourG(_cursor.getInt(_cursorIndexOfEnableFourG));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<LayerAdConfig> getAllLayerAdConfig() {
        // Reads the whole layer ad table in storage order, with no filter on code or level.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LayerAdConfig", 0);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfAdsCode = _cursor.getColumnIndexOrThrow("adsCode");
            int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            int _cursorIndexOfAdsId = _cursor.getColumnIndexOrThrow("adsId");
            int _cursorIndexOfResource = _cursor.getColumnIndexOrThrow("resource");
            int _cursorIndexOfAdType = _cursor.getColumnIndexOrThrow("adType");
            int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
            int _cursorIndexOfIsUsed = _cursor.getColumnIndexOrThrow("isUsed");
            int _cursorIndexOfBlankRatio = _cursor.getColumnIndexOrThrow("blankRatio");
            ArrayList<LayerAdConfig> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                LayerAdConfig _item = new LayerAdConfig();
                _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                _item.setAdsCode(_cursor.getString(_cursorIndexOfAdsCode));
                _item.setAppId(_cursor.getString(_cursorIndexOfAppId));
                _item.setAdsId(_cursor.getString(_cursorIndexOfAdsId));
                _item.setResource(_cursor.getInt(_cursorIndexOfResource));
                _item.setAdType(_cursor.getInt(_cursorIndexOfAdType));
                _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _item.setIsLast(_cursor.getInt(_cursorIndexOfIsLast));
                // A non-zero isUsed reads back as true; only 0 reads as false.
                _item.setUsed(_cursor.getInt(_cursorIndexOfIsUsed) != 0);
                _item.setBlankRatio(_cursor.getInt(_cursorIndexOfBlankRatio));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public LayerAdConfig getLayerAdConfig(String adsCode, int level) {
        // Looks up a single row by code and level; a null adsCode is bound as NULL and so matches
        // nothing, giving null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LayerAdConfig WHERE adsCode = ? AND level = ?", 2);
        // Holds true and is only used below as the value of the used flag when the stored column
        // is non-zero.
        boolean used = true;
        if (adsCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, adsCode);
        }
        _statement.bindLong(2, (long) level);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        LayerAdConfig _result;
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfAdsCode = _cursor.getColumnIndexOrThrow("adsCode");
            int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            int _cursorIndexOfAdsId = _cursor.getColumnIndexOrThrow("adsId");
            int _cursorIndexOfResource = _cursor.getColumnIndexOrThrow("resource");
            int _cursorIndexOfAdType = _cursor.getColumnIndexOrThrow("adType");
            int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
            int _cursorIndexOfIsUsed = _cursor.getColumnIndexOrThrow("isUsed");
            int _cursorIndexOfBlankRatio = _cursor.getColumnIndexOrThrow("blankRatio");
            if (_cursor.moveToFirst()) {
                _result = new LayerAdConfig();
                _result.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                _result.setAdsCode(_cursor.getString(_cursorIndexOfAdsCode));
                _result.setAppId(_cursor.getString(_cursorIndexOfAppId));
                _result.setAdsId(_cursor.getString(_cursorIndexOfAdsId));
                _result.setResource(_cursor.getInt(_cursorIndexOfResource));
                _result.setAdType(_cursor.getInt(_cursorIndexOfAdType));
                _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _result.setIsLast(_cursor.getInt(_cursorIndexOfIsLast));
                // The used flag is false when the stored value is 0 and otherwise takes used,
                // which is true.
                _result.setUsed(_cursor.getInt(_cursorIndexOfIsUsed) == 0 ? false : used);
                _result.setBlankRatio(_cursor.getInt(_cursorIndexOfBlankRatio));
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public LayerAdConfig getTurnLayerAdConfig(String adsCode) {
        boolean used = true;
        // Picks the unused row with the smallest level for this code; once every non-last level is
        // marked used, the last level stays unused and keeps being returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LayerAdConfig WHERE adsCode = ? AND isUsed = 0 ORDER BY level ASC LIMIT 1", 1);
        if (adsCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, adsCode);
        }
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        LayerAdConfig _result;
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfAdsCode = _cursor.getColumnIndexOrThrow("adsCode");
            int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            int _cursorIndexOfAdsId = _cursor.getColumnIndexOrThrow("adsId");
            int _cursorIndexOfResource = _cursor.getColumnIndexOrThrow("resource");
            int _cursorIndexOfAdType = _cursor.getColumnIndexOrThrow("adType");
            int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
            int _cursorIndexOfIsUsed = _cursor.getColumnIndexOrThrow("isUsed");
            int _cursorIndexOfBlankRatio = _cursor.getColumnIndexOrThrow("blankRatio");
            // An empty result means no unused row exists for this code, and null is returned.
            if (_cursor.moveToFirst()) {
                _result = new LayerAdConfig();
                _result.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                _result.setAdsCode(_cursor.getString(_cursorIndexOfAdsCode));
                _result.setAppId(_cursor.getString(_cursorIndexOfAppId));
                _result.setAdsId(_cursor.getString(_cursorIndexOfAdsId));
                _result.setResource(_cursor.getInt(_cursorIndexOfResource));
                _result.setAdType(_cursor.getInt(_cursorIndexOfAdType));
                _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _result.setIsLast(_cursor.getInt(_cursorIndexOfIsLast));
                // Because the query filters on isUsed = 0, the flag read here is always false for
                // a returned row.
                _result.setUsed(_cursor.getInt(_cursorIndexOfIsUsed) == 0 ? false : used);
                _result.setBlankRatio(_cursor.getInt(_cursorIndexOfBlankRatio));
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<NotifyCleanInfo> getHeaderNotifyCleanInfo() {
        // Returns only header rows; every row is written with isHeader 1 or 0, so these plus the
        // non-header rows of getNotifyCleanInfoByPackage cover each package's rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotifyCleanInfo WHERE isHeader = 1", 0);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfIsHeader = _cursor.getColumnIndexOrThrow("isHeader");
            int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
            int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
            int _cursorIndexOfIntentUri = _cursor.getColumnIndexOrThrow("intentUri");
            ArrayList<NotifyCleanInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                NotifyCleanInfo _item = new NotifyCleanInfo();
                _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
                // A stored 1 reads back as true; in this query every returned row has isHeader 1,
                // so the flag is always true here.
                _item.isHeader = _cursor.getInt(_cursorIndexOfIsHeader) != 0;
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.notificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.iconId = _cursor.getInt(_cursorIndexOfIconId);
                _item.intentUri = _cursor.getString(_cursorIndexOfIntentUri);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<NotifyCleanInfo> getAllNotifyCleanInfo() {
        // Returns every notification row, headers and non-headers mixed, in storage order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotifyCleanInfo", 0);
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfIsHeader = _cursor.getColumnIndexOrThrow("isHeader");
            int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
            int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
            int _cursorIndexOfIntentUri = _cursor.getColumnIndexOrThrow("intentUri");
            ArrayList<NotifyCleanInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                NotifyCleanInfo _item = new NotifyCleanInfo();
                _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
                _item.isHeader = _cursor.getInt(_cursorIndexOfIsHeader) != 0;
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.notificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.iconId = _cursor.getInt(_cursorIndexOfIconId);
                _item.intentUri = _cursor.getString(_cursorIndexOfIntentUri);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<NotifyCleanInfo> getNotifyCleanInfoByPackage(String packageName) {
        // Returns a package's non-header rows only; a null package is bound as NULL and matches
        // nothing, giving an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotifyCleanInfo WHERE packageName = ? AND isHeader != 1", 1);
        // Binding null rather than skipping the bind keeps the single placeholder set before the
        // query runs.
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfIsHeader = _cursor.getColumnIndexOrThrow("isHeader");
            int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
            int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
            int _cursorIndexOfIntentUri = _cursor.getColumnIndexOrThrow("intentUri");
            ArrayList<NotifyCleanInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                NotifyCleanInfo _item = new NotifyCleanInfo();
                _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
                _item.isHeader = _cursor.getInt(_cursorIndexOfIsHeader) != 0;
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.notificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.iconId = _cursor.getInt(_cursorIndexOfIconId);
                _item.intentUri = _cursor.getString(_cursorIndexOfIntentUri);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.seldeno.next.utils.database.MobileDao
    public List<NotifyCleanInfo> getNotifyCleanInfoWithHeaderByPackage(String packageName) {
        // Unlike getNotifyCleanInfoByPackage this has no isHeader filter, so the package's header
        // row is included alongside its other rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotifyCleanInfo WHERE packageName = ?", 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        Cursor _cursor = this.sRoomDatabase.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfIsHeader = _cursor.getColumnIndexOrThrow("isHeader");
            int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
            int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
            int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
            int _cursorIndexOfIntentUri = _cursor.getColumnIndexOrThrow("intentUri");
            ArrayList<NotifyCleanInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                NotifyCleanInfo _item = new NotifyCleanInfo();
                _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
                _item.isHeader = _cursor.getInt(_cursorIndexOfIsHeader) != 0;
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.notificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.iconId = _cursor.getInt(_cursorIndexOfIconId);
                _item.intentUri = _cursor.getString(_cursorIndexOfIntentUri);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
