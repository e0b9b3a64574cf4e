/*
 * Keeps per-id settings in SecureStore and one process-wide random identifier. The String setters
 * pass the id, a StringTable suffix and the value to the private four-argument a, which writes
 * under id + suffix. The getters read keys built the same way through h. The long readers parse
 * stored text into numbers, with fallbacks. The Map overload fans one map out to four setters, and
 * a(Context) creates, caches and persists the identifier under the class lock.
 */
package com.alipay.alipaysecuritysdk.modules.x;

import com.alipay.alipaysecuritysdk.modules.device.DigestUtil;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.PreferenceStore;
import com.alipay.alipaysecuritysdk.modules.device.SecureStore;
import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;
import android.content.Context;
import android.content.SharedPreferences;

import app.scanner.StringTable;

import java.util.Map;
import java.util.UUID;

public class u {

    /**
     * Cached identifier returned by a(Context); blank until first loaded or created, and written
     * only while the u.class lock is held.
     */
    private static String a;

    static {
        // Runs once at class load, before any StringTable.get in this class.
        StringTable.init(u.class, 3188);
    }

    public static void a(Context context, String id, String value) {
        a(context, id, StringTable.get(18395), value);
    }

    public static void b(Context context, String id, String value) {
        a(context, id, StringTable.get(18406), value);
    }

    public static void c(Context context, String id, String value) {
        a(context, id, StringTable.get(18408), value);
    }

    public static void d(Context context, String id, String value) {
        a(context, id, StringTable.get(18410), value);
    }

    public static void e(Context context, String id, String value) {
        a(context, id, StringTable.get(18412), value);
    }

    public static void f(Context context, String id, String value) {
        a(context, id, StringTable.get(18416), value);
    }

    public static long a(Context context, String id) {
        // one day in milliseconds unless a stored value overrides it
        long interval = 86400000;
        String value = h(context, id, StringTable.get(18385));
        // Blank text or a parse failure keeps the default, so "abc" yields 86400000 while
        // "3600000" yields 3600000; negative numbers are returned unchanged.
        if (StringUtils2.isNotBlank(value)) {
            try {
                interval = Long.parseLong(value);
            } catch (Exception e) {
                LogHelper2.exception(StringTable.get(18386), e);
            }
        }
        return interval;
    }

    public static String b(Context context, String id) {
        return h(context, id, StringTable.get(18405));
    }

    public static String c(Context context, String id) {
        return h(context, id, StringTable.get(18407));
    }

    public static String d(Context context, String id) {
        return h(context, id, StringTable.get(18409));
    }

    public static String e(Context context, String id) {
        return h(context, id, StringTable.get(18411));
    }

    public static long f(Context context, String id) {
        try {
            String storedValue = SecureStore.getSecureValue(context, StringTable.get(18413), new StringBuilder(StringTable.get(18414)).append(id).toString());
            // Blank storage gives 0, and catching Throwable also covers NumberFormatException, so
            // "12x" gives 0 after logging.
            return StringUtils2.isBlank(storedValue) ? 0 : Long.parseLong(storedValue);
        } catch (Throwable e) {
            LogHelper2.exception(StringTable.get(18415), e);
            return 0;
        }
    }

    public static void a(Context context, String id, boolean enabled) {
        String value;
        if (enabled) {
            value = StringTable.get(18402);
        } else {
            value = StringTable.get(18403);
        }
        // The flag is persisted as one of two StringTable values rather than as Boolean text.
        a(context, id, StringTable.get(18404), value);
    }

    private static void a(Context context, String id, String suffix, String value) {
        // The key is plain concatenation with no separator between id and suffix.
        SecureStore.putSecureValue(context, StringTable.get(18396), id + suffix, value);
    }

    public static void a(Context context, String id, long timestamp) {
        // The timestamp is stored as decimal text under a prefix + id key, not under an id +
        // suffix key.
        SecureStore.putSecureValue(context, StringTable.get(18394), new StringBuilder(StringTable.get(18393)).append(id).toString(), String.valueOf(timestamp));
    }

    /**
     * Returns the cached identifier; loads it from storage or creates and persists a new one when missing.
     */
    public static String a(Context context) {
        synchronized (u.class) {
            // The blank check covers the first call and an earlier attempt that left a null, so a
            // failed load or hash is retried on the next call.
            if (StringUtils2.isBlank(a)) {
                a = PreferenceStore.getString3(context, StringTable.get(18387), StringTable.get(18388), StringTable.get(18389));
                if (StringUtils2.isBlank(a)) {
                    // The fresh hash becomes the cached id before it is written out, so this call
                    // returns it even if persisting fails.
                    a = DigestUtil.hashString(UUID.randomUUID().toString());
                    String newId = a;
                    String prefsName = StringTable.get(18390);
                    String prefKey = StringTable.get(18391);
                    // If the hash result is null, nothing is written and a stays blank, so the
                    // next call generates again.
                    if (newId != null) {
                        String fileName = PreferenceStore.withPrefix(prefsName);
                        SharedPreferences.Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
                        if (edit != null) {
                            edit.putString(prefKey, newId);
                            try {
                                // apply writes asynchronously; an error here is only logged and
                                // the in-memory id is still returned.
                                edit.apply();
                            } catch (Throwable e) {
                                LogHelper2.exception(StringTable.get(18392), e);
                            }
                        }
                    }
                }
            }
            return a;
        }
    }

    public static void a(Context context, String id, Map<String, String> map) {
        // For each of four StringTable keys, the mapped value (possibly null) goes to its setter,
        // and an absent key writes the shared default instead; a map holding only the first key
        // updates that setting and resets the other three to the default. A null map writes
        // nothing.
        if (map != null) {
            String mapKey = StringTable.get(18397);
            String defaultValue = StringTable.get(18398);
            if (map.containsKey(mapKey)) {
                a(context, id, map.get(mapKey));
            } else {
                a(context, id, defaultValue);
            }
            mapKey = StringTable.get(18399);
            if (map.containsKey(mapKey)) {
                e(context, id, map.get(mapKey));
            } else {
                e(context, id, defaultValue);
            }
            mapKey = StringTable.get(18400);
            if (map.containsKey(mapKey)) {
                g(context, id, map.get(mapKey));
            } else {
                g(context, id, defaultValue);
            }
            mapKey = StringTable.get(18401);
            if (map.containsKey(mapKey)) {
                f(context, id, map.get(mapKey));
            } else {
                f(context, id, defaultValue);
            }
        }
    }

    private static void g(Context context, String id, String value) {
        a(context, id, StringTable.get(18417), value);
    }

    private static String h(Context context, String id, String suffix) {
        return SecureStore.getSecureValue(context, StringTable.get(18418), id + suffix);
    }
}
