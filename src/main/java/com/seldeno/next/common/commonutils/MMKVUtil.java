package com.seldeno.next.common.commonutils;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * Initialises MMKV once per application before any store is opened.
 */
public class MMKVUtil {

    private static Application sInitializedFor;

    public static synchronized void checkInit(Application application) {
        if (application != null && sInitializedFor != application) {
            MMKV.initialize(application);
            sInitializedFor = application;
        }
    }
}
