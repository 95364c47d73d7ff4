/*
 * Package-private contract that MobileDataRepository fulfils, covering red packets, battery push
 * configs, Third58Data, finish-page configs, layered ad configs and cleaned notifications. It
 * matches MobileDao except in two places: pruning red packets takes no timestamp, and deleting a
 * notification takes the whole bean.
 */
package com.seldeno.next.ui.database;

import com.seldeno.next.bean.BatteryPushConfig;
import com.seldeno.next.bean.FinishConfigBean;
import com.seldeno.next.bean.LayerAdConfig;
import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.bean.RedPacketInfo;
import com.seldeno.next.bean.Third58Data;

import java.util.List;

interface MobileDataSource {

    List<RedPacketInfo> getRedPacketList(int adType);

    int queryRedPacketAllCount();

    int queryRedPacketCountByType(int adType);

    void insertRedPacketInfo(RedPacketInfo info);

    /**
     * Takes no time argument; the implementation supplies the current time itself.
     */
    void deleteOutDateRedPacketInfo();

    void insertBatteryPushConfigList(List<BatteryPushConfig> list);

    void deleteAllBatteryPushConfigList();

    /**
     * The repository names these isTurn and count and passes them to the DAO in that order.
     */
    List<BatteryPushConfig> queryBatteryPushConfigList(int i, int pointInt);

    void insert58DataList(List<Third58Data> list);

    void deleteAll58Datas();

    List<Third58Data> getAllThird58Data();

    void updateThird58Data(Third58Data data);

    Third58Data findTurnThird58Data();

    void insertFinishConfigBeanList(List<FinishConfigBean> configBeans);

    /**
     * The repository passes s to the DAO as the position key.
     */
    FinishConfigBean getFinishConfigBean(String s);

    void deleteFinishConfigBeanList();

    void updateFinishConfigBean(FinishConfigBean bean);

    List<FinishConfigBean> getAllFinishConfigBean();


    void insertLayerAdConfigList(List<LayerAdConfig> datas);

    List<LayerAdConfig> getAllLayerAdConfig();

    LayerAdConfig getLayerAdConfig(String position, int adStyleType);

    void updateLayerAdConfig(LayerAdConfig layerAdConfig);

    void setLayerAdConfigUsed(String position, int adStyleType);

    LayerAdConfig getTurnLayerAdConfig(String position);

    void insertNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo);

    /**
     * Takes the whole bean; the implementation unpacks five of its fields for the DAO's delete.
     */
    void deleteNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo);

    void deleteAllNotifyCleanInfo();

    List<NotifyCleanInfo> getHeaderNotifyCleanInfo();

    List<NotifyCleanInfo> getAllNotifyCleanInfo();

    List<NotifyCleanInfo> getNotifyCleanInfoByPackage(String packageName);

    List<NotifyCleanInfo> getNotifyCleanInfoWithHeaderByPackage(String packageName);

    void deleteNotifyCleanInfoByPackage(String packageName);
}
