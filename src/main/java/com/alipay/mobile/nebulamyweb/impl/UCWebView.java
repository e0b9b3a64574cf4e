/*
 * UCWebView adapts the SDK WebView from com.alipay.mywebview.sdk to the container's APWebView
 * interface. Most methods delegate straight to an inner WebViewEx and convert between container
 * types and SDK types, such as listeners, message ports, back-forward lists and hit-test results.
 * Instances come only from the synchronized getInstance factories, which run the private
 * constructor; it builds the inner view, applies defaults through initUCWebView and does one-time
 * process setup on the first creation. setWebViewClient is the central step: it installs a
 * UCWebViewClient that routes embedded-view requests to the APWebViewListener, injects the
 * JSBridge at document start, and wires native input keyboards when the host fits. Static flags
 * shared by all instances track first-time work, and mPageStartUnCalled ties the first
 * main-process load to stored counters that destroy increments and clearPageStartUnCalled resets.
 */
package com.alipay.mobile.nebulamyweb.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5WebCoreConfig;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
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
import com.alipay.mobile.nebula.webview.APWebViewPerformance;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.nebulamyweb.R;
import com.alipay.mobile.nebulamyweb.impl.view.H5InputBoardProviderImpl;
import com.alipay.mobile.nebulamyweb.input.H5NumInputKeyboard;
import com.alipay.mobile.nebulamyweb.input.H5NumInputKeyboardM57;
import com.alipay.mobile.nebulamyweb.nativeinput.H5NativeInputPlugin;
import com.alipay.mobile.nebulamyweb.plugin.H5WirelessDebugPlugin;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebBackForwardList;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebChromeClient;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebDownloadListener;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebMessagePort;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebViewInit;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mobile.nebulamyweb.view.UCEmbededViewWrapper;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.alipay.mywebview.sdk.CookieManager;
import com.alipay.mywebview.sdk.WebBackForwardList;
import com.alipay.mywebview.sdk.WebMessage;
import com.alipay.mywebview.sdk.WebMessagePort;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.extension.EmbedViewConfig;
import com.alipay.mywebview.sdk.extension.IEmbedView;
import com.alipay.mywebview.sdk.extension.IEmbedViewContainer;
import com.alipay.mywebview.sdk.extension.InjectJSProvider;
import com.alipay.mywebview.sdk.intf.IWebView;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class UCWebView implements APWebView, APWebViewPerformance {
    public static final String TAG = null;

    static {
        // Runs once when the class loads, so the table is registered before any StringTable.get
        // call in this class executes.
        StringTable.init(UCWebView.class, 4146);
    }

    /**
     * Returned unchanged by getVersion; it comes from the SDK's constants rather than from the
     * running view.
     */
    public static final String WEBVIEW_VERSION = SdkVersionConstants.PRODUCT_VERSION;

    //用来标识是否是第一次初始化UC
    private static boolean sUcInitStuffDone = false;
    private String ifRedirectDNS4UCConfigStr;
    private static boolean ifRedirectDNS4UC = true;
    /**
     * Only setScale writes this and only getScale reads it; nothing syncs it with the inner view,
     * so it stays 0 until a caller sets it.
     */
    private float mScale = 0;

    private static boolean sIsAppxJsPreloaded = false;

    /**
     * Created once in the constructor and never replaced; most delegating methods dereference it
     * without a null check.
     */
    private WebView webView;
    /**
     * Stays null until setAPWebViewListener is called; every use below checks for null first, so
     * overscroll, detach and embed-view events are dropped while it is unset.
     */
    private APWebViewListener apWebViewListener;
    /**
     * Both input objects are built only by setInputListener; until then the getters return null
     * and the injected script omits the keyboard part.
     */
    private H5NumInputKeyboard mH5NumInputKeyboard;
    private H5NativeInputPlugin h5NativeInputPlugin;
    /**
     * Set by checkRenderProcessStatus on an instance's first main-process load, cleared by
     * clearPageStartUnCalled; destroy uses it to decide whether to bump the stored counter.
     */
    private boolean mPageStartUnCalled = false;
    private static boolean sWaitPreCreating = false;
    //页面第一次请求标记
    private boolean mFirstLoadUrl = true;
    //是否多进程预创建
    private boolean mIsMultiProcessPreCreate = false;

    private static UCWebView sWebviewForMultiProcess = null;
    /**
     * Set by destroy so that a later reload is ignored instead of reaching a destroyed inner view.
     */
    private boolean mIsWebViewDestroyed = false;

    private static boolean sHasCheckRenderProcessReady = false;
    /**
     * When true, checkRenderProcessStatus returns at once and no load marks mPageStartUnCalled.
     */
    private static boolean sRenderProcessReady = false;
    //是否上报过渲染进程启动失败
    private static boolean sHasReportRenderProcessLaunchFailed = false;

    private static int sActualProcessMode = 0;
    /**
     * The context handed to the constructor; it may be a MutableContextWrapper, which isH5Activity
     * and setInputListener unwrap one level.
     */
    private Context context;
    /**
     * Recomputed by every constructor before sUcInitStuffDone flips, so only the first instance in
     * the process sees true.
     */
    private static boolean sNeedReportTrace;
    private static boolean sHasDestroyNonIsolateStaticWebView;

    private boolean isEmbedWebview = false;
    /**
     * Set by the factory right after construction; setWebViewClient reads it to choose how native
     * input gets wired, so it must be set before that call.
     */
    private boolean isNebulaX = false;

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private final class WebViewEx extends WebView {
        @Override
        public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
            // The callback receives deltas, not positions: moving from (0,100) to (0,150) calls
            // onScroll(0, 50). The super call still runs afterwards, so the view keeps its own
            // scroll handling.
            if (mH5ScrollChangedCallback != null) {
                mH5ScrollChangedCallback.onScroll(l - oldl, t - oldt);
            }
            super.coreOnScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public void coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // Only a downward pull while already at the top goes to the listener, and then the
            // super call is skipped, so the view does not overscroll itself. For example, deltaY
            // -20 at scrollY 0 reaches the listener, while deltaY -20 at scrollY 40, or any case
            // with no listener, falls through to the super call.
            if (deltaY < 0 && scrollY == 0 && apWebViewListener != null) {
                apWebViewListener.overScrollBy(deltaX, deltaY, scrollX, scrollY);
            } else {
                super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // The super call runs first, so the listener is notified only after the view has
            // finished its own detach work.
            super.onDetachedFromWindow();
            if (apWebViewListener != null) {
                apWebViewListener.onDetachedFromWindow();
            }
        }

        private WebViewEx(Context context) {
            super(context);
        }
    }

    /**
     * Reached only through getInstance, whose class lock serializes access to the static
     * first-time flags read and written here.
     */
    private UCWebView(Context context) {
        //上报耗时-开始
        long start = SystemClock.elapsedRealtime();
        // 这里注意：应该在初始化之前就判断之前没有初始化uc
        if (!sUcInitStuffDone) {
            sNeedReportTrace = true;
        } else {
            sNeedReportTrace = false;
        }
        H5PageData.sUcFirstWebView = sNeedReportTrace;

        // The inner view must exist before initUCWebView, which builds the settings wrapper over
        // it.
        webView = new WebViewEx(context);
        this.context = context;
        initUCWebView();
        ifRedirectDNS4UCConfigStr = H5ConfigUtil.getConfig(StringTable.get(123767));
        // Process-wide one-time block: it sends a local broadcast carrying a boolean extra.
        // Failures are logged and swallowed, so construction still completes.
        if (!sUcInitStuffDone) {
            sUcInitStuffDone = true;
            String logTag = StringTable.get(123768);
            H5Log.d(logTag, StringTable.get(123769));
            H5Log.d(logTag, StringTable.get(123770));
            try {
                LocalBroadcastManager local = LocalBroadcastManager.getInstance(H5Utils.getContext());
                Intent changeUserAgentFilter = new Intent(StringTable.get(123771));
                changeUserAgentFilter.putExtra(StringTable.get(123772), true);
                local.sendBroadcast(changeUserAgentFilter);
            } catch (Throwable e) {
                H5Log.e(logTag, StringTable.get(123773), e);
            }
        }
        // Records the first construction's cost once per process; for example, start 1000 and now
        // 1180 store 180 ms under the Cost_Nebula_InitUcCreateFirstWebView id.
        if (sFirstWebView) {
            sFirstWebView = false;
            H5Flag.eventTrackerCostMap.put(TrackId.Cost_Nebula_InitUcCreateFirstWebView.value(), SystemClock.elapsedRealtime() - start);
        }

        //上报耗时-结束
    }

    /**
     * Runs before every loadUrl. Only the first load of an instance that is not marked as
     * multi-process pre-created, and that runs in the main process, sets mPageStartUnCalled and
     * consumes mFirstLoadUrl; later loads skip this branch. In other processes mFirstLoadUrl stays
     * true.
     */
    private void checkRenderProcessStatus() {
        if (sRenderProcessReady) {
            return;
        }
        //只限主进程
        if (!mIsMultiProcessPreCreate && mFirstLoadUrl && H5Utils.isMainProcess()) {
            mPageStartUnCalled = true;
            mFirstLoadUrl = false;
            if (!sHasCheckRenderProcessReady) {
                sHasCheckRenderProcessReady = true;
            }
        }
    }

    /**
     * Shorthand for a plain instance: forNebulaX and isPreCreate are both false.
     */
    synchronized static UCWebView getInstance(Context context) {
        return getInstance(context, false, false);
    }

    private static boolean sFirstWebView = true;

    /**
     * Every call constructs a new instance and applies forNebulaX before returning; no instance is
     * taken from sPool here.
     */
    synchronized static UCWebView getInstance(Context context, boolean forNebulaX, boolean isPreCreate) {
        UCWebView result;
        if (H5Utils.isDebug() && H5DevConfig.getBooleanConfig(StringTable.get(123774), false)) {
            result = new UCWebView(context);
            result.setNebulaX(forNebulaX);
            return result;
        }
        result = new UCWebView(context);
        result.setNebulaX(forNebulaX);
        return result;
    }

    /**
     * Thread-safe queue that preloadAppXJs polls one view from; when it is empty, preloading stops
     * early.
     */
    private static final Queue<UCWebView> sPool = new ConcurrentLinkedQueue<UCWebView>();

    /**
     * getSettings returns the settings wrapper built here. Text zoom is pinned to 100 percent and
     * third-party cookies are accepted for this view. The XRiver page id starts at 0, and reload
     * resets it to 0 again.
     */
    private void initUCWebView() {
        MYWebViewInit.checkFallbackProvider();
        webSettings = new UCWebSettings(webView);
        //默认设置文本为100
        webView.getSettings().setTextZoom(100);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Debug builds only: when the wireless debug plugin is on and the dev-config flag is off,
        // the process-wide debugging switch is reapplied.
        if (H5Utils.isDebug() && H5WirelessDebugPlugin.sWirelessDebugOpening && !H5DevConfig.getBooleanConfig(StringTable.get(123775), false)) {
            // 先关闭再开启，重置调试开关
            WebView.setWebContentsDebuggingEnabled(false);
            WebView.setWebContentsDebuggingEnabled(true);
        }

        //XRiver
        webView.setXRiverPageId(0);
    }

    /**
     * Unwraps one MutableContextWrapper level, then reports whether the context class is
     * H5Activity or a subclass of it. A null context gives false, and any Throwable during the
     * check also gives false.
     */
    private static boolean isH5Activity(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        try {
            // 确保H5Activity先加载
            int reqCode = H5Activity.FILE_CHOOSER_REQUEST_CODE;
            H5Log.d(StringTable.get(123776), StringTable.get(123777) + context.getClass() + StringTable.get(123778) + H5Activity.class);
            return H5Activity.class.isAssignableFrom(context.getClass());
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * A chain of gates, each of which logs and returns: a config opt-out, an empty pool, and the
     * app not running in the background. A missing preload resource registers a receiver that
     * reruns this method later, and an event handler that is not ready gets a callback that reruns
     * it. Only after all gates pass is one pooled view polled, given JavaScript and a
     * JsPreloadWebviewClient, loaded with the bundled raw page, and destroyed 5000 ms later.
     */
    private static void preloadAppXJs() {
        String logTag = StringTable.get(123779);
        try {
            H5Log.d(logTag, StringTable.get(123780));
            String preloadAppX = H5ConfigUtil.getConfig(StringTable.get(123782));
            // Comparing from the constant side means a missing (null) config value gives false and
            // does not block preloading.
            if (StringTable.get(123781).equalsIgnoreCase(preloadAppX)) {
                H5Log.d(logTag, StringTable.get(123783));
                return;
            }
            if (sPool.size() == 0) {
                H5Log.d(logTag, StringTable.get(123784));
                return;
            }
            if (!ActivityHelper.isBackgroundRunning()) {
                H5Log.d(logTag, StringTable.get(123785));
                return;
            }
            // This path waits for the resource broadcast rather than retrying in a loop; the
            // receiver is registered at most once.
            if (JsPreloadWebviewClient.getResource(StringTable.get(123786)) == null) {
                H5Log.d(logTag, StringTable.get(123787));
                registerAppXResourceLoadedReceiver();
                return;
            }
            final H5EventHandler startAppListener = (H5EventHandler) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if (startAppListener != null) {
                // Deferral path: the handler calls back when preloading may continue, and the
                // whole gate chain runs again from the top.
                if (!startAppListener.shouldPreloadContinue()) {
                    startAppListener.setPreloadContinueCallback(new H5CallBack() {
                        @Override
                        public void onCallBack(JSONObject param) {
                            preloadAppXJs();
                        }
                    });
                    return;
                }
            }
            // 开始预加载
            final UCWebView ucWebView = sPool.poll();
            if (ucWebView == null) {
                return;
            }
            // setWebContentsDebuggingEnabled is static on the SDK WebView, so this applies to
            // every view in the process, not just the preload view.
            ucWebView.setWebContentsDebuggingEnabled(H5Utils.isDebug());
            ucWebView.getSettings().setJavaScriptEnabled(true);
            ucWebView.setWebViewClient(new JsPreloadWebviewClient());
            String preloadJsContent = H5ResourceManager.getRaw(R.raw.mytinydemo);
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(123788));
            ucWebView.loadDataWithBaseURL(sb.toString(), preloadJsContent, StringTable.get(123789), StringTable.get(123790), null);
            //5秒销毁预加载WebView
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    String runLogTag = StringTable.get(81872);
                    try {
                        ucWebView.destroy();
                        H5Log.d(runLogTag, StringTable.get(81873));
                    } catch (Throwable e) {
                        H5Log.e(runLogTag, StringTable.get(81874), e);
                    }
                }
            }, 5000);
        } catch (Throwable e) {
            H5Log.e(logTag, StringTable.get(123791), e);
        }
    }

    /**
     * Non-null once registered; because it is never reset to null,
     * registerAppXResourceLoadedReceiver registers at most once per process.
     */
    private static BroadcastReceiver sAppxResourceLoadedReceiver = null;

    private static void registerAppXResourceLoadedReceiver() {
        if (sAppxResourceLoadedReceiver != null) {
            return;
        }
        sAppxResourceLoadedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Preloading reruns before unregistering; if the resource is still missing, the
                // nested register call returns at the guard.
                try {
                    preloadAppXJs();
                    LocalBroadcastManager.getInstance(H5Utils.getContext()).unregisterReceiver(sAppxResourceLoadedReceiver);
                } catch (Throwable e) {
                    H5Log.e(StringTable.get(81575), StringTable.get(81576), e);
                }
            }
        };
        LocalBroadcastManager.getInstance(H5Utils.getContext()).registerReceiver(sAppxResourceLoadedReceiver, new IntentFilter(StringTable.get(123792)));
        H5Log.d(StringTable.get(123793), StringTable.get(123794));
    }

    /**
     * The base context is unwrapped so the input components get the underlying context. The native
     * input plugin is created first because the numeric keyboard takes it as its native
     * soft-keyboard listener. The keyboard is then installed on the inner view, and
     * H5InputBoardProviderImpl is its fallback board. Each call replaces both input objects.
     */
    private void setInputListener() {
        Context input = context;
        if (context instanceof MutableContextWrapper) {
            input =((MutableContextWrapper) context).getBaseContext();
        }
        h5NativeInputPlugin = new H5NativeInputPlugin(input, webView);
        mH5NumInputKeyboard = new H5NumInputKeyboardM57(input, webView, this);
        mH5NumInputKeyboard.setFallback(H5InputBoardProviderImpl.class);
        mH5NumInputKeyboard.setH5NativeOnSoftKeyboardListener(h5NativeInputPlugin);
        webView.setSoftKeyboardListener(mH5NumInputKeyboard, true);
    }

    /**
     * Main process only, and at most once per set flag, because the flag is cleared before the
     * write is queued. The stored zero is written through H5Utils.executeOrdered under a fixed
     * key, so writes sharing that key stay in order.
     */
    public void clearPageStartUnCalled() {
        if (mPageStartUnCalled && H5Utils.isMainProcess()) {
            //置为false，避免重复调用
            mPageStartUnCalled = false;
            Runnable r = new Runnable() {
                public void run() {
                    APSharedPreferences settings = SharedPreferencesManager.getInstance(H5Utils.getContext(), StringTable.get(81898));
                    if (settings != null) {
                        settings.putInt(StringTable.get(81899), 0);
                        boolean commitResult = settings.commit();
                        H5Log.d(StringTable.get(81901), StringTable.get(81900) + commitResult);
                    }
                }
            };
            H5Utils.executeOrdered(StringTable.get(123795), r);
        }
    }

    /**
     * A null list from the SDK becomes null; otherwise the list is wrapped, not copied again.
     */
    @Override
    public APWebBackForwardList copyBackForwardList() {
        WebBackForwardList list = webView.copyBackForwardList();
        if (list != null) {
            return new MYWebBackForwardList(list);
        }
        return null;
    }

    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        try {
            WebMessagePort[] ports = webView.createWebMessageChannel();
            APWebMessagePort[] apWebMessagePorts = new APWebMessagePort[2];
            apWebMessagePorts[0] = new MYWebMessagePort(ports[0]);
            apWebMessagePorts[1] = new MYWebMessagePort(ports[1]);
            return apWebMessagePorts;
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

    @Override
    public void destroy() {
        if (mPageStartUnCalled) {
            H5Utils.runOnMain(new Runnable() {
                public void run() {
                    APSharedPreferences settings = SharedPreferencesManager.getInstance(H5Utils.getContext(), StringTable.get(75256));
                    if (settings != null) {
                        int curValue = settings.getInt(StringTable.get(75257), 0) + 1;
                        settings.putInt(StringTable.get(75257), curValue);
                        boolean commitResult = settings.commit();
                        H5Log.d(StringTable.get(75260), StringTable.get(75258) + curValue + StringTable.get(75259) + commitResult);
                    }
                }
            });
        }
        mIsWebViewDestroyed = true;
        webView.destroy();
    }

    @Override
    public APHitTestResult getHitTestResult() {
        // Wraps the SDK result so callers see APHitTestResult; a null result stays null.
        IWebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return null;
        }
        return new ProxyHitTestResult(result);
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private class ProxyHitTestResult implements APHitTestResult {
        IWebView.HitTestResult mUCHitTestResult;

        ProxyHitTestResult(IWebView.HitTestResult result) {
            mUCHitTestResult = result;
        }

        @Override
        public String getExtra() {
            return mUCHitTestResult.getExtra();
        }

        @Override
        public int getType() {
            return mUCHitTestResult.getType();
        }
    }

    @Override
    public String getLastCommittedUrl() {
        try {
            return webView.getLastCommittedUrl();
        } catch (Throwable e) {
            H5Log.e(StringTable.get(123796), StringTable.get(123797), e);
        }
        return null;
    }

    @Override
    public int getScrollY() {
        // The inner view is set in the constructor, so the fallback 0 only matters if that
        // assignment were skipped.
        return webView != null ? webView.getScrollY() : 0;
    }

    @Override
    public WebViewType getType() {
        // Decided by the global H5WebCoreConfig flag at call time, not by anything stored in this
        // instance.
        if (H5WebCoreConfig.sSupportUnionWebCore) {
            return WebViewType.MYWEB;
        } else {
            return WebViewType.THIRD_PARTY;
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // The status check has to come before the load so that the first load of the instance is
        // the one that marks mPageStartUnCalled.
        checkRenderProcessStatus();
        webView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void postWebMessage(APWebMessage message, Uri targetOrigin) {
        try {
            WebMessagePort[] ports = null;
            if (message.getPorts() != null) {
                ports = new WebMessagePort[message.getPorts().length];
                for (int i = 0; i < message.getPorts().length; i++) {
                    ports[i] = ((MYWebMessagePort)message.getPorts()[i]).getWebMessagePort();
                }
            }
            WebMessage ucMsg = new WebMessage(message.getData(), ports);
            webView.postWebMessage(ucMsg, targetOrigin);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Internal overload used by the preload path: it installs the client directly, with no
     * JSBridge injection or input wiring, and ignores null.
     */
    private void setWebViewClient(UCWebViewClient webViewClient) {
        if (webViewClient == null) {
            return;
        }
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
        }
    }

    @Override
    public void addJavascriptInterface(Object arg0, String arg1) {
        webView.addJavascriptInterface(arg0, arg1);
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
    public Picture capturePicture() {
        return webView.capturePicture();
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
    public boolean dispatchKeyEvent(KeyEvent event) {
        return webView.dispatchKeyEvent(event);
    }

    @Override
    public void evaluateJavascript(String script, final ValueCallback<String> stringValueCallback) {
        webView.evaluateJavascript(script, new com.alipay.mywebview.sdk.ValueCallback<String>() {
            public void onReceiveValue(String value) {
                if (stringValueCallback != null) {
                    stringValueCallback.onReceiveValue(value);
                }
            }
        });
    }

    @Override
    public void execJavaScript4EmbedView(String jsonData, IH5EmbedViewJSCallback ip) {

    }

    @Override
    public void flingScroll(int velocityX, int velocityY) {
        webView.flingScroll(velocityX, velocityY);
    }

    @Override
    public void freeMemory() {
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return 0;
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect dirtyViewRect, Rect scrollViewRect, Bitmap ret, boolean isEmbedView, int applyType) {
        return webView.getCurrentPageSnapshot(dirtyViewRect, scrollViewRect, ret, isEmbedView, applyType);
    }

    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }

    /**
     * Returns null until setWebViewClient has run setInputListener.
     */
    @Override
    public H5Plugin getH5NativeInput() {
        return h5NativeInputPlugin;
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return mH5NumInputKeyboard;
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return new String[0];
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public float getScale() {
        return mScale;
    }

    /**
     * Built in initUCWebView during construction, so getSettings never returns null for a
     * constructed instance.
     */
    private APWebSettings webSettings;

    @Override
    public APWebSettings getSettings() {
        return webSettings;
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
        return WEBVIEW_VERSION;
    }

    @Override
    public View getView() {
        // Returns the WebViewEx itself; getStartupPerformanceStatistics relies on it being an SDK
        // WebView.
        return webView;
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

    public boolean isMultiProcessPreCreate() {
        return mIsMultiProcessPreCreate;
    }

    @Override
    public boolean isPaused() {
        return false;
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
        checkRenderProcessStatus();
        webView.loadUrl(url);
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
    public boolean overlayHorizontalScrollbar() {
        return true;
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return false;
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
    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    @Override
    public void printWeb() {
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        webView.removeJavascriptInterface(interfaceName);
    }

    @Override
    public void reload() {
        if (!mIsWebViewDestroyed) {
            webView.reload();
            webView.setXRiverPageId(0);
        }
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        WebBackForwardList list = webView.restoreState(inState);
        if (list != null) {
            return new MYWebBackForwardList(list);
        }
        return null;
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        WebBackForwardList list = webView.saveState(outState);
        if (list != null) {
            return new MYWebBackForwardList(list);
        }
        return null;
    }

    @Override
    public void savePassword(String host, String username, String password) {

    }

    @Override
    public void setAPWebViewListener(APWebViewListener webViewListener) {
        this.apWebViewListener = webViewListener;
    }

    @Override
    public void setDownloadListener(APDownloadListener listener) {
        if (listener == null) {
            webView.setDownloadListener(null);
        } else {
            webView.setDownloadListener(new MYWebDownloadListener(listener));
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {

    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {

    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        webView.setInitialScale(scaleInPercent);
    }

    /**
     * Must be called before the first loadUrl to keep this instance out of the
     * checkRenderProcessStatus bookkeeping.
     */
    public void setMultiProcessPreCreate() {
        mIsMultiProcessPreCreate = true;
    }

    public void setNebulaX(boolean nebulaX) {
        this.isNebulaX = nebulaX;
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        webView.setNetworkAvailable(networkUp);
    }

    private H5ScrollChangedCallback mH5ScrollChangedCallback;

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback callback) {
        this.mH5ScrollChangedCallback = callback;
    }

    @Override
    public void setScale(float scale) {
        this.mScale = scale;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        webView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {

    }

    @Override
    public void setWebChromeClient(APWebChromeClient webChromeClient) {
        if (webChromeClient == null) {
            webView.setWebChromeClient(null);
        } else {
            // The wrapper is passed along so the adapted chrome client can reach this APWebView.
            webView.setWebChromeClient(new MYWebChromeClient(this, webChromeClient));
        }
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void setWebViewClient(final APWebViewClient apWebViewClient) {
        if (apWebViewClient == null) {
            return;
        }
        webView.setWebViewClient(new UCWebViewClient(this, apWebViewClient) {
            @Override
            public IEmbedView getEmbedView(EmbedViewConfig embedViewConfig, IEmbedViewContainer container) {
                String message = StringTable.get(75399) + container +  StringTable.get(75400) + embedViewConfig.type + StringTable.get(75401) + embedViewConfig.isCurrentPage;
                String logTag = StringTable.get(75402);
                H5Log.d(logTag, message);
                if (!embedViewConfig.isCurrentPage) {
                    H5Log.d(logTag, StringTable.get(75403));
                    return super.getEmbedView(embedViewConfig, container);
                }
                try {
                    container.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                        // Each listener keeps its own reference to the config it was created for,
                        // so later events report that embed's values.
                        EmbedViewConfig tmpConfig = embedViewConfig;
                        @Override
                        public void onAttachedToWebView() {
                            H5Log.d(StringTable.get(45301), StringTable.get(45300) + tmpConfig.toString());
                            if (UCWebView.this != null) {
                                if (apWebViewListener != null) {
                                    apWebViewListener.onEmbedViewAttachedToWebView(tmpConfig.width, tmpConfig.height, String.valueOf(tmpConfig.embedViewID), tmpConfig.type, tmpConfig.objectParam);
                                }
                            }
                        }

                        @Override
                        public void onDetachedFromWebView() {
                            H5Log.d(StringTable.get(45305), StringTable.get(45304) + tmpConfig.toString());
                            if (apWebViewListener != null) {
                                apWebViewListener.onEmbedViewDetachedFromWebView(tmpConfig.width, tmpConfig.height, String.valueOf(tmpConfig.embedViewID), tmpConfig.type, tmpConfig.objectParam);
                            }
                        }

                        @Override
                        public void onDestroy() {
                            H5Log.d(StringTable.get(45303), StringTable.get(45302) + tmpConfig.toString());
                            if (apWebViewListener != null) {
                                apWebViewListener.onEmbedViewDestory(tmpConfig.width, tmpConfig.height, String.valueOf(tmpConfig.embedViewID), tmpConfig.type, tmpConfig.objectParam);
                            }
                        }
                    });
                    container.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                        EmbedViewConfig tmpConfig = embedViewConfig;
                        @Override
                        public void onVisibilityChanged(int visibility) {
                            H5Log.d(StringTable.get(45253), StringTable.get(45251) + tmpConfig.toString() + StringTable.get(45252) + visibility);
                            if (apWebViewListener != null) {
                                apWebViewListener.onEmbedViewVisibilityChanged(tmpConfig.width, tmpConfig.height, String.valueOf(tmpConfig.embedViewID), tmpConfig.type, tmpConfig.objectParam, visibility);
                            }
                        }
                    });
                    // The wrapper is built even when there is no listener or the listener returns
                    // null, so the container always receives a non-null embed.
                    H5Log.d(logTag, StringTable.get(75404) + embedViewConfig.toString());

                    View emdedView = null;
                    if (apWebViewListener != null) {
                        emdedView = apWebViewListener.getEmbedView(embedViewConfig.width, embedViewConfig.height, String.valueOf(embedViewConfig.embedViewID), embedViewConfig.type, embedViewConfig.objectParam);
                    }
                    return new UCEmbededViewWrapper(emdedView, apWebViewListener, embedViewConfig);
                } catch (Throwable e) {
                    H5Log.e(logTag, StringTable.get(75405), e);
                }
                return super.getEmbedView(embedViewConfig, container);
            }
        });
        // 通过注入JS代码的方式注入JSBridge
        webView.setInjectJSProvider(new InjectJSProvider() {
            @Override
            public List<DocumentStartJavaScript> getDocumentStartScripts() {
                long tempTime = System.currentTimeMillis();
                H5Trace.sessionBegin(StringTable.get(81540), null, new String[]{});
                String jsBridgeContent = apWebViewClient.getJSBridge();
                if (mH5NumInputKeyboard != null) {
                    jsBridgeContent = jsBridgeContent + StringTable.get(81541) + mH5NumInputKeyboard.getInjectJS();
                }
                H5Trace.sessionEnd(StringTable.get(81540), null);
                // The log shows wall-clock milliseconds spent building the bridge text; the
                // H5Trace session brackets the same work.
                H5Log.d(StringTable.get(81543), StringTable.get(81542) + (System.currentTimeMillis() - tempTime));
                String injectJs = StringTable.get(81544) + jsBridgeContent + StringTable.get(81545);
                return Arrays.asList(new DocumentStartJavaScript(injectJs, 2),
                        new DocumentStartJavaScript(H5Utils.loadJSScriptTag(), 5));
            }
        });
        // NebulaX instances wire input unless isEmbedWebview is set; other instances wire it only
        // when the unwrapped context is an H5Activity. An exception here is logged and the client
        // stays installed.
        try {
            if (isNebulaX) {
                if (!isEmbedWebview) {
                    setInputListener();
                }
            } else {
                //检测是不是Activity
                boolean isH5Activity = isH5Activity(context);
                if (isH5Activity) {
                    setInputListener();
                }
            }
        } catch (Exception e) {
            H5Log.e(StringTable.get(123806), StringTable.get(123805) + e);
        }
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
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
    public void getStartupPerformanceStatistics(ValueCallback<String> callback) {
        String logTag = StringTable.get(123798);
        try {
            if (callback == null) {
                H5Log.d(logTag, StringTable.get(123799));
                return;
            }
            if (this.getView() == null) {
                H5Log.d(logTag, StringTable.get(123800));
                callback.onReceiveValue(null);
                return;
            }
            if (!(this.getView() instanceof WebView)) {
                H5Log.d(logTag, StringTable.get(123801));
                callback.onReceiveValue(null);
                return;
            }
            H5Log.d(logTag, StringTable.get(123802));
            callback.onReceiveValue(StringTable.get(123803));
        } catch (Throwable e) {
            H5Log.e(logTag, StringTable.get(123804), e);
            callback.onReceiveValue(null);
        }
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private final class UCStartupPerformanceCallback implements ValueCallback<String> {
        private String ucPerfData = null;
        private boolean onReceived = false;
        private List<ValueCallback<String>> ucPerfDataCallbackList = Collections.synchronizedList(new ArrayList<ValueCallback<String>>());

        public void add(ValueCallback<String> callback) {
            try {
                // After the value arrives, a null callback is skipped. Before that, a null is
                // queued but then skipped at delivery.
                if (onReceived) {
                    if (callback != null) {
                        callback.onReceiveValue(ucPerfData);
                    }
                } else {
                    ucPerfDataCallbackList.add(callback);
                }
            } catch (Throwable e) {
                H5Log.e(StringTable.get(6971), StringTable.get(6972), e);
            }
        }

        @Override
        public void onReceiveValue(String value) {
            try {
                // The value and flag are set before delivery, so a callback that calls add during
                // the loop is served directly instead of changing the list being iterated.
                this.ucPerfData = value;
                this.onReceived = true;
                if (ucPerfDataCallbackList != null) {
                    for (ValueCallback<String> it : ucPerfDataCallbackList) {
                        if (it != null) {
                            it.onReceiveValue(ucPerfData);
                        }
                    }
                }
                // Clearing makes each queued callback fire once; a later value replaces the cached
                // one and reaches only callbacks queued since.
                ucPerfDataCallbackList.clear();
            } catch (Throwable e) {
                H5Log.e(StringTable.get(6973), StringTable.get(6974), e);
            }
        }
    }

    private UCStartupPerformanceCallback ucStartupPerformanceCallback;
}
