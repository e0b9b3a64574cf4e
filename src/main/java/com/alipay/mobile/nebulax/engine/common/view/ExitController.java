/*
 * Decides how an exit request ends. When the page is exitable, it asks the view over the bridge
 * and waits for a reply. Otherwise it checks isAppExitable at once and either calls onExit or
 * reports false. The reply handler first passes each event listed in the reply to onEvent, then
 * makes the same app-exitable check. The waiting flag lets one request be outstanding at a time;
 * the reply and the one-second timeout both clear it, so only the first of them acts.
 */
package com.alipay.mobile.nebulax.engine.common.view;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;

import app.scanner.M;

public abstract class ExitController {
    private String TAG = M.b(24909);
    private NXBridge bridge;
    /**
     * Holds the latest request. It is replaced only once the previous one has stopped waiting.
     */
    private ExitResponseCallback responseCallback;

    private class ExitResponseCallback implements SendToViewCallback {
        public boolean waiting = false;
        public ExitCallback exitCallback;

        @Override
        public void onCallBack(SendToViewResult result) {
            JSONObject resultObj = result.jsonObject;
            // A reply that arrives after the timeout or after an earlier reply finds waiting false
            // and is dropped, so afterProcess runs once per request.
            if (!waiting) {
                return;
            }
            waiting = false;
            NXLogger.d(TAG, M.b(70566) + resultObj);

            // Events are replayed in list order. A null entry is skipped, the params object may be
            // absent, and a missing or empty list skips the loop entirely.
            JSONArray eventList = JSONUtils.getJSONArray(resultObj, M.b(70567), null);
            if (eventList != null && !eventList.isEmpty()) {
                for (int i = 0; i < eventList.size(); i++) {
                    JSONObject event = eventList.getJSONObject(i);
                    if (event == null) {
                        continue;
                    }
                    String eventName = JSONUtils.getString(event, M.b(70568));
                    JSONObject params = JSONUtils.getJSONObject(event, M.b(70569), null);
                    onEvent(eventName, params);
                }
            }

            // Even after the view replies, the exit still depends on isAppExitable.
            if (isAppExitable()) {
                onExit(exitCallback);
            } else {
                exitCallback.afterProcess(false);
            }
        }
    }

    public ExitController(NXBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Example: with the page not exitable and the app exitable, onExit is called at once with no
     * bridge round trip; if both are false, afterProcess(false) is reported.
     */
    public void exit(ExitCallback callback) {
        if (isPageExitable()) {
            exitToView(callback);
        } else {
            if (isAppExitable()) {
                onExit(callback);
            } else {
                callback.afterProcess(false);
            }
        }
    }

    private void exitToView(final ExitCallback callback) {
        // While a request still awaits its reply, later calls here return without sending.
        if (responseCallback != null && responseCallback.waiting) {
            return;
        }
        if (bridge != null) {
            responseCallback = new ExitResponseCallback();
            responseCallback.waiting = true;
            responseCallback.exitCallback = callback;
            bridge.sendToView(M.b(24910), null, responseCallback);
            // The timer works on this request's own callback object.
            final ExitResponseCallback pending = responseCallback;
            // If no reply arrives within 1000 ms, false is reported on the main thread. A reply
            // after that is ignored.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (pending.waiting) {
                        pending.waiting = false;
                        NXLogger.d(TAG, M.b(77877));
                        callback.afterProcess(false);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Called once per event in the view's reply, before the exit decision.
     */
    abstract protected void onEvent(String name, JSONObject param);

    /**
     * Performs the exit and receives the callback the caller passed in.
     */
    abstract protected void onExit(ExitCallback callback);

    /**
     * True sends the exit through the view first.
     */
    abstract protected boolean isPageExitable();

    /**
     * Checked after the view's reply, or directly when the page is not exitable. False reports
     * afterProcess(false).
     */
    abstract protected boolean isAppExitable();
}
