package com.alipay.mobile.rome.syncservice.sync.register;

import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The callback register of each app; the main app and an empty name share one.
 */
public class SyncRegisterManagerFactory {
    private static final String DEFAULT_KEY = "";
    private static final Map<String, SyncRegisterManager> MANAGERS = new ConcurrentHashMap<>();

    public static SyncRegisterManager getSyncRegisterManager(String appName) {
        String key = AccountIdProvider.isDefaultApp(appName) ? DEFAULT_KEY : appName;
        SyncRegisterManager manager = MANAGERS.get(key);
        if (manager == null) {
            synchronized (MANAGERS) {
                manager = MANAGERS.get(key);
                if (manager == null) {
                    manager = new SyncRegisterManager();
                    MANAGERS.put(key, manager);
                }
            }
        }
        return manager;
    }
}
