/*
 * Wraps one multi-process MMKV instance as a key-value store with typed getters and setters, and
 * stores any other object as Gson JSON text. init creates the instance and moves old
 * SharedPreferences data into it once. Every accessor first calls checkInit, which creates the
 * instance if needed but skips the import, so the import only happens if init runs before any
 * other method here.
 */
package com.seldeno.next.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldeno.next.application.CleanAppApplication;
import com.seldeno.next.common.commonutils.MMKVUtil;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * 存储服务
 *
 */
public class SpMmkv {

    /**
     * Used both as the MMKV ID and as the name of the SharedPreferences file that is imported.
     */
    private static final String SP_NAME = "Sp";

    private static MMKV sMMKV;
    private static Gson sGson;


    /**
     * Double-checked creation, so concurrent callers create the instance and import only once per
     * process; the Gson instance is replaced on every call.
     */
    public static void init(Context context) {
        MMKVUtil.checkInit(CleanAppApplication.getApplication());
        if (sMMKV == null) {
            synchronized (SpMmkv.class) {
                if (sMMKV == null) {
                    sMMKV = MMKV.mmkvWithID(SP_NAME, MMKV.MULTI_PROCESS_MODE);
                    importSharedPreferences(context);
                }
            }
        }
        sGson = new Gson();
    }

    private static void checkInit() {
        MMKVUtil.checkInit(CleanAppApplication.getApplication());
        if (sMMKV == null) {
            synchronized (SpMmkv.class) {
                if (sMMKV == null) {
                    sMMKV = MMKV.mmkvWithID(SP_NAME, MMKV.MULTI_PROCESS_MODE);
                }
            }
        }
        sGson = new Gson();
    }

    private static void importSharedPreferences(Context context) {
        /**
         * 从SharedPreferences导入
         */
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sMMKV.importFromSharedPreferences(preferences);
        // Clearing after the import leaves the old file empty, so a later import finds nothing to
        // copy.
        preferences.edit().clear().apply();  // 导入完成，清除旧的数据
        LogUtils.i("XYZ", "Sp cost= " + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Boxed values such as Integer or Boolean match this generic overload rather than the
     * primitive ones, so they are stored as JSON text, not as MMKV numbers.
     */
    public static <T> void put(String key, T obj) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 存储非基本数据类型的obj，先用Json转换成String
        sMMKV.encode(key, sGson.toJson(obj));
    }

    public static void put(String key, int value) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The primitive overloads use MMKV's typed encoding, so each value must be read back with
        // the matching getter.
        sMMKV.encode(key, value);
    }

    public static void put(String key, long value) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, value);
    }

    public static void put(String key, float value) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, value);
    }

    public static void put(String key, String value) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, value);
    }

    public static void put(String key, boolean value) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, value);
    }


    public static int getInt(String key, int defValue) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeInt(key, defValue);
    }

    /**
     * The single-argument getters default to 0, "" or false when the key is missing.
     */
    public static int getInt(String key) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeInt(key, 0);
    }


    public static long getLong(String key, long defValue) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeLong(key, defValue);
    }

    public static long getLong(String key) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeLong(key, 0);
    }

    public static String getString(String key, String defValue) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeString(key, defValue);
    }

    public static String getString(String key) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning "" for a missing key is how getGenericObj and getObj detect a missing object
        // and return null.
        return sMMKV.decodeString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeBool(key, defValue);
    }


    public static boolean getBoolean(String key) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeBool(key, false);
    }

    /**
     * Takes a Type, so generic targets such as a list built with a Gson TypeToken work. Malformed
     * JSON throws JsonSyntaxException to the caller here.
     */
    public static <T> T getGenericObj(String key, Type tClass) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String temp = getString(key);
        if ("".equals(temp)) {
            return null;
        } else {
            return sGson.fromJson(temp, tClass);
        }

    }

    /**
     * Same lookup for a plain class, but malformed JSON is printed and reported as null.
     */
    public static <T> T getObj(String key, Class<T> tClass) {
        try {
            checkInit();
            String temp = getString(key);
            if ("".equals(temp)) {
                return null;
            } else {
                return sGson.fromJson(temp, tClass);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void remove(String key) {
        remove(key, false);
    }

    /**
     * A true concurrency flag uses commit and false uses apply, following the
     * SharedPreferences.Editor contract that MMKV implements.
     */
    public static void remove(String key, boolean concurrency) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (concurrency) {
            sMMKV.remove(key).commit();
        } else {
            sMMKV.remove(key).apply();
        }
    }


    /**
     * Floats have only a getter that takes a default.
     */
    public static float getFloat(String key, float defValue) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeFloat(key, defValue);
    }

}
