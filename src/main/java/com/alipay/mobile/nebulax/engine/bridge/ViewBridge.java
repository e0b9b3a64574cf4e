/*
 * Connects the engine's node-based bridge model to the H5 container bridge. Every call ends up in
 * one H5BridgeImpl built from the page and web view given to the constructor. handleNative turns a
 * BridgeContext into an H5Event and sends it to native, paired with a handler that wraps the
 * response helper. createHelper builds responses as ViewBridgeResponse objects tied to this
 * bridge. handleView and handleViewCall push events from the view side to the web side. The
 * remaining H5Bridge methods forward directly, some after logging.
 */
package com.alipay.mobile.nebulax.engine.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.common.bridge.base.AbstractBridge;
import com.alipay.mobile.nebulax.kernel.node.Node;

import app.scanner.M;

/**
 * ViewBridge => webview的Bridge
 */
public class ViewBridge extends AbstractBridge implements H5Bridge {

    /**
     * Created once in the constructor and never replaced, so onRelease releases the only instance
     * this bridge uses.
     */
    private H5Bridge h5Bridge;//这个是H5Bridge，用于完成webview的bridge

    public ViewBridge(Node parentNode, H5Page page, H5WebView webView) {
        super(parentNode);
        this.h5Bridge = new H5BridgeImpl(webView, page);
    }

    @Override
    public void handleNative(BridgeContext bridgeContext, BridgeResponseHelper bridgeResponseHelper) {
        H5Event.Builder builder = new H5Event.Builder();
        // The node is cast to H5CoreNode, so a node of any other type throws ClassCastException
        // before anything is sent. keepCallback is forced to false, and the worker-thread dispatch
        // flag is copied from the context.
        H5Event h5Event = builder.action(bridgeContext.getName()).param(bridgeContext.getParams())
                .target((H5CoreNode)bridgeContext.getNode()).type(M.b(74391)).id(bridgeContext.getId())
                .eventSource(bridgeContext.getSource()).keepCallback(false).dispatcherOnWorkerThread(bridgeContext.isDispatcherOnWorkerThread())
                .build();
        // The handler holds both this bridge and the response helper, so the native result is
        // routed back through the helper for this request.
        BaseHandler baseHandler = new BaseHandler(this, bridgeResponseHelper);
        h5Bridge.sendToNative(h5Event, baseHandler);
    }

    /******************************默认接口********************************************/

    @Override
    public void sendDataWarpToWeb(String action, JSONObject msg, H5CallBack callback) {
        String tag = M.b(74402);
        NXLogger.d(tag, M.b(74400) + msg + M.b(74401) + msg);
        h5Bridge.sendDataWarpToWeb(action, msg, callback);
    }

    @Override
    public void sendToNative(H5Event event) {
        h5Bridge.sendToNative(event);
    }

    @Override
    public void sendToWeb(H5Event event) {
        NXLogger.d(M.b(74405), M.b(74403) + event.getAction() + M.b(74404) + event.getParam());
        h5Bridge.sendToWeb(event);
    }

    @Override
    public void sendToNative(H5Event event, H5BridgeContext nebulaBridgeContext) {
        h5Bridge.sendToNative(event, nebulaBridgeContext);
    }

    @Override
    public void sendToWeb(String event, JSONObject params, H5CallBack h5CallBack) {
        NXLogger.d(M.b(74408), M.b(74406) + event + M.b(74407) + params);
        h5Bridge.sendToWeb(event, params, h5CallBack);
    }

    @Override
    public BridgeResponseHelper createHelper(BridgeContext context) {
        // Action name and id are copied into the response, so a later sendBack is labelled with
        // the same action and event id as the request.
        return new BridgeResponseHelper(new ViewBridgeResponse(this, context.getName(), context.getId()));
    }

    //view call js
    @Override
    public void handleView(ViewCallContext krRpcCallContext) {
        String tag = M.b(74392);
        // A null context or an empty action is logged as an error and dropped; nothing reaches the
        // web side.
        if (krRpcCallContext == null || TextUtils.isEmpty(krRpcCallContext.getAction())) {
            NXLogger.e(tag, M.b(74395));
            return;
        }
        NXLogger.d(tag, M.b(74393) + krRpcCallContext.getAction() + M.b(74394) + krRpcCallContext.getParam());
        H5Event.Builder builder = new H5Event.Builder();
        // The event keeps the caller's event id and type, with keepCallback fixed to false.
        H5Event h5Event = builder.id(krRpcCallContext.getEventId()).action(krRpcCallContext.getAction())
                .keepCallback(false)
                .param(krRpcCallContext.getParam())
                .type(krRpcCallContext.getType()).build();
        h5Bridge.sendToWeb(h5Event);
    }

    @Override
    public void handleViewCall(String action, JSONObject param, final SendToViewCallback viewCallback) {
        String tag = M.b(74396);
        // An empty action returns early, so viewCallback is never invoked for it.
        if (TextUtils.isEmpty(action)) {
            NXLogger.e(tag, M.b(74397) + param);
            return;
        }
        NXLogger.d(tag, M.b(74398) + action + M.b(74399) + param);
        h5Bridge.sendToWeb(action, param, new H5CallBack() {
            @Override
            public void onCallBack(JSONObject result) {
                // The raw JSON reply is wrapped in a SendToViewResult; if viewCallback is null,
                // the reply is discarded.
                SendToViewResult sendToViewResult = new SendToViewResult();
                sendToViewResult.jsonObject = result;
                if (viewCallback != null) {
                    viewCallback.onCallBack(sendToViewResult);
                }
            }
        });
    }

    @Override
    public void monitorBridgeLog(String action, JSONObject param, String type) {
        h5Bridge.monitorBridgeLog(action, param, type);
    }

    /**
     * 释放bridge
     */
    @Override
    public void onRelease(){
        h5Bridge.onRelease();
    }

}
