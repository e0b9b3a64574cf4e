package com.alipay.alipaysecuritysdk.modules.device;

import app.scanner.StringTable;

import java.util.concurrent.ConcurrentHashMap;

public final class MemoryCache {

    private static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap();

    /**
     * A blank key, a missing entry and any exception all give the same table value, so callers
     * cannot tell a miss from a stored value equal to it.
     */
    public static String get(String str, String str2) {
        if (StringUtils2.isBlank(str2)) {
            return StringTable.get(6245);
        }
        try {
            String str3 = cache.get(buildKey(str, str2));
            if (str3 == null) {
                str3 = StringTable.get(6245);
            }
            return str3;
        } catch (Throwable th) {
            return StringTable.get(6245);
        }
    }

    private static String buildKey(String str, String str2) {
        // A null namespace and the one matching table string 6246 both map to the same default
        // prefix, so they share entries.
        return new StringBuilder((str == null || StringTable.get(6246).equals(str)) ? StringTable.get(6247) : str).append(StringTable.get(6248)).append(str2).toString();
    }

    public static boolean put(String str, String str2, String str3) {
        // Blank values are refused instead of stored, which also keeps nulls out of the
        // ConcurrentHashMap (it rejects them).
        if (StringUtils2.isBlank(str2) || StringUtils2.isBlank(str3)) {
            return false;
        }
        try {
            cache.put(buildKey(str, str2), str3);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
