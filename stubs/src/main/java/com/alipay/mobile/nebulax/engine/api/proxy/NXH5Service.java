/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.proxy;

import java.util.HashMap;

/** The container's side of service-worker push messages (not registered here). */
public interface NXH5Service {

    void sendServiceWorkerPushMessage(HashMap<String, String> message);
}
