package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.content.Context;

/**
 * Licence activation of the SDK. Activation is done online by the vendor's licence service,
 * which is not available: it always refuses.
 */
public final class Launcher {
    public static OnLogsCallback logsCallback;
    public static int referenceCount;
    private static boolean logEnabled;

    private Launcher() {
    }

    public static void activate(Context context, String licence) throws STException {
        throw new STException("licence activation refused", -1001);
    }

    public static void release() {
        logsCallback = null;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
