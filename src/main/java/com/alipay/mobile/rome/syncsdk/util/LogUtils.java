/*
 * Static logging front end that forwards each level to the default LoggerManager, adding a
 * table-string prefix to every tag. The manager is looked up lazily on the first log call of any
 * level and reused afterwards.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;

import app.scanner.StringTable;

/**
 *  通过LoggerManager打印日志,tag统一加上前缀
 */
public class LogUtils {

    /**
     * Volatile, so a logger stored by one thread is seen by others. If two threads race on first
     * use, both store the factory's default bean.
     */
    private static volatile LoggerManager logger = null;
    
    private static void initLogger() {
        logger = LoggerManagerFactory.getInstance().getDefaultBean();
    }
    
    public static void d(String tag, String msg) {
        // Every method repeats this check, so logging works whichever level is called first.
        if (logger == null) {
            initLogger();
        }
        logger.debug(StringTable.get(21168) + tag, msg);
    }
    
    public static void e(String tag, String msg) {
        if (logger == null) {
            initLogger();
        }
        logger.error(StringTable.get(21169) + tag, msg);
    }
    
    public static void i(String tag, String msg) {
        if (logger == null) {
            initLogger();
        }
        logger.info(StringTable.get(21171) + tag, msg);
    }
    
    public static void v(String tag, String msg) {
        if (logger == null) {
            initLogger();
        }
        logger.verbose(StringTable.get(21172) + tag, msg);
    }
    
    public static void w(String tag, String msg) {
        if (logger == null) {
            initLogger();
        }
        logger.warn(StringTable.get(21173) + tag, msg);
    }
    
    public static void e(String tag, String msg, Throwable e) {
        if (logger == null) {
            initLogger();
        }
        // Unlike the two-argument error, this overload passes the Throwable through and uses its
        // own prefix entry.
        logger.error(StringTable.get(21170) + tag, msg, e);
    }
}
