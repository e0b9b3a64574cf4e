/*
 * Bridges page-load callbacks from the mywebview engine to an APWebViewClient, passing the
 * APWebView wrapper in place of the engine view and wrapping engine handler types for HTTP auth
 * and SSL errors in shell classes. Most callbacks do nothing when no client was supplied.
 * onPageStarted stores a traffic baseline that onPageFinished subtracts, so the two share
 * mCurrentTrafficFlow and rely on start coming before finish. When the render process is lost,
 * onRenderProcessGone logs an event and, if shouldRestoreRenderProcess allows it based on config
 * and a per-instance counter, schedules a reload on the main thread. shouldInterceptRequest turns
 * the client's android.webkit response into the engine's type and adds CORS headers.
 */
package com.alipay.mobile.nebulamyweb.impl;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ResourceCORSUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYHttpAuthHandler;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYSslError;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYSslErrorHandler;
import com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess.MYWebMultiProcess;
import com.alipay.mobile.nebulamyweb.util.CommonUtil;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mywebview.sdk.ClientCertRequest;
import com.alipay.mywebview.sdk.HttpAuthHandler;
import com.alipay.mywebview.sdk.RenderProcessGoneDetail;
import com.alipay.mywebview.sdk.SafeBrowsingResponse;
import com.alipay.mywebview.sdk.SslErrorHandler;
import com.alipay.mywebview.sdk.WebResourceRequest;
import com.alipay.mywebview.sdk.WebResourceResponse;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.WebViewClient;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName="com-mpaas-nebula-nebulamyweb",ExportJarName="unknown",Level="product",Product=":com-mpaas-nebula-nebulamyweb")
class UCWebViewClient extends WebViewClient {
    private static final String TAG = null;

    /**
     * Wrapper handed to the client in place of the engine's WebView in every forwarded call.
     */
    private APWebView mAPView;
    /**
     * Receiver of forwarded callbacks; it may be null, and then the guarded callbacks do nothing
     * and the boolean ones return false.
     */
    private APWebViewClient mClient;

    /**
     * Traffic reading saved at onPageStarted; onPageFinished reports the difference from it as the
     * page's load traffic.
     */
    private long mCurrentTrafficFlow;

    /**
     * Counts render-process losses that got past the config checks in shouldRestoreRenderProcess;
     * nothing in this class resets it, so the limit applies across all pages this client serves.
     */
    private int mRenderProcessGoneCalledCount = 0;

    static {
        M.a(UCWebViewClient.class, 3359);
    }

    /**
     * No null checks: either argument may be null, and the callbacks guard against a null client
     * themselves.
     */
    UCWebViewClient(APWebView webView, APWebViewClient Client) {
        mAPView = webView;
        mClient = Client;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (mClient != null) {
            mClient.doUpdateVisitedHistory(mAPView, url, isReload);
        }
    }

    /**
     * The engine's first non-empty paint is reported to the client under the name
     * onFirstVisuallyRender.
     */
    @Override
    public void onFirstVisuallyNonEmptyDraw() {
        if (mClient != null) {
            mClient.onFirstVisuallyRender(mAPView);
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message endMsg, Message resubmitMsg) {
        if (mClient != null) {
            mClient.onFormResubmission(mAPView, endMsg, resubmitMsg);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (mClient != null) {
            mClient.onLoadResource(mAPView, url);
        }
    }

    /**
     * Traffic for the page is the current reading minus the baseline saved at start.
     * getTrafficFlow returns 0 for both readings, so the value passed to the client is 0.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mClient != null) {
            long trafficFlow = getTrafficFlow();
            long pageLoadTrafficFlow = trafficFlow - mCurrentTrafficFlow;
            mClient.onPageFinished(mAPView, url, pageLoadTrafficFlow);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
        if (mClient != null) {
            // The baseline is only saved when a client exists, which matches onPageFinished, since
            // that method also reads it only when a client exists.
            mCurrentTrafficFlow = getTrafficFlow();
            // Lets a UCWebView wrapper clear its page-start-not-called state before the client
            // hears of the start; other APWebView types are skipped.
            if(mAPView != null && mAPView instanceof UCWebView) {
                ((UCWebView) mAPView).clearPageStartUnCalled();
            }
            mClient.onPageStarted(mAPView, url, icon);
        }
    }

    /**
     * The engine's response info map is passed unchanged to the client's onResourceResponse.
     */
    @Override
    public void onReceivedDispatchResponse(HashMap<String, String> responseInfo) {
        if (mClient != null) {
            mClient.onResourceResponse(mAPView, responseInfo);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (mClient != null) {
            mClient.onReceivedError(mAPView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        if (mClient != null) {
            mClient.onReceivedHttpAuthRequest(mAPView, new MYHttpAuthHandler(httpAuthHandler), host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
        if (mClient != null) {
            // A missing response gives status 0 and a missing request gives a fixed fallback
            // string, so the client gets a value for both instead of null.
            int error = errorResponse != null ? errorResponse.getStatusCode() : 0;
            String requestUrl = webResourceRequest != null ? webResourceRequest.getUrl().toString() : M.b(29261);
            mClient.onReceivedHttpError(mAPView, error, requestUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (mClient != null) {
            // The engine handler and the platform SslError are wrapped in shell types, so the
            // client never deals with engine classes directly.
            mClient.onReceivedSslError(mAPView, new MYSslErrorHandler(sslErrorHandler), new MYSslError(0, null, sslError));
        }
    }

    /**
     * Returns true only when a reload was scheduled and false otherwise; the return value tells
     * the engine whether the loss was handled here.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        H5Log.d(M.b(29262), M.b(29263));
        // Decided before logging so the restore decision can be recorded in the event; this call
        // also advances the loss counter.
        final boolean shouldRestore = shouldRestoreRenderProcess();
        MYWebMultiProcess.changeRenderState(-1, -1, M.b(29264), M.b(29265));
        H5LogData logData = H5LogData.seedId(M.b(29266));
        if (mClient != null) {
            logData.param1().add(M.b(29267), mClient.getPageUrl());
        }
        logData.param3().add(M.b(29268), shouldRestore);
        String separator = M.b(29269);
        // Same MANUFACTURER, MODEL and SDK_INT format as the device check in
        // shouldRestoreRenderProcess, so a logged value can be copied straight into that device
        // list.
        logData.param3().add(M.b(29270), Build.MANUFACTURER + separator + Build.MODEL + separator + Build.VERSION.SDK_INT);
        logData.param3().add(M.b(29271), CommonUtil.isForeground());
        // The pre-create flag is only logged for UCWebView wrappers; for other view types the
        // field is left out.
        if(mAPView != null && mAPView instanceof UCWebView) {
            logData.param3().add(M.b(29272), ((UCWebView) mAPView).isMultiProcessPreCreate());
        }
        H5LogUtil.logNebulaTech(logData);
        // The reload is posted to the main thread after 100 ms. The Runnable checks mAPView again
        // and catches any Throwable, so a failed reload is logged instead of thrown on the main
        // thread.
        if(shouldRestore && mAPView != null) {
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(mAPView != null) {
                            mAPView.reload();
                        }
                    } catch (Throwable t) {
                        H5Log.w(M.b(95925), M.b(95926), t);
                    }
                }
            }, 100L);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in order: a config disable switch, a device blocklist, an SDK-level blocklist,
     * and finally a count limit. The first three return false without touching the counter.
     */
    private boolean shouldRestoreRenderProcess() {
        JSONObject restoreConfig = H5ConfigUtil.getConfigJSONObject(M.b(29250));
        boolean disable = H5Utils.getBoolean(restoreConfig, M.b(29251), false);
        String logTag = M.b(29252);
        if(disable) {
            H5Log.d(logTag, M.b(29253));
            return false;
        }
        // Entries must match MANUFACTURER, MODEL and SDK_INT joined by the separator exactly, case
        // included, because TextUtils.equals is used; partial or prefix matches do not block.
        JSONArray deviceList = H5Utils.getJSONArray(restoreConfig, M.b(29254), null);
        if(deviceList != null && !deviceList.isEmpty()) {
            String separator = M.b(29255);
            String deviceType = Build.MANUFACTURER + separator + Build.MODEL + separator + Build.VERSION.SDK_INT;
            for(int i=0; i<deviceList.size(); i++) {
                String lookupKey = deviceList.getString(i);
                if(TextUtils.equals(deviceType, lookupKey)) {
                    H5Log.d(logTag, M.b(29256) + deviceType);
                    return false;
                }
            }
        }
        // Any config entry equal to the running SDK level blocks restore for every model on that
        // level.
        JSONArray sdkIntList = H5Utils.getJSONArray(restoreConfig, M.b(29257), null);
        if(sdkIntList != null && !sdkIntList.isEmpty()) {
            for(int i=0; i < sdkIntList.size(); i++) {
                int sdkInt = sdkIntList.getIntValue(i);
                if(Build.VERSION.SDK_INT == sdkInt) {
                    H5Log.d(logTag, M.b(29258) + sdkInt);
                    return false;
                }
            }
        }
        // The limit defaults to 3. With that limit the first three losses bring the counter to 1,
        // 2 and 3 and return true; the fourth brings it to 4, which is more than 3, so it returns
        // false, as does every later loss.
        int maxCount = H5Utils.getInt(restoreConfig, M.b(29259), 3);
        if(++mRenderProcessGoneCalledCount > maxCount) {
            H5Log.d(logTag, M.b(29260));
            return false;
        }
        return true;
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (mClient != null) {
            mClient.onScaleChanged(mAPView, oldScale, newScale);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
        if(mClient != null) {
            mClient.onUnhandledKeyEvent(mAPView, event);
        }
    }

    @Override
    public com.alipay.mywebview.sdk.WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Only a non-null response from the client is converted; returning null lets the engine
        // load the resource itself.
        if (mClient != null && webView != null && webResourceRequest.getUrl() != null) {
            String requestUrl = webResourceRequest.getUrl().toString();
            android.webkit.WebResourceResponse response = mClient.shouldInterceptRequest(mAPView, requestUrl);
            if (response != null) {
                // Mime type, encoding and data stream are carried into the engine's response type;
                // headers are built separately below.
                com.alipay.mywebview.sdk.WebResourceResponse webResourceResponse = new com.alipay.mywebview.sdk.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
                Map<String, String> headers= new HashMap<String, String>();
                String isAddCORS = H5ConfigUtil.getConfig(M.b(29273));
                // The client's own headers are copied only when the config value equals the
                // expected flag, ignoring case; otherwise the response carries only the headers
                // added below.
                if (M.b(29274).equalsIgnoreCase(isAddCORS) && response.getResponseHeaders() != null) {
                    headers.putAll(response.getResponseHeaders());
                }
                // This header is always added, whether or not the client's headers were copied.
                headers.put(M.b(29275), M.b(29276));

                String url = mClient.getPageUrl();
                String AC_ALLOW_ORIGIN = M.b(29277);

                String entryUrl = url;
                // First source for the allow-origin header: the page URL run through
                // H5ResourceCORSUtil, used only when the request URL needs the header and a page
                // URL exists.
                if (entryUrl != null && H5ResourceCORSUtil.needAddHeader(requestUrl)) {
                    String corsHeader = H5ResourceCORSUtil.getCORSUrl(entryUrl);
                    if (corsHeader != null) {
                        headers.put(AC_ALLOW_ORIGIN, corsHeader);
                    }
                }

                // Computed once from the page URL and shared by the two fallback rules below.
                String corsUrl = H5ResourceCORSUtil.getCORSUrl(url);
                // Each fallback only fills the allow-origin header when none is set yet, so the
                // first matching rule wins: the resource rule above, then this cross-origin rule,
                // then the choose-image rule.
                if (
                        !headers.containsKey(AC_ALLOW_ORIGIN) &&
                                H5Utils.enableCheckCrossOrigin() &&
                                H5Utils.containNebulaAddcors(requestUrl) &&
                                !TextUtils.isEmpty(url) &&
                                !TextUtils.isEmpty(corsUrl)) {

                    headers.put(AC_ALLOW_ORIGIN, corsUrl);
                }

                if (!headers.containsKey(AC_ALLOW_ORIGIN) &&
                        H5Utils.addChooseImageCrossOrigin(requestUrl) &&
                        !TextUtils.isEmpty(url) &&
                        !TextUtils.isEmpty(corsUrl)) {
                    headers.put(AC_ALLOW_ORIGIN, corsUrl);
                }
                // The assembled map becomes the response's full header set.
                webResourceResponse.setResponseHeaders(headers);
                return webResourceResponse;
            }
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The request must be non-null, since getUrl is called before the client check; with no
        // client this returns false and the engine loads the URL itself.
        String url = webResourceRequest.getUrl().toString();
        return mClient != null && mClient.shouldOverrideUrlLoading(mAPView, url);
    }

    /**
     * Used for both the start baseline and the finish reading in the page-traffic calculation.
     */
    private long getTrafficFlow() {
        return 0L;
    }

    /**
     * These four callbacks keep the base WebViewClient behaviour and are not forwarded to mClient.
     */
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onUnhandledInputEvent(WebView view, InputEvent event) {
        super.onUnhandledInputEvent(view, event);
    }

    /**
     * Without a client the key event is not claimed, so the engine handles it as usual.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        return mClient != null && mClient.shouldOverrideKeyEvent(mAPView, event);
    }
}
