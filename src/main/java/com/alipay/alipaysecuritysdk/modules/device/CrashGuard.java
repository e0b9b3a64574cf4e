package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.guard.bridge.CrashGuardJNIBridge;

import app.scanner.StringTable;

/**
 * The type Crash guard.
 */
public class CrashGuard {
    private static CrashGuard instance;
    private static String cachedInfo;

    static {
        // Runs once when the class initializes, before any method here touches StringTable.
        StringTable.register(CrashGuard.class, 4117);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CrashGuard getInstance() {
        // Double-checked creation; the lock is taken only while instance is still null.
        if (instance == null) {
            // init
            synchronized (CrashGuard.class) {
                if (instance == null) {
                    instance = new CrashGuard();
                }
            }
        }
        return instance;
    }

    /**
     * Release guard.
     *
     * @param resourceId the resource id
     * @return the int
     */
    public static int releaseGuard(final String resourceId) {
        // These static methods delegate straight to the JNI bridge and return its status codes
        // unchanged.
        return CrashGuardJNIBridge.releaseCrashGuard(resourceId);
    }

    /**
     * Crashed boolean.
     *
     * @return the boolean
     */
    public static boolean hasCrashed() {
        // Reports a crash when the native flag is set or when any non-blank crash info is stored,
        // even if the flag is not set.
        boolean result = CrashGuardJNIBridge.isCrashedBefore();
        String infos = CrashGuardJNIBridge.getCrashInfo();
        if (result || (!StringUtils2.isBlank(infos))) {
            result = true;
        }
        return result;
    }

    /**
     * Init guard.
     *
     * @param context    the context
     * @param resourceId the resource id
     * @return the int
     */
    public static int initGuard(final Context context, final String resourceId) {
        return CrashGuardJNIBridge.initCrashGuard(context, resourceId);
    }

    /**
     * Start guard.
     *
     * @param resourceId the resource id
     * @return the int
     */
    public static int startGuard(final String resourceId) {
        return CrashGuardJNIBridge.startCrashGuard(resourceId);
    }

    /**
     * Gets informations.
     *
     * @return the informations
     */
    public static String getCrashInfo() {
        return CrashGuardJNIBridge.getCrashInfo();
    }

    /**
     * Clear informations.
     *
     * @return the int
     */
    public static int clearCrashInfo() {
        return CrashGuardJNIBridge.clearCrashInfo();
    }


}
