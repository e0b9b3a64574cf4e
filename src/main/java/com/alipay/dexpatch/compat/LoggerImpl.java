/*
 * Routes log calls at five levels to a logger object that trace fetches reflectively from the host
 * class loader, calling its (String, String) method named after the level. Until noteLoggerInited
 * runs, trace only buffers entries, keeping the newest 1000, and noteLoggerInited replays them in
 * order.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;

import app.scanner.M;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoggerImpl implements DPLogger.DPLoggerImpl {
    public static final int TRACE_LEVEL_VERBOSE_INT = 0;
    public static final int TRACE_LEVEL_DEBUG_INT = 1;
    public static final int TRACE_LEVEL_INFO_INT = 2;
    public static final int TRACE_LEVEL_WARN_INT = 3;
    public static final int TRACE_LEVEL_ERROR_INT = 4;
    
    
    static class LogInfo {
    	int level;
    	String tag;
    	String msg;
    }
    private static boolean loggerInited;
    private static Object loggerInstance;
    /**
     * Set only once a logger was found whose class name differs from M.b(9); while false, trace
     * repeats the lookup on every call.
     */
    private static boolean customLoggerFound;
    private static final List<LogInfo> pendingLogs = Collections.synchronizedList(new ArrayList<LogInfo>());
    /**
     * Indexed by the TRACE_LEVEL constants, so level 0 maps to verbose and 4 to error.
     */
    private static final String[] levelNames = new String[] {
    	"verbose", "debug", "info", "warn", "error"
    };
    private static final Method[] levelMethods = new Method[5];

    
    public static synchronized void noteLoggerInited() {
    	// Set first so the replayed trace calls deliver instead of buffering again; the class lock
    	// is reentrant, so trace does not block on it here.
    	loggerInited = true;
    	for (LogInfo pending : pendingLogs) {
    		trace(pending.level, pending.tag, pending.msg);
    	}
    	pendingLogs.clear();
    }

    
    public static int trace(int level, String tag, String msg) {
    	synchronized (LoggerImpl.class) {
    		if (!loggerInited) {
    			LogInfo info = new LogInfo();
    			info.level = level;
    			info.tag = tag;
    			info.msg = msg;
    			pendingLogs.add(info);
    			// At the 1001st entry the oldest one, at index 0, is dropped.
    			if (pendingLogs.size() > 1000) {
    				pendingLogs.remove(0);
    			}
    			return 0;
    		}
    		
			if (!customLoggerFound) {
				try {
					// The class is found without being initialised, and its static no-argument
					// method gives the logger instance.
					loggerInstance = Class.forName(M.b(7), 
							false, DexPatchManager.getInstance().getContext().getClassLoader())
							.getDeclaredMethod(M.b(8))
								.invoke(null);
					Class<?> loggerCls = loggerInstance.getClass();
					for (int i = TRACE_LEVEL_VERBOSE_INT; i <= TRACE_LEVEL_ERROR_INT; ++i) {
						levelMethods[i] = loggerCls.getMethod(levelNames[i], String.class, String.class);
						levelMethods[i].setAccessible(true);
					}
				} catch (Throwable e) {}
				if (loggerInstance != null && !M.b(9).equals(loggerInstance.getClass().getName())) {
					customLoggerFound = true;
				}
			}
			
			if (loggerInstance != null) {
				try {
					// A level outside 0 to 4, or a method left null by a failed lookup, throws
					// here and falls through to -1.
					levelMethods[level].invoke(loggerInstance, tag, msg);
					return 0;
				} catch (Throwable e) {}
			}
    	}
		
		// -1 means the logger was ready but nothing delivered the message; 0 means buffered or
		// delivered.
		return -1;
	}


	@Override
	public void printStackTrace(String tag, Throwable tr, String msg) {
		// A null message is replaced by M.b(10); the stack trace is appended after M.b(11) and
		// sent at error level.
		if (msg == null) {
			msg = M.b(10);
		}
		trace(TRACE_LEVEL_ERROR_INT, tag, msg + M.b(11) + Log.getStackTraceString(tr));
	}
	
	@Override
	public void v(String tag, String msg) {
		trace(TRACE_LEVEL_VERBOSE_INT, tag, msg);
	}


	@Override
	public void e(String tag, String msg) {
		trace(TRACE_LEVEL_ERROR_INT, tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		trace(TRACE_LEVEL_WARN_INT, tag, msg);
	}

	@Override
	public void d(String tag, String msg) {
		trace(TRACE_LEVEL_DEBUG_INT, tag, msg);
	}

	@Override
	public void i(String tag, String msg) {
		trace(TRACE_LEVEL_INFO_INT, tag, msg);
	}

}
