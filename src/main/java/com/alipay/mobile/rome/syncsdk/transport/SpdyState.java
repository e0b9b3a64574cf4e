/*
 * Keeps a process-wide count of connection attempts that callers reset, increment and query, and
 * reports whether the SPDY link may be used.
 */
package com.alipay.mobile.rome.syncsdk.transport;

import com.alipay.mobile.rome.syncadapter.api.SpdyAdapterService;
import com.alipay.mobile.rome.syncsdk.adapter.SyncMultiAppAdapter;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

/**
 * Spdy状态计数
 */
public final class SpdyState {

    /**
     * Volatile, so each thread reads the latest count written by another.
     */
    private static volatile int attemptCount = 0;

    public static void resetAttempts() {
        String logText = StringTable.get(39726) + attemptCount + StringTable.get(39727);
        LogUtils.d(StringTable.get(39728), logText);
        attemptCount = 0;
    }

    public static void incrementAttempts() {
        attemptCount++;
        String logText = StringTable.get(39729) + attemptCount;
        LogUtils.d(StringTable.get(39730), logText);
    }

    /**
     * True for counts 0 and 1; after markFirstAttempt sets 1 it stays true until the next
     * incrementAttempts raises it to 2.
     */
    public static boolean isFirstAttempt() {
        return attemptCount <= 1;
    }

    public static void markFirstAttempt() {
        attemptCount = 1;
    }

    /**
     * Returns false when the app does not support SPDY; otherwise it asks the adapter service, and
     * any Throwable from that call is logged and treated as disabled.
     */
    public static boolean isSpdyEnabled() {
        if (!SyncMultiAppAdapter.getAppDifference().isSpdySupported()) {
            return false;
        }
        boolean enabled = false;
        try {
            enabled = SpdyAdapterService.getInstance().isSpdyEnabled();
        } catch (Throwable t) {
            String logText = StringTable.get(39731) + t + StringTable.get(39732);
            LogUtils.e(StringTable.get(39733), logText);
        }
        return enabled;
    }
}
