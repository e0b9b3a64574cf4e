// Stand-in for the network SDK's app info: whether the app is a debuggable build.
package com.alipay.mobile.common.netsdkextdependapi.appinfo;

import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AppInfoUtil {
    public static boolean isDebuggable() {
        return LoggingUtil.isDebuggable(LauncherApplicationAgent.getInstance().getApplicationContext());
    }
}
