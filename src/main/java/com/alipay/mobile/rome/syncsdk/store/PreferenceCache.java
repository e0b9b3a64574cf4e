/*
 * Stores string values by key in Android shared preferences and keeps values it reads or writes in
 * a static in-memory map, so repeated reads of a non-empty value skip the preference file. All
 * working methods are static, and the singleton instance holds no state of its own. Writes go to
 * the file through apply and to the map; removals clear both.
 */
package com.alipay.mobile.rome.syncsdk.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 弱类型K:V持久缓存，读取结果缓存在内存中，全局只存在唯一实例。
 */
@SuppressLint("ApplySharedPref")
public final class PreferenceCache {

    private PreferenceCache() {
    }

    private static volatile PreferenceCache instance = null;

    public static PreferenceCache getInstance() {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }
        return instance;
    }

    /**
     * 内存缓存
     */
    private static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    /**
     * Returns true once the edit is queued and the value cached. apply writes to disk later, so
     * true does not mean the file is written; any exception is logged and yields false.
     */
    private static boolean savePref(Context context, String key, String value) {
        try {
            context.getSharedPreferences(StringTable.get(12730), Context.MODE_MULTI_PROCESS)
                    .edit().putString(key, value)
                    .apply();
            cache.put(key, value);
            return true;

        } catch (Exception e) {
            LogUtils.e(StringTable.get(12733), StringTable.get(12731) + e + StringTable.get(12732));
            return false;
        }
    }

    /**
     * Checks the cache first: a non-empty cached value is returned at once, while a missing or
     * empty one falls through to the file. A value found there is cached, and a key absent from
     * the file returns null.
     */
    private static String readValue(Context context, String key) {
        String value = cache.get(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        try {
            value = context.getSharedPreferences(StringTable.get(12734), Context.MODE_PRIVATE)
                    .getString(key, null);
            if (value != null) {
                cache.put(key, value);
            }

        } catch (Exception e) {
            LogUtils.e(StringTable.get(12737), StringTable.get(12735) + e + StringTable.get(12736));
        }
        return value;
    }

    public static void removeValue(Context context, String key) {
        // The map entry is removed first, so a later read goes to the file instead of returning
        // the old cached value.
        cache.remove(key);
        try {
            context.getSharedPreferences(StringTable.get(12726), Context.MODE_MULTI_PROCESS)
                    .edit().remove(key)
                    .apply();
        } catch (Exception e) {
            LogUtils.e(StringTable.get(12729), StringTable.get(12727) + e + StringTable.get(12728));
        }
    }

    public static void putValue(Context context, String key, String value) {
        // Empty or null keys are ignored without logging.
        if (!TextUtils.isEmpty(key)) {
            savePref(context, key, value);
        }
    }

    public static String getValue(Context context, String key) {
        // An empty or null key never reaches the cache or file and gets a fixed fallback string
        // instead.
        if (TextUtils.isEmpty(key)) {
            return StringTable.get(12725);
        }
        return readValue(context, key);
    }
}
