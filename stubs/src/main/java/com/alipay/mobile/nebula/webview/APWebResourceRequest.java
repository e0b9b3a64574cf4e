/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.net.Uri;

import java.util.Map;

/** A request a page makes. */
public interface APWebResourceRequest {

    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();

    boolean hasGesture();

    boolean isForMainFrame();
}
