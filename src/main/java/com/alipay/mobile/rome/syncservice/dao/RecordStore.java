package com.alipay.mobile.rome.syncservice.dao;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

/**
 * A small key-value record kept in the app's preferences.
 */
public final class RecordStore {
    private static final String PREFS = "sync_record_store";

    public static void put(String key, String value) {
        AppContextHelper.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
