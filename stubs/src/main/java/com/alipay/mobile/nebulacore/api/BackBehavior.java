/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.api;

/** What the back key does on a page: go back in its history, or pop the page. */
public class BackBehavior {
    public static final int BACK = 0;
    public static final int POP = 1;
}
