package com.alipay.mobile.nebulax.engine.web;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.bridge.ViewBridge;
import com.alipay.mobile.nebulax.engine.common.view.BaseView;
import com.alipay.mobile.nebulax.engine.impl.NebulaEngineImpl;
import com.alipay.mobile.nebulax.kernel.node.Node;

/**
 * The web engine's view of a page: the web view the factory makes for the page's URL, and the
 * bridge between it and the page's plugins. The parent node is the page (NebulaEngineImpl checks).
 */
public class H5EngineView extends BaseView implements InternalProcessor {

    private final H5WebView webView;
    private final ViewBridge bridge;

    public H5EngineView(NebulaEngineImpl engine, Activity activity, Node parentNode, InitParams initParams,
                        CreateParams createParams) {
        super(engine, activity, parentNode, initParams);
        H5Page page = (H5Page) parentNode;
        webView = new H5WebView(WebViewFactory.getInstance().createWebView(initParams.mainResourceUrl, activity,
                initParams.startParams, true), page);
        webView.init(true);
        bridge = new ViewBridge(parentNode, page, webView);
    }

    public H5WebView getWebView() {
        return webView;
    }

    public APWebChromeClient getWebChromeClient() {
        return webView.getWebChromeClient();
    }

    @Override
    public String getViewId() {
        return String.valueOf(webView.getWebViewIndex());
    }

    @Override
    public View getView() {
        return webView.getView();
    }

    @Override
    public NXBridge getNebulaXBridge() {
        return bridge;
    }

    @Override
    public InternalProcessor getInternalProcessor() {
        return this;
    }

    @Override
    public void internalDestroy() {
        bridge.onRelease();
        webView.onRelease();
    }
}
