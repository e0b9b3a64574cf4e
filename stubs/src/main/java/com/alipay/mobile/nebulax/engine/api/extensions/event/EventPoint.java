/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.event;

import com.alibaba.fastjson.JSONObject;

/** Extension point told of a view's events; true when one took the event. */
public interface EventPoint {

    boolean sendEvent(String event, JSONObject params);
}
