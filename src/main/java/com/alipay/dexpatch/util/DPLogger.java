/*
 * Routes static log calls to a replaceable DPLoggerImpl, which by default forwards each level to
 * android.util.Log. setDPLogImpl swaps the backend for every later call. Passing null silences all
 * logging, because each static method skips a null impl.
 */
package com.alipay.dexpatch.util;

import android.util.Log;

/**
 * Dex Patch Logger
 */
public class DPLogger {

    public interface DPLoggerImpl {
        void d(String type, String msg);

        void e(String type, String msg);

        void i(String type, String msg);

        void printStackTrace(String type, Throwable ex, String msg);

        void v(String type, String msg);

        void w(String type, String msg);
    }

    /**
     * The default printStackTrace turns a null msg into an empty string, then logs it at error
     * level followed by two spaces and the stack trace text.
     */
    private static DPLoggerImpl defaultImpl = new DPLoggerImpl() {

        @Override
        public final void printStackTrace(String type, Throwable ex, String msg) {
            if (msg == null) {
                msg = "";
            }
            Log.e(type, msg + "  " + Log.getStackTraceString(ex));
        }

        @Override
        public final void d(String type, String msg) {
            Log.d(type, msg);
        }

        @Override
        public final void e(String type, String msg) {
            Log.e(type, msg);
        }

        @Override
        public final void i(String type, String msg) {
            Log.i(type, msg);
        }

        @Override
        public final void v(String type, String msg) {
            Log.v(type, msg);
        }

        @Override
        public final void w(String type, String msg) {
            Log.w(type, msg);
        }

    };

    /**
     * Each static method reads this field once into a local, so a concurrent setDPLogImpl(null)
     * cannot clear it between the null check and the call.
     */
    private static DPLoggerImpl impl = defaultImpl;

    public static void d(String type, String msg) {
        DPLoggerImpl logger = impl;
        if (logger != null) {
            logger.d(type, msg);
        }
    }

    public static void e(String type, String msg) {
        DPLoggerImpl logger = impl;
        if (logger != null) {
            logger.e(type, msg);
        }
    }

    public static void i(String type, String msg) {
        DPLoggerImpl logger = impl;
        if (logger != null) {
            logger.i(type, msg);
        }
    }

    public static void printStackTrace(String type, Throwable ex, String msg) {
        DPLoggerImpl logger = impl;
        if (logger != null) {
            logger.printStackTrace(type, ex, msg);
        }
    }

    public static void v(String type, String msg) {
        DPLoggerImpl logger = impl;
        if (logger != null) {
            logger.v(type, msg);
        }
    }

    public static void w(String type, String msg) {
        DPLoggerImpl logger = impl;
        if (logger != null) {
            logger.w(type, msg);
        }
    }

    public static DPLoggerImpl getImpl() {
        return impl;
    }

    /**
     * Null is accepted and turns all logging off; getImpl then returns null.
     */
    public static void setDPLogImpl(DPLoggerImpl impl) {
        DPLogger.impl = impl;
    }
}
