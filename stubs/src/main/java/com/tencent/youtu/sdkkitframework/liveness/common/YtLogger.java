// Stands in for the log front of YouTu's SDK framework: lines at or above the level go to the
// listener when one is set, else to logcat. o() is the framework's "operation" line (info).
package com.tencent.youtu.sdkkitframework.liveness.common;

import android.util.Log;

public final class YtLogger {
    private static volatile int logLevel = Log.VERBOSE;
    private static volatile LoggerListener listener;

    private YtLogger() {
    }

    public interface LoggerListener {
        void log(String level, String message);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLoggerListener(LoggerListener loggerListener) {
        listener = loggerListener;
    }

    private static void write(int level, String name, String tag, Object msg, Throwable t) {
        if (level < logLevel) {
            return;
        }
        String text = tag + ": " + msg + (t == null ? "" : " " + t);
        LoggerListener l = listener;
        if (l != null) {
            l.log(name, text);
        } else {
            Log.println(level, String.valueOf(tag), String.valueOf(msg) + (t == null ? "" : " " + t));
        }
    }

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, "D", tag, msg, null);
    }

    public static void i(String tag, Object msg) {
        write(Log.INFO, "I", tag, msg, null);
    }

    public static void o(String tag, Object msg) {
        write(Log.INFO, "O", tag, msg, null);
    }

    public static void w(String tag, Object msg, Throwable t) {
        write(Log.WARN, "W", tag, msg, t);
    }

    public static void e(String tag, Object msg, Throwable t) {
        write(Log.ERROR, "E", tag, msg, t);
    }
}
