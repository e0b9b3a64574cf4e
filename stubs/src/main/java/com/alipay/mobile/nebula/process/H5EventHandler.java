/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.process;

import com.alipay.mobile.h5container.api.H5CallBack;

/** Hears the container's cross-process events: kernel set-up in a lite process, page preloading. */
public interface H5EventHandler {

    void onUcInitAbandonedInLiteProcess();

    void onUcReInitSuccessInLiteProcess();

    boolean shouldPreloadContinue();

    void setPreloadContinueCallback(H5CallBack callback);
}
