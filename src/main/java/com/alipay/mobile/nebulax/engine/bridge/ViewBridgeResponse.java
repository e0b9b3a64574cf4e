/*
 * Carries one bridge request's action and event id so that a result can be returned to the view.
 * sendBack logs how long the request has been open, packs the result into a ViewCallContext and
 * passes it to the owning bridge's kernelSendToView.
 */
package com.alipay.mobile.nebulax.engine.bridge;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;

import app.scanner.M;

public class ViewBridgeResponse implements InnerBridgeResponse {

    private String eventId;
    private NXBridge nxBridge;
    private long createTime;
    private String action;

    public ViewBridgeResponse(NXBridge nxBridge, String action, String eventId) {
        // elapsedRealtime is monotonic, so the duration logged in sendBack is not thrown off by
        // wall-clock changes.
        createTime = SystemClock.elapsedRealtime();
        this.nxBridge = nxBridge;
        this.action = action;
        this.eventId = eventId;
    }

    @Override
    public boolean sendBack(JSONObject result, boolean keepCallback) {
        NXLogger.d(M.b(74319), M.b(74314) + action + M.b(74315) + (SystemClock.elapsedRealtime() - createTime) + M.b(74316) + eventId + M.b(74317) + result + M.b(74318) + keepCallback);
        // The caller's keepCallback flag passes through as keep, while the type is a fixed
        // constant.
        ViewCallContext viewCallContext = new ViewCallContext.Builder().action(action).eventId(eventId).keep(keepCallback).type(M.b(74320)).param(result).build();
        nxBridge.kernelSendToView(viewCallContext);
        // Returns true whatever kernelSendToView does.
        return true;
    }
}
