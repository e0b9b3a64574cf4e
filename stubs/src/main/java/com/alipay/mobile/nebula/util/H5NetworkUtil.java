/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network as the container names it in user agents. */
public class H5NetworkUtil {

    private static final H5NetworkUtil INSTANCE = new H5NetworkUtil();

    public static H5NetworkUtil getInstance() {
        return INSTANCE;
    }

    /** The active network's type name (WIFI, MOBILE, ...), or NONE. */
    public String getNetworkString() {
        ConnectivityManager manager = (ConnectivityManager) H5Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
