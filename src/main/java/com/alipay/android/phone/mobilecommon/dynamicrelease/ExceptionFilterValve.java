/*
 * Runnable that logs a trace line and then registers a new CloudFixExceptionFilter as an exception
 * handler agent on the launcher's micro application context. Each run registers another new
 * instance.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

/**
 * Valve that registers the cloud-fix exception filter.
 */
public class ExceptionFilterValve implements Runnable {

    @Override
    public void run() {
        TraceLogger.d(StringTable.lookup(92451), StringTable.lookup(92452));
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerExceptionHandlerAgent(new CloudFixExceptionFilter());
    }

}
