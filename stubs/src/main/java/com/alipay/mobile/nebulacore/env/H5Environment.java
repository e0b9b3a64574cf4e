/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebulacore.env;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;

/** The container's context and its switches (from the framework's config service). */
public class H5Environment {

    public static Context getContext() {
        return H5Utils.getContext();
    }

    public static String getConfig(String key) {
        return H5ConfigUtil.getConfig(key);
    }

    /** One process here: the same as getConfig. */
    public static String getConfigWithProcessCache(String key) {
        return getConfig(key);
    }
}
