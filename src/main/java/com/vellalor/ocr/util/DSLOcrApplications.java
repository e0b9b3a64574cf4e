/*
 * Resolves the running Application once, at class initialization, by reflection. A static method
 * on a class named in the string table returns a thread object, and an instance method on that
 * object returns the Application, which context() then serves.
 */
package com.vellalor.ocr.util;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import app.scanner.StringTable;

import java.lang.reflect.Method;

public class DSLOcrApplications {
    @SuppressLint("StaticFieldLeak")
    private static final Application CURRENT;

    static {
        try {
            Object activityThread = getActivityThread();
            // If getActivityThread returned null, getClass throws here. Any failure is wrapped, so
            // the first use of the class throws ExceptionInInitializerError and later uses throw
            // NoClassDefFoundError.
            CURRENT = (Application) activityThread.getClass().getMethod(StringTable.get(56270)).invoke(activityThread);
        } catch (Throwable t) {
            throw new IllegalStateException(StringTable.get(56271), t);
        }
    }

    private static Object getActivityThread() {
        Object activityThread = null;
        try {
            Class<?> activityThreadClass = Class.forName(StringTable.get(56272));
            Method method = activityThreadClass.getMethod(StringTable.get(56273));
            method.setAccessible(true);
            activityThread = method.invoke(null);
        } catch (Exception e) {
            // Errors are only logged, and null is returned, which leaves the static block to fail.
            String errorMessage = e.getMessage();
            DSLLog.e(StringTable.get(56274), errorMessage);
        }
        return activityThread;
    }

    @NonNull
    public static Application context() {
        return CURRENT;
    }
}
