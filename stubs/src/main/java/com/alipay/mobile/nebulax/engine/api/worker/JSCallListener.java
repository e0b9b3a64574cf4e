/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.worker;

import com.alibaba.fastjson.JSONObject;

/** Receives a JS API's answer for a worker. */
public interface JSCallListener {

    void onReceiveJsapiResult(JSONObject result);
}
