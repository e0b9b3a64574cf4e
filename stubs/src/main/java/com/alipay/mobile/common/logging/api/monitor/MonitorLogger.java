/* Stand-in for the app framework's monitor logger; writes to Android's log. */
package com.alipay.mobile.common.logging.api.monitor;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {
    private static final String TAG = "Monitor";

    public void keyBizTrace(String bizType, String subType, String bizId, Map<String, String> params) {
        Log.i(TAG, "keyBizTrace " + bizType + "/" + subType + " " + bizId + " " + params);
    }

    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        Log.i(TAG, "mtBizReport " + bizName + "/" + subName + " " + failCode + " " + params);
    }

    public void performance(PerformanceID id, Performance performance) {
        Log.i(TAG, "performance " + id + " " + performance);
    }
}
