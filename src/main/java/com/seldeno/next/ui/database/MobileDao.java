/*
 * Declares data-access calls for red packets, battery push configs, Third58Data rows, finish-page
 * configs, layered ad configs and cleaned notifications. MobileDataRepository forwards to it one
 * call at a time; it supplies the current time when pruning red packets and unpacks notification
 * beans into separate fields.
 */
package com.seldeno.next.ui.database;

import com.seldeno.next.bean.BatteryPushConfig;
import com.seldeno.next.bean.FinishConfigBean;
import com.seldeno.next.bean.LayerAdConfig;
import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.bean.RedPacketInfo;
import com.seldeno.next.bean.Third58Data;

import java.util.List;

public interface MobileDao {

    //--------------------------- RedPacketInfo ------------------------------//

    List<RedPacketInfo> getRedPacketList(int adType);

    /**
     * Counts rows across all ad types, unlike queryRedPacketCountByType, which filters by one
     * type.
     */
    int queryRedPacketAllCount();

    int queryRedPacketCountByType(int adType);

    void insertRedPacketInfo(RedPacketInfo info);

    /**
     * Takes a millisecond timestamp; MobileDataRepository passes System.currentTimeMillis() when
     * pruning outdated red packets.
     */
    void deleteAllRedPacketInfo(long now);

    //---------------------------   BatteryPushConfig  ----------------------------//
    void insertBatteryPushConfigList(List<BatteryPushConfig> list);

    void deleteAllBatteryPushConfigList();

    /**
     * MobileDataRepository passes its isTurn and count through unchanged, while holding its own
     * lock.
     */
    List<BatteryPushConfig> queryBatteryPushConfigList(int isTurn, int count);

    //--------------------------- 58数据 ------------------------------//
    void insert58DataList(List<Third58Data> list);

    void deleteAll58Datas();

    List<Third58Data> getAllThird58Data();

    void updateThird58Data(Third58Data data);

    /**
     * Returns a single row rather than a list.
     */
    Third58Data findTurnThird58Data();

    //---------------------------  结束页配置  ----------------------------//

    void insertFinishConfigBeanList(List<FinishConfigBean> list);

    FinishConfigBean getFinishConfigBean(String position);

    void deleteFinishConfigBeanList();

    void updateFinishConfigBean(FinishConfigBean configBean);

    List<FinishConfigBean> getAllFinishConfigBean();


    //---------------------------  分层广告配置  ----------------------------//

    void insertLayerAdConfigList(List<LayerAdConfig> list);

    List<LayerAdConfig> getAllLayerAdConfig();

    LayerAdConfig getLayerAdConfig(String position, int adStyleType);

    void updateLayerAdConfig(LayerAdConfig layerAdConfig);

    /**
     * Takes the same position and adStyleType pair that getLayerAdConfig uses to find a config.
     */
    void setLayerAdConfigUsed(String position, int adStyleType);

    LayerAdConfig getTurnLayerAdConfig(String position);


    //---------------------------  通知清理  ----------------------------//

    void insertNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo);

    /**
     * Names the row by five values instead of a bean; MobileDataRepository fills them from a
     * NotifyCleanInfo's notificationId, packageName, title, content and time.
     */
    void deleteNotifyCleanInfo(int notificationId, String packageName, String title, String content, long time);

    void deleteAllNotifyCleanInfo();

    List<NotifyCleanInfo> getHeaderNotifyCleanInfo();

    List<NotifyCleanInfo> getAllNotifyCleanInfo();

    List<NotifyCleanInfo> getNotifyCleanInfoByPackage(String packageName);

    List<NotifyCleanInfo> getNotifyCleanInfoWithHeaderByPackage(String packageName);

    void deleteNotifyCleanInfoByPackage(String packageName);
}
