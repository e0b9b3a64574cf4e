// Stand-in for the network SDK's monitor upload: records go to the log (no upload here).
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import android.util.Log;

public class MonitorInfoUtil {
    public static void record(MonitorLoggerModel model) { Log.i("MonitorInfoUtil", String.valueOf(model)); }

    public static void noteTraficConsume(TraficConsumeModel model) { Log.i("MonitorInfoUtil", String.valueOf(model)); }
}
