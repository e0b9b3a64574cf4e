/*
 * Stand-in for the MYWeb web kernel's public web view: the kernel (a renderer and its native
 * libraries) cannot be had. The view hosts a WebViewInternal, which asks the loaded kernel for its
 * implementation; no kernel is loaded here, so construction fails the way WebViewInternal.init
 * checks it and the callers fall back to the system web view.
 */
package com.alipay.mywebview.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mywebview.sdk.embedview.EmbedViewContainer;
import com.alipay.mywebview.sdk.embedview.EmbedViewContainerBridge;
import com.alipay.mywebview.sdk.extension.InjectJSProvider;
import com.alipay.mywebview.sdk.extension.OnSoftKeyboardListener;
import com.alipay.mywebview.sdk.internal.WebViewInternal;
import com.alipay.mywebview.sdk.intf.IWebView;
import com.alipay.mywebview.sdk.intf.IWebViewGlobal;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;

import java.util.Map;

/** The web view the host places in its layout; every call goes to the kernel's implementation. */
public class WebView extends FrameLayout {

    public interface FindListener {
    }

    public interface PictureListener {
    }

    public abstract static class VisualStateCallback {
    }

    private final WebViewInternal mInternal;

    public WebView(Context context) {
        this(context, null, 0, null, false, null);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javaScriptInterfaces,
                   boolean privateBrowsing, WebViewConfig config) {
        super(context, attrs, defStyleAttr);
        mInternal = new WebViewInternal(context, attrs, defStyleAttr);
        EmbedViewContainer inPage = new EmbedViewContainer(context);
        EmbedViewContainer top = new EmbedViewContainer(context);
        top.setIsTopContainer();
        mInternal.init(this, new EmbedViewContainerBridge(inPage, top, mInternal), config);
        addView(inPage);
        addView(mInternal);
        addView(top);
    }

    private IWebView impl() {
        return mInternal.getImpl();
    }

    public static void onSavedMemory() {
        IWebViewGlobal global = MYWebViewFactoryHolder.sWebViewGlobal;
        if (global != null) {
            global.onSavedMemory();
        }
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        IWebViewGlobal global = MYWebViewFactoryHolder.sWebViewGlobal;
        if (global != null) {
            global.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /** The kernel reports its own scrolling here; the view's scroll listeners hear it. */
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        onScrollChanged(l, t, oldl, oldt);
    }

    public void coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                 int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    }

    /** A JS-API call the page makes straight to Java; false leaves it unhandled. */
    public boolean handleJavaJsApi(String apiName, String params) {
        return false;
    }

    public int getCoreScrollY() {
        return mInternal.getScrollY();
    }

    public String getVersion() {
        return SdkVersionConstants.PRODUCT_VERSION;
    }

    public void addJavascriptInterface(Object object, String name) { impl().addJavascriptInterface(object, name); }
    public boolean canGoBack() { return impl().canGoBack(); }
    public boolean canGoBackOrForward(int steps) { return impl().canGoBackOrForward(steps); }
    public boolean canGoForward() { return impl().canGoForward(); }
    public Picture capturePicture() { return impl().capturePicture(); }
    public void clearCache(boolean includeDiskFiles) { impl().clearCache(includeDiskFiles); }
    public void clearFormData() { impl().clearFormData(); }
    public void clearHistory() { impl().clearHistory(); }
    public void clearSslPreferences() { impl().clearSslPreferences(); }
    public WebBackForwardList copyBackForwardList() { return impl().copyBackForwardList(); }
    public WebMessagePort[] createWebMessageChannel() { return impl().createWebMessageChannel(); }
    public void destroy() { impl().destroy(); }
    public void evaluateJavascript(String script, ValueCallback<String> callback) { impl().evaluateJavascript(script, callback); }
    public void flingScroll(int vx, int vy) { impl().flingScroll(vx, vy); }
    public SslCertificate getCertificate() { return impl().getCertificate(); }
    public int getContentHeight() { return impl().getContentHeight(); }
    public int getContentWidth() { return impl().getContentWidth(); }
    public String getContentsMimeType() { return impl().getContentsMimeType(); }
    public WebViewCoreStatus getCoreStatus() { return impl().getCoreStatus(); }
    public Bitmap getFavicon() { return impl().getFavicon(); }
    public IWebView.HitTestResult getHitTestResult() { return impl().getHitTestResult(); }
    public String getLastCommittedUrl() { return impl().getLastCommittedUrl(); }
    public String getOriginalUrl() { return impl().getOriginalUrl(); }
    public int getProgress() { return impl().getProgress(); }
    public float getScale() { return impl().getScale(); }
    public WebSettings getSettings() { return impl().getSettings(); }
    public String getTitle() { return impl().getTitle(); }
    public String getUrl() { return impl().getUrl(); }
    public void goBack() { impl().goBack(); }
    public void goBackOrForward(int steps) { impl().goBackOrForward(steps); }
    public void goForward() { impl().goForward(); }
    public void invokeZoomPicker() { impl().invokeZoomPicker(); }
    public boolean isPaused() { return impl().isPaused(); }
    public void loadData(String data, String mimeType, String encoding) { impl().loadData(data, mimeType, encoding); }
    public void loadUrl(String url) { impl().loadUrl(url); }
    public void loadUrl(String url, Map<String, String> headers) { impl().loadUrl(url, headers); }
    public void onPause() { impl().onPause(); }
    public void onResume() { impl().onResume(); }
    public boolean pageDown(boolean bottom) { return impl().pageDown(bottom); }
    public boolean pageUp(boolean top) { return impl().pageUp(top); }
    public void postUrl(String url, byte[] postData) { impl().postUrl(url, postData); }
    public void postWebMessage(WebMessage message, Uri targetOrigin) { impl().postWebMessage(message, targetOrigin); }
    public void reload() { impl().reload(); }
    public void removeJavascriptInterface(String name) { impl().removeJavascriptInterface(name); }
    public WebBackForwardList restoreState(Bundle inState) { return impl().restoreState(inState); }
    public WebBackForwardList saveState(Bundle outState) { return impl().saveState(outState); }
    public void sendJavaEvent(String event) { impl().sendJavaEvent(event); }
    public void setDownloadListener(DownloadListener listener) { impl().setDownloadListener(listener); }
    public void setInitialScale(int scaleInPercent) { impl().setInitialScale(scaleInPercent); }
    public void setInjectJSProvider(InjectJSProvider provider) { impl().setInjectJSProvider(provider); }
    public void setNetworkAvailable(boolean networkUp) { impl().setNetworkAvailable(networkUp); }
    public void setWebChromeClient(WebChromeClient client) { impl().setWebChromeClient(client); }
    public void setWebViewClient(WebViewClient client) { impl().setWebViewClient(client); }
    public void setWebViewRenderProcessClient(WebViewRenderProcessClient client) { impl().setWebViewRenderProcessClient(client); }
    public void setXRiverPageId(long pageId) { impl().setXRiverPageId(pageId); }
    public void stopLoading() { impl().stopLoading(); }
    public boolean switchToInProcessMode() { return impl().switchToInProcessMode(); }
    public boolean zoomIn() { return impl().zoomIn(); }
    public boolean zoomOut() { return impl().zoomOut(); }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        impl().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void setSoftKeyboardListener(OnSoftKeyboardListener listener, boolean changeWebViewHeight) {
        impl().setSoftKeyboardListener(listener, changeWebViewHeight);
    }

    public boolean getCurrentPageSnapshot(Rect snapshotRect, Rect bitmapRect, Bitmap bitmap, boolean reverse, int requestId) {
        return Boolean.TRUE.equals(impl().getCurrentPageSnapshot(snapshotRect, bitmapRect, bitmap, reverse, requestId));
    }
}
