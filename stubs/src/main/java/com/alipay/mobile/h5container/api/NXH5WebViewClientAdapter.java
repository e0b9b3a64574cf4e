/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

/** The loading-event client a NebulaX engine's view keeps for the container. */
public interface NXH5WebViewClientAdapter {
}
