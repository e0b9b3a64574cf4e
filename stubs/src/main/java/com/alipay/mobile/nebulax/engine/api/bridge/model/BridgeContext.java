/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** One call from a view to native: its id, action name and parameters. */
public class BridgeContext {
    private final String id;
    private final String name;
    private final JSONObject params;

    public BridgeContext(String id, String name, JSONObject params) {
        this.id = id;
        this.name = name;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }
}
