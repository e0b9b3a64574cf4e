/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

/** What a long press on the page hit: its type and the link or image address. */
public interface APHitTestResult {
    String getExtra();

    int getType();
}
