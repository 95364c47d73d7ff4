/*
 * Request path strings, each starting with a slash; HttpInterfaceRegistrationManager registers
 * AD_ADC and DIC_STAD with the event library.
 */
package com.example.netkreport.http;

public class BaseHttpConfig {

    public static final String TAG = "BaseHttpConfig";
    /**
     * 广告id
     */
    public final static String AD_IC = "/ad/ic";

    /**
     * 广告点击
     */
    public final static String AD_ADC = "/ad/adc";


    /**
     * 统计
     */
    public final static String DIC_STAD = "/dic/stad";


    /**
     * app更新
     */
    public final static String UP_DATA_APK = "/play/update/config";


}
