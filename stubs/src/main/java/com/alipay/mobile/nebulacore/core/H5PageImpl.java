/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One page: a WebView with the JS bridge injected, the app's title bar, and one instance of every
 * registered plugin. The page calls H5Bridge.call(action, param, callback); the call goes to the
 * plugins whose onPrepare filter holds the action, interceptEvent first, then handleEvent; their
 * sendBridgeResult reaches the callback.
 */
public class H5PageImpl extends Node implements H5Page {

    /** The name the bridge object is given in the page. */
    public static final String JS_INTERFACE = "H5BridgeNative";
    private static final String TAG = "H5PageImpl";
    private static final String META_ENGINE = "nebula.engine";
    private static final String BRIDGE_JS = "(function(){if(window.H5Bridge)return;var cbs={},n=0;"
            + "window.H5Bridge={call:function(a,p,cb){if(typeof p=='function'){cb=p;p={};}var id='cb'+(++n);"
            + "if(cb)cbs[id]=cb;H5BridgeNative.call(a,JSON.stringify(p||{}),id);},"
            + "_back:function(id,r,keep){var cb=cbs[id];if(!keep)delete cbs[id];if(cb)cb(r);},"
            + "_event:function(a,p){var e=document.createEvent('Events');e.initEvent(a,false,false);e.data=p;"
            + "document.dispatchEvent(e);}};H5Bridge._event('H5BridgeReady',{});})();";
    private static final AtomicInteger nextId = new AtomicInteger();

    private final int pageId = nextId.incrementAndGet();
    private final Activity activity;
    private final H5SessionImpl session;
    private final Bundle params;
    private final WebView webView;
    private final APWebView apWebView;
    private final H5TitleView titleBar;
    private final LinearLayout rootView;
    private final H5PageData pageData = new H5PageData();
    private final List<H5Plugin> plugins = new ArrayList<>();
    private final List<H5EventFilter> filters = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final H5BridgeImpl bridge;
    private EngineProxy engine;

    /** Opens a page in a new session of the activity and loads the URL given in the parameters. */
    public static H5PageImpl open(Activity activity, Bundle params) {
        H5SessionImpl session = new H5SessionImpl(activity);
        H5PageImpl page = new H5PageImpl(activity, session, params);
        session.getPages().push(page);
        MPNebula.getH5Service().addSession(session);
        String url = params.getString(MPNebula.KEY_URL);
        if (url != null) {
            page.webView.loadUrl(url);
        }
        return page;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private H5PageImpl(Activity activity, H5SessionImpl session, Bundle params) {
        this.activity = activity;
        this.session = session;
        this.params = params;
        pageData.setAppId(params.getString(MPNebula.KEY_APP_ID));
        apWebView = createWebView(activity, params);
        webView = (WebView) apWebView.getView();
        bridge = new H5BridgeImpl(apWebView, this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        H5UaProvider uaProvider = H5Utils.getProvider(H5UaProvider.class.getName());
        if (uaProvider != null) {
            settings.setUserAgentString(uaProvider.getUa(settings.getUserAgentString()));
        }
        webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        webView.setWebViewClient(new Client());

        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        H5ViewProvider viewProvider = MPNebula.getCustomViewProvider();
        titleBar = viewProvider == null ? null : viewProvider.createTitleView(activity);
        if (titleBar != null) {
            titleBar.setH5Page(this);
            rootView.addView(titleBar.getContentView(), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        rootView.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        for (H5PluginConfig config : MPNebula.getPluginConfigs()) {
            try {
                H5Plugin plugin = (H5Plugin) Class.forName(config.className).newInstance();
                H5EventFilter filter = new H5EventFilter();
                plugin.onPrepare(filter);
                plugin.onInitialize(this);
                plugins.add(plugin);
                filters.add(filter);
            } catch (Throwable e) {
                H5Log.e(TAG, "can't create plugin " + config.className, e);
            }
        }
    }

    /**
     * The web view comes from the NebulaX web engine the manifest names (meta-data nebula.engine, an
     * EngineProxy made with (context, page, appId)): the engine is set up and initialised for the
     * page's start parameters and creates the page's view, whose web view (getWebView) the page shows.
     * Without one, or when it fails, the system web view.
     */
    private APWebView createWebView(Activity activity, Bundle params) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(META_ENGINE);
            if (name != null) {
                engine = (EngineProxy) Class.forName(name).getConstructor(Context.class, Node.class, String.class)
                        .newInstance(activity.getApplicationContext(), this, pageData.getAppId());
                engine.setup(params, null, null);
                InitParams initParams = new InitParams();
                initParams.startParams = params;
                initParams.mainResourceUrl = params.getString(MPNebula.KEY_URL);
                engine.init(initParams, success -> { });
                NXView view = engine.create(activity, this, new CreateParams());
                return (APWebView) view.getClass().getMethod("getWebView").invoke(view);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException | RuntimeException e) {
            H5Log.e(TAG, "web engine failed", e);
        }
        return new AndroidWebView(activity);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * Hands one call to the plugins whose filter holds the action. An action no plugin takes is
     * answered with error 1.
     */
    public boolean dispatch(String action, JSONObject param, String callbackId) {
        return dispatch(new H5Event(action, param, this, activity), new BridgeContext(callbackId));
    }

    /** Hands one event to the plugins whose filter holds its action; their answers go to the context. */
    public boolean dispatch(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        List<H5Plugin> targets = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(action)) {
                targets.add(plugins.get(i));
            }
        }
        for (H5Plugin plugin : targets) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (H5Plugin plugin : targets) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        if (context != null) {
            JSONObject error = new JSONObject();
            error.put("error", 1);
            context.sendBridgeResult(error);
        }
        return false;
    }

    public void release() {
        if (engine != null) {
            engine.destroy();
        }
        for (H5Plugin plugin : plugins) {
            plugin.onRelease();
        }
        plugins.clear();
        filters.clear();
        MPNebula.getH5Service().removeSession(session);
    }

    @Override
    public boolean sendEvent(String action, JSONObject param) {
        return dispatch(action, param, null);
    }

    @Override
    public boolean exitPage() {
        session.getPages().remove(this);
        if (session.getPages().isEmpty()) {
            activity.finish();
        }
        return true;
    }

    @Override
    public H5Bridge getBridge() {
        return bridge;
    }

    @Override
    public H5Context getContext() {
        return new H5Context(activity);
    }

    @Override
    public H5TitleView getH5TitleBar() {
        return titleBar;
    }

    @Override
    public H5PageData getPageData() {
        return pageData;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public H5Session getSession() {
        return session;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public APWebView getWebView() {
        return apWebView;
    }

    /** The object the page calls; calls arrive off the main thread and are handled on it. */
    public class JsInterface {
        @JavascriptInterface
        public void call(final String action, final String param, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(action, H5Utils.parseObject(param), callbackId);
                }
            });
        }
    }

    private class BridgeContext implements H5BridgeContext {
        private final String callbackId;

        BridgeContext(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public boolean sendBridgeResult(JSONObject result) {
            return send(result, false);
        }

        @Override
        public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
            return send(result, true);
        }

        private boolean send(JSONObject result, boolean keep) {
            if (callbackId == null) {
                return false;
            }
            String json = result == null ? "{}" : result.toJSONString();
            bridge.callJs("H5Bridge._back(" + JSON.toJSONString(callbackId) + "," + json + "," + keep + ")");
            return true;
        }

        @Override
        public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
            bridge.sendToWeb(action, param, callBack);
        }
    }

    private class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (titleBar != null) {
                titleBar.showTitleLoading(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.evaluateJavascript(BRIDGE_JS, null);
            if (titleBar != null) {
                titleBar.showTitleLoading(false);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            H5ErrorPageView errorPage = H5Utils.getProvider(H5ErrorPageView.class.getName());
            if (request.isForMainFrame() && errorPage != null && errorPage.enableShowErrorPage()) {
                errorPage.errorPageCallback(H5PageImpl.this, apWebView, request.getUrl().toString(),
                        error.getErrorCode(), String.valueOf(error.getDescription()), null);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            H5ReceivedSslErrorHandler sslHandler = H5Utils.getProvider(H5ReceivedSslErrorHandler.class.getName());
            if (sslHandler == null) {
                handler.cancel();
                return;
            }
            sslHandler.onReceivedSslError(apWebView, new APSslErrorHandler() {
                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public void proceed() {
                    handler.proceed();
                }
            }, error);
        }
    }
}
