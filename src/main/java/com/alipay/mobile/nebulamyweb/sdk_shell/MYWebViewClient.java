/*
 * Adapts callbacks from the SDK WebView engine to an APWebViewClient, passing the APWebViewAdapter
 * instead of the engine's WebView so the container works with one view type. Most callbacks
 * forward only when the wrapped client is non-null, and engine handler and error objects are
 * wrapped in MY* adapter types first. Each instance snapshots the received-byte count for the app
 * uid in onPageStarted, so onPageFinished can report the bytes received during that load. The
 * multi-process report flag and the last started URL are static, so all instances in a process
 * share them. shouldInterceptRequest serves two resources itself; otherwise it converts the
 * client's android.webkit response to the SDK type and adds cross-origin headers.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ResourceCORSUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulamyweb.R;
import com.alipay.mobile.nebulamyweb.adapter.APWebViewAdapter;
import com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess.MYWebMultiProcess;
import com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess.WebViewManager;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebConfigUtil;
import com.alipay.mywebview.sdk.HttpAuthHandler;
import com.alipay.mywebview.sdk.RenderProcessGoneDetail;
import com.alipay.mywebview.sdk.SslErrorHandler;
import com.alipay.mywebview.sdk.WebResourceRequest;
import com.alipay.mywebview.sdk.WebResourceResponse;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.WebViewClient;
import com.alipay.mywebview.sdk.WebViewCoreStatus;
import com.alipay.mywebview.sdk.extension.EmbedViewConfig;
import com.alipay.mywebview.sdk.extension.IEmbedView;
import com.alipay.mywebview.sdk.extension.IEmbedViewContainer;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with the engine as its WebViewClient; each instance is tied to one adapter, one
 * client and one page.
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
class MYWebViewClient extends WebViewClient {
    
    private static final String TAG = null;
    /**
     * Passed to the client in place of the engine WebView on every forwarded callback.
     */
    private APWebViewAdapter mAPWebView;
    private APWebViewClient mAPWebViewClient;
    /**
     * Target of the multi-process count written in onPageStarted; it can be replaced through
     * setPage.
     */
    private H5Page mNebulaXPage;
    /**
     * Becomes true once the main process has read and reported its child process ids, so the
     * report runs at most once per process.
     */
    private static boolean sReportMultiProcessMode;
    /**
     * Updated by every instance on page start, so it holds the URL most recently started in this
     * process, whichever WebView started it.
     */
    private static String sLastResponsiveUrl;
    
    /**
     * Uid used by getTrafficFlow to read the received-byte counter.
     */
    private int uid;
    /**
     * Received-byte count snapshotted at the last onPageStarted; 0 until a page has started on
     * this instance.
     */
    private long mCurrentTrafficFlow;

    static {
        // Must run before any StringTable.getString call in this class, because every string
        // literal here is looked up by id.
        StringTable.init(MYWebViewClient.class, 2509);
    }
    
    MYWebViewClient(APWebViewAdapter apWebView, APWebViewClient iAPWebViewClient, H5Page nebulaXPage) {
        this.mAPWebViewClient = iAPWebViewClient;
        this.mAPWebView = apWebView;
        this.mNebulaXPage = nebulaXPage;
        this.uid = H5Utils.getUid(H5Environment.getContext());
    }
    
    /**
     * Returns the parsed integer, or the default when the key is absent; for example {k="12"}
     * gives 12 and a missing k gives -1. A present but non-numeric value throws
     * NumberFormatException, which is not caught here or by the callers.
     */
    private static int getValue(Map<String, String> infoMap, String key, int defaultValue) {
        String value = infoMap.get(key);
        if (value != null) {
            return Integer.parseInt(value);
        } else {
            return defaultValue;
        }
    }
    
    /**
     * Called from onPageFinished with a non-null view. It logs first, then, in the main process
     * only and only once, reads the child process ids (-1 for each missing one), logs them and
     * passes them with the core version to reportMultiProcessStatus. Outside the main process the
     * flag is never set, so the check repeats on every call.
     */
    private static void renderProcessReady(WebView webView) {
        trackMultiProcessMode(webView);
        if (!sReportMultiProcessMode) {
            // 仅上报一次多进程状态
            if (!H5Utils.isMainProcess()) return;
            String trace = StringTable.getString(41835);
            H5Log.d(trace, StringTable.getString(41836));
            // Set before the process info is read, so an exception below still prevents a second
            // attempt.
            sReportMultiProcessMode = true;
    
            Map<String, String> infoMap = webView.getCoreStatus().childProcessInfo;
            int rendererProcessId = getValue(infoMap, StringTable.getString(41837), -1);
            int gpuProcessId = getValue(infoMap, StringTable.getString(41838), -1);
            int zygoteHelperProcessId = getValue(infoMap, StringTable.getString(41839), -1);
            int zygoteProcessId = getValue(infoMap, StringTable.getString(41840), -1);
    
            H5Log.d(trace, StringTable.getString(41841) + rendererProcessId + StringTable.getString(41842) + gpuProcessId
                    + StringTable.getString(41843) + zygoteHelperProcessId + StringTable.getString(41844)
                    + zygoteProcessId);
    
            String version = webView.getVersion();
            reportMultiProcessStatus(rendererProcessId, gpuProcessId, zygoteHelperProcessId, zygoteProcessId, version);
        }
    }
    
    /**
     * Writes a debug log, and only in the main process.
     */
    private static void trackMultiProcessMode(WebView webView) {
    
        if (!H5Utils.isMainProcess()) return;
        H5Log.d(StringTable.getString(41845), StringTable.getString(41846));
    }
    
    private static void reportMultiProcessStatus(int rendererProcessId, final int gpuProcessId,
    		int zygoteHelperProcessId, int zygoteProcessId, final String version) {
    
    }
    
    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (mAPWebViewClient != null) {
            mAPWebViewClient.doUpdateVisitedHistory(mAPWebView, url, isReload);
        }
    }
    
    @Override
    public IEmbedView getEmbedView(EmbedViewConfig config, IEmbedViewContainer container) {
        // Only the MY WebView variant of the adapter supplies embedded native views; for other
        // adapters null is returned.
        if (mAPWebView.isMYWebView()) {
            return mAPWebView.getEmbedView(config, container);
        }
        return null;
    }
    
    @Override
    public void onFirstVisuallyNonEmptyDraw() {
        if (mAPWebViewClient != null) {
            mAPWebViewClient.onFirstVisuallyRender(mAPWebView);
        }
    }
    
    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        if (mAPWebViewClient != null) {
            mAPWebViewClient.onFormResubmission(mAPWebView, dontResend, resend);
        }
    }
    
    @Override
    public void onGpuProcessGone(String root) {

        // Only logs the root, then keeps the superclass default handling.
        String msg = StringTable.getString(41847) + root;
        H5Log.d(StringTable.getString(41848), msg);
        super.onGpuProcessGone(root);
    }
    
    @Override
    public void onLoadResource(WebView webView, String resourceString) {
        if (mAPWebViewClient != null) {
            mAPWebViewClient.onLoadResource(mAPWebView, resourceString);
        }
    }
    
    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mAPWebViewClient != null) {
            // Bytes received since the snapshot in onPageStarted. For example, 5,000,000 at start
            // and 5,300,000 now gives 300,000. If this instance never saw a page start, the
            // snapshot is 0 and the whole uid total is reported.
            long currentFlow = getTrafficFlow();
            long pageFlow = currentFlow - mCurrentTrafficFlow;
            mAPWebViewClient.onPageFinished(mAPWebView, url, pageFlow);
        }
        // Process readiness is checked on every finished page, but the report itself is sent once
        // per process.
        if (webView != null) {
            renderProcessReady(webView);
        }
        // Runs even when no client is attached, so the manager's state tracking does not depend on
        // the client.
        WebViewManager.getInstance().changeWebViewState(webView, StringTable.getString(41849));
    }
    
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Dereferences webView at once, so this callback expects a non-null view.
        WebViewCoreStatus coreStatus = webView.getCoreStatus();
        // Recorded before the client check, so getLastResponsiveUrl tracks page starts even
        // without a client.
        sLastResponsiveUrl = url;
        if (mAPWebViewClient != null) {
            // Snapshot taken before forwarding, so bytes received while the client handles the
            // start count toward this page.
            mCurrentTrafficFlow = getTrafficFlow();
            mAPWebViewClient.onPageStarted(mAPWebView, url, bitmap);
        }
        // Without child process info there is nothing to record, so the page data is left
        // untouched.
        if (coreStatus == null || coreStatus.childProcessInfo == null) {
            return;
        }
        // instanceof is also false for null, so a missing page skips the update.
        if (mNebulaXPage instanceof H5Page) {
            if (mNebulaXPage.getPageData() == null) {
                return;
            }
    
            Map<String, String> infoMap = coreStatus.childProcessInfo;
            int currentAllocatedWebviewNum = getValue(infoMap, StringTable.getString(41850), -1);
            int maxWebViewNum = getValue(infoMap, StringTable.getString(41851), -1);
    
            // Receives the allocated WebView count, or -1 when the engine did not report it.
            mNebulaXPage.getPageData().setMultiProcessMode(currentAllocatedWebviewNum);
        }
    }
    
    @Override
    public void onReceivedDispatchResponse(HashMap< String, String > responseInfo) {
        // The raw response info is forwarded before any parsing, so the client gets it even if the
        // entries below are missing.
        mAPWebViewClient.onResourceResponse(mAPWebView, responseInfo);
        try {
            // A missing or non-numeric entry throws inside the try, so it is logged as a warning
            // and not propagated.
            int statusCode = Integer.parseInt(responseInfo.get(StringTable.getString(41852)));
            // Only a 200 status reports a finished load, with a second entry and a third parsed as
            // a long.
            if (statusCode == 200) {
                mAPWebViewClient.onResourceFinishLoad(mAPWebView, responseInfo.get(StringTable.getString(41853)),
                        Long.parseLong(responseInfo.get(StringTable.getString(41854))));
            }
        } catch (Exception e) {
            String msg = StringTable.getString(41855) + e;
            H5Log.w(StringTable.getString(41856), msg);
        }
    }
    
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (mAPWebViewClient != null) {
            mAPWebViewClient.onReceivedError(mAPWebView, errorCode, description, failingUrl);
        }
    }
    
    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler mHttpAuthHandler, String host, String realm) {
        if (mAPWebViewClient != null) {
            // The engine handler is wrapped so the client answers the challenge through its own
            // handler type.
            mAPWebViewClient.onReceivedHttpAuthRequest(mAPWebView, new MYHttpAuthHandler(mHttpAuthHandler), host, realm);
        }
    }
    
    @TargetApi(23)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (mAPWebViewClient != null) {
            // Defaults are used when the engine passes no response or request: status 0, and a
            // fixed table string as the URL.
            int statusCodeInt = 0;
            if (webResourceResponse != null) {
                statusCodeInt = webResourceResponse.getStatusCode();
            }
            String url = StringTable.getString(41857);
            if (webResourceRequest != null) {
                url = webResourceRequest.getUrl().toString();
            }
            mAPWebViewClient.onReceivedHttpError(mAPWebView, statusCodeInt, url);
        }
    }
    
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler mSslErrorHandler, SslError mSslError) {
        if (mAPWebViewClient != null) {
            // The engine's SslError is wrapped together with a 0 and a null, and the handler is
            // adapted, before the client decides.
            mAPWebViewClient.onReceivedSslError(mAPWebView, new MYSslErrorHandler(mSslErrorHandler), new MYSslError(0, null, mSslError));
        }
    }
    
    @Override
    public boolean onRenderProcessGone(WebView webview, RenderProcessGoneDetail detail) {

        // Reads detail without a null check; the crash flag and exit priority go only to the log.
        String msg = StringTable.getString(41858) + detail.didCrash() + StringTable.getString(41859) + detail.rendererPriorityAtExit();
        H5Log.d(StringTable.getString(41860), msg);

        // Records the lost renderer in the multi-process state with -1 for both numeric arguments.
        MYWebMultiProcess.changeRenderState(-1, -1, StringTable.getString(41861), StringTable.getString(41862));

        // Returns false and leaves further handling to the engine.
        return false;
    }
    
    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (mAPWebViewClient != null) {
            mAPWebViewClient.onScaleChanged(mAPWebView, oldScale, newScale);
        }
    }
    
    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (mAPWebViewClient != null) {
            mAPWebViewClient.onUnhandledKeyEvent(mAPWebView, keyEvent);
        }
    }
    
    @Override
    public String populateErrorPage(WebView webView, String url, int errorCode, String errorString) {
        // The same fixed table string is returned for every URL and error code; the arguments are
        // not read.
        return StringTable.getString(41863);
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Without a client, nothing is intercepted and null is returned.
        if (mAPWebViewClient != null) {
            String url = webResourceRequest.getUrl().toString();
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            
            // First special case: a URL with this suffix gets an empty answer while the config
            // value equals its default, compared ignoring case. Otherwise the request continues to
            // the checks below.
            boolean isLocalRequest = url.endsWith(StringTable.getString(41864));
            String headerValue = StringTable.getString(41865);
            String encoding = StringTable.getString(41866);
            String accessControlAllowOrigin = StringTable.getString(41867);
            String accessControlAllowOriginKey = StringTable.getString(41868);
            String trace = StringTable.getString(41869);
            String accessControlAllowHeader = StringTable.getString(41870);
    
            if (isLocalRequest) {
                String key = StringTable.getString(41871);
                String defValue = StringTable.getString(41872);
                String value = MYWebConfigUtil.getConfigWithProcessCache(key, defValue);
                if (defValue.equalsIgnoreCase(value)) {
                    H5Log.d(trace, StringTable.getString(41873));
                    // Zero-length body, so the response carries only the content type and the two
                    // CORS headers.
                    InputStream inputStream = new ByteArrayInputStream(new byte[0], 0, 0);
                    WebResourceResponse webResourceResponse = new WebResourceResponse(StringTable.getString(41874), encoding, inputStream);
                    Map<String, String> headers = new HashMap<>();
                    headers.put(accessControlAllowHeader, headerValue);
                    headers.put(accessControlAllowOriginKey, accessControlAllowOrigin);
                    webResourceResponse.setResponseHeaders(headers);
                    return webResourceResponse;
                }
            }
            // Second special case: the worker script is read from a raw resource of a named
            // bundle. In debug builds, a file with the same name under
            // MYWebViewInit.LOCAL_LIB_PATH overrides it.
            String workerResourceName = StringTable.getString(41875);
            if (url.endsWith(workerResourceName)) {
                Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(
                        StringTable.getString(41876));
                String content = H5ResourceManager.readRawFromResource(R.raw.myworkerjs, resources);
                if (Nebula.DEBUG) {
                    File myWorkerFile = new File(MYWebViewInit.LOCAL_LIB_PATH + workerResourceName);
                    if (myWorkerFile.exists()) {
                        content = H5FileUtil.read(myWorkerFile.getAbsolutePath());
                    }
                }
    
                H5Log.d(trace, StringTable.getString(41877));
                // Empty content means no script can be served, so the engine gets null. Otherwise
                // one table string is replaced in the script before it is served.
                if(!TextUtils.isEmpty(content)) {
                    content = content.replace(StringTable.getString(41878), StringTable.getString(41879));
                } else {
                    return null;
                }
                try {
                    // The response is built as an android.webkit response and then copied into the
                    // SDK type. Its mime type, encoding and data are copied, and the headers are
                    // set on the returned object.
                    android.webkit.WebResourceResponse webResourceResponse = new android.webkit.WebResourceResponse(StringTable.getString(41880), encoding,
                            new ByteArrayInputStream(content.getBytes(StringTable.getString(41881))));
                    Map<String, String> headers = new HashMap<>();
                    headers.put(accessControlAllowHeader, headerValue);
                    headers.put(accessControlAllowOriginKey, accessControlAllowOrigin);
                    webResourceResponse.setResponseHeaders(headers);
                    WebResourceResponse sdkResponse = new WebResourceResponse(webResourceResponse.getMimeType(),
                            webResourceResponse.getEncoding(), webResourceResponse.getData());
                    sdkResponse.setResponseHeaders(headers);
                    return sdkResponse;
                } catch (Throwable e) {
                    H5Log.e(trace, e);
                }
            }
            
            WebResourceResponse mWebResourceResponse = null;
            // The engine request is wrapped so the client receives the request type it expects.
            MYWebResourceRequest mWebResourceRequest = new MYWebResourceRequest(webResourceRequest);
            android.webkit.WebResourceResponse webResourceResponse = mAPWebViewClient.shouldInterceptRequest(this.mAPWebView, mWebResourceRequest);
            // Only a non-null client response is converted; its mime type, encoding and data carry
            // over to the SDK type.
            if (webResourceResponse != null) {
                mWebResourceResponse = new WebResourceResponse(webResourceResponse.getMimeType(),
                        webResourceResponse.getEncoding(), webResourceResponse.getData());
            } else {
                return null;
            }

            String targetUrl = webResourceRequest.getUrl().toString();
            // 补充跨域响应头
            Map<String, String> headers;
            // Any headers from the client's response are kept; when it has none, a new map is
            // started.
            if (webResourceResponse.getResponseHeaders() != null) {
                headers = webResourceResponse.getResponseHeaders();
            } else {
                headers = new HashMap<>();
            }
            // The allow-origin header is always set to the fixed value, replacing any value the
            // client gave.
            headers.put(accessControlAllowOriginKey, accessControlAllowOrigin);

            // Three rules can fill the allow header, and each runs only while it is still absent,
            // so the first match wins and a client-supplied value is never replaced. The first
            // rule needs a non-null page URL, a target accepted by needAddHeader and a non-null
            // CORS URL.
            String pageUrl = mAPWebViewClient.getPageUrl();
            if (!headers.containsKey(accessControlAllowHeader) && pageUrl != null) {
                if (H5ResourceCORSUtil.needAddHeader(targetUrl)) {
                    String targetValue = H5ResourceCORSUtil.getCORSUrl(pageUrl);
                    if (targetValue != null) {
                        headers.put(accessControlAllowHeader, targetValue);
                    }
                }
            }

            // Computed once from the page URL and shared by the second and third rules.
            String origin = H5ResourceCORSUtil.getCORSUrl(pageUrl);
            // Second rule: cross-origin checking is enabled, the target carries the add-cors
            // marker, and both the page URL and the origin are non-empty.
            if (!headers.containsKey(accessControlAllowHeader)
                    && H5Utils.enableCheckCrossOrigin()
                    && !TextUtils.isEmpty(targetUrl)
                    && H5Utils.containNebulaAddcors(targetUrl)
                    && !TextUtils.isEmpty(pageUrl)
                    && !TextUtils.isEmpty(origin)) {
                headers.put(accessControlAllowHeader, origin);
            }

            // Third rule: the target qualifies for image cross-origin, with the same non-empty
            // page URL and origin.
            if (!headers.containsKey(accessControlAllowHeader)
                    && H5Utils.addChooseImageCrossOrigin(targetUrl)
                    && !TextUtils.isEmpty(pageUrl)
                    && !TextUtils.isEmpty(origin)) {
                headers.put(accessControlAllowHeader, origin);
            }

            // Without this call, the converted response would carry none of the headers gathered
            // above.
            mWebResourceResponse.setResponseHeaders(headers);
            return mWebResourceResponse;
        }
        return null;
    }
    
    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        // Without a client the key event is not overridden.
        return mAPWebViewClient != null && mAPWebViewClient.shouldOverrideKeyEvent(mAPWebView, keyEvent);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Only the URL string reaches the client, and its answer decides whether the engine skips
        // the load.
        return mAPWebViewClient.shouldOverrideUrlLoading(mAPWebView, webResourceRequest.getUrl().toString());
    }
    
    /**
     * Returns null until some instance in the process has started a page.
     */
    public static String getLastResponsiveUrl() {
        return sLastResponsiveUrl;
    }
    
    /**
     * Received bytes for the app uid; any exception while reading the counter yields 0.
     */
    private long getTrafficFlow() {
        long flow = 0;
        try {
            flow = TrafficStats.getUidRxBytes(uid);
        } catch (Exception e) {}

        return flow;
    }
    
    public APWebViewClient getAPWebViewClient() {
        return mAPWebViewClient;
    }
    
    /**
     * Later onPageStarted calls write the multi-process count into the new page's data.
     */
    void setPage(H5Page h5Page) {
        this.mNebulaXPage = h5Page;
    }
}
