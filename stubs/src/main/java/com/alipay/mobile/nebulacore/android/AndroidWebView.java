/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebHistoryItem;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;

import java.util.Map;

/** APWebView over Android's own WebView, the kernel the container falls back to. */
public class AndroidWebView implements APWebView {

    private final WebView webView;
    private boolean paused;

    public AndroidWebView(Context context) {
        webView = new WebView(context);
    }

    @Override
    public APHitTestResult getHitTestResult() {
        final WebView.HitTestResult result = webView.getHitTestResult();
        return new APHitTestResult() {
            @Override
            public String getExtra() {
                return result.getExtra();
            }

            @Override
            public int getType() {
                return result.getType();
            }
        };
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return history(webView.copyBackForwardList());
    }

    @Override
    public APWebBackForwardList restoreState(Bundle state) {
        return history(webView.restoreState(state));
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return history(webView.saveState(outState));
    }

    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        WebMessagePort[] ports = webView.createWebMessageChannel();
        return new APWebMessagePort[]{new Port(ports[0]), new Port(ports[1])};
    }

    @Override
    public APWebSettings getSettings() {
        return new Settings(webView.getSettings());
    }

    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }

    @Override
    public H5Plugin getH5NativeInput() {
        // The system web view has no native input of its own.
        return null;
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return null;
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
        return webView.getUrl();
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
        return WebSettings.getDefaultUserAgent(webView.getContext());
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webView.getHttpAuthUsernamePassword(host, realm);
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
        // Draws what the web view shows into the given bitmap.
        webView.draw(new Canvas(bitmap));
        return true;
    }

    @Override
    public boolean isPaused() {
        return paused;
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
        // No views are embedded in pages of the system web view.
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
        paused = true;
        webView.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        webView.onResume();
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    @Override
    public void postWebMessage(APWebMessage message, Uri targetOrigin) {
        webView.postWebMessage(new WebMessage(message.getData()), targetOrigin);
    }

    @Override
    public void printWeb() {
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
        // No views are embedded in pages of the system web view.
    }

    @Override
    public void setDownloadListener(final APDownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener == null ? null : new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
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
    public void setOnScrollChangedCallback(final H5ScrollChangedCallback mCallback) {
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                mCallback.onScroll(x - oldX, y - oldY);
            }
        });
    }

    @Override
    public void setScale(float scale) {
        webView.setInitialScale(Math.round(scale * 100));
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
        webView.setWebChromeClient(webChromeClient == null ? null : new ChromeClient(webChromeClient));
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean set) {
        WebView.setWebContentsDebuggingEnabled(set);
    }

    @Override
    public void setWebViewClient(APWebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient == null ? null : new Client(webViewClient));
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    private static APWebBackForwardList history(final WebBackForwardList list) {
        return list == null ? null : new APWebBackForwardList() {
            @Override
            public int getSize() {
                return list.getSize();
            }

            @Override
            public int getCurrentIndex() {
                return list.getCurrentIndex();
            }

            @Override
            public APWebHistoryItem getCurrentItem() {
                return item(list.getCurrentItem());
            }

            @Override
            public APWebHistoryItem getItemAtIndex(int index) {
                return item(list.getItemAtIndex(index));
            }
        };
    }

    private static APWebHistoryItem item(final WebHistoryItem item) {
        return item == null ? null : new APWebHistoryItem() {
            @Override
            public String getUrl() {
                return item.getUrl();
            }

            @Override
            public String getOriginalUrl() {
                return item.getOriginalUrl();
            }

            @Override
            public String getTitle() {
                return item.getTitle();
            }

            @Override
            public Bitmap getFavicon() {
                return item.getFavicon();
            }
        };
    }

    /** One end of a message channel of the page. */
    private static class Port extends APWebMessagePort {
        private final WebMessagePort port;

        Port(WebMessagePort port) {
            this.port = port;
        }

        @Override
        public void postMessage(APWebMessage message) {
            port.postMessage(new WebMessage(message.getData()));
        }

        @Override
        public void close() {
            port.close();
        }

        @Override
        public void setWebMessageCallback(APWebMessageCallback callback) {
            setWebMessageCallback(callback, null);
        }

        @Override
        public void setWebMessageCallback(final APWebMessageCallback callback, android.os.Handler handler) {
            port.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {
                @Override
                public void onMessage(WebMessagePort p, WebMessage message) {
                    callback.onMessage(Port.this, new APWebMessage(message.getData()));
                }
            }, handler);
        }
    }

    /** Hands the system web view's loading events to the page's client. */
    private class Client extends WebViewClient {
        private final APWebViewClient client;

        Client(APWebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(AndroidWebView.this, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(AndroidWebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(AndroidWebView.this, url, 0);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            client.onLoadResource(AndroidWebView.this, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return client.shouldInterceptRequest(AndroidWebView.this, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(AndroidWebView.this, errorCode, description, failingUrl);
        }
    }

    /** Hands the system web view's chrome events to the page's client. */
    private class ChromeClient extends WebChromeClient {
        private final APWebChromeClient client;

        ChromeClient(APWebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            client.onProgressChanged(AndroidWebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(AndroidWebView.this, title);
        }
    }

    /** The system web view's settings. */
    private static class Settings implements APWebSettings {
        private final WebSettings settings;

        Settings(WebSettings settings) {
            this.settings = settings;
        }

        @Override
        public void setSupportZoom(boolean supportZoom) {
            settings.setSupportZoom(supportZoom);
        }

        @Override
        public boolean supportZoom() {
            return settings.supportZoom();
        }

        @Override
        public boolean getAllowContentAccess() {
            return settings.getAllowContentAccess();
        }

        @Override
        public boolean getAllowFileAccess() {
            return settings.getAllowFileAccess();
        }

        @Override
        public boolean getAllowFileAccessFromFileURLs() {
            return settings.getAllowFileAccessFromFileURLs();
        }

        @Override
        public boolean getAllowUniversalAccessFromFileURLs() {
            return settings.getAllowUniversalAccessFromFileURLs();
        }

        @Override
        public void setAppCacheEnabled(boolean b) {
            settings.setAppCacheEnabled(b);
        }

        @Override
        public void setAppCachePath(String s) {
            settings.setAppCachePath(s);
        }

        @Override
        public boolean getBlockNetworkImage() {
            return settings.getBlockNetworkImage();
        }

        @Override
        public boolean getBuiltInZoomControls() {
            return settings.getBuiltInZoomControls();
        }

        @Override
        public int getCacheMode() {
            return settings.getCacheMode();
        }

        @Override
        public String getCursiveFontFamily() {
            return settings.getCursiveFontFamily();
        }

        @Override
        public boolean getDatabaseEnabled() {
            return settings.getDatabaseEnabled();
        }

        @Override
        public String getDatabasePath() {
            return settings.getDatabasePath();
        }

        @Override
        public int getDefaultFixedFontSize() {
            return settings.getDefaultFixedFontSize();
        }

        @Override
        public int getDefaultFontSize() {
            return settings.getDefaultFontSize();
        }

        @Override
        public String getDefaultTextEncodingName() {
            return settings.getDefaultTextEncodingName();
        }

        @Override
        public ZoomDensity getDefaultZoom() {
            return ZoomDensity.valueOf(settings.getDefaultZoom().name());
        }

        @Override
        public boolean getDisplayZoomControls() {
            return settings.getDisplayZoomControls();
        }

        @Override
        public boolean getDomStorageEnabled() {
            return settings.getDomStorageEnabled();
        }

        @Override
        public String getFantasyFontFamily() {
            return settings.getFantasyFontFamily();
        }

        @Override
        public String getFixedFontFamily() {
            return settings.getFixedFontFamily();
        }

        @Override
        public boolean getJavaScriptCanOpenWindowsAutomatically() {
            return settings.getJavaScriptCanOpenWindowsAutomatically();
        }

        @Override
        public boolean getJavaScriptEnabled() {
            return settings.getJavaScriptEnabled();
        }

        @Override
        public LayoutAlgorithm getLayoutAlgorithm() {
            return LayoutAlgorithm.valueOf(settings.getLayoutAlgorithm().name());
        }

        @Override
        public boolean getLoadWithOverviewMode() {
            return settings.getLoadWithOverviewMode();
        }

        @Override
        public boolean getLoadsImagesAutomatically() {
            return settings.getLoadsImagesAutomatically();
        }

        @Override
        public boolean getMediaPlaybackRequiresUserGesture() {
            return settings.getMediaPlaybackRequiresUserGesture();
        }

        @Override
        public int getMinimumFontSize() {
            return settings.getMinimumFontSize();
        }

        @Override
        public int getMinimumLogicalFontSize() {
            return settings.getMinimumLogicalFontSize();
        }

        @Override
        public PluginState getPluginState() {
            return PluginState.valueOf(settings.getPluginState().name());
        }

        @Override
        public String getSansSerifFontFamily() {
            return settings.getSansSerifFontFamily();
        }

        @Override
        public boolean getSaveFormData() {
            return settings.getSaveFormData();
        }

        @Override
        public boolean getSavePassword() {
            return settings.getSavePassword();
        }

        @Override
        public String getSerifFontFamily() {
            return settings.getSerifFontFamily();
        }

        @Override
        public String getStandardFontFamily() {
            return settings.getStandardFontFamily();
        }

        @Override
        public boolean getUseWideViewPort() {
            return settings.getUseWideViewPort();
        }

        @Override
        public void setBlockNetworkImage(boolean b) {
            settings.setBlockNetworkImage(b);
        }

        @Override
        public void setBuiltInZoomControls(boolean b) {
            settings.setBuiltInZoomControls(b);
        }

        @Override
        public void setCacheMode(int i) {
            settings.setCacheMode(i);
        }

        @Override
        public void setCursiveFontFamily(String s) {
            settings.setCursiveFontFamily(s);
        }

        @Override
        public void setDatabaseEnabled(boolean b) {
            settings.setDatabaseEnabled(b);
        }

        @Override
        public void setDatabasePath(String s) {
            settings.setDatabasePath(s);
        }

        @Override
        public void setDefaultFixedFontSize(int i) {
            settings.setDefaultFixedFontSize(i);
        }

        @Override
        public void setDefaultFontSize(int i) {
            settings.setDefaultFontSize(i);
        }

        @Override
        public void setDefaultTextEncodingName(String s) {
            settings.setDefaultTextEncodingName(s);
        }

        @Override
        public void setDisplayZoomControls(boolean b) {
            settings.setDisplayZoomControls(b);
        }

        @Override
        public void setDomStorageEnabled(boolean b) {
            settings.setDomStorageEnabled(b);
        }

        @Override
        public void setFantasyFontFamily(String s) {
            settings.setFantasyFontFamily(s);
        }

        @Override
        public void setFixedFontFamily(String s) {
            settings.setFixedFontFamily(s);
        }

        @Override
        public void setGeolocationDatabasePath(String s) {
            settings.setGeolocationDatabasePath(s);
        }

        @Override
        public void setGeolocationEnabled(boolean b) {
            settings.setGeolocationEnabled(b);
        }

        @Override
        public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {
            settings.setJavaScriptCanOpenWindowsAutomatically(b);
        }

        @Override
        public void setJavaScriptEnabled(boolean b) {
            settings.setJavaScriptEnabled(b);
        }

        @Override
        public void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(layoutAlgorithm.name()));
        }

        @Override
        public void setLoadWithOverviewMode(boolean b) {
            settings.setLoadWithOverviewMode(b);
        }

        @Override
        public void setLoadsImagesAutomatically(boolean b) {
            settings.setLoadsImagesAutomatically(b);
        }

        @Override
        public void setMediaPlaybackRequiresUserGesture(boolean b) {
            settings.setMediaPlaybackRequiresUserGesture(b);
        }

        @Override
        public void setMinimumFontSize(int i) {
            settings.setMinimumFontSize(i);
        }

        @Override
        public void setMinimumLogicalFontSize(int i) {
            settings.setMinimumLogicalFontSize(i);
        }

        @Override
        public void setNeedInitialFocus(boolean b) {
            settings.setNeedInitialFocus(b);
        }

        @Override
        public void setSupportMultipleWindows(boolean b) {
            settings.setSupportMultipleWindows(b);
        }

        @Override
        public boolean supportMultipleWindows() {
            return settings.supportMultipleWindows();
        }

        @Override
        public void setUseWideViewPort(boolean b) {
            settings.setUseWideViewPort(b);
        }

        @Override
        public void setAllowContentAccess(boolean b) {
            settings.setAllowContentAccess(b);
        }

        @Override
        public void setAllowFileAccess(boolean b) {
            settings.setAllowFileAccess(b);
        }

        @Override
        public void setAllowFileAccessFromFileURLs(boolean b) {
            settings.setAllowFileAccessFromFileURLs(b);
        }

        @Override
        public void setAllowUniversalAccessFromFileURLs(boolean b) {
            settings.setAllowUniversalAccessFromFileURLs(b);
        }

        @Override
        public void setPageCacheCapacity(int i) {
            // The system web view has no such setting.
        }

        @Override
        public void setPluginState(PluginState pluginState) {
            settings.setPluginState(WebSettings.PluginState.valueOf(pluginState.name()));
        }

        @Override
        public void setSansSerifFontFamily(String s) {
            settings.setSansSerifFontFamily(s);
        }

        @Override
        public void setSaveFormData(boolean b) {
            settings.setSaveFormData(b);
        }

        @Override
        public void setSavePassword(boolean b) {
            settings.setSavePassword(b);
        }

        @Override
        public void setSerifFontFamily(String s) {
            settings.setSerifFontFamily(s);
        }

        @Override
        public void setStandardFontFamily(String s) {
            settings.setStandardFontFamily(s);
        }

        @Override
        public void setTextSize(TextSize textSize) {
            settings.setTextSize(WebSettings.TextSize.valueOf(textSize.name()));
        }

        @Override
        public void setTextZoom(int i) {
            settings.setTextZoom(i);
        }

        @Override
        public TextSize getTextSize() {
            return TextSize.valueOf(settings.getTextSize().name());
        }

        @Override
        public int getTextZoom() {
            return settings.getTextZoom();
        }

        @Override
        public String getUserAgentString() {
            return settings.getUserAgentString();
        }

        @Override
        public String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }

        @Override
        public void setUserAgentString(String s) {
            settings.setUserAgentString(s);
        }

        @Override
        public void setEnableFastScroller(boolean enableFastScroller) {
            // The system web view has no such setting.
        }
    }
}
