/*
 * Holds the network timeouts and the base URLs for requests and events; setBase_Url chooses the
 * URLs from the Environment enum.
 */
package com.example.netkreport.http;

public class NetConfig {

    /**
     * 网络连接超时
     */
    public static final int CONNECT_TIMEOUT = 5000;
    /**
     * 网络读取超时
     */
    public static final int READ_TIMEOUT = 5000;
    /**
     * base url
     */

    public static String BASE_URL = "";

    /**
     * base Event
     */
    public static String BASE_EVENT_URL = "";

    public static Environment mEnvironment = Environment.PRODUCT; //当前环境


    /**
     * Records the environment, then sets both URLs to the same host for DEV, TEST and the default
     * branch. PRODUCT changes neither URL, so both keep their previous value, which is the empty
     * initial value unless assigned elsewhere.
     */
    public static void setBase_Url(Environment environment){
        mEnvironment = environment;
        switch (environment){
            case DEV:
                BASE_URL = "https://api.service.example";
                BASE_EVENT_URL = "https://api.service.example";
                break;
            case TEST:
                BASE_URL = "http://203.0.113.10:6539";
                BASE_EVENT_URL = "http://203.0.113.10:6539";
                break;
            case PRODUCT:
                break;
            default:
                BASE_URL = "https://api.service.example";
                BASE_EVENT_URL = "https://api.service.example";
                break;
        }
    }

    public enum Environment {
        DEV, TEST, PRODUCT
    }

    public static class Ad {
        public static final String URL_ = "";
    }

}
