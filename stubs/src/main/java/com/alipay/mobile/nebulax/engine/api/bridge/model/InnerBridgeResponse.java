/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** Sends a native call's result back to where the call came from. */
public interface InnerBridgeResponse {

    boolean sendBack(JSONObject result, boolean keepCallback);
}
