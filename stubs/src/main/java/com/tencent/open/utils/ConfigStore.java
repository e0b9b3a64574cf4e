// Stands in for the QQ open SDK's per-app settings (sent by the QQ servers, which are not reached
// here): values are read from the app's preferences file of that app id; an unset key is 0.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class ConfigStore {
    private static final Map<String, ConfigStore> STORES = new HashMap<>();
    private final SharedPreferences prefs;

    private ConfigStore(Context context, String appId) {
        prefs = context == null ? null : context.getSharedPreferences("openconfig_" + appId, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context, String appId) {
        ConfigStore store = STORES.get(String.valueOf(appId));
        if (store == null || store.prefs == null) {
            store = new ConfigStore(context, appId);
            STORES.put(String.valueOf(appId), store);
        }
        return store;
    }

    public int getInt(String key) {
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }
}
