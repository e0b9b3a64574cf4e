/*
 * Stand-in for the framework's hot-patch entry. init() starts the app's hot-patch managers as the
 * framework does at start: AlipayAndfixManager (with the instant-run manager under it) for the
 * app's version, in the main process. There is no patch server here, so patches only come from
 * what the managers already hold or are handed. A failure is logged and the start goes on.
 */
package com.mpaas.hotpatch.adapter.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MPHotpatch {
    private static final String TAG = "MPHotpatch";
    private static final String MANAGER = "com.alipay.euler.andfix.AlipayAndfixManager";

    public static void init() {
        try {
            Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            Class<?> manager = Class.forName(MANAGER, true, app.getClassLoader());
            Object instance = manager.getMethod("createInstance", Context.class).invoke(null, app);
            manager.getMethod("init", String.class, boolean.class)
                    .invoke(instance, version, LoggerFactory.getProcessInfo().isMainProcess());
        } catch (Throwable e) {
            Log.w(TAG, "hot-patch managers not started", e);
        }
    }
}
