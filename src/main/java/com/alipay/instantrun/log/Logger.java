package com.alipay.instantrun.log;

/**
 * A log output for {@link Log}. Subclasses write one line per level; messages below LOG_LEVEL are
 * dropped. Each method returns -1 when the line was not handled.
 */
public abstract class Logger {
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;

    public int LOG_LEVEL = LEVEL_VERBOSE;

    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

    public void setLogLevel(int logLevel) {
        LOG_LEVEL = logLevel;
    }

    private static String text(String msg, Throwable throwable) {
        String trace = android.util.Log.getStackTraceString(throwable);
        return msg == null ? trace : msg + '\n' + trace;
    }

    public int v(String tag, String msg) {
        return LOG_LEVEL > LEVEL_VERBOSE ? 0 : verbose(tag, msg);
    }

    public int d(String tag, String msg) {
        return LOG_LEVEL > LEVEL_DEBUG ? 0 : debug(tag, msg);
    }

    public int i(String tag, String msg) {
        return LOG_LEVEL > LEVEL_INFO ? 0 : info(tag, msg);
    }

    public int w(String tag, String msg) {
        return LOG_LEVEL > LEVEL_WARN ? 0 : warn(tag, msg);
    }

    public int e(String tag, String msg) {
        return error(tag, msg);
    }

    public int footprint(String msg) {
        return i(Log.TAG, msg);
    }

    public int v(String tag, Throwable throwable) {
        return v(tag, text(null, throwable));
    }

    public int d(String tag, Throwable throwable) {
        return d(tag, text(null, throwable));
    }

    public int i(String tag, Throwable throwable) {
        return i(tag, text(null, throwable));
    }

    public int w(String tag, Throwable throwable) {
        return w(tag, text(null, throwable));
    }

    public int e(String tag, Throwable throwable) {
        return e(tag, text(null, throwable));
    }

    public int v(String tag, String msg, Throwable throwable) {
        return v(tag, text(msg, throwable));
    }

    public int d(String tag, String msg, Throwable throwable) {
        return d(tag, text(msg, throwable));
    }

    public int i(String tag, String msg, Throwable throwable) {
        return i(tag, text(msg, throwable));
    }

    public int w(String tag, String msg, Throwable throwable) {
        return w(tag, text(msg, throwable));
    }

    public int e(String tag, String msg, Throwable throwable) {
        return e(tag, text(msg, throwable));
    }
}
