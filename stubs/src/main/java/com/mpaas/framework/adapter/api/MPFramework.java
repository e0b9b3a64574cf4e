/* Stand-in for the framework's static entry points (application, micro-app context, services). */
package com.mpaas.framework.adapter.api;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public class MPFramework {
    public static Application getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static <T> T getExternalService(String interfaceName) {
        return getMicroApplicationContext().getExtServiceByInterface(interfaceName);
    }
}
