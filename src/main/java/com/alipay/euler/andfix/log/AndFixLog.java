package com.alipay.euler.andfix.log;

import android.util.Log;

/**
 * AndFix's log calls: error for failures, warn for caught exceptions, debug for progress.
 */
public class AndFixLog {
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void warn(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void debug(String tag, String msg, Throwable e) {
        Log.d(tag, String.valueOf(msg), e);
    }
}
