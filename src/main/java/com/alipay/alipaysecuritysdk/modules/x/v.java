/*
 * Holds an in-memory table of w records keyed by string, plus a time-window check that reads its
 * settings from u. Each setter fetches or creates the key's record, assigns one field and puts it
 * back; each String getter returns one field, or a fixed StringTable fallback when the key is
 * absent or the field is blank. Getter and setter names do not match fields: b reads f (set by
 * a(key, value)), c reads a (set by b), d reads b (set by c), e reads d (set by e) and f reads e
 * (set by f). The d setter writes c, which no getter here returns.
 */
package com.alipay.alipaysecuritysdk.modules.x;

import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;
import android.content.Context;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class v {
    /**
     * HashMap is not thread-safe by itself; every access here goes through a static synchronized
     * method, so all share the v.class monitor.
     */
    private static final Map<String, w> a = new HashMap<>();

    public static synchronized void a(String key) {
        synchronized (v.class) {
            if (a.get(key) == null) {
                return;
            }
        }
    }

    public static synchronized String b(String key) {
        String value;
        synchronized (v.class) {
            // A present record with a blank field falls through to the same fallback as a missing
            // key, so a stored blank value cannot be read back.
            if (a.containsKey(key)) {
                value = a.get(key).f;
                if (StringUtils2.isNotBlank(value)) {
                    return value;
                }
            }
            value = StringTable.get(18254);
        }
        return value;
    }

    public static synchronized String c(String key) {
        String value;
        synchronized (v.class) {
            if (a.containsKey(key)) {
                value = a.get(key).a;
                if (StringUtils2.isNotBlank(value)) {
                    return value;
                }
            }
            value = StringTable.get(18255);
        }
        return value;
    }

    public static synchronized String d(String key) {
        String value;
        synchronized (v.class) {
            if (a.containsKey(key)) {
                value = a.get(key).b;
                if (StringUtils2.isNotBlank(value)) {
                    return value;
                }
            }
            value = StringTable.get(18256);
        }
        return value;
    }

    public static synchronized String e(String key) {
        String value;
        synchronized (v.class) {
            if (a.containsKey(key)) {
                value = a.get(key).d;
                if (StringUtils2.isNotBlank(value)) {
                    return value;
                }
            }
            value = StringTable.get(18257);
        }
        return value;
    }

    public static synchronized String f(String key) {
        String value;
        synchronized (v.class) {
            if (a.containsKey(key)) {
                value = a.get(key).e;
                if (StringUtils2.isNotBlank(value)) {
                    return value;
                }
            }
            value = StringTable.get(18258);
        }
        return value;
    }

    /**
     * Returns the registered record itself, so edits to it show up in later getters; for an
     * unknown key the new w is not put into the map, so edits to it are lost.
     */
    public static synchronized w g(String key) {
        w entry;
        synchronized (v.class) {
            if (a.containsKey(key)) {
                entry = a.get(key);
            } else {
                entry = new w();
            }
        }
        return entry;
    }

    /**
     * True while the stored time lies within the configured interval (one day by default).
     */
    public static synchronized boolean a(Context context, String key) {
        boolean valid = true;
        synchronized (v.class) {
            long interval = 86400000;
            try {
                long configured = u.a(context, key);
                // A negative stored interval is ignored and the one-day default stays; an error
                // while reading it also keeps the default.
                if (configured >= 0) {
                    interval = configured;
                }
            } catch (Throwable e) {
            }
            try {
                // u.f gives 0 when no time is stored, so the difference equals the current epoch
                // time and the check fails. Math.abs also fails times more than one interval in
                // the future, and an interval of 0 always fails.
                if (Math.abs(System.currentTimeMillis() - u.f(context, key)) >= interval) {
                    valid = false;
                }
            } catch (Throwable e) {
                LogHelper2.exception(StringTable.get(18253), e);
                // Any error while reading the time or comparing it counts as not valid.
                valid = false;
            }
        }
        return valid;
    }

    public static synchronized void b(String key, String value) {
        w entry;
        if (a.containsKey(key)) {
            entry = a.get(key);
        } else {
            entry = new w();
        }
        entry.a = value;
        // Putting the record back registers a new one and leaves an existing mapping unchanged.
        a.put(key, entry);
    }

    public static synchronized void c(String key, String value) {
        w entry;
        if (a.containsKey(key)) {
            entry = a.get(key);
        } else {
            entry = new w();
        }
        entry.b = value;
        a.put(key, entry);
    }

    public static synchronized void d(String key, String value) {
        w entry;
        if (a.containsKey(key)) {
            entry = a.get(key);
        } else {
            entry = new w();
        }
        entry.c = value;
        a.put(key, entry);
    }

    public static synchronized void e(String key, String value) {
        w entry;
        if (a.containsKey(key)) {
            entry = a.get(key);
        } else {
            entry = new w();
        }
        entry.d = value;
        a.put(key, entry);
    }

    public static synchronized void f(String key, String value) {
        w entry;
        if (a.containsKey(key)) {
            entry = a.get(key);
        } else {
            entry = new w();
        }
        entry.e = value;
        a.put(key, entry);
    }

    public static synchronized void a(String key, String value) {
        synchronized (v.class) {
            w entry;
            if (a.containsKey(key)) {
                entry = a.get(key);
            } else {
                entry = new w();
            }
            entry.f = value;
            a.put(key, entry);
        }
    }

    public static synchronized void a(String key, w entry) {
        synchronized (v.class) {
            // A null entry leaves any existing record for this key in place.
            if (entry != null) {
                a.put(key, entry);
            }
            a(key);
        }
    }

    public static synchronized void h(String key) {
        // Later getters for this key return their fallbacks, and g returns a fresh unregistered w.
        a.remove(key);
    }
}
