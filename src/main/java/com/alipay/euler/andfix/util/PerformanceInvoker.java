/*
 * Calls an optional performance helper through reflection, so callers keep working when that class
 * is absent. The static block decides once whether the helper can be used. boost and restore then
 * each look up their own static int method by a string-table name on first use, cache it, and call
 * it with the device's SDK level, logging any failure instead of throwing.
 */
package com.alipay.euler.andfix.util;

import com.alipay.mobile.quinox.perfhelper.PerformanceHelper;

import app.scanner.StringTable;

import java.lang.reflect.Method;

public class PerformanceInvoker {

    /**
     * Null when the helper class could not be loaded, which makes boost and restore do nothing.
     */
    private static Class<?> helperClass;
    private static Method boostMethod;
    private static Method restoreMethod;

    static {
        try {
            // touching a field makes a missing helper class fail here
            int probe = PerformanceHelper.g;
            helperClass = PerformanceHelper.class;
        } catch (Throwable e) {
            helperClass = null;
            com.alipay.euler.andfix.log.AndFixLog.error(StringTable.get(24499), e);
        }
    }

    public static void boost() {
        String tag = StringTable.get(24500);
        Class<?> cls = helperClass;
        if (cls == null) {
            return;
        }
        try {
            if (boostMethod == null) {
                // The method is cached only after the lookup succeeds, so a failing lookup is
                // retried on every call.
                boostMethod = cls.getDeclaredMethod(StringTable.get(24501), int.class);
            }
            com.alipay.euler.andfix.log.AndFixLog.error(tag, StringTable.get(24502));
            boostMethod.invoke(null, android.os.Build.VERSION.SDK_INT);
        } catch (Throwable e) {
            com.alipay.euler.andfix.log.AndFixLog.error(tag, e);
        }
    }

    public static void restore() {
        String tag = StringTable.get(24503);
        Class<?> cls = helperClass;
        if (cls == null) {
            return;
        }
        try {
            if (restoreMethod == null) {
                restoreMethod = cls.getDeclaredMethod(StringTable.get(24504), int.class);
            }
            com.alipay.euler.andfix.log.AndFixLog.error(tag, StringTable.get(24505));
            restoreMethod.invoke(null, android.os.Build.VERSION.SDK_INT);
        } catch (Throwable e) {
            com.alipay.euler.andfix.log.AndFixLog.error(tag, e);
        }
    }

}
