/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/** A fixed answer to a bridge call. */
public class BridgeResponse {

    /** The call isn't allowed (error 4). */
    public static final BridgeResponse FORBIDDEN_ERROR = new BridgeResponse(4);

    private final int error;

    private BridgeResponse(int error) {
        this.error = error;
    }

    public JSONObject get() {
        JSONObject result = new JSONObject();
        result.put("error", error);
        return result;
    }
}
