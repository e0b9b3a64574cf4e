/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.core;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;

/** APWebView over Android's own WebView. */
public class SystemWebView implements APWebView {

    private final WebView webView;

    public SystemWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM_BUILD_IN;
    }

    @Override
    public String getVersion() {
        return WebSettings.getDefaultUserAgent(webView.getContext());
    }

    @Override
    public APWebSettings getSettings() {
        final WebSettings settings = webView.getSettings();
        return new APWebSettings() {
            @Override
            public void setSupportZoom(boolean support) {
                settings.setSupportZoom(support);
            }
        };
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    @Override
    public void setOnScrollChangedCallback(final H5ScrollChangedCallback callback) {
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                callback.onScroll(x - oldX, y - oldY);
            }
        });
    }
}
