/* Stand-in for the framework's logging helpers. */
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LoggingUtil {
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void reflectErrorLog(String msg, boolean uploadNow) {
        Log.e("LoggingUtil", String.valueOf(msg));
    }
}
