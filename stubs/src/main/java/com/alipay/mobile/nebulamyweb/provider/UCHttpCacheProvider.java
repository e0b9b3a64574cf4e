/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.provider;

import com.alipay.mobile.nebula.provider.H5HttpCacheProvider;

/** The kernel's HTTP cache for the container. */
public class UCHttpCacheProvider implements H5HttpCacheProvider {
}
