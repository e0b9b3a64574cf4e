/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** Hands a native call's result to the response of the bridge it came through. */
public class BridgeResponseHelper {
    private final InnerBridgeResponse response;

    public BridgeResponseHelper(InnerBridgeResponse response) {
        this.response = response;
    }

    public boolean sendBack(JSONObject result, boolean keepCallback) {
        return response != null && response.sendBack(result, keepCallback);
    }
}
