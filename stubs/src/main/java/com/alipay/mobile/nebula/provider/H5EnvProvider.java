/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

/** The host's environment: language, version, gateway, screen (set by the host). */
public interface H5EnvProvider {

    String getLanguage();

    String getProductVersion();

    String getRpcUrl();

    boolean isConcaveScreen();
}
