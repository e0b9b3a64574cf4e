package com.alipay.mobile.bqcscanservice;

/** Log of the scan SDK's camera pieces; the same as Logger. */
public class MPaasLogger {
    public static boolean isDebuggable() {
        return Logger.debug;
    }

    public static void d(String tag, Object[] parts) {
        Logger.d(tag, parts);
    }

    public static void e(String tag, Object[] parts) {
        Logger.e(tag, parts);
    }
}
