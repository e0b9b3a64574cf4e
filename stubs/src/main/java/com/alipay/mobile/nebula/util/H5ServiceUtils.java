/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.nebula.adapter.api.MPNebula;

public class H5ServiceUtils {
    public static H5Service getH5Service() {
        return MPNebula.getH5Service();
    }
}
