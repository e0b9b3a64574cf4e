/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.security;

import com.alibaba.fastjson.JSONObject;

/** Extension point asked before an event is sent to a view. */
public interface EventSendInterceptorPoint {

    Boolean needIntercept(String action, JSONObject data);
}
