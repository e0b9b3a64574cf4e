/*
 * Forwards sync log messages at five levels, plus an error variant that carries a Throwable, to
 * the mPaaS trace logger. Each tag gets a level-specific string-table prefix. The logger is
 * fetched lazily on first use from any method, and the volatile field makes it visible to all
 * threads once set.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import app.scanner.StringTable;

public final class SyncLogger {

    private static volatile TraceLogger logger;

    public static void verbose(String tag, String msg) {
        if (logger == null) {
            initLogger();

        }
        logger.verbose(StringTable.get(130976) + tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logger == null) {
            initLogger();

        }
        logger.debug(StringTable.get(130978) + tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logger == null) {
            initLogger();

        }
        logger.info(StringTable.get(130979) + tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logger == null) {
            initLogger();

        }
        logger.warn(StringTable.get(130980) + tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logger == null) {
            initLogger();

        }
        logger.error(StringTable.get(130981) + tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (logger == null) {
            initLogger();

        }
        // Uses its own prefix, separate from error's, and passes the Throwable through so the
        // logger can record the stack trace.
        logger.error(StringTable.get(130977) + tag, msg, tr);
    }

    private static void initLogger() {
        // Shared by all six logging methods; it runs whenever the field is still null at call
        // time.
        logger = LoggerFactory.getTraceLogger();
    }
}
