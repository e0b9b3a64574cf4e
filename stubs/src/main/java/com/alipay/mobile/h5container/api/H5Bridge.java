/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** The page's side of the bridge: events and data sent to the web page. */
public interface H5Bridge {

    void sendToWeb(String action, JSONObject param, H5CallBack callBack);

    void sendDataWarpToWeb(String action, JSONObject param, H5CallBack callBack);

    void sendToWeb(H5Event event);

    /** Hands the event to the page's plugins. */
    void sendToNative(H5Event event);

    /** Hands the event to the page's plugins; their answer goes to the given context. */
    void sendToNative(H5Event event, H5BridgeContext context);

    void monitorBridgeLog(String action, JSONObject param, String result);

    void onRelease();
}
