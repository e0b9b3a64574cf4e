/*
 * Implements NXH5WebViewAdapter by forwarding almost every call to a wrapped H5WebView, so callers
 * can use the interface while the H5WebView does the work. Three other objects are kept beside it:
 * an OverScrollController that also receives over-scroll listeners, an H5EngineView that supplies
 * the chrome client, and a client adapter that is only stored here. onRelease releases the web
 * view and clears every reference, after which the forwarding methods have no target.
 */
package com.alipay.mobile.nebulax.engine.webview;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.web.H5EngineView;
import com.alipay.mobile.nebulax.engine.impl.web.OverScrollController;

import java.util.Map;

/**
 * 网页容器适配器
 *
 */
public class WebViewAdapter implements NXH5WebViewAdapter {

    /**
     * Target of nearly every call. It is set in the constructor and cleared by onRelease; after
     * that, any method that forwards to it throws NullPointerException.
     */
    private H5WebView webView;
    /**
     * Receives over-scroll listeners alongside webView; it may be null, which
     * setH5OverScrollListener allows for.
     */
    private OverScrollController engineAdapter;
    /**
     * Used only by getWebChromeClient.
     */
    private H5EngineView webChromeProvider;
    /**
     * Stays null until setWebViewClientAdapter is called and is never passed to webView.
     */
    private NXH5WebViewClientAdapter webViewClient;

    /**
     * No client adapter is set here, so getWebViewClient returns null until
     * setWebViewClientAdapter runs.
     */
    public WebViewAdapter(H5EngineView webChromeProvider, H5WebView webView, OverScrollController engineAdapter) {
        this.webView = webView;
        this.engineAdapter = engineAdapter;
        this.webChromeProvider = webChromeProvider;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onRelease() {
        if(webView != null) {
            webView.onRelease();
        }
        webView = null;
        webChromeProvider = null;
        engineAdapter = null;
        webViewClient = null;
    }

    @Override
    public void setH5OverScrollListener(H5OverScrollListener h5OverScrollListener) {
        if (engineAdapter != null) {
            engineAdapter.setOverScrollListener(h5OverScrollListener);
        }
        webView.setH5OverScrollListener(h5OverScrollListener);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Only stores the adapter for getWebViewClient; it is not forwarded to webView.
     */
    public void setWebViewClientAdapter(NXH5WebViewClientAdapter nxh5WebViewClientAdapter) {
        this.webViewClient = nxh5WebViewClientAdapter;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // The object and name go straight to the web view; removeJavascriptInterface with the same
        // name forwards the removal.
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return webView.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public Picture capturePicture() {
        return webView.capturePicture();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        webView.clearSslPreferences();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return webView.copyBackForwardList();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return webView.dispatchKeyEvent(event);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void execJavaScript4EmbedView(String methodName, IH5EmbedViewJSCallback callback) {
        webView.execJavaScript4EmbedView(methodName, callback);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        webView.flingScroll(vx, vy);
    }

    @Override
    public void freeMemory() {
        webView.freeMemory();
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return webView.getContentWidth();
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect rect, Rect rect1, Bitmap bitmap, boolean isWaitForPageFinishedInVisibleRect,
                                          int captureTimeoutMillis) {
        // All five arguments, including the wait flag and the timeout in milliseconds, are
        // forwarded unchanged, and the web view's result is returned as it is.
        return webView.getCurrentPageSnapshot(rect, rect1, bitmap, isWaitForPageFinishedInVisibleRect, captureTimeoutMillis);
    }

    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }

    @Override
    public H5Plugin getH5NativeInput() {
        return webView.getH5NativeInput();
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return webView.getH5NumInputKeyboard();
    }

    @Override
    public H5Page getH5Page() {
        return webView.getH5Page();
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return webView.getHitTestResult();
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public APWebView getInternalContentView() {
        return webView.getInternalContentView();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public APWebSettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public APWebSettings.TextSize getTextSize(int density) {
        return webView.getTextSize(density);
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public WebViewType getType() {
        return webView.getType();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getVersion() {
        return webView.getVersion();
    }

    @Override
    public View getView() {
        return webView.getView();
    }

    @Override
    public APWebChromeClient getWebChromeClient() {
        // The client comes from the engine view, not from webView, so this getter and
        // setWebChromeClient act on different objects.
        return webChromeProvider.getWebChromeClient();
    }

    @Override
    public NXH5WebViewClientAdapter getWebViewClient() {
        // Returns the stored NXH5WebViewClientAdapter, not the APWebViewClient passed to
        // setWebViewClient.
        return webViewClient;
    }

    @Override
    public int getWebViewIndex() {
        return webView.getWebViewIndex();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        webView.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void init(boolean publicNetWork) {
        // publicNetWork is passed straight to the web view's init; nothing is cached here.
        webView.init(publicNetWork);
    }

    @Override
    public void invokeZoomPicker() {
        webView.invokeZoomPicker();
    }

    @Override
    public boolean isPaused() {
        return webView.isPaused();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String data, String baseUrl, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(data, baseUrl, mimeType, encoding, historyUrl);
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return webView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return webView.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return webView.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        return webView.pageUp(top);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // The postData bytes are forwarded as given, together with the url.
        webView.postUrl(url, postData);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        // Saved state is restored by the web view itself; this adapter adds nothing to the Bundle
        // in either saveState or restoreState.
        return webView.restoreState(inState);
    }

    @Override
    public void savePassword(String host, String username, String password) {
        webView.savePassword(host, username, password);
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return webView.saveState(outState);
    }

    @Override
    public void setAPWebViewListener(APWebViewListener listener) {
        webView.setAPWebViewListener(listener);
    }

    @Override
    public void setDownloadListener(APDownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        webView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        webView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int zoomFactor) {
        webView.setInitialScale(zoomFactor);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        webView.setNetworkAvailable(networkUp);
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback callback) {
        webView.setOnScrollChangedCallback(callback);
    }

    @Override
    public void setScale(float scale) {
        webView.setScale(scale);
    }

    @Override
    public void setTextSize(int textSize) {
        webView.setTextSize(textSize);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        webView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(APWebChromeClient client) {
        // Sets the client on webView only; the engine view that getWebChromeClient reads is not
        // touched.
        webView.setWebChromeClient(client);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        webView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void setWebViewClient(APWebViewClient client) {
        // Sets the client on webView only; the adapter returned by getWebViewClient stays
        // unchanged.
        webView.setWebViewClient(client);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public boolean zoomIn() {
        return webView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        // Returns the web view's result directly, in the same way as zoomIn.
        return webView.zoomOut();
    }
}
