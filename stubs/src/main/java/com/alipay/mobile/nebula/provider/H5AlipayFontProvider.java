/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

/** Gives the path of the number font the in-page inputs use (the app may register one). */
public interface H5AlipayFontProvider {

    String getAlipayNumberTtfPath();
}
