/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;

/** Business reports of the container, written to the log. */
public class H5Logger {

    public static void mtBizReport(String bizType, String subName, String failCode, Map<String, String> extParams) {
        H5Log.d("H5Logger", bizType + " " + subName + " " + failCode + " " + extParams);
    }
}
