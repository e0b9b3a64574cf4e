/*
 * Stand-in for the NebulaX kernel's common utilities (a framework piece that cannot be had): logging to logcat,
 * main-thread and background execution, typed JSON and Bundle reads.
 */
package com.alipay.mobile.nebulax.common.utils;

import android.os.Bundle;

public class BundleUtils {

    public static int getInt(Bundle bundle, String key, int def) {
        return bundle == null ? def : bundle.getInt(key, def);
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
