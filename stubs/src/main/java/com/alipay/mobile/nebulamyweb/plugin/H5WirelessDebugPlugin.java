/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.plugin;

/** The wireless (remote) debugging plugin; no debugging session is opened here. */
public class H5WirelessDebugPlugin {

    public static boolean sWirelessDebugOpening;
}
