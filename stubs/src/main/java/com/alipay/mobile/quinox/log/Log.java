/* Stand-in for the framework host's static log; writes to Android's log. */
package com.alipay.mobile.quinox.log;

public class Log {
    public static void d(String tag, String msg) { android.util.Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { android.util.Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { android.util.Log.w(tag, String.valueOf(msg)); }
    public static void w(String tag, Throwable t) { android.util.Log.w(tag, t); }
    public static void w(String tag, String msg, Throwable t) { android.util.Log.w(tag, String.valueOf(msg), t); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, Throwable t) { android.util.Log.e(tag, "", t); }
}
