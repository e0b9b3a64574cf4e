/*
 * Answers whether the host app is built debuggable by reading the FLAG_DEBUGGABLE bit of its
 * application info. It also supplies the application context through the NXEnvironmentService
 * obtained from NXProxy.
 */
package com.alipay.mobile.nebulax.engine.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

import app.scanner.M;

public class DebugUtils {

    private static Boolean cachedDebuggable;

    public static boolean isDebuggable(Context context) {
        if (cachedDebuggable == null) {
            // Any failure, including a null context, is logged and reported as not debuggable.
            try {
                return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
            } catch (Throwable t) {
                NXLogger.e(M.b(47159), M.b(47160), t);
                return false;
            }
        }
        return cachedDebuggable;
    }

    public static boolean isDebuggable() {
        // When the field is null, this fetches the app context itself and delegates to the
        // overload above.
        return cachedDebuggable == null ? isDebuggable(getAppContext()) : cachedDebuggable;
    }

    public static Context getAppContext() {
        return NXProxy.get(NXEnvironmentService.class).getApplicationContext();
    }
}
