package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;

/**
 * A response for a call that came with no view to answer: the result is logged and handed to the
 * callback, when there is one.
 */
public class BaseHandler implements InnerBridgeResponse {

    private final String tag;
    private final String action;
    private final String eventId;
    private final H5CallBack callBack;

    public BaseHandler(String tag, String action, String eventId, H5CallBack callBack) {
        this.tag = tag;
        this.action = action;
        this.eventId = eventId;
        this.callBack = callBack;
    }

    @Override
    public boolean sendBack(JSONObject result, boolean keepCallback) {
        NXLogger.d(tag, action + " " + eventId + " " + result);
        if (callBack == null) {
            return false;
        }
        callBack.onCallBack(result);
        return true;
    }
}
