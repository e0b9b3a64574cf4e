/* Stand-in for the app framework's activity helper: whether the app runs in the background. */
package com.alipay.mobile.framework.app.ui;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ActivityHelper {
    public static boolean isBackgroundRunning() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().isBackground();
    }
}
