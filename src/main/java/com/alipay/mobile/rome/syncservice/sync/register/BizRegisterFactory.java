/*
 * Hands out one CachedBizRegister per app name, creating it on first request and returning the
 * same object afterwards. The default app, as AccountIdProvider.isDefaultApp judges it, gets a
 * single instance held in a volatile field. Other apps are kept in a synchronized map keyed by
 * name, or by name plus a string-table suffix for the suffix variant. Each lookup reads without a
 * lock first and only enters a synchronized block to re-check and create, so racing first calls
 * end up sharing one instance per key.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;

import app.scanner.StringTable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册器工厂，按appName区分并缓存实例
 */
public class BizRegisterFactory {

    /**
     * Read once into a local in defaultInstance; volatile makes a fully built instance visible to
     * threads that skip the lock.
     */
    private static volatile CachedBizRegister defaultRegister;
    private static Map<String, CachedBizRegister> registers;

    static {
        // The synchronized wrapper guards each single get or put, but the check-then-create steps
        // below still need the class lock to avoid two registers for one key.
        registers = Collections.synchronizedMap(new HashMap<String, CachedBizRegister>(2));
    }

    public static CachedBizRegister forAppName(String appName) {
        if (AccountIdProvider.isDefaultApp(appName)) {
            return defaultInstance();
        }
        CachedBizRegister register = registers.get(appName);
        if (register != null) {
            return register;
        }

        synchronized (CachedBizRegister.class) {
            register = registers.get(appName);
            if (register == null) {
                register = new CachedBizRegister(appName);
                registers.put(appName, register);
            }
            return register;
        }
    }

    /**
     * Unlike forAppName, the default app gets no special instance here: its name is swapped for a
     * string-table value and then keyed like any other app. New entries use the byte constructor,
     * which passes no app name to the superclass.
     */
    public static CachedBizRegister forAppNameWithSuffix(String appName) {
        String SUFFIX = StringTable.get(96972);
        if (AccountIdProvider.isDefaultApp(appName)) {
            appName = StringTable.get(96973);
        }
        CachedBizRegister register = registers.get(appName + SUFFIX);
        if (register != null) {
            return register;
        }

        synchronized (CachedBizRegister.class) {
            register = registers.get(appName + SUFFIX);
            if (register == null) {
                register = new CachedBizRegister((byte) 0);
                registers.put(appName + SUFFIX, register);
            }
            return register;
        }
    }

    /**
     * Double-checked locking: the second read inside the lock keeps two racing threads from each
     * creating a default register.
     */
    private static CachedBizRegister defaultInstance() {
        CachedBizRegister register = defaultRegister;
        if (register != null) {
            return register;
        }

        synchronized (BizRegisterFactory.class) {
            register = defaultRegister;
            return register != null ? register : (defaultRegister = new CachedBizRegister());
        }
    }
}
