/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;

/** A view's bridge: calls from the view to native, events and answers from native to the view. */
public interface NXBridge {

    void sendToNative(BridgeContext bridgeContext);

    void sendToNative(BridgeContext bridgeContext, BridgeResponseHelper responseHelper);

    void kernelSendToView(ViewCallContext viewCallContext);

    void sendToView(ViewCallContext viewCallContext);

    void sendToView(ViewCallContext viewCallContext, SendToViewCallback callback);

    void sendToView(String action);

    void sendToView(String action, JSONObject data, SendToViewCallback callback);

    void sendDataWarpToView(String action, JSONObject data, SendToViewCallback callback);

    void monitorBridgeLog(String action, JSONObject param, String result);
}
