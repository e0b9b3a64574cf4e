/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

/** The web kernel's HTTP cache, as the container reaches it. */
public interface H5HttpCacheProvider {
}
