/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.bridge;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebula.webview.APWebView;

/**
 * A page's bridge: events go to the page's script as H5Bridge._event(action, param) on its web view;
 * calls from native code go to the page's plugins.
 */
public class H5BridgeImpl implements H5Bridge {

    private static final String TAG = "H5BridgeImpl";

    private final APWebView webView;
    private final H5Page page;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public H5BridgeImpl(APWebView webView, H5Page page) {
        this.webView = webView;
        this.page = page;
    }

    /** Runs a script in the page (on the main thread, where the web view lives). */
    public void callJs(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
        String json = param == null ? "{}" : param.toJSONString();
        callJs("H5Bridge._event(" + JSON.toJSONString(action) + "," + json + ")");
    }

    @Override
    public void sendDataWarpToWeb(String action, JSONObject param, H5CallBack callBack) {
        sendToWeb(action, param, callBack);
    }

    @Override
    public void sendToWeb(H5Event event) {
        sendToWeb(event.getAction(), event.getParam(), null);
    }

    @Override
    public void sendToNative(H5Event event) {
        sendToNative(event, null);
    }

    @Override
    public void sendToNative(H5Event event, H5BridgeContext context) {
        if (page instanceof H5PageImpl) {
            ((H5PageImpl) page).dispatch(event, context);
        } else {
            page.sendEvent(event.getAction(), event.getParam());
        }
    }

    @Override
    public void monitorBridgeLog(String action, JSONObject param, String result) {
        H5Log.d(TAG, action + " " + result);
    }

    @Override
    public void onRelease() {
    }
}
