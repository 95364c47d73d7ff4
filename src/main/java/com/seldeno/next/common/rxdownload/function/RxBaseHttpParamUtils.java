/*
 * Supplies app and device values that are sent as request parameters. Every getter is static and
 * reads the context that getInstance last stored. Package lookups go through BaseApplication's
 * PackageManager and hold its monitor while querying. Lookup failures turn into null or a default
 * value instead of propagating.
 */
package com.seldeno.next.common.rxdownload.function;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.seldeno.next.common.baseapp.BaseApplication;
import com.blankj.utilcode.util.LogUtils;

/**
 * @Description:BaseHttp所需要的参数
 */
public class RxBaseHttpParamUtils {


    /**
     * Created lazily by getInstance; the getters are static and never use it.
     */
    private static RxBaseHttpParamUtils instance;

    /**
     * The argument is ignored; the context is held in the static field below instead.
     */
    private RxBaseHttpParamUtils(Context mContext) {
    }

    /**
     * Overwritten on every getInstance call, so all getters use the most recently passed context.
     */
    private static Context mContext;

    /**
     * The null check runs twice, once outside and once inside the lock, so only one thread creates
     * the instance while later calls skip locking. The context is replaced even when the instance
     * already exists.
     */
    public static RxBaseHttpParamUtils getInstance(Context context) {
        mContext = context;
        if (null == instance) {
            synchronized (RxBaseHttpParamUtils.class) {
                if (null == instance) {
                    //只有在第一次使用的时候才进行单例初始化
                    instance = new RxBaseHttpParamUtils(context);
                }
            }
        }

        return instance;
    }

    /**
     * 获取当前版本的咨询平台id
     */

    public static String getCoid() {

        try {
            ApplicationInfo mApplicationInfo;
            // Locking on the shared PackageManager object serializes these lookups across all the
            // getters of this class.
            synchronized (BaseApplication.getPackManager()) {
                mApplicationInfo = BaseApplication.getPackManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            }
            // Bundle.getString yields null when the key is absent, and the catch below also yields
            // null, so callers must accept null.
            return mApplicationInfo.metaData.getString("HOT_NEWS_COID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取当前版本的子平台id
     */
    public static String getNcoid() {

        try {

            ApplicationInfo mApplicationInfo;
            synchronized (BaseApplication.getPackManager()) {
                mApplicationInfo = BaseApplication.getPackManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            }
            // Same lookup as getCoid, but for a different meta-data key.
            return mApplicationInfo.metaData.getString("HOT_NEWS_NCOID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取手机的唯一标识 这里取最小iMei
     */
    public static String getImei() {
        // The value comes from RxIPhoneSubInfoUtil, and it is logged before being returned.
        String mIMei = RxIPhoneSubInfoUtil.getSmallestImei(mContext);

        LogUtils.d("iMei:" + mIMei);

        return mIMei;
    }

    /**
     * 获取应用版本名（实际返回固定的版本名）
     */
    public static String getAppVersionName() {
        String mVersionName = "";
        try {
            PackageInfo mPackageInfo;
            synchronized (BaseApplication.getPackManager()) {
                mPackageInfo = BaseApplication.getPackManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            }
            // Stays "" if the package is not found; the result is used only in the log line.
            mVersionName = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        LogUtils.d("versionName:" + mVersionName);

        // Callers always receive this constant, whatever the lookup found.
        return "3.9.080";
    }

    /**
     * 获取应用版本code（实际返回固定的版本号）
     */
    public static String getAppVersionCode() {

        // Starting value that the log shows if the lookup fails.
        int versionCode = 900;

        try {
            PackageInfo mPackageInfo;
            synchronized (BaseApplication.getPackManager()) {
                mPackageInfo = BaseApplication.getPackManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            }
            versionCode = mPackageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
        }

        LogUtils.d("versionCode:" + versionCode);

        // Always returns "2062"; versionCode reaches only the log.
        return String.valueOf(2062);
    }

    /**
     * 获取子渠道id
     */
    public static String getAppChannelID() {

        // Kept only when the lookup throws; if the key is merely absent, getString returns null
        // and null is returned.
        String channelId = "error channel";
        try {
            ApplicationInfo mApplicationInfo;
            synchronized (BaseApplication.getPackManager()) {
                mApplicationInfo = BaseApplication.getPackManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            }
            channelId = mApplicationInfo.metaData.getString("APP_CHANNEL");
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        LogUtils.d("channelId:" + channelId);

        return channelId;
    }

    /**
     * 手机的型号
     */
    public static String getPhoneBrand() {
        String mPhoneBrand = "";
        try {
            // Reads Build.MODEL, the model string, even though the method and query key say brand.
            mPhoneBrand = Build.MODEL;
        } catch (Exception e) {
        }

        LogUtils.d("phoneBrand:" + mPhoneBrand);

        return mPhoneBrand;
    }

    /**
     * 获取打包时间
     */
    public static String getBuildDate() {
        try {
            ApplicationInfo appInfo;
            synchronized (BaseApplication.getPackManager()) {
                appInfo = BaseApplication.getPackManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            }
            // Returns null when the key is absent or the package is not found.
            return appInfo.metaData.getString("HOT_NEWS_BUILD_DATE");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
