// Stand-in for the network SDK's monitor upload: records go to the log (no upload here).
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import android.util.Log;

import java.util.Map;

public class MonitorInfoUtil {
    public static void record(MonitorLoggerModel model) { Log.i("MonitorInfoUtil", String.valueOf(model)); }

    public static void recordUnavailable(String subType, String param1, String param2, Map<String, String> ext) {
        Log.w("MonitorInfoUtil", subType + "," + param1 + "," + param2 + "," + ext);
    }

    public static void noteTraficConsume(TraficConsumeModel model) { Log.i("MonitorInfoUtil", String.valueOf(model)); }
}
