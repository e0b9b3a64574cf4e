/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.common.bridge.dispacth;

import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;

/** Hands a native call to the kernel's bridge extensions; true when one of them took it. */
public class BridgeDispatcher {
    private static final BridgeDispatcher INSTANCE = new BridgeDispatcher();

    public static BridgeDispatcher getInstance() {
        return INSTANCE;
    }

    /** No bridge extension is registered here, so no call is taken. */
    public boolean dispatch(BridgeContext bridgeContext, BridgeResponseHelper responseHelper) {
        return false;
    }
}
