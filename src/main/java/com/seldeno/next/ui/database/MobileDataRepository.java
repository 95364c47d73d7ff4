/*
 * Gives the app one lazily created access point to the MobileDatabase DAO. On first use,
 * getInstance obtains the DAO with the application context, and every data-source call after that
 * forwards to the DAO. Only two calls reshape their input: pruning red packets stamps the current
 * time, and deleting a notification unpacks the bean into five fields. The DAO reference is the
 * only instance state, and it never changes.
 */
package com.seldeno.next.ui.database;

import com.seldeno.next.bean.BatteryPushConfig;
import com.seldeno.next.bean.FinishConfigBean;
import com.seldeno.next.bean.LayerAdConfig;
import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.bean.RedPacketInfo;
import com.seldeno.next.bean.Third58Data;
import com.seldeno.next.common.baseapp.BaseApplication;

import java.util.List;

public class MobileDataRepository implements MobileDataSource {

    /**
     * volatile for the double-checked locking in getInstance, so a thread never reads a reference
     * to a half-built repository.
     */
    private static volatile MobileDataRepository INSTANCE = null;

    /**
     * Final and set once in the constructor; every method delegates through it.
     */
    private final MobileDao mDao;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MobileDataRepository(MobileDao dao) {
        mDao = dao;
    }

    /**
     * Checks twice, outside and inside the class lock, so only one repository is built when
     * threads race on first use; later calls return without locking.
     */
    public static MobileDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (MobileDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MobileDataRepository(MobileDatabase.getInstance(BaseApplication.getAppContext()).mobileDao());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public List<RedPacketInfo> getRedPacketList(int adType) {
        return mDao.getRedPacketList(adType);
    }

    @Override
    public int queryRedPacketAllCount() {
        return mDao.queryRedPacketAllCount();
    }

    @Override
    public int queryRedPacketCountByType(int adType) {
        return mDao.queryRedPacketCountByType(adType);
    }

    @Override
    public void insertRedPacketInfo(RedPacketInfo info) {
        mDao.insertRedPacketInfo(info);
    }

    /**
     * Passes the current time in milliseconds, so the DAO's query judges which rows are outdated
     * against the moment of this call.
     */
    @Override
    public void deleteOutDateRedPacketInfo() {
        mDao.deleteAllRedPacketInfo(System.currentTimeMillis());
    }

    @Override
    public void insertBatteryPushConfigList(List<BatteryPushConfig> list) {
        mDao.insertBatteryPushConfigList(list);
    }

    @Override
    public void deleteAllBatteryPushConfigList() {
        mDao.deleteAllBatteryPushConfigList();
    }

    /**
     * The only synchronized method here: concurrent calls to it wait on this instance's monitor,
     * while all other calls run without a lock.
     */
    @Override
    public synchronized List<BatteryPushConfig> queryBatteryPushConfigList(int isTurn, int count) {
        return mDao.queryBatteryPushConfigList(isTurn, count);
    }

    @Override
    public void insert58DataList(List<Third58Data> list) {
        mDao.insert58DataList(list);
    }

    @Override
    public void deleteAll58Datas() {
        mDao.deleteAll58Datas();
    }

    @Override
    public List<Third58Data> getAllThird58Data() {
        return mDao.getAllThird58Data();
    }

    @Override
    public void updateThird58Data(Third58Data third58Data) {
        mDao.updateThird58Data(third58Data);
    }

    @Override
    public Third58Data findTurnThird58Data() {
        return mDao.findTurnThird58Data();
    }

    @Override
    public void insertFinishConfigBeanList(List<FinishConfigBean> finishConfigBeans) {
        mDao.insertFinishConfigBeanList(finishConfigBeans);
    }

    @Override
    public FinishConfigBean getFinishConfigBean(String position) {
        return mDao.getFinishConfigBean(position);
    }

    @Override
    public void deleteFinishConfigBeanList() {
        mDao.deleteFinishConfigBeanList();
    }

    @Override
    public void updateFinishConfigBean(FinishConfigBean item) {
        mDao.updateFinishConfigBean(item);
    }

    @Override
    public List<FinishConfigBean> getAllFinishConfigBean() {
        return mDao.getAllFinishConfigBean();
    }

    @Override
    public void insertLayerAdConfigList(List<LayerAdConfig> datas) {
        mDao.insertLayerAdConfigList(datas);
    }

    @Override
    public List<LayerAdConfig> getAllLayerAdConfig() {
        return mDao.getAllLayerAdConfig();
    }

    @Override
    public LayerAdConfig getLayerAdConfig(String position, int adStyleType) {
        return mDao.getLayerAdConfig(position, adStyleType);
    }

    @Override
    public void updateLayerAdConfig(LayerAdConfig layerAdConfig) {
        mDao.updateLayerAdConfig(layerAdConfig);
    }

    @Override
    public void setLayerAdConfigUsed(String position, int adStyleType) {
        mDao.setLayerAdConfigUsed(position, adStyleType);
    }

    @Override
    public LayerAdConfig getTurnLayerAdConfig(String position) {
        return mDao.getTurnLayerAdConfig(position);
    }

    @Override
    public void insertNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo) {
        mDao.insertNotifyCleanInfo(notifyCleanInfo);
    }

    /**
     * Reads the bean's fields directly, so a null bean throws NullPointerException before the DAO
     * is reached.
     */
    @Override
    public void deleteNotifyCleanInfo(NotifyCleanInfo notifyCleanInfo) {
        mDao.deleteNotifyCleanInfo(notifyCleanInfo.notificationId, notifyCleanInfo.packageName, notifyCleanInfo.title, notifyCleanInfo.content, notifyCleanInfo.time);
    }

    @Override
    public void deleteAllNotifyCleanInfo() {
        mDao.deleteAllNotifyCleanInfo();
    }

    @Override
    public List<NotifyCleanInfo> getHeaderNotifyCleanInfo() {
        return mDao.getHeaderNotifyCleanInfo();
    }

    @Override
    public List<NotifyCleanInfo> getAllNotifyCleanInfo() {
        return mDao.getAllNotifyCleanInfo();
    }

    @Override
    public List<NotifyCleanInfo> getNotifyCleanInfoByPackage(String packageName) {
        return mDao.getNotifyCleanInfoByPackage(packageName);
    }

    @Override
    public List<NotifyCleanInfo> getNotifyCleanInfoWithHeaderByPackage(String packageName) {
        return mDao.getNotifyCleanInfoWithHeaderByPackage(packageName);
    }

    @Override
    public void deleteNotifyCleanInfoByPackage(String packageName) {
        mDao.deleteNotifyCleanInfoByPackage(packageName);
    }
}
