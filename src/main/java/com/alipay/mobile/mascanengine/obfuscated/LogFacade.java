/*
 * Routes log calls at four levels, plus error with a throwable, either to a pluggable delegate or
 * to a fallback that calls the wallet logger's static methods by reflection. A call goes to the
 * delegate only while debug mode is off and a delegate is set. If there is no delegate or the
 * delegate throws, the same call falls through to the fallback. The fallback logs nothing until
 * setWalletLoggerEnabled turns it on, so with neither a delegate nor that flag every message is
 * dropped.
 */
package com.alipay.mobile.mascanengine.obfuscated;

import com.alipay.mobile.mascanengine.AlipayWalletLogger;

import app.scanner.StringTable;

public final class LogFacade
{
    /**
     * Volatile, so a delegate set or cleared on one thread is seen by logging threads. Each log
     * method reads the field twice, once for the null check and once for the call. If
     * clearDelegate runs between the two reads, the call throws, the exception is caught, and the
     * message falls through to the fallback.
     */
    private static volatile LogDelegate delegate;
    // When set, the delegate is bypassed and the reflective logger is used directly
    public static boolean debugMode;
    
    static {
        StringTable.init(LogFacade.class, 1854);
    }
    
    public static void setDelegate(final LogDelegate delegate) {
        LogFacade.delegate = delegate;
    }
    
    public static void setDebugMode(final String debug) {
        // Only a case-insensitive match with the table string turns debug mode on; any other
        // value, null included, turns it off, since equalsIgnoreCase returns false for null.
        LogFacade.debugMode = StringTable.get(81405).equalsIgnoreCase(debug);
    }
    
    public static void info(final String tag, final String msg) {
        if (!LogFacade.debugMode) {
            // Exceptions from the delegate are swallowed so that a failing delegate does not reach
            // the caller; the message is then logged through the fallback instead.
            try {
                if (LogFacade.delegate != null) {
                    LogFacade.delegate.info(tag, msg);
                    return;
                }
            }
            catch (Exception ex) {}
        }
        ReflectiveLogger.info(tag, msg);
    }
    
    public static void debug(final String tag, final String msg) {
        if (!LogFacade.debugMode) {
            try {
                if (LogFacade.delegate != null) {
                    LogFacade.delegate.debug(tag, msg);
                    return;
                }
            }
            catch (Exception ex) {}
        }
        ReflectiveLogger.debug(tag, msg);
    }
    
    public static void error(final String tag, final String msg) {
        if (!LogFacade.debugMode) {
            try {
                if (LogFacade.delegate != null) {
                    LogFacade.delegate.error(tag, msg);
                    return;
                }
            }
            catch (Exception ex) {}
        }
        ReflectiveLogger.error(tag, msg);
    }
    
    public static void verbose(final String tag, final String msg) {
        if (!LogFacade.debugMode) {
            try {
                if (LogFacade.delegate != null) {
                    LogFacade.delegate.verbose(tag, msg);
                    return;
                }
            }
            catch (Exception ex) {}
        }
        ReflectiveLogger.verbose(tag, msg);
    }
    
    public static void clearDelegate() {
        LogFacade.delegate = null;
    }
    
    /**
     * Reports false in debug mode, when there is no delegate, or when isEnabled throws; the log
     * methods themselves never consult isEnabled.
     */
    public static boolean isDelegateEnabled() {
        try {
            return !LogFacade.debugMode && LogFacade.delegate != null && LogFacade.delegate.isEnabled();
        }
        catch (Exception e) {
            return false;
        }
    }
    
    public static void error(final String tag, final Throwable throwable) {
        if (!LogFacade.debugMode) {
            try {
                if (LogFacade.delegate != null) {
                    // A null throwable makes getMessage throw here; that is caught, and the call
                    // goes to the fallback, which passes the null on.
                    LogFacade.delegate.debug(tag, throwable.getMessage());
                    return;
                }
            }
            catch (Exception ex) {}
        }
        ReflectiveLogger.error(tag, throwable);
    }
    
    public static void error(final String tag, final String msg, final Throwable throwable) {
        if (!LogFacade.debugMode) {
            try {
                if (LogFacade.delegate != null) {
                    // The delegate gets the message and the throwable's message joined by a table
                    // separator into one string, while the fallback below receives them
                    // separately.
                    LogFacade.delegate.debug(tag, msg + StringTable.get(81404) + throwable.getMessage());
                    return;
                }
            }
            catch (Exception ex) {}
        }
        ReflectiveLogger.error(tag, msg, throwable);
    }
    
    public static void setWalletLoggerEnabled(final String value) {
        // Only a case-insensitive match enables the fallback; this flag lives on ReflectiveLogger
        // and is independent of debug mode.
        ReflectiveLogger.enabled = StringTable.get(81403).equalsIgnoreCase(value);
    }
    
    public interface LogDelegate
    {
        void debug(final String tag, final String msg);
        
        void error(final String tag, final String msg);
        
        void info(final String tag, final String msg);
        
        void verbose(final String tag, final String msg);
        
        boolean isEnabled();
    }
    
    // Forwards to AlipayWalletLogger through reflection, looking methods up by name
    static final class ReflectiveLogger
    {
        /**
         * Starts false, so the fallback stays silent until setWalletLoggerEnabled gets a matching
         * value.
         */
        public static boolean enabled;
        
        static void error(final String tag, final String msg) {
            if (enabled) {
                try {
                    // The method is looked up by name and parameter types on every call and
                    // invoked with a null receiver, so it must be static. A missing method, or any
                    // error it throws, is swallowed and the message is lost.
                    AlipayWalletLogger.class.getDeclaredMethod(StringTable.get(91477), String.class, String.class).invoke(null, tag, msg);
                }
                catch (Throwable t) {}
            }
        }
        
        static void verbose(final String tag, final String msg) {
            if (enabled) {
                try {
                    AlipayWalletLogger.class.getDeclaredMethod(StringTable.get(91480), String.class, String.class).invoke(null, tag, msg);
                }
                catch (Throwable t) {}
            }
        }
        
        static void info(final String tag, final String msg) {
            if (enabled) {
                try {
                    AlipayWalletLogger.class.getDeclaredMethod(StringTable.get(91481), String.class, String.class).invoke(null, tag, msg);
                }
                catch (Throwable t) {}
            }
        }
        
        static void debug(final String tag, final String msg) {
            if (enabled) {
                try {
                    AlipayWalletLogger.class.getDeclaredMethod(StringTable.get(91482), String.class, String.class).invoke(null, tag, msg);
                }
                catch (Throwable t) {}
            }
        }
        
        static void error(final String tag, final Throwable throwable) {
            if (enabled) {
                try {
                    // Selects the overload taking a Throwable by its parameter types, under its
                    // own table name.
                    AlipayWalletLogger.class.getDeclaredMethod(StringTable.get(91479), String.class, Throwable.class).invoke(null, tag, throwable);
                }
                catch (Throwable t) {}
            }
        }
        
        static void error(final String tag, final String msg, final Throwable throwable) {
            if (enabled) {
                try {
                    AlipayWalletLogger.class.getDeclaredMethod(StringTable.get(91478), String.class, String.class, Throwable.class).invoke(null, tag, msg, throwable);
                }
                catch (Throwable t) {}
            }
        }
        
        static {
            StringTable.init(ReflectiveLogger.class, 2060);
        }
    }
}
