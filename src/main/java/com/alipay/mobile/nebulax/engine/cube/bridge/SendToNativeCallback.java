package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.bridge.BaseHandler;

/** The context a plugin answers a Cube view's call through: the web engine's one, on the Cube bridge. */
public class SendToNativeCallback extends BaseHandler {

    public SendToNativeCallback(CubeBridge bridge, BridgeResponseHelper responseHelper) {
        super(bridge, responseHelper);
    }
}
