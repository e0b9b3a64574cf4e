/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.webview.APWebResourceRequest;

/** Answers a service worker's requests from the container (offline packages); null lets the network answer. */
public interface H5ServiceWorkerControllerProvider {

    WebResourceResponse shouldInterceptRequest4ServiceWorker(APWebResourceRequest request);
}
