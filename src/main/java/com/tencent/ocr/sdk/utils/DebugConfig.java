package com.tencent.ocr.sdk.utils;

import android.util.Log;

/**
 * The OCR SDK's debug-log switch, one shared instance. Callers reach it through several holder
 * names and read the switch under several field names; all of them are the same instance and
 * the same on/off state, set by {@link #setLogEnabled(boolean)} (off until the SDK config turns
 * debug logging on).
 */
public final class DebugConfig {
    private static final DebugConfig SHARED = new DebugConfig();
    public volatile boolean enabled;
    public volatile boolean logEnabled;
    public volatile boolean debug;
    public volatile boolean enable;
    public volatile boolean isLogEnable;

    private DebugConfig() {
    }

    public void setLogEnabled(boolean on) {
        enabled = on;
        logEnabled = on;
        debug = on;
        enable = on;
        isLogEnable = on;
    }

    public void log(String message) {
        if (enabled) {
            Log.d("OcrSdk", String.valueOf(message));
        }
    }

    public void logError(String message) {
        if (enabled) {
            Log.e("OcrSdk", String.valueOf(message));
        }
    }

    public static final class Holder {
        public static final DebugConfig INSTANCE = SHARED;
    }

    public static final class LogSwitchHolder {
        public static final DebugConfig INSTANCE = SHARED;
        public static final DebugConfig instance = SHARED;
    }

    public static final class SingletonHolder {
        public static final DebugConfig INSTANCE = SHARED;
    }
}
