/*
 * Stand-in for the Ant Cube renderer's JS-API hook: the renderer can't be had and renders nothing, so it never
 * calls a JS API; these are the types the engine's handler answers with.
 */
package com.antfin.cube.platform.handler;

import com.alibaba.fastjson.JSONObject;

public interface ICKJsApiHandler {
    void callJsApi(String appId, String viewId, JsApiContext context);

    JsApiResult callJsApiSync(String appId, String viewId, JsApiContext context);

    /** Takes a call's result: the last one, or one of several while the call stays alive. */
    interface JsApiCallback {
        void handleJsResult(JsApiResult result);

        void handleJsResultAlive(JsApiResult result);
    }

    class JsApiResult {
        private final JSONObject result;

        public JsApiResult(JSONObject result) {
            this.result = result;
        }

        public JSONObject getResult() {
            return result;
        }
    }

    /** One call from a page's script: method, params, callback id and where its result goes. */
    class JsApiContext {
        private final String jsMethodName;
        private final JSONObject jsParams;
        private final String callbackId;
        private final JsApiCallback jsApiCallback;

        public JsApiContext(String jsMethodName, JSONObject jsParams, String callbackId, JsApiCallback jsApiCallback) {
            this.jsMethodName = jsMethodName;
            this.jsParams = jsParams;
            this.callbackId = callbackId;
            this.jsApiCallback = jsApiCallback;
        }

        public String getJsMethodName() { return jsMethodName; }
        public JSONObject getJsParams() { return jsParams; }
        public String getCallbackId() { return callbackId; }
        public JsApiCallback getJsApiCallback() { return jsApiCallback; }
    }
}
