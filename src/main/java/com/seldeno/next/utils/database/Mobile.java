/*
 * Package-private contract declaring storage operations for several bean types: notification clean
 * records, Third58Data, battery push configs, finish configs, layer ad configs and red packet
 * info. Each type has its own group of insert, query, update and delete methods. The interface
 * declares only signatures, so paging, ordering and the meaning of the int arguments are set by
 * whichever class implements it.
 */
package com.seldeno.next.utils.database;

import com.seldeno.next.bean.BatteryPushConfig;
import com.seldeno.next.bean.FinishConfigBean;
import com.seldeno.next.bean.LayerAdConfig;
import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.bean.RedPacketInfo;
import com.seldeno.next.bean.Third58Data;

import java.util.List;

/**
 * 查询接口
 */
interface Mobile {
    void insertNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo);

    /**
     * Notification records can be removed one record at a time, by package name, or all together
     * through deleteAllNotifyCleanInfo.
     */
    void deleteNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo);

    void deleteNotifyCleanInfoByPackage(String mPackageName);

    List<NotifyCleanInfo> getNotifyCleanInfoByPackage(String packageName);

    List<NotifyCleanInfo> getAllNotifyCleanInfo();

    List<NotifyCleanInfo> getNotifyCleanInfoWithHeaderByPackage(String packageName);

    List<NotifyCleanInfo> getHeaderNotifyCleanInfo();

    void deleteAllNotifyCleanInfo();

    Third58Data findTurnThird58Data();

    void updateThird58Data(Third58Data third58Data);

    void deleteAll58Datas();

    void insert58DataList(List<Third58Data> third58DataList);

    void insertBatteryPushConfigList(List<BatteryPushConfig> batteryPushList);

    /**
     * The two ints bound the range of configs returned; how the bounds apply is left to the
     * implementation.
     */
    List<BatteryPushConfig> queryBatteryPushConfigList(int startIndex,int endIndex);

    void deleteAllBatteryPushConfigList();

    void insertFinishConfigBeanList(List<FinishConfigBean> batteryPushList);

    List<FinishConfigBean> getAllFinishConfigBean();

    FinishConfigBean getFinishConfigBean(String packageName);

    void updateFinishConfigBean(FinishConfigBean finishConfigBean);

    void deleteFinishConfigBeanList();

    List<Third58Data> getAllThird58Data();

    //插入多个配置
    void insertLayerAdConfigList(List<LayerAdConfig> layerAdConfigList);

    List<LayerAdConfig> getAllLayerAdConfig();

    /**
     * Lookup by appCode together with viewType; setLayerAdConfigUsed takes the same pair of keys.
     */
    LayerAdConfig getLayerAdConfig(String appCode,int viewType);

    LayerAdConfig getTurnLayerAdConfig(String layerScene);

    void updateLayerAdConfig(LayerAdConfig layerAdConfig);

    //将广告标记为已使用过
    void setLayerAdConfigUsed(String appCode,int viewType);

    void insertRedPacketInfo(RedPacketInfo redPacketInfo);

    /**
     * Red packet reads take a start offset, and two count queries give totals either by click
     * value or across all rows.
     */
    List<RedPacketInfo> getRedPacketList(int start);

    int queryRedPacketCountByType(int clickValue);

    int queryRedPacketAllCount();

    void deleteOutDateRedPacketInfo();
}
