/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;

import java.util.Map;

/** The web view a page shows, whichever kernel draws it (the system one here: the others can't be had). */
public interface APWebView {

    APHitTestResult getHitTestResult();
    APWebBackForwardList copyBackForwardList();
    APWebBackForwardList restoreState(Bundle state);
    APWebBackForwardList saveState(Bundle outState);
    APWebMessagePort[] createWebMessageChannel();
    APWebSettings getSettings();
    Bitmap getFavicon();
    H5Plugin getH5NativeInput();
    H5Plugin getH5NumInputKeyboard();
    Picture capturePicture();
    SslCertificate getCertificate();
    String getLastCommittedUrl();
    String getOriginalUrl();
    String getTitle();
    String getUrl();
    String getVersion();
    String[] getHttpAuthUsernamePassword(String host, String realm);
    View getView();
    WebViewType getType();
    boolean canGoBack();
    boolean canGoBackOrForward(int steps);
    boolean canGoForward();
    boolean dispatchKeyEvent(KeyEvent event);
    boolean getCurrentPageSnapshot(Rect absoluteRect, Rect screenRect, Bitmap bitmap, boolean fullscreen, int maxSize);
    boolean isPaused();
    boolean overlayHorizontalScrollbar();
    boolean overlayVerticalScrollbar();
    boolean pageDown(boolean bottom);
    boolean pageUp(boolean top);
    boolean zoomIn();
    boolean zoomOut();
    float getScale();
    int getContentHeight();
    int getContentWidth();
    int getProgress();
    int getScrollY();
    void addJavascriptInterface(Object object, String name);
    void clearCache(boolean includeDiskFiles);
    void clearFormData();
    void clearHistory();
    void clearSslPreferences();
    void destroy();
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
    void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback callback);
    void flingScroll(int velocityX, int velocityY);
    void freeMemory();
    void goBack();
    void goBackOrForward(int steps);
    void goForward();
    void invokeZoomPicker();
    void loadData(String data, String mimeType, String encoding);
    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
    void loadUrl(String url);
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);
    void onPause();
    void onResume();
    void postUrl(String url, byte[] postData);
    void postWebMessage(APWebMessage message, Uri targetOrigin);
    void printWeb();
    void reload();
    void removeJavascriptInterface(String name);
    void savePassword(String host, String username, String password);
    void setAPWebViewListener(APWebViewListener apWebViewListener);
    void setDownloadListener(APDownloadListener downloadListener);
    void setHorizontalScrollBarEnabled(boolean enabled);
    void setHorizontalScrollbarOverlay(boolean overlay);
    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);
    void setInitialScale(int scaleInPercent);
    void setNetworkAvailable(boolean networkUp);
    void setOnScrollChangedCallback(H5ScrollChangedCallback mCallback);
    void setScale(float scale);
    void setVerticalScrollBarEnabled(boolean enabled);
    void setVerticalScrollbarOverlay(boolean overlay);
    void setWebChromeClient(APWebChromeClient webChromeClient);
    void setWebContentsDebuggingEnabled(boolean set);
    void setWebViewClient(APWebViewClient webViewClient);
    void stopLoading();
}
