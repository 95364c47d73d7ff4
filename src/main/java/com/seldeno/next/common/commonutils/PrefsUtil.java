/*
 * Settings store backed by MMKV's default store, reached through getMMKV, which makes sure MMKV is
 * initialised before each access. Getters fall back to a default when a key is absent: false, 0,
 * 0L or the empty string. Lists and objects are written and read back as JSON through one shared
 * Gson.
 */
package com.seldeno.next.common.commonutils;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in MMKV's default store. getMMKV() gives callers that store itself,
 * so values written there are read back here. Lists and objects are stored as JSON.
 */
public class PrefsUtil {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PrefsUtil sInstance;
    private final Gson mGson = new Gson();

    private PrefsUtil() {
    }

    public static PrefsUtil getInstance() {
        if (sInstance == null) {
            synchronized (PrefsUtil.class) {
                if (sInstance == null) {
                    sInstance = new PrefsUtil();
                }
            }
        }
        return sInstance;
    }

    public static MMKV getMMKV() {
        // Requires the app context to be an Application, otherwise the cast throws
        // ClassCastException.
        MMKVUtil.checkInit((Application) BaseApplication.getAppContext());
        return MMKV.defaultMMKV();
    }

    public void putBoolean(String key, boolean value) {
        getMMKV().encode(key, value);
    }

    public void applyBoolean(String key, boolean value) {
        // Goes through MMKV's SharedPreferences-style editor, which writes to the same store as
        // putBoolean.
        getMMKV().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getMMKV().decodeBool(key, defValue);
    }

    public void putInt(String key, int value) {
        getMMKV().encode(key, value);
    }

    public void applyInt(String key, int value) {
        getMMKV().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return getMMKV().decodeInt(key, defValue);
    }

    public void putLong(String key, long value) {
        getMMKV().encode(key, value);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return getMMKV().decodeLong(key, defValue);
    }

    public void putString(String key, String value) {
        getMMKV().encode(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getMMKV().decodeString(key, defValue);
    }

    public void putListString(String key, List<String> list) {
        // E.g. a list of "a" and "b" is stored as the JSON text ["a","b"].
        getMMKV().encode(key, mGson.toJson(list));
    }

    /**
     * The stored list, or an empty list when none is stored.
     */
    public ArrayList<String> getListString(String key) {
        String json = getMMKV().decodeString(key, null);
        ArrayList<String> list = null;
        if (json != null) {
            try {
                // The anonymous TypeToken subclass carries the generic element type so Gson builds
                // an ArrayList of String.
                list = mGson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // A missing key, malformed JSON or a stored JSON null all end as a new empty list, never
        // null.
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * The object stored as JSON under the key, or null when none (or no valid one) is stored.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        String json = getMMKV().decodeString(key, null);
        // An empty stored string is treated as nothing stored rather than handed to Gson.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return mGson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
