/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.util;

import android.text.TextUtils;

/** Helpers of the container core. */
public class NebulaUtil {

    /** The script run before a page closes, cached from the config that gives it. */
    public static String dslJs;

    /** The close check runs only when its switch is on; no switch is set in this host. */
    public static boolean isCloseCheckDsl() {
        return false;
    }

    /** True when the configured app ids (comma-separated) hold the app id. */
    public static boolean isAppIdMatch(String appIds, String appId) {
        if (TextUtils.isEmpty(appIds) || TextUtils.isEmpty(appId)) {
            return false;
        }
        for (String id : appIds.split(",")) {
            if (appId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
