/* Stand-in for the framework's logcat helper: writes to Android's log. */
package com.alipay.mobile.common.utils;

import android.util.Log;

public class LogCatUtil {
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
