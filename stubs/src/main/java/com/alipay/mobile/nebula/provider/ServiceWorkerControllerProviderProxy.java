/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.webview.APWebResourceRequest;

/** Hands a service worker's requests to the controller the engine set. */
public class ServiceWorkerControllerProviderProxy {

    private static final ServiceWorkerControllerProviderProxy INSTANCE = new ServiceWorkerControllerProviderProxy();

    private volatile NXServiceWorkerControllerProvider nxProvider;

    public static ServiceWorkerControllerProviderProxy getInstance() {
        return INSTANCE;
    }

    public void setNxProvider(NXServiceWorkerControllerProvider provider) {
        nxProvider = provider;
    }

    /** Null when no controller is set. */
    public NXWebResourceResponse shouldInterceptRequest4ServiceWorker(APWebResourceRequest request) {
        NXServiceWorkerControllerProvider provider = nxProvider;
        return provider == null ? null : provider.shouldInterceptRequest4ServiceWorker(request);
    }
}
