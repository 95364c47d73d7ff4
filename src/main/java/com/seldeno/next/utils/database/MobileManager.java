/*
 * Gives the app one object for reading and writing the local database. getInstance builds it once
 * from the MobileDatabase singleton's DAO, and every method forwards directly to the matching
 * MobileDao call on the caller's thread. The only logic added is choosing the expiry cut-off for
 * red packets and splitting a NotifyCleanInfo into the five columns that the delete query matches
 * on.
 */
package com.seldeno.next.utils.database;

import com.seldeno.next.bean.BatteryPushConfig;
import com.seldeno.next.bean.FinishConfigBean;
import com.seldeno.next.bean.LayerAdConfig;
import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.bean.RedPacketInfo;
import com.seldeno.next.bean.Third58Data;
import com.seldeno.next.common.baseapp.BaseApplication;

import java.util.List;

public class MobileManager implements Mobile {

    /**
     * Fixed at construction; every method below goes through it.
     */
    private final MobileDao dao;
    /**
     * volatile, together with the second null check inside the lock in getInstance, ensures that
     * only one manager is created even when threads race on the first call.
     */
    private static volatile MobileManager mobileManager;

    private MobileManager(MobileDao dao) {
        this.dao = dao;
    }

    public static MobileManager getInstance() {
        if (mobileManager == null) {
            synchronized (MobileManager.class){
                if (mobileManager == null){
                    // The first call to getInstance also creates MobileDatabase here if it does
                    // not exist yet.
                    mobileManager = new MobileManager(
                            MobileDatabase
                                    .getInstance(BaseApplication.getAppContext())
                                    .mobileDao());
                }

            }
        }
        return mobileManager;
    }


    @Override
    public List<RedPacketInfo> getRedPacketList(int type) {
        return dao.getRedPacketList(type);
    }

    @Override
    public int queryRedPacketAllCount() {
        return dao.queryRedPacketAllCount();
    }

    @Override
    public int queryRedPacketCountByType(int type) {
        return dao.queryRedPacketCountByType(type);
    }

    @Override
    public void insertRedPacketInfo(RedPacketInfo redPacketInfo) {
        dao.insertRedPacketInfo(redPacketInfo);
    }

    @Override
    public void deleteOutDateRedPacketInfo() {
        // Deletes red packets whose indate is earlier than the current epoch time in milliseconds,
        // so indate must be stored in milliseconds. For example, with now at 2000, a row with
        // indate 1000 is deleted and a row with indate 2000 stays.
        dao.deleteAllRedPacketInfo(System.currentTimeMillis());
    }

    @Override
    public void insertBatteryPushConfigList(List<BatteryPushConfig> list) {
        dao.insertBatteryPushConfigList(list);
    }

    @Override
    public void deleteAllBatteryPushConfigList() {
        dao.deleteAllBatteryPushConfigList();
    }

    /**
     * synchronized locks this manager, and no other method here does, so it only stops two page
     * queries from running at once. index is the number of rows skipped and count is the page
     * size; for example, index 20 and count 10 return the 21st to 30th rows.
     */
    @Override
    public synchronized List<BatteryPushConfig> queryBatteryPushConfigList(int index, int count) {
        return dao.queryBatteryPushConfigList(index, count);
    }

    @Override
    public void insert58DataList(List<Third58Data> third58DataList) {
        dao.insert58DataList(third58DataList);
    }

    @Override
    public void deleteAll58Datas() {
        dao.deleteAll58Datas();
    }

    @Override
    public List<Third58Data> getAllThird58Data() {
        return dao.getAllThird58Data();
    }

    @Override
    public void updateThird58Data(Third58Data bean) {
        dao.updateThird58Data(bean);
    }

    @Override
    public Third58Data findTurnThird58Data() {
        return dao.findTurnThird58Data();
    }

    @Override
    public void insertFinishConfigBeanList(List<FinishConfigBean> list) {
        // Rows with an existing primary key are replaced, and stored rows that are absent from the
        // list stay.
        dao.insertFinishConfigBeanList(list);

    }

    @Override
    public FinishConfigBean getFinishConfigBean(String packageName) {
        return dao.getFinishConfigBean(packageName);
    }

    @Override
    public void deleteFinishConfigBeanList() {
        dao.deleteFinishConfigBeanList();
    }

    @Override
    public void updateFinishConfigBean(FinishConfigBean finishConfigBean) {
        dao.updateFinishConfigBean(finishConfigBean);
    }

    @Override
    public List<FinishConfigBean> getAllFinishConfigBean() {
       return dao.getAllFinishConfigBean();
    }



    @Override
    public void insertLayerAdConfigList(List<LayerAdConfig> layerAdConfigList) {
        dao.insertLayerAdConfigList(layerAdConfigList);
    }

    @Override
    public List<LayerAdConfig> getAllLayerAdConfig() {
        return dao.getAllLayerAdConfig();
    }

    @Override
    public LayerAdConfig getLayerAdConfig(String packageName, int type) {
        return dao.getLayerAdConfig(packageName, type);
    }

    @Override
    public void updateLayerAdConfig(LayerAdConfig layerAdConfig) {
        dao.updateLayerAdConfig(layerAdConfig);
    }

    @Override
    public void setLayerAdConfigUsed(String packageName, int type) {
        // Sets isUsed to 1 on every row with that package and type, without reading the row first.
        dao.setLayerAdConfigUsed(packageName, type);
    }

    @Override
    public LayerAdConfig getTurnLayerAdConfig(String packageName) {
        return  dao.getTurnLayerAdConfig(packageName);
    }

    @Override
    public void insertNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo) {
        dao.insertNotifyCleanInfo(notifyCleanInfo);
    }

    @Override
    public void deleteNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo) {
        // notifyCleanInfo must not be null. row_id is not passed, so every stored row with the
        // same id, package, title, content and time is removed.
        dao.deleteNotifyCleanInfo(notifyCleanInfo.notificationId,
                notifyCleanInfo.packageName,
                notifyCleanInfo.title,
                notifyCleanInfo.content,
                notifyCleanInfo.time);
    }

    @Override
    public void deleteAllNotifyCleanInfo() {
        dao.deleteAllNotifyCleanInfo();
    }

    @Override
    public List<NotifyCleanInfo> getHeaderNotifyCleanInfo() {
        return dao.getHeaderNotifyCleanInfo();
    }

    @Override
    public List<NotifyCleanInfo> getAllNotifyCleanInfo() {
        return dao.getAllNotifyCleanInfo();
    }

    @Override
    public List<NotifyCleanInfo> getNotifyCleanInfoByPackage(String packageName) {
        return dao.getNotifyCleanInfoByPackage(packageName);
    }

    @Override
    public List<NotifyCleanInfo> getNotifyCleanInfoWithHeaderByPackage(String packageName){
        // Returns the package's ordinary rows plus the header rows that share the appName of the
        // first row stored for that package.
        return dao.getNotifyCleanInfoWithHeaderByPackage(packageName);
    }

    @Override
    public void deleteNotifyCleanInfoByPackage(String packageName) {
        dao.deleteNotifyCleanInfoByPackage(packageName);
    }
}
