/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.util;

import com.alipay.mobile.nebula.util.H5Log;

/** Logs how long a step took. */
public class H5TimeUtil {

    public static void timeLog(String tag, String step, long start) {
        H5Log.d(tag, step + " cost " + (System.currentTimeMillis() - start));
    }
}
