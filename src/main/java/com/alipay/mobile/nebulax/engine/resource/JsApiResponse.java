/*
 * Delivers the result of one bridge call back to a service worker. The constructor captures the
 * call's name, id and a start timestamp. sendBack later checks the id, stores the elapsed time on
 * the page's JSAPI data when performance tracking is on, sends a monitor log through the bridge,
 * and hands the result to the worker hook. sendBack returns true only when the id passes both
 * checks and a hook is present; otherwise it returns false.
 */
package com.alipay.mobile.nebulax.engine.resource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5JsCallData;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5ServiceWorkerHook4Bridge;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.kernel.node.Node;

import app.scanner.StringTable;

/**
 * JSAPI调用后的结果响应
 *
 */
public class JsApiResponse implements InnerBridgeResponse {
    /**
     * Call id that marks a call with no usable id; sendBack rejects a callId equal to it.
     */
    private static String emptyIdSentinel;
    private NXBridge bridge;
    private Node node;
    private String callId;
    private String name;
    private H5ServiceWorkerHook4Bridge serviceWorkerHook;
    /**
     * Wall-clock time taken at construction; sendBack subtracts it from the current time, so a
     * response created at 1000 and sent back at 1250 records an elapse of 250.
     */
    private long startTime;

    static {
        StringTable.load(JsApiResponse.class, 2102);
    }

    /**
     * Name and id are read from bridgeContext once here, so bridgeContext must be non-null; node,
     * bridge and the hook may be null because sendBack checks each of them.
     */
    public JsApiResponse(Node node, NXBridge bridge, BridgeContext bridgeContext, H5ServiceWorkerHook4Bridge serviceWorkerHook) {
        this.name = bridgeContext.getName();
        this.callId = bridgeContext.getId();
        this.bridge = bridge;
        this.node = node;
        this.serviceWorkerHook = serviceWorkerHook;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public boolean sendBack(JSONObject result, boolean success) {
        NXLogger.d(StringTable.get(69645) + result + StringTable.get(69646) + success + StringTable.get(69647) + name);
        // The id checks run before any timing or logging, so a rejected call records no elapse and
        // sends no monitor log.
        if (TextUtils.isEmpty(callId) || emptyIdSentinel.equals(callId)) {
            // callId 不合法
            NXLogger.w(StringTable.get(69648), StringTable.get(69652) + name);
            return false;
        }
        // Ids that begin with this fixed prefix are also refused with false and never reach the
        // hook.
        if (callId.startsWith(StringTable.get(69649))) {
            H5Log.w(StringTable.get(69648), StringTable.get(69650) + name);
            return false;
        }
        //计算耗时
        if (node != null && node instanceof H5Page) {
            // Elapsed time is stored only for H5Page nodes, only when page data exists and the
            // JSAPI performance switch is on, and only if the page holds an entry for this callId.
            H5Page page = (H5Page) node;
            if (page != null &&  page.getPageData() != null &&
                    H5Utils.enableJsApiPerformance()) {
                H5JsCallData jsCallData = page.getPageData().getJsapiInfo(callId);
                if(jsCallData!=null){
                    jsCallData.setElapse( System.currentTimeMillis() - startTime);
                }
            }
        }

        //监控日志
        if (bridge != null) {
            // The monitor log receives the raw result and callId even when the hook below is
            // missing.
            bridge.monitorBridgeLog(name, result, callId);
        }
        // 回传数据
        if (serviceWorkerHook != null) {
            // 触发Worker下发结果
            serviceWorkerHook.onReceiveJsapiResult(result);
            return true;
        }
        // Reached only when there is no hook: the result has been logged through the bridge but is
        // not delivered, so false is returned.
        H5Log.e(StringTable.get(69648), StringTable.get(69651));
        return false;
    }
}
