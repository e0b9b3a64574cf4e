package com.alipay.mobile.bqcscanservice;

import android.util.Log;

/** Log of the scan service: the parts are joined into one message. */
public class Logger {
    public static boolean debug = false;

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object p : parts) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void e(String tag, Object[] parts, Throwable t) {
        Log.e(tag, join(parts), t);
    }
}
