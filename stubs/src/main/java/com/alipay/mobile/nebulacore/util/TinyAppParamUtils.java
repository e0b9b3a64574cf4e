/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebulacore.util;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.nebula.adapter.api.MPNebula;

/** Start parameters of the tiny app a bridge call comes from. */
public class TinyAppParamUtils {

    public static String getAppId(H5Event event) {
        H5Page page = event == null ? null : event.getH5page();
        return page == null ? null : H5Utils.getString(page.getParams(), MPNebula.KEY_APP_ID);
    }
}
