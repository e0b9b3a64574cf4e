/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

/** Receives a view's answer to an event native sent it. */
public interface SendToViewCallback {

    void onCallBack(SendToViewResult result);
}
