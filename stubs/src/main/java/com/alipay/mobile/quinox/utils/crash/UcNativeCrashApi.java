/* Stand-in for the native crash reporter's header API: no native reporter here, the headers are kept in memory. */
package com.alipay.mobile.quinox.utils.crash;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UcNativeCrashApi {
    static final Map<String, String> HEADERS = new ConcurrentHashMap<>();

    public static void addCrashHeadInfo(String key, String value) {
        if (key != null && value != null) HEADERS.put(key, value);
    }
}
