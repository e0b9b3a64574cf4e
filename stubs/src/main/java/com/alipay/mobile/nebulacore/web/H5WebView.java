/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.web;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** A page's web view: the kernel's view (whichever the factory made) with the page it belongs to. */
public class H5WebView implements APWebView {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private final int webViewIndex = COUNT.incrementAndGet();
    private APWebView webView;
    private H5Page h5Page;
    private H5OverScrollListener overScrollListener;
    private APWebChromeClient webChromeClient;

    public H5WebView() {
    }

    public H5WebView(APWebView webView, H5Page h5Page) {
        this.webView = webView;
        this.h5Page = h5Page;
    }

    /** Turns on what pages need: scripts and DOM storage. */
    public void init(boolean publicNetWork) {
        APWebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public H5Page getH5Page() {
        return h5Page;
    }

    public APWebView getInternalContentView() {
        return webView;
    }

    public APWebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public int getWebViewIndex() {
        return webViewIndex;
    }

    public void setH5OverScrollListener(H5OverScrollListener listener) {
        overScrollListener = listener;
    }

    public void setTextSize(int textZoom) {
        webView.getSettings().setTextZoom(textZoom);
    }

    /** The text size step a zoom percentage falls in (50, 75, 100, 150, 200). */
    public APWebSettings.TextSize getTextSize(int textZoom) {
        if (textZoom <= 50) {
            return APWebSettings.TextSize.SMALLEST;
        } else if (textZoom <= 75) {
            return APWebSettings.TextSize.SMALLER;
        } else if (textZoom <= 100) {
            return APWebSettings.TextSize.NORMAL;
        } else if (textZoom <= 150) {
            return APWebSettings.TextSize.LARGER;
        }
        return APWebSettings.TextSize.LARGEST;
    }

    public void onRelease() {
        webView.destroy();
        h5Page = null;
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return webView.getHitTestResult();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return webView.copyBackForwardList();
    }

    @Override
    public APWebBackForwardList restoreState(Bundle state) {
        return webView.restoreState(state);
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return webView.saveState(outState);
    }

    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        return webView.createWebMessageChannel();
    }

    @Override
    public APWebSettings getSettings() {
        return webView.getSettings();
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
    public Picture capturePicture() {
        return webView.capturePicture();
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public String getLastCommittedUrl() {
        return webView.getLastCommittedUrl();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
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
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public View getView() {
        return webView.getView();
    }

    @Override
    public WebViewType getType() {
        return webView.getType();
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
    public boolean dispatchKeyEvent(KeyEvent event) {
        return webView.dispatchKeyEvent(event);
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect absoluteRect, Rect screenRect, Bitmap bitmap, boolean fullscreen, int maxSize) {
        return webView.getCurrentPageSnapshot(absoluteRect, screenRect, bitmap, fullscreen, maxSize);
    }

    @Override
    public boolean isPaused() {
        return webView.isPaused();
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
    public boolean zoomIn() {
        return webView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return webView.zoomOut();
    }

    @Override
    public float getScale() {
        return webView.getScale();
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
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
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
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback callback) {
        webView.execJavaScript4EmbedView(js, callback);
    }

    @Override
    public void flingScroll(int velocityX, int velocityY) {
        webView.flingScroll(velocityX, velocityY);
    }

    @Override
    public void freeMemory() {
        webView.freeMemory();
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
    public void invokeZoomPicker() {
        webView.invokeZoomPicker();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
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
    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    @Override
    public void postWebMessage(APWebMessage message, Uri targetOrigin) {
        webView.postWebMessage(message, targetOrigin);
    }

    @Override
    public void printWeb() {
        webView.printWeb();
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
    public void savePassword(String host, String username, String password) {
        webView.savePassword(host, username, password);
    }

    @Override
    public void setAPWebViewListener(APWebViewListener apWebViewListener) {
        webView.setAPWebViewListener(apWebViewListener);
    }

    @Override
    public void setDownloadListener(APDownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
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
    public void setInitialScale(int scaleInPercent) {
        webView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        webView.setNetworkAvailable(networkUp);
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback mCallback) {
        webView.setOnScrollChangedCallback(mCallback);
    }

    @Override
    public void setScale(float scale) {
        webView.setScale(scale);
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
    public void setWebChromeClient(APWebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean set) {
        webView.setWebContentsDebuggingEnabled(set);
    }

    @Override
    public void setWebViewClient(APWebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }
}
