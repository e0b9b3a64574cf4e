/*
 * Implements the container's APWebView interface on top of one MYWebView, so container code can
 * drive the MYWeb engine through the shared interface. Most methods pass their arguments unchanged
 * to the wrapped view and return its result as is, adding no state, threading or checks. A few
 * interface methods do nothing or return null here instead. disableScroll, disableCanGoBack,
 * isMYWebView and getEmbedView carry no @Override and are called on the concrete adapter type.
 */
package com.alipay.mobile.nebulamyweb.adapter;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Plugin;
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
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebView;
import com.alipay.mywebview.sdk.extension.EmbedViewConfig;
import com.alipay.mywebview.sdk.extension.IEmbedView;
import com.alipay.mywebview.sdk.extension.IEmbedViewContainer;

import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
/**
 * APWebView封装myweb适配接口
 * */
public class APWebViewAdapter implements APWebView {
    /**
     * The only state of the adapter. It is final and set once by the constructor, so every call on
     * an adapter reaches the same MYWebView for its whole lifetime.
     */
    private final MYWebView mWebView;

    /**
     * There is no null check: a null wV is stored as is, after which each forwarding call throws
     * NullPointerException and isMYWebView returns false.
     */
    public APWebViewAdapter(MYWebView wV) {
        mWebView = wV;
    }

    @Override
    public View getView() {
        // The View returned is whatever the wrapped MYWebView exposes; the adapter itself is not a
        // View.
        return mWebView.getView();
    }

    @Override
    public WebViewType getType() {
        // The engine type is reported by the wrapped view, not fixed by the adapter.
        return mWebView.getType();
    }

    @Override
    public void setWebViewClient(APWebViewClient webViewClient) {
        // Clients and listeners are handed over without wrapping, and the adapter keeps no
        // reference to them; any replacement is handled by the wrapped view.
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void setDownloadListener(APDownloadListener downloadListener) {
        mWebView.setDownloadListener(downloadListener);
    }

    @Override
    public void setWebChromeClient(APWebChromeClient webChromeClient) {
        mWebView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // The header map is passed by reference, so the caller should not change it while the load
        // is being handed over.
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // The result callback is invoked by the wrapped view; the adapter adds no thread switching
        // around it.
        mWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback callback) {
        mWebView.execJavaScript4EmbedView(js, callback);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // The object is registered under this name on the wrapped view, and
        // removeJavascriptInterface undoes it by the same name.
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public APWebSettings getSettings() {
        // The settings object belongs to the wrapped view, so changes made through it act on that
        // view directly.
        return mWebView.getSettings();
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public boolean isPaused() {
        // The paused state is tracked by the wrapped view; onResume and onPause here keep no flag
        // of their own.
        return mWebView.isPaused();
    }

    @Override
    public void freeMemory() {
        mWebView.freeMemory();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public float getScale() {
        return mWebView.getScale();
    }

    @Override
    public void setScale(float scale) {
        mWebView.setScale(scale);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public boolean zoomIn() {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebView.zoomOut();
    }

    @Override
    public void invokeZoomPicker() {
        mWebView.invokeZoomPicker();
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        mWebView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        mWebView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebView.pageDown(bottom);
    }

    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        return mWebView.createWebMessageChannel();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return mWebView.copyBackForwardList();
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        // The wrapped view writes its state into the caller's Bundle; restoreState reads a Bundle
        // of the same form back.
        return mWebView.saveState(outState);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle state) {
        return mWebView.restoreState(state);
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return mWebView.getHitTestResult();
    }

    public void disableScroll() {
        // Maps to setScrollable(false) on the wrapped view; no method in this adapter turns
        // scrolling back on.
        mWebView.setScrollable(false);
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return mWebView.getContentWidth();
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect absoluteRect, Rect screenRect, Bitmap bitmap, boolean fullscreen, int maxSize) {
        // All five arguments go through unchanged, including the caller-supplied bitmap that
        // receives the snapshot.
        return mWebView.getCurrentPageSnapshot(absoluteRect, screenRect, bitmap, fullscreen, maxSize);
    }

    /**
     * Does nothing; no call reaches the wrapped view.
     */
    @Override
    public void printWeb() {
    }

    @Override
    public void postWebMessage(APWebMessage message, Uri targetOrigin) {
        mWebView.postWebMessage(message, targetOrigin);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWebView.dispatchKeyEvent(event);
    }

    @Override
    public void setAPWebViewListener(APWebViewListener apWebViewListener) {
        mWebView.setAPWebViewListener(apWebViewListener);
    }

    @Override
    public String getVersion() {
        return mWebView.getVersion();
    }

    @Override
    public void flingScroll(int velocityX, int velocityY) {
        mWebView.flingScroll(velocityX, velocityY);
    }

    @Override
    public Picture capturePicture() {
        return mWebView.capturePicture();
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebView.getCertificate();
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        // Credentials are passed straight to the wrapped view; the adapter stores none of them.
        mWebView.savePassword(host, username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        mWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean set) {
        mWebView.setWebContentsDebuggingEnabled(set);
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback mCallback) {
        mWebView.setOnScrollChangedCallback(mCallback);
    }

    public boolean isMYWebView() {
        // The field is final, so for a given adapter the answer is fixed at construction: true
        // exactly when a non-null view was passed in.
        return mWebView != null;
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        // Returns null, as does getH5NativeInput, so callers of these two get no plugin from this
        // adapter and must handle null.
        return null;
    }

    @Override
    public H5Plugin getH5NativeInput() {
        return null;
    }

    public void disableCanGoBack() {
        // Like disableScroll, this is a public method of the concrete adapter that forwards to the
        // wrapped view.
        mWebView.disableCanGoBack();
    }

    @Override
    public String getLastCommittedUrl() {
        // Returns null whatever is loaded; this adapter tracks no committed URL, while getUrl and
        // getOriginalUrl forward to the wrapped view.
        return null;
    }

    /**
     * Both arguments are ignored and nothing is forwarded to the wrapped view.
     */
    public IEmbedView getEmbedView(EmbedViewConfig embedViewConfig, IEmbedViewContainer embedViewContainer) {
        // 暂不支持EmbedView，始终返回null
        return null;
    }

}
