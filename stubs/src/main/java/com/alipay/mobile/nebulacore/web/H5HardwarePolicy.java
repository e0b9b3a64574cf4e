/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.web;

import android.os.Build;
import android.os.Bundle;

/** Whether a page's web view is hardware accelerated. */
public class H5HardwarePolicy {

    /** No page asks to turn it off here. */
    public static boolean disableHardwareAccelerate(Bundle startParams, String url) {
        return false;
    }

    public static boolean isAbove14Level() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
