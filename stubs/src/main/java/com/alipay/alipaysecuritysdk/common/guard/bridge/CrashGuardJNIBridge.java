/* Stand-in for the security SDK's crash-guard JNI entry. Its native library is not here: no guard is
 * set up (calls answer -1), no crash was recorded. */
package com.alipay.alipaysecuritysdk.common.guard.bridge;

import android.content.Context;

public class CrashGuardJNIBridge {
    public static int initCrashGuard(Context context, String resourceId) { return -1; }

    public static int startCrashGuard(String resourceId) { return -1; }

    public static int releaseCrashGuard(String resourceId) { return -1; }

    public static boolean isCrashedBefore() { return false; }

    public static String getCrashInfo() { return null; }

    public static int clearCrashInfo() { return -1; }
}
