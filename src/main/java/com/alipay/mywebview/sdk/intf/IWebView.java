/*
 * Declares the contract a web view engine implementation fulfils for the SDK's WebView. It covers
 * navigation and history, content loading, JavaScript bridging and web messaging, zoom and
 * scrolling, find-in-page, state saving, renderer-process policy and pause, resume and destroy. An
 * implementation is set up through init, which receives the context, the owning WebView, the
 * hosting ViewGroup, a WebViewConfig and a ViewInternalAccessDelegate for calling back into the
 * host view. HitTestResult is a mutable type-plus-extra holder that getHitTestResult hands back to
 * callers. Initializing the interface registers it with StringTable through the initializer of the
 * initialized field.
 */
package com.alipay.mywebview.sdk.intf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mywebview.sdk.DownloadListener;
import com.alipay.mywebview.sdk.JsDialogFactory;
import com.alipay.mywebview.sdk.ValueCallback;
import com.alipay.mywebview.sdk.WebBackForwardList;
import com.alipay.mywebview.sdk.WebChromeClient;
import com.alipay.mywebview.sdk.WebMessage;
import com.alipay.mywebview.sdk.WebMessagePort;
import com.alipay.mywebview.sdk.WebSettings;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.WebViewClient;
import com.alipay.mywebview.sdk.WebViewConfig;
import com.alipay.mywebview.sdk.WebViewCoreStatus;
import com.alipay.mywebview.sdk.WebViewRenderProcess;
import com.alipay.mywebview.sdk.WebViewRenderProcessClient;
import com.alipay.mywebview.sdk.extension.InjectJSProvider;
import com.alipay.mywebview.sdk.extension.OnSoftKeyboardListener;

import app.scanner.StringTable;

import java.util.Map;
import java.util.concurrent.Executor;

public interface IWebView extends IView {
    String SCHEME_TEL = null;
    String SCHEME_MAILTO = null;
    String SCHEME_GEO = null;
    /**
     * Mutable result holder: an implementation fills it through setType and setExtra, and callers
     * read it back through getType and getExtra; how extra is to be read depends on the type.
     */
    public static class HitTestResult{
        @Deprecated
        public static final int ANCHOR_TYPE = 0;
        public static final int EDIT_TEXT_TYPE = 0;
        public static final int EMAIL_TYPE = 0;
        public static final int GEO_TYPE = 0;
        @Deprecated
        public static final int IMAGE_ANCHOR_TYPE = 0;
        public static final int IMAGE_TYPE = 0;
        public static final int PHONE_TYPE = 0;
        public static final int SRC_ANCHOR_TYPE = 0;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 0;
        public static final int UNKNOWN_TYPE = 0;

        /**
         * Stays 0 until setType is called; setType stores any int without checking it against the
         * constants above.
         */
        private int mType = 0;
        /**
         * Null until setExtra is called, so callers reading getExtra must be ready for null.
         */
        private String mExtra;

        static {
            // Runs once, when HitTestResult itself is first initialized, separately from the
            // registration done for the enclosing interface.
            StringTable.register(HitTestResult.class, 1373);
        }

        /**
         * Gets the type of the hit test result. See the XXX_TYPE constants
         * defined in this class.
         *
         * @return the type of the hit test result
         */
        public int getType() {
            return mType;
        }

        /**
         * Gets additional type-dependant information about the result.
         *
         * @return additional type-dependant information about the result
         */
        public String getExtra() {
            return mExtra;
        }

        /**
         * Sets the type of the hit test result
         * @param type One of the type values defined in this class
         */
        public void setType(int type) {
            mType = type;
        }

        /**
         * Sets additional type-dependant information about the result
         * @param extra A String representation of the additional information
         */
        public void setExtra(String extra) {
            mExtra = extra;
        }
    }
    /**
     * Interface fields are implicitly public static final, so this initializer runs once when
     * IWebView is initialized; computeInitialized does its registration as a side effect and
     * always yields true.
     */
    static boolean initialized = computeInitialized();
    /**
     * The name given here is the key that removeJavascriptInterface takes.
     */
    void addJavascriptInterface(Object object, String name) ;
    boolean canGoBack() ;
    /**
     * Takes the same signed step count as goBackOrForward.
     */
    boolean canGoBackOrForward(int steps) ;
    boolean canGoForward() ;
    @Deprecated
    boolean canZoomIn();
    @Deprecated
    boolean canZoomOut();
    Picture capturePicture();
    void clearCache(boolean includeDiskFiles) ;
    void clearFormData();
    void clearHistory() ;
    void clearMatches();
    void clearSslPreferences();
    @Deprecated
    void clearView();
    void documentHasImages(Message response) ;
    WebBackForwardList copyBackForwardList() ;
    WebMessagePort[] createWebMessageChannel();
    WebViewRenderProcess getWebViewRenderProcess();
    WebViewRenderProcessClient getWebViewRenderProcessClient();
    void setJsDialogFactory(JsDialogFactory factory);
    /**
     * Both arguments have counterpart getters, getRendererRequestedPriority and
     * getRendererPriorityWaivedWhenNotVisible.
     */
    void setRendererPriorityPolicy(int rendererRequestedPriority,
                                   boolean waivedWhenNotVisible);

    // Registers this interface with the string table when it is initialized.
    static boolean computeInitialized(){
        StringTable.register(IWebView.class,1936);
        return true;
    }
    void destroy() ;
    int getContentHeight() ;
    int getContentWidth() ;
    String getContentsMimeType();
    View getCompositorView() ;
    WebViewCoreStatus getCoreStatus();
    Bitmap getFavicon() ;
    String getOriginalUrl() ;
    int getProgress() ;
    WebSettings getSettings() ;
    String getTitle() ;
    String getUrl() ;
    WebChromeClient getWebChromeClient() ;
    WebViewClient getWebViewClient() ;
    @Deprecated
    View getZoomControls();
    void goBack();
    void goForward();
    void invokeZoomPicker();
    boolean isPaused() ;
    boolean isPrivateBrowsingEnabled() ;
    void loadData(String data, String mimeType, String encoding) ;
    void loadDataWithBaseURL(String baseUrl, String data,
                             String mimeType, String encoding, String historyUrl) ;
    void loadUrl(String url) ;
    /**
     * Overload carrying extra request headers as a name-to-value map.
     */
    void loadUrl(String url, Map<String, String> additionalHttpHeaders) ;
    void onPause() ;
    void onResume() ;
    boolean pageDown(boolean bottom);
    boolean pageUp(boolean top);
    void pauseTimers();
    /**
     * postData is the raw request body sent to url.
     */
    void postUrl(String url, byte[] postData);
    void reload();
    void removeJavascriptInterface(String interfaceName);
    void requestFocusNodeHref(Message hrefMsg);
    void requestImageRef(Message msg);
    /**
     * Pairs with restoreState: saveState writes into outState and restoreState reads from inState,
     * and both return a WebBackForwardList.
     */
    WebBackForwardList saveState(Bundle outState);
    void saveWebArchive(String filename);
    /**
     * Asynchronous form: the outcome reaches callback as a String rather than as a return value.
     */
    void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback);
    WebBackForwardList restoreState(Bundle inState);
    void resumeTimers() ;
    void setAppId(String appId);
    void setDownloadListener(DownloadListener listener);
    void setFindListener(WebView.FindListener listener);
    void setInitialScale(int scaleInPercent) ;
    void setInjectJSProvider(InjectJSProvider provider);
    void setNetworkAvailable(boolean networkUp) ;
    void setPictureListener(WebView.PictureListener listener) ;
    void setWebChromeClient(WebChromeClient client) ;
    void setWebViewClient(WebViewClient webViewClient) ;
    /**
     * Overload that also supplies the Executor to be used with the client; the one-argument form
     * below takes only the client.
     */
    void setWebViewRenderProcessClient(Executor executor,
                                       WebViewRenderProcessClient webViewRendererClient);
    void setWebViewRenderProcessClient(WebViewRenderProcessClient webViewRenderProcessClient);
    void stopLoading();
    void zoomBy(float zoomFactor);
    boolean zoomIn();
    boolean zoomOut();
    /**
     * The result is not returned; it reaches resultCallback as a String.
     */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
    float getScale() ;

    /**
     * Passed to init together with the WebView and its ViewGroup, so the implementation can call
     * back into the hosting view for measurement, scrolling, key, generic motion, activity-start,
     * scroll-bar style and configuration handling.
     */
    public interface ViewInternalAccessDelegate {
        void setMeasuredDimension(int measuredWidth, int measuredHeight);

        void overScrollBy(int deltaX, int deltaY,
                          int scrollX, int scrollY,
                          int scrollRangeX, int scrollRangeY,
                          int maxOverScrollX, int maxOverScrollY,
                          boolean isTouchEvent);

        void super_scrollTo(int scrollX, int scrollY);

        void onScrollChanged(int newX, int newY, int oldX, int oldY);

        void coreOnScrollChanged(int l, int t, int oldl, int oldt);

        boolean super_dispatchKeyEvent(KeyEvent event);

        boolean super_onKeyUp(int keyCode, KeyEvent event);

        boolean super_onGenericMotionEvent(MotionEvent event);

        void super_startActivityForResult(Intent intent, int requestCode);

        int super_getScrollBarStyle();

        void super_onConfigurationChanged(Configuration newConfig);
    }

    /**
     * Receives everything an implementation needs from its host in one call: the context, the
     * owning WebView, the container ViewGroup, the configuration and the delegate above.
     */
    void init(Context context, WebView webView, ViewGroup viewGroup, WebViewConfig config, ViewInternalAccessDelegate viewInternalAccessDelegate) ;

    void setMWRenderToken(long mWRenderToken) ;

    boolean isMWRender() ;

    void setXRiverPageId(long xRiverPageId) ;

    void sendJavaEvent(String event) ;
    HitTestResult getHitTestResult() ;
    boolean switchToInProcessMode() ;
    void goBackOrForward(int steps) ;
    void postWebMessage(WebMessage message, Uri targetOrigin);
    void flingScroll(int vx, int vy) ;
    PrintDocumentAdapter createPrintDocumentAdapter(String documentName) ;

    void setEmbedViewContainer(IEmbedViewContainerBridge embedViewContainer) ;

    void setSoftKeyboardListener(OnSoftKeyboardListener softKeyboardListener, boolean changeWebViewHeight) ;

    boolean getRendererPriorityWaivedWhenNotVisible() ;

    String getLastCommittedUrl() ;

    /**
     * Starts a search for find; findNext takes a direction flag, and results can be observed
     * through the listener given to setFindListener.
     */
    void findAllAsync(String find);
    void findNext(boolean forward) ;
    int getProcessHostId() ;

    int getProcessAssignmentOutcome() ;
    int getRendererRequestedPriority() ;

    void postVisualStateCallback(long l, WebView.VisualStateCallback visualStateCallback) ;
    /**
     * Returns a boxed Boolean, so callers that unbox it must handle null.
     */
    Boolean getCurrentPageSnapshot(Rect snapshotRect, Rect bitmapRect, Bitmap snapshotBitmap, boolean reverse, int requestId) ;

    SslCertificate getCertificate();
}
