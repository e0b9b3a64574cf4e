package com.alipay.mobile.nebulax.engine.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;

/**
 * The context a plugin answers a kernel call through: its results go back through the call's
 * response helper, its events to the page through the bridge.
 */
public class BaseHandler implements H5BridgeContext {

    private final H5Bridge bridge;
    private final BridgeResponseHelper responseHelper;

    public BaseHandler(H5Bridge bridge, BridgeResponseHelper responseHelper) {
        this.bridge = bridge;
        this.responseHelper = responseHelper;
    }

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        return responseHelper.sendBack(result, false);
    }

    @Override
    public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return responseHelper.sendBack(result, true);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
        bridge.sendToWeb(action, param, callBack);
    }
}
