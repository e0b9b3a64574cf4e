/*
 * Presents a Cube-rendered page through the H5 page adapter interface, so the container can drive
 * it like a web page. The constructor wraps an H5Page node, wires a web view adapter and a bridge
 * that point at each other, and puts a Cube view inside a FrameLayout that getView returns. load
 * takes the fragment of the URL and handles it in one of two ways. For a single-view page it
 * fetches app script from an extension point on a background executor; otherwise it binds the
 * fragment to the Cube view. Load failures are reported on the main thread, lifecycle calls are
 * forwarded to the Cube view, and several web-only adapter methods do nothing.
 */
package com.alipay.mobile.nebulax.engine.cube.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.adapter.NXH5PageAdapter;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSPALoadFinishPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSPALoadResult;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSpaParseErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageLoadErrorPoint;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.view.BaseView;
import com.alipay.mobile.nebulax.engine.common.view.PageBackController;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.cube.bridge.CubeBridge;
import com.alipay.mobile.nebulax.engine.cube.webview.CubeH5Holder;
import com.alipay.mobile.nebulax.engine.cube.webview.CubeWebViewAdapter;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKSingleView;
import com.antfin.cube.cubecore.api.CKTools;
import com.antfin.cube.cubecore.api.CKView;

import app.scanner.M;

/**
 * Cube page
 */
public class CubePage extends BaseView implements NXH5PageAdapter, InternalProcessor {

    private static String         logTag;

    private H5Page                h5Page;

    private CKView                ckView;

    private CubeWebViewAdapter    cubeAdapter;

    private NXBridge              bridge;

    private ViewGroup             container;

    private PageNavigator         navigator;
    private ExitHandler           exitHandler;
    /**
     * Holds the URL fragment set by load. reportPageLoadError reads it only when its main-thread
     * task runs, so it reports the value current at that time.
     */
    private String                pageFragment;
    /**
     * Holds the error view currently shown. showErrorView detaches the previous one first, so the
     * container holds at most one of them.
     */
    private View                  errorView;
    /**
     * Kept so that load can attach the callback to the Cube view even if setScrollChangedCallback
     * ran earlier.
     */
    private ScrollChangedCallback scrollCallback;

    static {
        M.a(CubePage.class, 1880);
    }

    public CubePage(final CubeEngine engine, Activity activity, Node node, CKApp ckApp, InitParams initParams,
                    int width, int high) {
        super(engine, activity, node, initParams);

        // Only an H5Page node is accepted, because page data, page id and event dispatch all go
        // through the H5Page cast below.
        if (!(node instanceof H5Page)) {
            throw new IllegalArgumentException(M.b(9153));
        }
        h5Page = (H5Page) node;

        // The adapter and the bridge need each other: the bridge is built with the adapter, and
        // setNxBridge hands the adapter the bridge afterwards. That call must therefore come after
        // the bridge exists.
        cubeAdapter = new CubeWebViewAdapter(this, h5Page);
        bridge = new CubeBridge(node, this, ckApp, h5Page, cubeAdapter);
        cubeAdapter.setNxBridge(bridge);
        cubeAdapter.setContext(activity);

        navigator = new PageNavigator(bridge, this);
        exitHandler = new ExitHandler(bridge);

        // The Cube view sits inside this FrameLayout rather than being returned directly, so
        // showErrorView can stack an error view over it and getCapture can fall back to drawing
        // the whole container.
        container = new FrameLayout(activity.getBaseContext());
        ViewGroup.LayoutParams ckViewLayoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        NXLogger.d(logTag, M.b(9150) + width + M.b(9151) + high);
        // The width and height passed to the constructor size the Cube page. onCreate runs before
        // the view is attached, and the view fills the container.
        ckView = ckApp.createPage(activity, pageFragment, width, high, null);
        ckView.onCreate();
        container.addView(ckView, ckViewLayoutParam);
        NXLogger.d(logTag, M.b(9152));
    }

    @Override
    public void insertJS(String js) {
    }

    @Override
    public void setTextSize(int textSize) {
    }

    @Override
    public void setViewParams(String viewParam, String backBehavior) {
    }

    @Override
    public void setBackBehavior(String backBehavior) {

    }

    /**
     * Reports that this page is not a web view, and the adapter methods around it return empty
     * results or do nothing.
     */
    @Override
    public boolean isH5View() {
        return false;
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        return false;
    }

    @Override
    public NXBridge getNebulaXBridge() {
        return bridge;
    }

    @Override
    public Object getLegacyH5WebView() {
        return null;
    }

    @Override
    public Object getH5WebViewAdapter() {
        return cubeAdapter;
    }

    @Override
    public boolean isShouldResumeWebView() {
        return false;
    }

    @Override
    public void setShouldResumeWebView(boolean shouldResume) {

    }

    @Override
    public void setWorkerProxy(WorkerProxy workerProxy) {

    }

    @Override
    public void sendEvent(String action, JSONObject param) {
        /// 优先在该page分发，若未处理，在全局范围分发
        if (!dispatchEvent(action, param)) {
            Nebula.getDispatcher().sendEvent(action, param, h5Page);
        }
        return;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public int getPageId() {
        return h5Page.getPageId();
    }

    @Override
    public void destroy() {
        NXLogger.d(logTag, M.b(9156));
        // Unregisters from the engine before clearing the field, so a second call skips this
        // block. h5Page is cleared at the end, so methods that read it, such as load or getPageId,
        // must not run after destroy.
        if (engine != null) {
            engine.removeView(CubePage.this);
            engine = null;
        }
        if (ckView != null) {
            ckView.onDestroy();
            ckView = null;
        }
        h5Page = null;
    }

    @Override
    public void load(LoadParams loadParams) {
        NXLogger.d(logTag, M.b(9165) + loadParams.url);

        // Only the fragment of the URL is used. For example, a URL ending in "#/home" gives
        // "/home", and a URL without '#' gives null. If parsing throws, the whole URL is kept.
        String url = loadParams.url;

        try {
            Uri uri = Uri.parse(url);
            url = uri.getFragment();
        } catch (Exception e) {
            NXLogger.e(M.b(9166), e);
        }

        pageFragment = url;

        Bundle handOverPropingerBundle = new Bundle();

        // A single-view page takes its app script from the view's tag and records the appId from
        // the start params as the started page. Any other view records the fragment and binds and
        // loads that fragment directly.
        if (ckView instanceof CKSingleView) {
            String appjs = (String) ckView.getTag();
            loadAppJs(appjs);
            if (h5Page.getPageData() != null) {
                String appId = H5Utils.getString(initParams.startParams, M.b(9167));
                h5Page.getPageData().onPageStarted(appId);
            }
        } else {
            if (h5Page.getPageData() != null) {
                h5Page.getPageData().onPageStarted(url);
            }
            ckView.bind(url, handOverPropingerBundle);
            ckView.load();
        }
        // Reattaches a scroll callback set before load, forwarding only the new x and y positions.
        if (scrollCallback != null) {
            ckView.setScrollListener(new CKView.CKScrollListener() {
                @Override
                public void onScroll(int x, int y, int oldX, int oldY) {
                    scrollCallback.onScroll(x, y);
                }
            });
        }
        NXLogger.d(logTag, M.b(9168) + ckView);

        // The back type is set only after load has run, so goBack before load uses the navigator's
        // initial type.
        navigator.setType(PageBackController.TYPE_BACK_INTERCEPT);
    }

    @Override
    public void onResume() {
        if (ckView != null) {
            ckView.onResume();
        }
    }

    @Override
    public void stopLoading() {
        NXLogger.d(logTag, M.b(9170));
    }

    @Override
    public void onPause() {
        if (ckView != null) {
            ckView.onPause();
        }
    }

    @Override
    public void reload() {
        NXLogger.d(logTag, M.b(9169));
    }

    @Override
    public void init() {
        // set webviewclient
        cubeAdapter.setWebViewClient2(new CubeH5Holder());
    }

    @Override
    public void loadDataWithBaseURL(String url, String data, String mimeType, String encoding,
                                    String history) {
        return;
    }

    @Override
    public void goBack(GoBackCallback backCallback) {
        // Back handling and exit are both delegated to helpers built on the same bridge in the
        // constructor.
        navigator.goBack(backCallback);
    }

    @Override
    public void runExit(ExitCallback exitCallback) {
        exitHandler.exit(exitCallback);
    }

    @Override
    public String getViewId() {
        // Returns null once destroy has cleared the view.
        if (ckView != null) {
            return ckView.getPageInstanceId();
        }
        return null;
    }

    @Override
    public void forceLoad(String url) {
        NXLogger.d(logTag, M.b(9157));
    }

    @Override
    public InternalProcessor getInternalProcessor() {
        return this;
    }

    @Override
    public void internalDestroy() {
        NXLogger.d(logTag, M.b(9164));
        // Destroys the Cube view but keeps the field set, unlike destroy, which also clears it.
        if (ckView != null) {
            ckView.onDestroy();
        }
    }

    @Override
    public int getScrollY() {
        if (ckView != null) {
            // Returns 0 when the view is gone, so callers always get a number.
            return ckView.getScrollDistance();
        }
        return 0;
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback callback) {//NOSONAR
        // The callback is stored as well as attached, so a later load can attach it to the view
        // again.
        scrollCallback = callback;
        if (ckView != null) {
            ckView.setScrollListener(new CKView.CKScrollListener() {
                @Override
                public void onScroll(int x, int y, int oldX, int oldY) {//NOSONAR
                    callback.onScroll(x, y);
                }
            });
        }
    }

    @Override
    public void showErrorView(View view) {
        // Detaches the previous error view from whatever parent holds it before the new one is
        // added. This stops error views from piling up in the container.
        if (errorView != null && errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        errorView = view;
        ViewGroup.LayoutParams errorLayoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(errorView, errorLayoutParam);
        errorView.setVisibility(View.VISIBLE);
        //ckview visible false
        if (ckView != null) {
            // Hiding the Cube view also changes getCapture, which then draws the container and the
            // error view instead of the Cube view.
            ckView.setVisibility(View.GONE);
        }
    }

    @Override
    public Bitmap getCapture(int type) {

        if (ckView == null) {
            return null;
        }
        //若ckview可见，ckview截屏，否则容器view绘图缓存
        if (ckView.getVisibility() == View.VISIBLE) {
            // Type 1 first tries one capture mode. If that throws, control falls through to the
            // second mode used for every other type, so a failure there still yields a fallback
            // image.
            if (type == 1) {
                NXLogger.d(logTag, M.b(9158));
                try {
                    return CKTools.capture(ckView, M.b(9159), null).getBitmap();
                } catch (Throwable e) {
                    NXLogger.e(logTag, M.b(9160), e);
                }
            }
            NXLogger.d(logTag, M.b(9161));
            try {
                return CKTools.capture(ckView, M.b(9162), null).getBitmap();
            } catch (Throwable e) {
                NXLogger.e(logTag, M.b(9163), e);
            }
        } else {
            if (container != null) {
                container.setDrawingCacheEnabled(true);
                //set drawing bitmap config
                Bitmap drawingCache = container.getDrawingCache();
                if (drawingCache == null) {
                    container.setDrawingCacheEnabled(false);
                    return null;
                }
                // The bitmap is copied before caching is turned off, because the cache belongs to
                // the view and can be released once caching is disabled.
                Bitmap ret = drawingCache.copy(drawingCache.getConfig(), false);
                container.setDrawingCacheEnabled(false);
                return ret;
            }
        }

        return null;
    }

    public String getPageFragment() {
        return pageFragment;
    }

    private void loadAppJs(final String appjs) {
        // An empty script skips the background task entirely: it only logs, records the tracking
        // stub and reports a load error straight away.
        if (!TextUtils.isEmpty(appjs)) {

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // ckView is checked again inside the task, because destroy may have cleared it
                    // after the task was queued.
                    if (ckView != null) {

                        //set static js
                        try {
                            NXProxy.get(EventTracker.class).stub(node, TrackId.ck_spa_load_appjs);

                            //load finish point
                            CubeSPALoadFinishPoint point = ExtensionPoint
                                    .as(CubeSPALoadFinishPoint.class)
                                    .node(node)
                                    .create();
                            // The extension point turns the script into a load result. Only a
                            // SUCCESS result loads its body into the single view.
                            CubeSPALoadResult spaLoadResult = point.getCubeJs(appjs);
                            String errorMsg = null;
                            if (spaLoadResult != null
                                    && spaLoadResult.resultType == CubeSPALoadResult.CubeSPALoadResultType.SUCCESS) {
                                ((CKSingleView) ckView).load(spaLoadResult.body);
                            } else {
                                // A null result and an UNKONW_ERROR result both get the same
                                // generic message. A download error or parse error is tracked with
                                // the result body, and a parse error also notifies the parse-error
                                // extension point. Any other failure type leaves errorMsg null and
                                // is reported with a null description.
                                if (spaLoadResult != null
                                        && spaLoadResult.resultType != CubeSPALoadResult.CubeSPALoadResultType.UNKONW_ERROR) {
                                    if (spaLoadResult.resultType == CubeSPALoadResult.CubeSPALoadResultType.DOWNLAOD_ERROR) {
                                        NXProxy.get(EventTracker.class).error(node,
                                                TrackId.CubeSPADownloadFailed, spaLoadResult.body);
                                        errorMsg = M.b(3779);
                                    } else if (spaLoadResult.resultType == CubeSPALoadResult.CubeSPALoadResultType.PARSE_ERROR) {
                                        NXProxy.get(EventTracker.class).error(node,
                                                TrackId.CubeSPAParseFailed, spaLoadResult.body);
                                        ExtensionPoint
                                                .as(CubeSpaParseErrorPoint.class).node(node)
                                                .create().onParseError();
                                        errorMsg = M.b(3780);
                                    }
                                } else {
                                    errorMsg = M.b(3781);
                                }
                                reportPageLoadError(errorMsg, M.b(27743));
                            }
                        } catch (Exception e) {
                            // An exception here is logged and reported as a page load error.
                            NXLogger.e(logTag, M.b(3782), e);
                            // Any exception thrown while loading is reported with the same generic
                            // message as an unknown failure.
                            reportPageLoadError(M.b(3781), M.b(27743));

                        }
                    }
                }
            };
            ExecutorUtils.execute(M.b(9154), runnable);
        } else {
            NXLogger.w(M.b(9155));
            NXProxy.get(EventTracker.class).stub(node, TrackId.ck_spa_load_appjs);
            reportPageLoadError(M.b(3783), M.b(3784));
        }
    }

    private void reportPageLoadError(final String description, final String extra) {
        // The report is posted to the main thread whichever thread calls it. It always passes -1
        // as the error code and reads the current pageFragment.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                ExtensionPoint.as(PageLoadErrorPoint.class)
                        .node(node).create().onPageLoadError(pageFragment, -1, description, extra);
            }
        });
    }
}
