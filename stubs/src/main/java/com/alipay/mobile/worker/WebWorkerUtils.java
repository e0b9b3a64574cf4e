/*
 * Stand-in for the container's web-worker module (a framework piece that cannot be had): the worker
 * types its controllers are written against. No worker is started here.
 */
package com.alipay.mobile.worker;

import com.alipay.mobile.nebula.util.H5Log;

public class WebWorkerUtils {

    /** A worker's error goes to the log. */
    public static void workerErrorLogMonitor(String errorMsg) {
        H5Log.e("WebWorker", errorMsg);
    }
}
