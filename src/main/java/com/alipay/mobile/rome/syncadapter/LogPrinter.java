package com.alipay.mobile.rome.syncadapter;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The adapter's log calls, handed to the trace logger.
 */
class LogPrinter {
    static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    static void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }
}
