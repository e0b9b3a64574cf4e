/*
 * Stands in for a web view when the page is rendered by Cube, meeting the NXH5WebViewAdapter
 * contract while only a few methods do real work. getUrl and getH5Page read from the H5Page given
 * at construction, and getView returns the NXView's view. loadUrl forwards the URL to the view
 * through the NXBridge, and the settings object builds a user agent from the stored context and
 * the view's start params. Everything else is a no-op or returns a fixed default such as null,
 * false or 0. setNxBridge, setContext and setWebViewClient2 fill the fields that loadUrl, the user
 * agent and getWebViewClient read, so they must be called before those are used.
 */
package com.alipay.mobile.nebulax.engine.cube.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.util.H5Utils;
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
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.cube.util.UserAgentBuilder;

import app.scanner.StringTable;

import java.util.Map;
import java.util.UUID;

public class CubeWebViewAdapter implements NXH5WebViewAdapter {

    /**
     * Source of the rendered view and of the start params used for the user agent;
     * getUserAgentString dereferences it, so it must be non-null there.
     */
    private NXView nxView;
    private H5Page h5Page;
    /**
     * Set only through setWebViewClient2 and returned by getWebViewClient; setWebViewClient
     * ignores its argument.
     */
    private CubeH5Holder webViewClient;
    /**
     * Set by setNxBridge. loadUrl dereferences it without a null check, so it must be set before
     * any non-empty URL is loaded.
     */
    private NXBridge nxBridge;
    /**
     * Set by setContext and read only when the user agent string is built.
     */
    private Context context;

    public CubeWebViewAdapter(NXView nxView, H5Page h5Page) {
        this.nxView = nxView;
        this.h5Page = h5Page;
        // h5Page must be non-null. Page data, when present, is seeded with the URL read from the
        // page's start Bundle and a fresh random UUID token, so each adapter gives its page a new
        // token.
        H5PageData pageData = h5Page.getPageData();
        if(pageData != null){
            Bundle params = h5Page.getParams();
            String url = H5Utils.getString(params, StringTable.get(109366));
            pageData.setPageUrl(url);
            String pageToken = UUID.randomUUID().toString();
            pageData.setPageToken(pageToken);
        }

    }

    @Override
    public String getUrl() {
        // Reads through getH5Page rather than caching the URL, so it follows the page's current
        // URL and is null when there is no page.
        String url = null;
        if(getH5Page() != null){
            url = getH5Page().getUrl();
        }
        return url;
    }

    @Override
    public void loadUrl(String url) {
        String tag = StringTable.get(109368);
        NXLogger.d(tag, StringTable.get(109367) +url);
        // Null or empty URLs are logged and ignored, so no message reaches the view.
        if(TextUtils.isEmpty(url)){
            NXLogger.d(tag,StringTable.get(109369));
            return;
        }
        try{
            // The URL goes into a new JSONObject and is sent to the view through the bridge with
            // no callback. The only failure caught is a JSONException from building the params.
            JSONObject params = new JSONObject();
            params.put(StringTable.get(109370), url);
            nxBridge.sendToView(StringTable.get(109371), params, null);
        } catch (JSONException e) {
            NXLogger.e(tag,StringTable.get(109372), e);
        }
    }

    /**
     * Text size, title and web view type are not tracked and come back as null.
     */
    @Override
    public APWebSettings.TextSize getTextSize(int density) {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public WebViewType getType() {
        return null;
    }

    @Override
    public View getView() {
        // Null when no NXView was given. CubeBridge's internal H5 web view reaches the rendered
        // view through this method.
        return nxView != null ? nxView.getView() : null;
    }

    /**
     * Stored for getUserAgentString; nothing else in this class reads it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setNxBridge(NXBridge nxBridge) {
        this.nxBridge = nxBridge;
    }

    /**
     * No JavaScript interfaces are registered; the object and name are dropped.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {

    }

    /**
     * No back/forward history is kept: every navigation query answers false, and goBack, goForward
     * and goBackOrForward do nothing.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    /**
     * capturePicture returns null and getCurrentPageSnapshot returns false, so no image can be
     * taken from this view.
     */
    @Override
    public Picture capturePicture() {
        return null;
    }

    /**
     * Cache, form data, history and SSL preferences are not held here, so the clear methods and
     * freeMemory have nothing to do.
     */
    @Override
    public void clearCache(boolean includeDiskFiles) {

    }

    @Override
    public void clearFormData() {

    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void clearSslPreferences() {

    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return null;
    }

    /**
     * Does nothing; the page, view and bridge references stay in place after destroy.
     */
    @Override
    public void destroy() {

    }

    /**
     * Key events are reported as not handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    /**
     * Script evaluation is ignored and resultCallback is never called, so a caller awaiting a
     * value gets none.
     */
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {

    }

    /**
     * Embed-view scripts are dropped the same way, and the callback is never called.
     */
    @Override
    public void execJavaScript4EmbedView(String s, IH5EmbedViewJSCallback ih5EmbedViewJSCallback) {

    }

    @Override
    public void flingScroll(int velocityX, int velocityY) {

    }

    @Override
    public void freeMemory() {

    }

    /**
     * The certificate, favicon and both input plugins are returned as null.
     */
    @Override
    public SslCertificate getCertificate() {
        return null;
    }

    /**
     * Content size, progress, scale and scroll position are all reported as 0.
     */
    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public int getContentWidth() {
        return 0;
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect rect, Rect rect1, Bitmap bitmap, boolean b, int i) {
        return false;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public H5Plugin getH5NativeInput() {
        return null;
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return null;
    }

    /**
     * Returns the page given at construction; getUrl reads the URL through this method.
     */
    @Override
    public H5Page getH5Page() {
        return h5Page;
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return null;
    }

    /**
     * Returns an empty array rather than null, so callers can check its length without a null
     * check.
     */
    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return new String[0];
    }

    /**
     * There is no inner APWebView behind this adapter.
     */
    @Override
    public APWebView getInternalContentView() {
        return null;
    }


    @Override
    public String getOriginalUrl() {
        return null;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public float getScale() {
        return 0;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    /**
     * Builds a new settings object on each call, so nothing set on one instance is seen by the
     * next. Every setter here discards its value, and every getter except getUserAgentString
     * returns a fixed default of null, false or 0.
     */
    @Override
    public APWebSettings getSettings() {
        return new APWebSettings() {

            @Override
            public void setSupportZoom(boolean supportZoom) {

            }

            // Zoom and file or content access getters report false whatever was passed to the
            // setters.
            @Override
            public boolean supportZoom() {
                return false;
            }

            @Override
            public boolean getAllowContentAccess() {
                return false;
            }

            @Override
            public boolean getAllowFileAccess() {
                return false;
            }

            @Override
            public boolean getAllowFileAccessFromFileURLs() {
                return false;
            }

            @Override
            public boolean getAllowUniversalAccessFromFileURLs() {
                return false;
            }

            @Override
            public void setAppCacheEnabled(boolean b) {

            }

            @Override
            public void setAppCachePath(String s) {

            }

            @Override
            public boolean getBlockNetworkImage() {
                return false;
            }

            @Override
            public boolean getBuiltInZoomControls() {
                return false;
            }

            // Cache mode, font sizes, font families and database settings report 0, false or null.
            @Override
            public int getCacheMode() {
                return 0;
            }

            @Override
            public String getCursiveFontFamily() {
                return null;
            }

            @Override
            public boolean getDatabaseEnabled() {
                return false;
            }

            @Override
            public String getDatabasePath() {
                return null;
            }

            @Override
            public int getDefaultFixedFontSize() {
                return 0;
            }

            @Override
            public int getDefaultFontSize() {
                return 0;
            }

            @Override
            public String getDefaultTextEncodingName() {
                return null;
            }

            @Override
            public APWebSettings.ZoomDensity getDefaultZoom() {
                return null;
            }

            @Override
            public boolean getDisplayZoomControls() {
                return false;
            }

            @Override
            public boolean getDomStorageEnabled() {
                return false;
            }

            @Override
            public String getFantasyFontFamily() {
                return null;
            }

            @Override
            public String getFixedFontFamily() {
                return null;
            }

            @Override
            public boolean getJavaScriptCanOpenWindowsAutomatically() {
                return false;
            }

            // Reports JavaScript as disabled, so callers that check this flag before running
            // script will see false.
            @Override
            public boolean getJavaScriptEnabled() {
                return false;
            }

            @Override
            public APWebSettings.LayoutAlgorithm getLayoutAlgorithm() {
                return null;
            }

            @Override
            public boolean getLoadWithOverviewMode() {
                return false;
            }

            @Override
            public boolean getLoadsImagesAutomatically() {
                return false;
            }

            @Override
            public boolean getMediaPlaybackRequiresUserGesture() {
                return false;
            }

            @Override
            public int getMinimumFontSize() {
                return 0;
            }

            @Override
            public int getMinimumLogicalFontSize() {
                return 0;
            }

            @Override
            public APWebSettings.PluginState getPluginState() {
                return null;
            }



            @Override
            public String getSansSerifFontFamily() {
                return null;
            }

            @Override
            public boolean getSaveFormData() {
                return false;
            }

            @Override
            public boolean getSavePassword() {
                return false;
            }

            @Override
            public String getSerifFontFamily() {
                return null;
            }

            @Override
            public String getStandardFontFamily() {
                return null;
            }




            @Override
            public boolean getUseWideViewPort() {
                return false;
            }


            // Setters from here on discard their arguments.
            @Override
            public void setBlockNetworkImage(boolean b) {

            }

            @Override
            public void setBuiltInZoomControls(boolean b) {

            }

            @Override
            public void setCacheMode(int i) {

            }

            @Override
            public void setCursiveFontFamily(String s) {

            }

            @Override
            public void setDatabaseEnabled(boolean b) {

            }

            @Override
            public void setDatabasePath(String s) {

            }

            @Override
            public void setDefaultFixedFontSize(int i) {

            }

            @Override
            public void setDefaultFontSize(int i) {

            }

            @Override
            public void setDefaultTextEncodingName(String s) {

            }

            @Override
            public void setDisplayZoomControls(boolean b) {

            }

            @Override
            public void setDomStorageEnabled(boolean b) {

            }

            @Override
            public void setFantasyFontFamily(String s) {

            }

            @Override
            public void setFixedFontFamily(String s) {

            }

            @Override
            public void setGeolocationDatabasePath(String s) {

            }

            @Override
            public void setGeolocationEnabled(boolean b) {

            }

            @Override
            public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {

            }

            @Override
            public void setJavaScriptEnabled(boolean b) {

            }

            @Override
            public void setLayoutAlgorithm(APWebSettings.LayoutAlgorithm layoutAlgorithm) {

            }

            @Override
            public void setLoadWithOverviewMode(boolean b) {

            }

            @Override
            public void setLoadsImagesAutomatically(boolean b) {

            }

            @Override
            public void setMediaPlaybackRequiresUserGesture(boolean b) {

            }

            @Override
            public void setMinimumFontSize(int i) {

            }

            @Override
            public void setMinimumLogicalFontSize(int i) {

            }

            @Override
            public void setNeedInitialFocus(boolean b) {

            }

            @Override
            public void setSupportMultipleWindows(boolean b) {

            }

            // Multiple windows are reported as unsupported regardless of
            // setSupportMultipleWindows.
            @Override
            public boolean supportMultipleWindows() {
                return false;
            }


            @Override
            public void setUseWideViewPort(boolean b) {

            }

            @Override
            public void setAllowContentAccess(boolean b) {

            }

            @Override
            public void setAllowFileAccess(boolean b) {

            }

            @Override
            public void setAllowFileAccessFromFileURLs(boolean b) {

            }

            @Override
            public void setAllowUniversalAccessFromFileURLs(boolean b) {

            }


            @Override
            public void setPageCacheCapacity(int i) {

            }

            @Override
            public void setPluginState(APWebSettings.PluginState pluginState) {

            }

            @Override
            public void setSansSerifFontFamily(String s) {

            }

            @Override
            public void setSaveFormData(boolean b) {

            }

            @Override
            public void setSavePassword(boolean b) {

            }

            @Override
            public void setSerifFontFamily(String s) {

            }

            @Override
            public void setStandardFontFamily(String s) {

            }

            @Override
            public void setTextSize(APWebSettings.TextSize textSize) {

            }

            @Override
            public void setTextZoom(int i) {

            }

            // Text size and zoom read back as null and 0, whatever setTextSize or setTextZoom
            // received.
            @Override
            public APWebSettings.TextSize getTextSize() {
                return null;
            }

            @Override
            public int getTextZoom() {
                return 0;
            }

            @Override
            public String getUserAgentString() {
                // The only computed setting, built by UserAgentBuilder from the adapter's context
                // and the NXView's start params, with the last flag fixed to false. It reads the
                // outer fields at call time, so a context set after getSettings still takes
                // effect.
                return UserAgentBuilder.buildUserAgent(CubeWebViewAdapter.this.context, CubeWebViewAdapter.this.nxView.getStartParams(), false);
            }

            @Override
            public String getDefaultUserAgent(Context context) {
                // No default user agent is provided; only getUserAgentString builds one.
                return null;
            }

            // A custom user agent has no effect, since getUserAgentString rebuilds the string on
            // every call.
            @Override
            public void setUserAgentString(String s) {

            }

            @Override
            public void setEnableFastScroller(boolean enableFastScroller) {

            }
        };
    }

    /**
     * Version and web view index are not tracked.
     */
    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public int getWebViewIndex() {
        return 0;
    }

    /**
     * No chrome client is kept; setWebChromeClient below discards its argument.
     */
    @Override
    public APWebChromeClient getWebChromeClient() {
        return null;
    }

    @Override
    public void goBack() {

    }

    @Override
    public void goBackOrForward(int steps) {

    }

    @Override
    public void goForward() {

    }

    /**
     * Initialisation does nothing, online or offline; the only setup happens in the constructor.
     */
    @Override
    public void init(boolean isOffline) {

    }

    @Override
    public void invokeZoomPicker() {

    }

    /**
     * Always reports not paused; onPause and onResume below change no state.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    /**
     * Data loads are ignored; only the single-argument loadUrl reaches the view.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {

    }

    @Override
    public void loadDataWithBaseURL(String s, String s1, String s2, String s3, String s4) {

    }

    /**
     * The URL and headers are dropped, unlike loadUrl(String), which sends the URL to the view.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {

    }

    @Override
    public void onPause() {

    }

    /**
     * Releases nothing here; CubeBridge.onRelease releases its own internal H5 bridge separately.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Scrollbar overlay and paging are not supported and report false.
     */
    @Override
    public boolean overlayHorizontalScrollbar() {
        return false;
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return false;
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public boolean pageUp(boolean top) {
        return false;
    }

    /**
     * POST loads, reload and stopLoading do nothing.
     */
    @Override
    public void postUrl(String url, byte[] postData) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void removeJavascriptInterface(String name) {

    }

    /**
     * State is neither saved nor restored: both methods return null and leave the Bundle
     * untouched.
     */
    @Override
    public APWebBackForwardList restoreState(Bundle bundle) {
        return null;
    }

    /**
     * Passwords and HTTP auth credentials are not stored: savePassword and
     * setHttpAuthUsernamePassword drop them, and getHttpAuthUsernamePassword stays empty.
     */
    @Override
    public void savePassword(String host, String username, String password) {

    }

    @Override
    public APWebBackForwardList saveState(Bundle bundle) {
        return null;
    }

    /**
     * Listeners and callbacks passed to these setters are not kept and are never invoked.
     */
    @Override
    public void setAPWebViewListener(APWebViewListener apWebViewListener) {

    }

    @Override
    public void setDownloadListener(APDownloadListener apDownloadListener) {

    }

    @Override
    public void setH5OverScrollListener(H5OverScrollListener h5OverScrollListener) {

    }

    /**
     * Scrollbar, scale, text size and network settings are accepted and discarded.
     */
    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {

    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {

    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {

    }

    @Override
    public void setInitialScale(int i) {

    }


    @Override
    public void setNetworkAvailable(boolean networkUp) {

    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback h5ScrollChangedCallback) {

    }


    @Override
    public void setScale(float v) {

    }

    @Override
    public void setTextSize(int textSize) {

    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {

    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {

    }

    @Override
    public void setWebChromeClient(APWebChromeClient apWebChromeClient) {

    }

    /**
     * The argument is ignored; the client returned by getWebViewClient must be set through
     * setWebViewClient2 instead.
     */
    @Override
    public void setWebViewClient(APWebViewClient apWebViewClient) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Zooming is not supported; both calls report false.
     */
    @Override
    public boolean zoomIn() {
        return false;
    }

    @Override
    public boolean zoomOut() {
        return false;
    }

    /**
     * Null until setWebViewClient2 has been called.
     */
    @Override
    public NXH5WebViewClientAdapter getWebViewClient() {
        return webViewClient;
    }

    /**
     * The only way to set the client returned by getWebViewClient; each call replaces any earlier
     * holder.
     */
    public void setWebViewClient2(final CubeH5Holder cubeH5Holder) {
        this.webViewClient = cubeH5Holder;
    }

    /**
     * The debugging flag has no effect on this adapter.
     */
    @Override
    public void setWebContentsDebuggingEnabled(boolean debuggingEnabled) {

    }
}
