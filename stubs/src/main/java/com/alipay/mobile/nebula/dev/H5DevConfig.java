/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.dev;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.nebula.util.H5Utils;

/** The container's developer switches, kept in their own preferences (none are set here). */
public class H5DevConfig {

    private static SharedPreferences prefs() {
        return H5Utils.getContext().getSharedPreferences("h5_dev_config", Context.MODE_PRIVATE);
    }

    public static String getStringConfig(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBooleanConfig(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
