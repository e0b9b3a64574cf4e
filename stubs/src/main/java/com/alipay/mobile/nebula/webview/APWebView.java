/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.view.View;
import android.webkit.ValueCallback;

/** The web view a page shows: the system one here (the other kernels can't be had). */
public interface APWebView {

    View getView();

    WebViewType getType();

    String getVersion();

    APWebSettings getSettings();

    String getUrl();

    void loadUrl(String url);

    void reload();

    boolean canGoBack();

    void goBack();

    void clearHistory();

    int getScrollY();

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void setOnScrollChangedCallback(H5ScrollChangedCallback callback);
}
