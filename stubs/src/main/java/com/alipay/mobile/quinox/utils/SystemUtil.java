/* Stand-in for the framework host's system helper. */
package com.alipay.mobile.quinox.utils;

import android.app.Application;

public class SystemUtil {
    private static volatile String sPreloadBy;

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** Records who asked for the preload (the host keeps it for its start-up report). */
    public static void setPreloadBy(String by) {
        sPreloadBy = by;
    }
}
