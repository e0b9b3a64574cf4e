package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;

/**
 * The application context of the running app.
 */
public class AppContextHelper {
    private static volatile Context context;

    public static Context getApplicationContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (Exception e) {
                LogUtils.e("AppContextHelper", "getApplicationContext: " + e);
            }
        }
        return context;
    }
}
