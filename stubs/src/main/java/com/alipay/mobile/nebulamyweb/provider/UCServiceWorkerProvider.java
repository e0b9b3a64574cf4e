/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.provider;

import com.alipay.mobile.nebula.provider.H5ServiceWorkerPushProvider;

/** Hands pushed messages to the kernel's service workers. */
public class UCServiceWorkerProvider implements H5ServiceWorkerPushProvider {
}
