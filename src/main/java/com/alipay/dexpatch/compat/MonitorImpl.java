/*
 * Forwards footprint and business-report events to a monitor object found reflectively in the host
 * class loader. Before noteLoggerInited, both kinds of event share one buffer tagged by type and
 * capped at the newest 1000. noteLoggerInited resolves the monitor and its two methods, then
 * replays the buffer in arrival order. The static synchronized methods share the class lock, so
 * the replay re-enters reportFootprint and reportBizEvent while holding it. Once initialised, an
 * event whose monitor or method could not be resolved is dropped.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPMonitor;

import app.scanner.M;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MonitorImpl implements DPMonitor.DPMonitorImpl {
    /**
     * Tag for footprint entries in the buffer; business reports use the literal 1.
     */
    public static final int FOOTPRINT_TYPE = 0;
    
    /**
     * One buffered event; for type 1 the detail and value fields stay null.
     */
    private static class MonitorInfo {
    	int type;
    	String category;
    	String action;
    	String label;
    	String detail;
    	String value;
    	Map<String, String> extras;
    }
    private static final List<MonitorInfo> pendingReports = Collections.synchronizedList(new ArrayList<MonitorInfo>());
    private static boolean monitorInited;
    private static Object monitorInstance;
    private static Method footprintMethod;
    private static Method bizReportMethod;
    
    public static synchronized void noteLoggerInited() {
    	try {
    		Class<?> loggerCls = DexPatchManager.getInstance().getContext().getClassLoader()
    				.loadClass(M.b(32702));
    		Method m = loggerCls.getMethod(M.b(32703));
    		m.setAccessible(true);
    		monitorInstance = m.invoke(loggerCls);
    		Class<?> monitorClass = monitorInstance.getClass();
    		footprintMethod = monitorClass.getMethod(M.b(32704), String.class, String.class, 
    				String.class, String.class, String.class, Map.class);
    		footprintMethod.setAccessible(true);
    		bizReportMethod = monitorClass.getMethod(M.b(32705), String.class, String.class, 
    				String.class, Map.class);
    		bizReportMethod.setAccessible(true);
    	} catch (Throwable e) {
    		LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(32706), Log.getStackTraceString(e));
    	}
    	// Marked initialised even when the lookup above failed, so buffering stops and later
    	// events are dropped instead of queued.
    	monitorInited = true;
		for (MonitorInfo pending : pendingReports) {
			// Type values other than 0 and 1 are skipped without a report.
			if (pending.type == FOOTPRINT_TYPE) {
				reportFootprint(pending.category, pending.action, pending.label, pending.detail, pending.value, pending.extras);
			} else if (pending.type == 1) {
				reportBizEvent(pending.category, pending.action, pending.label, pending.extras);
			}
		}
		pendingReports.clear();
    }
    
	@Override
	public void footprint(String category, String action, String label,
			String detail, String value, Map<String, String> extras) {
		reportFootprint(category, action, label, detail, value, extras);
	}
	private static synchronized void reportFootprint(String category, String action, String label,
			String detail, String value, Map<String, String> extras) {
		if (!monitorInited) {
			MonitorInfo info = new MonitorInfo();
			info.type = FOOTPRINT_TYPE;
			info.category = category;
			info.action = action;
			info.label = label;
			info.detail = detail;
			info.value = value;
			info.extras = extras;
			pendingReports.add(info);
			// At the 1001st event the oldest one, at index 0, is dropped.
			if (pendingReports.size() > 1000) {
				pendingReports.remove(0);
			}
			return;
		}
		try {
    		// Null after a failed noteLoggerInited; the event is then discarded without a log
    		// line.
    		if (monitorInstance != null && footprintMethod != null) {
    			footprintMethod.invoke(monitorInstance, category, action, label, detail, value, extras);
    		}
    	} catch (Throwable e) {
    		// Invocation errors go to LoggerImpl at error level, where they are buffered if that
    		// logger is not yet initialised.
    		LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(32700), Log.getStackTraceString(e));
    	}
	}
	
	@Override
	public void mtBizReport(String category, String action, String label,
			Map<String, String> extras) {
		reportBizEvent(category, action, label, extras);
	}
	private static synchronized void reportBizEvent(String category, String action, String label,
			Map<String, String> extras) {
		if (!monitorInited) {
			MonitorInfo info = new MonitorInfo();
			// Type 1 marks a business report for the replay in noteLoggerInited.
			info.type = 1;
			info.category = category;
			info.action = action;
			info.label = label;
			info.extras = extras;
			pendingReports.add(info);
			if (pendingReports.size() > 1000) {
				pendingReports.remove(0);
			}
			return;
		}
		try {
    		if (monitorInstance != null && bizReportMethod != null) {
    			bizReportMethod.invoke(monitorInstance, category, action, label, extras);
    		}
    	} catch (Throwable e) {
    		LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(32701), Log.getStackTraceString(e));
    	}
	}
}
