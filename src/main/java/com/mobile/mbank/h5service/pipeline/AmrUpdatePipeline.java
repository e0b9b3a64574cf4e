/*
 * Runnable task that logs a start message and then asks MPNebula to update all apps without
 * waiting for the outcome. The outcome arrives later through the callback, which logs the three
 * values it reports.
 */
package com.mobile.mbank.h5service.pipeline;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;

import app.scanner.StringTable;

public class AmrUpdatePipeline implements Runnable {
    private final String tag = StringTable.get(125540);

    @Override
    public void run() {
        LoggerFactory.getTraceLogger().info(StringTable.get(125541), StringTable.get(125542));
        //更新全部应用
        MPNebula.updateAllApp(new MpaasNebulaUpdateCallback() {
            // Runs the superclass handler first, then joins both flags and the result string into
            // one trace-log message, with fixed separator strings between them.
            @Override
            public void onResult(boolean isUpdateAll, boolean hasUpdateAll, String result) {
                super.onResult(isUpdateAll, hasUpdateAll, result);
                TraceLogger traceLogger = LoggerFactory.getTraceLogger();
                String message = StringTable.get(15585) + isUpdateAll + StringTable.get(15586) + hasUpdateAll + StringTable.get(15587) + result;
                traceLogger.info(StringTable.get(15588), message);
            }
        }, false);
    }
}
