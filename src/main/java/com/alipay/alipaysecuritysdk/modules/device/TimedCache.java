/*
 * A process-wide string cache with per-entry expiry. put stamps each entry with the current time
 * and a TTL from global config (default 600000 ms, which is 10 minutes). get returns the value
 * while the entry is younger than its TTL; otherwise it removes the entry and returns a fixed
 * "missing" string.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TimedCache {
    private static final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

    public static void put(String key, String value) {
        String configKey = StringTable.get(18119);
        int defaultTtl = 600000;
        long ttl = GlobalConfig.getGlobalSwitchInt(configKey, defaultTtl);
        long zeroDefault = 0;
        // A configured TTL of zero or less disables storing; entries already stored stay until
        // they expire.
        if (ttl > zeroDefault) {
            String placeholder = StringTable.get(18120);
            // A null value is replaced, so an entry written by put never holds null.
            String valueToStore = value != null ? value : placeholder;
            // A new entry object is filled in and then swapped into the map whole.
            Entry entry = new Entry();
            entry.value = valueToStore;
            entry.ttl = ttl;
            entry.storedAt = System.currentTimeMillis();
            entries.put(key, entry);
        }
    }

    public static String get(String key) {
        String missing = StringTable.get(18118);
        if (entries == null) return missing;
        Entry entry = entries.get(key);
        if (entry == null) return missing;
        long age = System.currentTimeMillis() - entry.storedAt;
        // Worked example: stored at t=1000 with a TTL of 600000, the entry is served through
        // t=600999; at t=601000 its age equals the TTL and it expires.
        boolean expired = age >= entry.ttl;
        if (!expired && entry.value != null) {
            return entry.value;
        }
        entries.remove(key);
        return missing;
    }

    /**
     * Each field is set before the entry goes into the map, and the entry is replaced whole rather
     * than changed in place.
     */
    static final class Entry {
        String value;
        long ttl;
        long storedAt;
    }
}
