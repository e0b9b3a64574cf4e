package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.util.Log;

import com.alipay.euler.andfix.AlipayAndfixManager;

/**
 * Hands the stack trace of each uncaught exception to the patch manager's clean filter, so a crash
 * matching the configured pattern removes the installed patches.
 */
public class CloudFixExceptionFilter implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        AlipayAndfixManager manager = AlipayAndfixManager.getInstance();
        if (manager != null) {
            manager.filter(Log.getStackTraceString(e));
        }
    }
}
