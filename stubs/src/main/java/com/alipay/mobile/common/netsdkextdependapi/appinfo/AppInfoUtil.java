// Stand-in for the network SDK's app info: whether the app is a debuggable build.
package com.alipay.mobile.common.netsdkextdependapi.appinfo;

import android.content.pm.ApplicationInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AppInfoUtil {
    public static boolean isDebuggable() {
        ApplicationInfo info = LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
