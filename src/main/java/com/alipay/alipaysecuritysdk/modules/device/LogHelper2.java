/*
 * Forwards every log call to one LogService, fetched from ServiceManager when the class loads.
 * info goes to i and all other methods go to an e overload. The pairs exception/logException and
 * exceptionWithMessage/logExceptionWithMessage behave the same.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.api.service.LogService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;

import app.scanner.StringTable;

public final class LogHelper2 {
    /**
     * If this lookup yields null, every method throws a NullPointerException when called.
     */
    private static final LogService logService       = (LogService) ServiceManager.getService(
            StringTable.get(7180),
                ServiceManager.TYPE_SERVICE_LOG);

    public static interface Listener {

    }

    public static Listener listener = null;

    public static void info(String tag, String msg) {
        logService.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        logService.e(tag, msg);
    }

    public static void exception(String tag, Throwable e) {
        logService.e(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        logService.e(tag, e);
    }

    public static void exceptionWithMessage(String tag, String msg, Throwable e) {
        logService.e(tag, msg, e);
    }

    public static void logExceptionWithMessage(String tag, String msg, Throwable e) {
        logService.e(tag, msg, e);
    }

    public static void reportError(String tag, String msg) {
        logService.e(tag, msg);
    }
}
