/*
 * Adapts a NebulaX bridge reply into the Cube platform's JsApi callback. It keeps the method name,
 * appId and view ID only for its trace log. sendBack wraps the result in a JsApiResult. Keep-alive
 * replies go to handleJsResultAlive and final ones go to handleJsResult.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import app.scanner.StringTable;

/**
 * JsApi回调接口类
 */
public class JsApiResponse implements InnerBridgeResponse {

    /**
     * May be null, in which case sendBack only logs the reply.
     */
    private ICKJsApiHandler.JsApiCallback callback;
    private String methodName;
    private String appId;
    /**
     * Empty for engine-level calls and used only in the trace message.
     */
    private String viewId;

    public JsApiResponse(String methodName, String appId, String viewId, ICKJsApiHandler.JsApiCallback callback) {
        this.callback = callback;
        this.methodName = methodName;
        this.appId = appId;
        this.viewId = viewId;
    }

    @Override
    public boolean sendBack(JSONObject result, boolean isKeepCallback) {
        String TAG = StringTable.get(46137);
        String traceMsg = StringTable.get(46132) + methodName
                + StringTable.get(46133) + appId
                + StringTable.get(46134) + viewId
                + StringTable.get(46135) + result
                + StringTable.get(46136) + isKeepCallback;
        NXLogger.d(TAG, traceMsg);

        // A null callback is skipped, yet sendBack still returns true, reporting the reply as
        // handled.
        if (callback != null) {
            if (isKeepCallback) {
                callback.handleJsResultAlive(new ICKJsApiHandler.JsApiResult(result));
            } else {
                callback.handleJsResult(new ICKJsApiHandler.JsApiResult(result));
            }
        }
        return true;
    }
}
