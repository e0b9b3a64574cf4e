/*
 * Static logging facade over the mPaaS TraceLogger. Each method prepends a fixed string from M.b
 * to the caller's tag and forwards the message and throwable to the matching level, and each
 * overload uses its own prefix string.
 */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.LoggingUtil;

import app.scanner.M;

/**
 * Mascan内部基于mPaas代理的log日志输出统一管理
 *
 */
public class AlipayWalletLogger {

    public static final String TAG_PRE = null;

    static {
        M.a(AlipayWalletLogger.class, 3799);
    }

    public static void d(String tag, String content) {
        LoggerFactory.getTraceLogger().debug(M.b(14636) + tag, content);
    }

    public static void i(String tag, String content) {
        LoggerFactory.getTraceLogger().info(M.b(14640) + tag, content);
    }

    public static void v(String tag, String content) {
        LoggerFactory.getTraceLogger().verbose(M.b(14641) + tag, content);
    }

    public static void e(String tag, String content) {
        LoggerFactory.getTraceLogger().error(M.b(14637) + tag, content);
    }

    /**
     * Keeps the throwable for the logger, using a prefix string separate from the two-argument e.
     */
    public static void e(String tag, String content, Throwable t) {
        LoggerFactory.getTraceLogger().error(M.b(14638) + tag, content, t);
    }

    /**
     * 打印通用错误日志
     *
     * @param tag
     * @param throwable 异常
     */
    public static void e(String tag, Throwable throwable) {
        // Passes only the throwable, with no message text.
        LoggerFactory.getTraceLogger().error(M.b(14639) + tag, throwable);

    }

    public static void w(String tag, String content) {
        LoggerFactory.getTraceLogger().warn(M.b(14642) + tag, content);
    }

    public static void w(String tag, String content, Throwable t) {
        LoggerFactory.getTraceLogger().warn(M.b(14643) + tag, content, t);

    }

    public static void w(String tag, Throwable throwable) {
        LoggerFactory.getTraceLogger().warn(M.b(14644) + tag, throwable);
    }

    /**
     * debuggable
     *
     * @return true表示可调试
     */
    public static boolean isDebuggable() {
        // Delegates to LoggingUtil.isDebuggable, passing null rather than a context.
        return LoggingUtil.isDebuggable(null);
    }

    /**
     * Alias of d, so it gets d's prefix and level.
     */
    public static void debug(String tag, String content) {
        d(tag, content);
    }

    /**
     * Alias of the two-argument e, logged at error level with that method's prefix.
     */
    public static void error(String tag, String content) {
        e(tag, content);
    }
}
