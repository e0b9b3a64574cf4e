/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

/** The container's answer to a page's HTTP authentication request. */
public interface APHttpAuthHandler {

    void proceed(String username, String password);

    void cancel();

    boolean useHttpAuthUsernamePassword();
}
