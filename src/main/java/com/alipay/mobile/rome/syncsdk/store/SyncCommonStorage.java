/*
 * Static get, put and remove for string values in shared preferences of the application context,
 * with no in-memory cache. Each one rejects null or empty keys, and every failure is logged at
 * debug level and swallowed.
 */
package com.alipay.mobile.rome.syncsdk.store;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

/**
 * String key-value storage backed by shared preferences.
 */
public class SyncCommonStorage {

    /**
     * Returns null for an empty key, for a key that is not stored, or on any exception while
     * reading.
     */
    public static String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return AppContextHelper.getApplicationContext()
                    .getSharedPreferences(StringTable.get(45940), Context.MODE_PRIVATE)
                    .getString(key, null);
        } catch (Exception e) {
            LogUtils.d(StringTable.get(45943), StringTable.get(45941) + key + StringTable.get(45942) + e);
        }
        return null;
    }

    /**
     * apply queues the write, so a failure to reach disk is not reported here. Passing a null
     * value removes the key, as SharedPreferences.Editor.putString defines.
     */
    public static void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            AppContextHelper.getApplicationContext()
                    .getSharedPreferences(StringTable.get(45944), Context.MODE_PRIVATE)
                    .edit().putString(key, value)
                    .apply();
        } catch (Exception e) {
            LogUtils.d(StringTable.get(45947), StringTable.get(45945) + key + StringTable.get(45946) + e);
        }
    }

    /**
     * Removing a key that is not stored is harmless; the edit simply changes nothing.
     */
    public static void removeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            AppContextHelper.getApplicationContext()
                    .getSharedPreferences(StringTable.get(45948), Context.MODE_PRIVATE)
                    .edit().remove(key)
                    .apply();
        } catch (Exception e) {
            LogUtils.d(StringTable.get(45951), StringTable.get(45949) + key + StringTable.get(45950) + e);
        }
    }
}
