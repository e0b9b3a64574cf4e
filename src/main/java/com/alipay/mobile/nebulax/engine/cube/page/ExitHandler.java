package com.alipay.mobile.nebulax.engine.cube.page;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.common.view.ExitController;

/** Closing a Cube page: nothing holds it back (no close check runs for Cube pages). */
public class ExitHandler extends ExitController {

    private final NXBridge bridge;

    public ExitHandler(NXBridge bridge) {
        super(bridge);
        this.bridge = bridge;
    }

    @Override
    protected void onEvent(String name, JSONObject param) {
        bridge.sendToView(name, param, null);
    }

    @Override
    protected void onExit(ExitCallback callback) {
        callback.afterProcess(false);
    }

    @Override
    protected boolean isPageExitable() {
        return false;
    }

    @Override
    protected boolean isAppExitable() {
        return false;
    }
}
