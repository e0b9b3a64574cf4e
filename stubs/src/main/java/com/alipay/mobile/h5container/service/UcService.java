/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.service;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.WebViewType;

/** The container's service for the third-party web kernel: sets it up and makes its web views. */
public abstract class UcService extends ExternalService {

    public abstract String getUcVersion();

    public abstract String getUcVersion(String version);

    public abstract WebResourceResponse getResponse(String url);

    public abstract String getDefaultUserAgent(Context context);

    public abstract boolean init(boolean haEnable);

    public abstract APWebView createWebView(Context context, boolean tinyApp);

    public abstract APWebView createWebViewForNebulaX(Context context, boolean tinyApp, boolean useNebulaX);

    public abstract APWebView createWebView(Context context, boolean loadUrl, WebViewType type);

    public abstract String initUC7zSo();
}
