/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Where a plugin sends its answer to the page's call. */
public interface H5BridgeContext {

    boolean sendBridgeResult(JSONObject result);

    boolean sendBridgeResultWithCallbackKept(JSONObject result);

    void sendToWeb(String action, JSONObject param, H5CallBack callBack);

    /** Answers the call with an empty success. */
    default boolean sendSuccess() {
        JSONObject result = new JSONObject();
        result.put("success", true);
        return sendBridgeResult(result);
    }

    /** Answers the call with the error's name. */
    default boolean sendError(H5Event event, H5Event.Error error) {
        JSONObject result = new JSONObject();
        result.put("error", error.name());
        return sendBridgeResult(result);
    }
}
