/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5ImageListener;

public interface H5ImageProvider {

    void loadImageKeepSize(String url, H5ImageListener listener);
}
