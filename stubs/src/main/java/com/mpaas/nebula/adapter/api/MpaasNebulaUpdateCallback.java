/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.mpaas.nebula.adapter.api;

/** Told how an offline-package update went. */
public abstract class MpaasNebulaUpdateCallback {

    public void onResult(boolean success, boolean isLimit, String detailCode) {
    }
}
