/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

import android.webkit.WebResourceResponse;

/** A service worker's answer to a request: whether it took the request, and the response. */
public class NXWebResourceResponse {

    public boolean processed;
    public WebResourceResponse webResourceResponse;
}
