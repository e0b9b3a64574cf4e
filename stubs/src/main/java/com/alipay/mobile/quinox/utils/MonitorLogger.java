/* Stand-in for the framework host's static monitor log; no log server here, it writes to Android's log. */
package com.alipay.mobile.quinox.utils;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {
    private static final String TAG = "Monitor";

    public static void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        Log.i(TAG, "mtBizReport " + bizName + "/" + subName + " " + failCode + " " + params);
    }

    public static void mtBizReport(String bizName, String subName, String failCode) {
        mtBizReport(bizName, subName, failCode, null);
    }

    public static void exception(String type, Throwable t, String msg) {
        Log.w(TAG, "exception " + type + " " + msg, t);
    }

    /** Logs go straight to Android's log: nothing is buffered or uploaded. */
    public static void flush(boolean sync) {
    }

    public static void upload(String type) {
    }
}
