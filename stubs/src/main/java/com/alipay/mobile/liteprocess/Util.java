/* Stand-in for the framework's lite-process helpers: the app runs in its main process only. */
package com.alipay.mobile.liteprocess;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class Util {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /** No lite (mini-app) process is ever started here. */
    public static boolean isLiteProcess() {
        return false;
    }
}
