/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.worker;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;

/** Handles what an engine's JS worker sends: JS API calls, messages and script loads. */
public interface WorkerProcessor {

    void handleMsgFromJs(String apiName, JSONObject params, JSCallListener listener);

    WebResourceResponse jsapiCall(String workerId, int callId, String apiName, String apiPrefix, JSONObject params);

    void postMessage(JSONObject params);

    WebResourceResponse workerjsLoad(Uri uri);

    void release();
}
