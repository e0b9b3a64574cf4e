/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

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

import java.util.Map;

/** A NebulaX engine's view as the container's pages see it: the web view and its page. */
public interface NXH5WebViewAdapter {

    void loadUrl(String url);
    void onRelease();
    void setH5OverScrollListener(H5OverScrollListener h5OverScrollListener);
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);
    void addJavascriptInterface(Object object, String name);
    boolean canGoBack();
    boolean canGoBackOrForward(int steps);
    boolean canGoForward();
    Picture capturePicture();
    void clearCache(boolean includeDiskFiles);
    void clearFormData();
    void clearHistory();
    void clearSslPreferences();
    APWebBackForwardList copyBackForwardList();
    void destroy();
    boolean dispatchKeyEvent(KeyEvent event);
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
    void execJavaScript4EmbedView(String methodName, IH5EmbedViewJSCallback callback);
    void flingScroll(int vx, int vy);
    void freeMemory();
    SslCertificate getCertificate();
    int getContentHeight();
    int getContentWidth();
    boolean getCurrentPageSnapshot(Rect rect, Rect rect1, Bitmap bitmap, boolean isWaitForPageFinishedInVisibleRect, int captureTimeoutMillis);
    Bitmap getFavicon();
    H5Plugin getH5NativeInput();
    H5Plugin getH5NumInputKeyboard();
    H5Page getH5Page();
    APHitTestResult getHitTestResult();
    String[] getHttpAuthUsernamePassword(String host, String realm);
    APWebView getInternalContentView();
    String getOriginalUrl();
    int getProgress();
    float getScale();
    int getScrollY();
    APWebSettings getSettings();
    APWebSettings.TextSize getTextSize(int density);
    String getTitle();
    WebViewType getType();
    String getUrl();
    String getVersion();
    View getView();
    APWebChromeClient getWebChromeClient();
    NXH5WebViewClientAdapter getWebViewClient();
    int getWebViewIndex();
    void goBack();
    void goBackOrForward(int steps);
    void goForward();
    void init(boolean publicNetWork);
    void invokeZoomPicker();
    boolean isPaused();
    void loadData(String data, String mimeType, String encoding);
    void loadDataWithBaseURL(String data, String baseUrl, String mimeType, String encoding, String historyUrl);
    void onPause();
    void onResume();
    boolean overlayHorizontalScrollbar();
    boolean overlayVerticalScrollbar();
    boolean pageDown(boolean bottom);
    boolean pageUp(boolean top);
    void postUrl(String url, byte[] postData);
    void reload();
    void removeJavascriptInterface(String name);
    APWebBackForwardList restoreState(Bundle inState);
    void savePassword(String host, String username, String password);
    APWebBackForwardList saveState(Bundle outState);
    void setAPWebViewListener(APWebViewListener listener);
    void setDownloadListener(APDownloadListener listener);
    void setHorizontalScrollBarEnabled(boolean enabled);
    void setHorizontalScrollbarOverlay(boolean overlay);
    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);
    void setInitialScale(int zoomFactor);
    void setNetworkAvailable(boolean networkUp);
    void setOnScrollChangedCallback(H5ScrollChangedCallback callback);
    void setScale(float scale);
    void setTextSize(int textSize);
    void setVerticalScrollBarEnabled(boolean enabled);
    void setVerticalScrollbarOverlay(boolean overlay);
    void setWebChromeClient(APWebChromeClient client);
    void setWebContentsDebuggingEnabled(boolean enabled);
    void setWebViewClient(APWebViewClient client);
    void stopLoading();
    boolean zoomIn();
    boolean zoomOut();
}
