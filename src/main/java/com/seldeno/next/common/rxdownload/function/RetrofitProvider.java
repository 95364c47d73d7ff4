/*
 * Builds one shared Retrofit client on first use and hands that same instance to every caller.
 * Each getInstance overload first stores its argument in a static field, then reads
 * SingletonHolder.INSTANCE, whose class initializer runs create() only at that first access.
 * Whichever call comes first therefore fixes the base URL and context; later calls change the
 * fields but not the built client. create() reads request parameters through RxBaseHttpParamUtils
 * with mContext, so getInstance(Context) should be called before the first access.
 */
package com.seldeno.next.common.rxdownload.function;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description:Retrofit的单例提供者
 */
public class RetrofitProvider {

    /**
     * 60 * 60 * 24 * 2 = 172800 seconds, i.e. two days.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2L;
    /**
     * Read only inside create(), so a new value matters only if it is set before the singleton is
     * first built.
     */
    public static String ENDPOINT = "http://example.com/api/";
    public static Context mContext;

    private RetrofitProvider() {
        // no instance
    }

    /**
     * Setting ENDPOINT here affects the client only if this call is the one that triggers the
     * first build.
     */
    public static Retrofit getInstance(String endpoint) {
        ENDPOINT = endpoint;
        return SingletonHolder.INSTANCE;
    }

    /**
     * The context is needed by create() for the parameter lookups, so it must be stored before
     * INSTANCE is touched.
     */
    public static Retrofit getInstance(Context context) {
        mContext = context;
        return SingletonHolder.INSTANCE;
    }

    /**
     * 静态内部类在使用到的时候进行修改，达到单例延迟加载
     */
    private static class SingletonHolder {
        /**
         * JVM class initialization runs create() exactly once and blocks other threads until it
         * finishes, giving lazy, single construction without explicit locks.
         */
        public final static Retrofit INSTANCE = create();

        /**
         * 我们在创建retrofit对象的时候要指定baseurl, 通过该方法拿到单例的retrofit对象
         */
        private static Retrofit create() {
            //统一添加请求头
            final RxBasicParamsInterceptor mInterceptor = new RxBasicParamsInterceptor
                    .Builder()
                    .addHeaderLine("Content-Type:application/json")
                    //咨询平台id
                    .addQueryParam("coid", RxBaseHttpParamUtils.getInstance(mContext).getCoid())
                    //子平台id
                    .addQueryParam("ncoid", RxBaseHttpParamUtils.getInstance(mContext).getNcoid())
                    //手机唯一标示
                    .addQueryParam("imei", RxBaseHttpParamUtils.getInstance(mContext).getImei())
                    //版本名称
                    .addQueryParam("verName", RxBaseHttpParamUtils.getInstance(mContext).getAppVersionName())
                    //版本号
                    .addQueryParam("verCode", RxBaseHttpParamUtils.getInstance(mContext).getAppVersionCode())
                    //渠道名称
                    .addQueryParam("channel", RxBaseHttpParamUtils.getInstance(mContext).getAppChannelID())
                    //品牌
                    .addQueryParam("brand", RxBaseHttpParamUtils.getInstance(mContext).getPhoneBrand())
                    .build();

            // The interceptor is built first so the query values are read once, at construction,
            // and reused for every request.
            OkHttpClient.Builder mClientBuilder = new OkHttpClient().newBuilder();

            //读超时10s
            mClientBuilder.readTimeout(10, TimeUnit.SECONDS);
            //连接超时9s
            mClientBuilder.connectTimeout(9, TimeUnit.SECONDS);

            // Added as an application interceptor, so the header and query parameters are attached
            // to every call this client makes.
            mClientBuilder.addInterceptor(mInterceptor);

            // Retrofit rejects a baseUrl whose path does not end in '/', so ENDPOINT must keep its
            // trailing slash.
            return new Retrofit.Builder()
                    //服务器链接地址
                    .baseUrl(ENDPOINT)
                    //配置自定义的OkHttpClient
                    .client(mClientBuilder.build())
                    //可以接收自定义的Gson
                    .addConverterFactory(GsonConverterFactory.create())

                    //让Retrofit同时支持RxJava
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }
}
