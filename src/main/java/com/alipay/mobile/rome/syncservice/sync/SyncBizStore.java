package com.alipay.mobile.rome.syncservice.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

/**
 * Per-app record of the business types' registration values, and whether the registration was done.
 */
public class SyncBizStore {
    private static final String PREFS = "sync_biz_store";
    private static final String INITIALIZED = "initialized_";

    private SharedPreferences prefs() {
        return AppContextHelper.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isInitialized() {
        return prefs().getBoolean(INITIALIZED, false);
    }

    public void markInitialized(String appName) {
        prefs().edit().putBoolean(INITIALIZED, true).putBoolean(INITIALIZED + appName, true).apply();
    }

    public String query(String bizType, String cdid, String appName) {
        return prefs().getString(appName + "_" + bizType + "_" + cdid, null);
    }

    public void update(String bizType, String value, String cdid, String appName) {
        prefs().edit().putString(appName + "_" + bizType + "_" + cdid, value).apply();
    }
}
