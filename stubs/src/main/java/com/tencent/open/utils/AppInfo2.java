// Stands in for the QQ open SDK's global app holder (context and app key of the SDK's caller).
// The SDK's entry (com.tencent.tauth.Tencent.createInstance) sets them.
package com.tencent.open.utils;

import android.content.Context;

public final class AppInfo2 {
    private static Context context;
    private static String appKey;

    private AppInfo2() {
    }

    public static void setContext(Context ctx, String key) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
