/* Stand-in for the app framework's logger factory; all loggers write to Android's log. */
package com.alipay.mobile.common.logging.api;

import android.content.Context;

import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehavorLogger BEHAVOR = new BehavorLogger();
    private static final MonitorLogger MONITOR = new MonitorLogger();
    private static final MpaasLogger MPAAS = new MpaasLogger();
    private static final ProcessInfo PROCESS = new ProcessInfo();
    private static volatile LogContext sLogContext = new LogContext(null);

    public static void init(Context context) {
        sLogContext = new LogContext(context == null ? null : context.getApplicationContext());
    }

    public static TraceLogger getTraceLogger() { return TRACE; }
    public static BehavorLogger getBehavorLogger() { return BEHAVOR; }
    public static MonitorLogger getMonitorLogger() { return MONITOR; }
    public static MpaasLogger getMpaasLogger() { return MPAAS; }
    public static ProcessInfo getProcessInfo() { return PROCESS; }
    public static LogContext getLogContext() { return sLogContext; }
}
