/*
 * Declares the Room queries for six tables. Lists of Third58Data, BatteryPushConfig, LayerAdConfig
 * and FinishConfigBean rows are inserted in bulk and replace rows on key conflict. Red packet rows
 * are counted by type and expired by indate, and notification rows are split into header rows
 * (isHeader = 1) and ordinary rows (isHeader = 0). In the header-merging query AND binds before
 * OR, so it returns the package's ordinary rows plus header rows whose appName equals that of the
 * first row found for the package; with no such row the subquery is NULL and only the ordinary
 * rows match. MobileManager forwards each of its calls to one method here.
 */
package com.seldeno.next.utils.database;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.seldeno.next.bean.BatteryPushConfig;
import com.seldeno.next.bean.FinishConfigBean;
import com.seldeno.next.bean.LayerAdConfig;
import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.bean.RedPacketInfo;
import com.seldeno.next.bean.Third58Data;

import java.util.List;

/**
 * Room generates every method body from its annotation. None of the queries use ORDER BY, so list
 * and LIMIT results come back in whatever order SQLite scans the table.
 */
@Dao
public interface MobileDao {

    ////////////////// Start 58转链 相关操作 ////////////////////////////
    /***
     * 插入或者替换 Third58Data 数据
     * @param third58DataList
     */
    @Insert(onConflict = REPLACE)
    void insert58DataList(List<Third58Data> third58DataList);

    /***
     * 删除 Third58Data 数据
     */
    @Query("DELETE FROM Third58Data")
    void deleteAll58Datas();

    /***
     * 查询 Third58Data 所有数据
     */
    @Query("SELECT * FROM Third58Data")
    List<Third58Data> getAllThird58Data();

    /**
     * Matches the row by the entity's primary key; if no row has that key nothing is written,
     * unlike the REPLACE insert above.
     */
    @Update(onConflict = REPLACE)
    void updateThird58Data(Third58Data bean);


    /** 查询 第一次转链到数据库的那一条
     */
    @Query("SELECT * FROM Third58Data LIMIT 0,1")
    Third58Data findTurnThird58Data();

    ////////////////// End 58转链 相关操作 ////////////////////////////


    ////////////////// Start 红包 相关操作 ////////////////////////////
    /***
     * 查询所有符合类型的红包
     *
     * @param type 红包类型
     */
    @Query("SELECT * FROM RedPacketInfo where type = :type")
    List<RedPacketInfo> getRedPacketList(int type);

    /**
     * 获取红包总个数
     */
    @Query("SELECT count(*) from RedPacketInfo")
    int queryRedPacketAllCount();

    /**
     * 获取对应类型的红包个数
     */
    @Query("SELECT count(*) from RedPacketInfo where type = :type ")
    int queryRedPacketCountByType(int type);

    /***
     * 插入或者替换 红包数据
     * @param bean
     */
    @Insert(onConflict = REPLACE)
    void insertRedPacketInfo(RedPacketInfo bean);

    /***
     * 删除过期的红包数据
     */
    @Query("DELETE FROM RedPacketInfo where indate < :indate")
    void deleteAllRedPacketInfo(long indate);


    ////////////////// End 红包 相关操作 ////////////////////////////


    ////////////////// Start 电池相关 相关操作 ////////////////////////////

    /***
     * 插入或者替换 电池数据
     * @param bean
     */
    @Insert(onConflict = REPLACE)
    void insertBatteryPushConfigList(List<BatteryPushConfig> bean);

    /***
     * 删除 电池数据
     */
    @Query("DELETE FROM BatteryPushConfig")
    void deleteAllBatteryPushConfigList();

    /**
     * 查询当前页 电池推送数据
     */
    @Query("SELECT * FROM BatteryPushConfig LIMIT :index,:count")
    List<BatteryPushConfig> queryBatteryPushConfigList(int index, int count);


    ////////////////// End 电池相关 相关操作 ////////////////////////////


    ////////////////// Start 玩一玩广告位 ////////////////////////////

    /***
     * 插入或者替换 广告位数据
     * @param layerAdConfigList
     */
    @Insert(onConflict = REPLACE)
    void insertLayerAdConfigList(List<LayerAdConfig> layerAdConfigList);

    /**
     * Returns every ad slot row, or an empty list when the table is empty.
     */
    @Query("SELECT * FROM LayerAdConfig")
    List<LayerAdConfig> getAllLayerAdConfig();


    /**
     * @param type 广告位配置类型
     */
    @Query("SELECT * FROM LayerAdConfig where packageName = :packageName AND type = :type")
    LayerAdConfig getLayerAdConfig(String packageName, int type);

    /**
     * Writes every column of the given object over the row with the same primary key, so any field
     * left unset on the object overwrites the stored value.
     */
    @Update(onConflict = REPLACE)
    void updateLayerAdConfig(LayerAdConfig layerAdConfig);

    /**
     * @param packageName
     * @param type        广告位配置类型
     */
    @Query("UPDATE LayerAdConfig SET isUsed = 1 WHERE  packageName = :packageName AND type = :type")
    void setLayerAdConfigUsed(String packageName, int type);


    /**
     * 查询该包名的第一条广告位配置
     *
     * @param packageName
     */
    @Query("SELECT * FROM LayerAdConfig WHERE packageName = :packageName LIMIT 0,1")
    LayerAdConfig getTurnLayerAdConfig(String packageName);

    ////////////////// End 玩一玩广告位 ////////////////////////////

    ////////////////// Start 应用完成页 配置 ////////////////////////////

    /**
     * 插入或者替换 应用完成页配置 数据
     *
     * @param finishConfigBeanList
     */
    @Insert(onConflict = REPLACE)
    void insertFinishConfigBeanList(List<FinishConfigBean> finishConfigBeanList);

    /**
     * Expects at most one row per packageName; Room returns the first row read, or null when the
     * package has none.
     */
    @Query("SELECT * FROM FinishConfigBean where packageName = :packageName")
    FinishConfigBean getFinishConfigBean(String packageName);

    /**
     * Empties the whole table; insertFinishConfigBeanList on its own keeps stored rows whose keys
     * are absent from the new list.
     */
    @Query("DELETE FROM FinishConfigBean")
    void deleteFinishConfigBeanList();

    /**
     * Follows the same key-matched rule as updateLayerAdConfig: an object whose key is not in the
     * table changes nothing.
     */
    @Update(onConflict = REPLACE)
    void updateFinishConfigBean(FinishConfigBean finishConfigBean);

    @Query("SELECT * FROM FinishConfigBean")
    List<FinishConfigBean> getAllFinishConfigBean();

    ////////////////// End 应用完成页 配置 ////////////////////////////

    ////////////////// Start 通知栏清理数据 ////////////////////////////

    @Insert(onConflict = REPLACE)
    void insertNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo);

    /**
     * Deletes by value, not by row_id, so every row equal in all five columns is removed,
     * duplicates included. A null packageName, title or content matches nothing because SQL '='
     * with NULL is never true.
     */
    @Query("DELETE FROM NotifyCleanInfo WHERE notificationId = :notificationId AND packageName = :packageName AND title = :title AND content = :content AND time = :time")
    void deleteNotifyCleanInfo(int notificationId, String packageName, String title, String content, long time);

    /**
     * Keeps header rows (isHeader = 1), so after this call only the headers remain.
     */
    @Query("DELETE FROM NotifyCleanInfo WHERE isHeader = 0")
    void deleteAllNotifyCleanInfo();

    /***
     * 返回头部数据
     */
    @Query("SELECT * FROM NotifyCleanInfo WHERE isHeader = 1")
    List<NotifyCleanInfo> getHeaderNotifyCleanInfo();

    /**
     * Returns only ordinary notification rows and excludes the header rows.
     */
    @Query("SELECT * FROM NotifyCleanInfo WHERE isHeader = 0")
    List<NotifyCleanInfo> getAllNotifyCleanInfo();

    @Query("SELECT * FROM NotifyCleanInfo WHERE isHeader = 0 AND packageName = :packageName")
    List<NotifyCleanInfo> getNotifyCleanInfoByPackage(String packageName);

    /***
     * 返回头加上合并的通知数据
     * @param packageName
     */
    @Query("SELECT * FROM NotifyCleanInfo WHERE isHeader = 0 AND packageName = :packageName OR (isHeader = 1 AND appName = (SELECT appName FROM NotifyCleanInfo WHERE packageName = :packageName LIMIT 0,1 ))")
    List<NotifyCleanInfo> getNotifyCleanInfoWithHeaderByPackage(String packageName);

    /**
     * Has no isHeader filter, so header rows stored under this packageName are removed along with
     * the ordinary ones.
     */
    @Query("DELETE FROM NotifyCleanInfo WHERE packageName = :packageName")
    void deleteNotifyCleanInfoByPackage(String packageName);
    ////////////////// End 通知栏清理数据 ////////////////////////////

}
