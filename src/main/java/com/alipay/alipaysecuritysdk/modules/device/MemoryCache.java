/*
 * Keeps one process-wide, thread-safe map of strings whose keys combine a namespace and a key; put
 * rejects blank keys or values, and get returns a StringTable fallback instead of null.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import app.scanner.StringTable;

import java.util.concurrent.ConcurrentHashMap;

public final class MemoryCache {

    /**
     * Neither method removes entries, so for the life of the process the map only gains or
     * overwrites keys.
     */
    private static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap();

    public static String get(String namespace, String key) {
        if (StringUtils2.isBlank(key)) {
            return StringTable.get(6245);
        }
        try {
            String value = cache.get(buildKey(namespace, key));
            if (value == null) {
                value = StringTable.get(6245);
            }
            return value;
        } catch (Throwable th) {
            return StringTable.get(6245);
        }
    }

    private static String buildKey(String namespace, String key) {
        // A null namespace, or one equal to a particular StringTable value, is swapped for a
        // default, so both end up under the same stored key; a separator then joins namespace and
        // key.
        return new StringBuilder((namespace == null || StringTable.get(6246).equals(namespace)) ? StringTable.get(6247) : namespace).append(StringTable.get(6248)).append(key).toString();
    }

    public static boolean put(String namespace, String key, String value) {
        if (StringUtils2.isBlank(key) || StringUtils2.isBlank(value)) {
            return false;
        }
        try {
            cache.put(buildKey(namespace, key), value);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
