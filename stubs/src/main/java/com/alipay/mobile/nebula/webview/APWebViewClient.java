/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import java.util.HashMap;

/** The page's side of a web view's loading events, whichever kernel sends them. */
public interface APWebViewClient {

    void doUpdateVisitedHistory(APWebView view, String url, boolean isReload);

    String getJSBridge();

    String getPageUrl();

    void onFirstVisuallyRender(APWebView view);

    void onFormResubmission(APWebView view, Message dontResend, Message resend);

    void onLoadResource(APWebView view, String url);

    void onPageFinished(APWebView view, String url, long pageSize);

    void onPageStarted(APWebView view, String url, Bitmap favicon);

    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm);

    void onReceivedHttpError(APWebView view, int statusCode, String url);

    void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error);

    void onResourceFinishLoad(APWebView view, String url, long size);

    void onResourceResponse(APWebView view, HashMap<String, String> responseInfo);

    void onScaleChanged(APWebView view, float oldScale, float newScale);

    void onUnhandledKeyEvent(APWebView view, KeyEvent event);

    WebResourceResponse shouldInterceptRequest(APWebView view, String url);

    WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request);

    boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event);

    boolean shouldOverrideUrlLoading(APWebView view, String url);
}
