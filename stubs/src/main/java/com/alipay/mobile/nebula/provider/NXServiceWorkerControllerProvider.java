/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.webview.APWebResourceRequest;

/** The NebulaX engine's service-worker controller: answers a worker's requests. */
public interface NXServiceWorkerControllerProvider {

    NXWebResourceResponse shouldInterceptRequest4ServiceWorker(APWebResourceRequest request);
}
