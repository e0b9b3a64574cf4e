/* Stand-in for the logging framework's crash bridge: the header lines a crash report would carry. */
package com.alipay.mobile.common.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashBridge {
    private static final Map<String, String> sCrashHeadInfo = new ConcurrentHashMap<>();

    public static void addCrashHeadInfo(String key, String value) {
        sCrashHeadInfo.put(key, value == null ? "" : value);
    }
}
