/*
 * Forwards native calls straight to the shared BridgeDispatcher after logging the call's name and
 * params, with no fallback handler and no view side. Calls with a null context or a null response
 * helper are dropped silently, because unlike AbstractBridge it never creates a helper itself.
 */
package com.alipay.mobile.nebulax.engine.common.bridge.base;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.common.bridge.dispacth.BridgeDispatcher;

import app.scanner.M;

public class DefaultEngineBridge implements EngineBridge {

    private void dispatch(BridgeContext bridgeContext, BridgeResponseHelper responseHelper) {
        if(bridgeContext == null || responseHelper == null) return;
        String apiInfo = M.b(13079) + bridgeContext.getName() + M.b(13080)
                + bridgeContext.getParams();
        NXLogger.d(M.b(13081), apiInfo);
        // The dispatcher's return value, which AbstractBridge uses to decide on a fallback, is
        // ignored here.
        BridgeDispatcher.getInstance().dispatch(bridgeContext, responseHelper);
    }

    @Override
    public void sendToNative(BridgeContext bridgeContext, BridgeResponseHelper responseHelper) {
        dispatch(bridgeContext, responseHelper);
    }
}
