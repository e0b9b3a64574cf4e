/*
 * Connects a web worker and the WorkerProcessor in both directions. Text messages from the worker
 * are checked for a token prefix and parsed as JSON. Each one is then either forwarded as
 * postMessage or run as a JSAPI call, whose result is posted back to the worker together with its
 * callId. URL loads from the worker are intercepted: special URIs become JSAPI calls and all other
 * URLs are loaded as worker scripts. setWorkerProcessor must run before either path reaches the
 * processor, because both call it without a null check.
 */
package com.alipay.mobile.nebulax.engine.resource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.api.worker.JSCallListener;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.worker.H5Worker;
import com.alipay.mobile.worker.H5WorkerControllerProvider;
import com.alipay.mobile.worker.WebWorker;
import com.alipay.mobile.worker.WebWorkerUtils;

import app.scanner.StringTable;

public class WebWorkerMessageController extends H5WorkerControllerProvider {
    /**
     * Cleared after the first intercepted JSAPI URL, so the first-call timestamp is written only
     * once per controller.
     */
    protected boolean firstJsApiCall = true;
    protected H5Worker worker;
    /**
     * Limits logUnexpectedMessage to the very first message the worker sends.
     */
    private boolean firstWorkerMessage = true;
    private WorkerProcessor workerProcessor;
    /**
     * Token that must prefix bridge messages from this worker; a fixed value is used when the
     * worker is not a WebWorker.
     */
    private String bridgeToken;

    public WebWorkerMessageController(H5Worker worker) {
        super(worker);
        this.worker = worker;
        bridgeToken = worker instanceof WebWorker ? ((WebWorker) worker).getBridgeToken() : StringTable.get(69694);
    }

    public void setWorkerProcessor(WorkerProcessor workerProcessor) {
        this.workerProcessor = workerProcessor;
    }

    @Override
    public boolean handleMsgFromWorker(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        // The first-message check runs before the ready test, so if the ready message arrives
        // first, it is the message logUnexpectedMessage inspects.
        logUnexpectedMessage(msg);
        // A message equal to this fixed value means the worker's JS bridge is ready; it is handled
        // without any JSON parsing.
        if (StringTable.get(69697).equals(msg)) {
            worker.onAlipayJSBridgeReady();
            return true;
        }
        String TAG = StringTable.get(69699);
        H5Log.d(TAG, StringTable.get(69698) + msg);

        // Accepts the token plus separator at the start, or the same text preceded by an outer
        // prefix; any other message is rejected with false.
        String prefix = bridgeToken + StringTable.get(69700);
        if (!msg.startsWith(prefix)) {
            String outerPrefix = StringTable.get(69701);
            if (msg.startsWith(outerPrefix + prefix)) {
                prefix = outerPrefix + prefix;
            } else {
                prefix = null;
            }
        }
        if (TextUtils.isEmpty(prefix)) {
            return false;
        }
        // replaceFirst interprets prefix as a regular expression; the text left after removing it
        // is parsed as the JSON body.
        String json = msg.replaceFirst(prefix, StringTable.get(69702));

        JSONObject data = H5Utils.parseObject(json);
        if (data == null || data.isEmpty()) {
            return false;
        }
        // Each message must carry a nested object under this key; without it the message is
        // dropped with false.
        JSONObject payload = H5Utils.getJSONObject(data, StringTable.get(69703), null);
        if (payload == null) {
            H5Log.e(TAG, StringTable.get(69704));
            return false;
        }

        String type = data.getString(StringTable.get(69705));
        // Messages of this type go to postMessage; every other type is handled as a JSAPI call and
        // needs a non-empty callId.
        if (StringTable.get(69706).equals(type)) {
            workerProcessor.postMessage(data);
        } else {
            final String callId = data.getString(StringTable.get(69707));
            if (TextUtils.isEmpty(callId)) {
                H5Log.e(TAG, StringTable.get(69708));
                return false;
            }
            // The listener captures callId so the reply sent to the worker can be matched to its
            // call; the reply places the result beside that id.
            workerProcessor.handleMsgFromJs(data.getString(StringTable.get(69705)), data, new JSCallListener() {
                @Override
                public void onReceiveJsapiResult(JSONObject result) {
                    JSONObject sendData = new JSONObject();
                    sendData.put(StringTable.get(25422), callId);
                    sendData.put(StringTable.get(25423), result);

                    worker.sendMessageToWorker(null, null, sendData.toJSONString());
                }
            });
        }

        return true;
    }

    /**
     * 拦截 webworker 的 jsapi 调用
     */
    public WebResourceResponse shouldInterceptRequest4Worker(String url) {
        // This check only writes a log line; the request is still handled in the usual way.
        if (url.contains(StringTable.get(69709))) {
            Log.e(StringTable.get(69710), StringTable.get(69711));
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
            if (ThirdPartyResourceLoader.isSpecialUri(uri)) {
                if (firstJsApiCall) {
                    firstJsApiCall = false;
                    H5PageData.swFirstJsApiCallTime = System.currentTimeMillis();
                }
                // 代表是 ws 的 jsapi 调用请求
                String jsonStr = uri.getQueryParameter(StringTable.get(69712));
                H5Log.d(StringTable.get(69710), StringTable.get(69713) + jsonStr);

                JSONObject jsonObject = H5Utils.parseObject(jsonStr);
                if (jsonObject == null || jsonObject.isEmpty()) {
                    return null;
                }
                String name = H5Utils.getString(jsonObject, StringTable.get(69714));
                int callId = H5Utils.getInt(jsonObject, StringTable.get(69715));
                String bizId = H5Utils.getString(jsonObject, StringTable.get(69716));
                String params = H5Utils.getString(jsonObject, StringTable.get(69717));
                // The bizId field, not an appId, is passed as the first argument to jsapiCall
                // here.
                return workerProcessor.jsapiCall(bizId, callId, name, params, jsonObject);
            }
            return workerProcessor.workerjsLoad(uri);
        } catch (Throwable e) {
            H5Log.e(StringTable.get(69710), StringTable.get(69718), e);
            return null;
        }
    }


    /**
     * Reports the first message to the worker error monitor when it differs from a fixed expected
     * value; later messages are not checked.
     */
    private void logUnexpectedMessage(String msg) {
        if (firstWorkerMessage) {
            firstWorkerMessage = false;
            if (!StringTable.get(69695).equals(msg)) {
                String errorMsg = StringTable.get(69696) + msg;
                WebWorkerUtils.workerErrorLogMonitor(errorMsg);
            }
        }
    }

}
