package com.alipay.euler.andfix.log;

import android.util.Log;

/**
 * AndFix's short-named log calls: a for failures, b for caught exceptions, c for progress.
 */
public class a_2 {
    public static void a(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void a(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void b(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void c(String tag, String msg, Throwable e) {
        Log.d(tag, String.valueOf(msg), e);
    }
}
