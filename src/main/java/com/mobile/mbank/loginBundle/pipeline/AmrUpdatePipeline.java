/*
 * Runs as a task that writes a start trace and then asks the mPaaS Nebula adapter to update all
 * apps, passing true as the last argument. When the update ends, the callback logs whether it
 * succeeded and whether resources were found.
 */
package com.mobile.mbank.loginBundle.pipeline;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;

import app.scanner.StringTable;

public class AmrUpdatePipeline implements Runnable {

    private final String logTag = StringTable.get(128650);

    @Override
    public void run() {
        LoggerFactory.getTraceLogger().info(StringTable.get(128651), StringTable.get(128652));
        MPNebula.updateAllApp(new MpaasNebulaUpdateCallback() {
            @Override
            public void onResult(boolean success, boolean hasResource, String hintText) {
                // The hint text is only handed to the superclass and is not logged here.
                super.onResult(success, hasResource, hintText);
                TraceLogger ul = LoggerFactory.getTraceLogger();
                StringBuilder sb = new StringBuilder();
                sb.append(StringTable.get(50580));
                sb.append(success);
                sb.append(StringTable.get(50581));
                sb.append(hasResource);
                ul.info(StringTable.get(50582), sb.toString());
            }
        }, true);
    }
}
