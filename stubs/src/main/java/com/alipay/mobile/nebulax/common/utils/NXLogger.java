/*
 * Stand-in for the NebulaX kernel's common utilities (a framework piece that cannot be had): logging to logcat,
 * main-thread and background execution, typed JSON and Bundle reads.
 */
package com.alipay.mobile.nebulax.common.utils;

import android.util.Log;

public class NXLogger {

    public static String makeLogTag(Class<?> cls) {
        return "NebulaX." + cls.getSimpleName();
    }

    public static void d(String msg) {
        Log.d("NebulaX", String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w("NebulaX", String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
