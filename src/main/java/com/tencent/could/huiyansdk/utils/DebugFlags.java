package com.tencent.could.huiyansdk.utils;

/**
 * Debug switches of the face-liveness SDK: debug logging, the on-screen debug display, and
 * whether the log has been set up.
 */
public final class DebugFlags {
    public volatile boolean enabled;
    public volatile boolean display;
    public volatile boolean logInitialized;

    private DebugFlags() {
    }

    public static final class DebugLoggerHolder {
        public static final DebugFlags INSTANCE = new DebugFlags();
    }
}
