/*
 * Engine proxy that runs pages on the Cube runtime. setup loads the runtime on a background task,
 * through SetupRunnable and possibly a UC install first, and releases setupLatch when setup
 * finishes or fails. init, on another background task, fetches the main resource and then blocks
 * on that latch before building the Cube app, so init's result waits for setup and reports false
 * if setup failed. create wraps the built app in a new CubePage for each view, and destroy tears
 * down the views, the app and any UC install still running.
 */
package com.alipay.mobile.nebulax.engine.cube;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineError;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineType;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.AbstractEngineProxy;
import com.alipay.mobile.nebulax.engine.cube.app.CubeAppFactory;
import com.alipay.mobile.nebulax.engine.cube.page.CubePage;
import com.alipay.mobile.nebulax.engine.cube.setup.CubeSetup;
import com.alipay.mobile.nebulax.engine.cube.util.CubeEngineUtils;
import com.alipay.mobile.nebulax.engine.cube.util.UserAgentBuilder;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKException;

import app.scanner.M;

import java.util.concurrent.CountDownLatch;

public class CubeEngine extends AbstractEngineProxy {

    /**
     * Set by init's background task. It is null before that task finishes and after destroy, and
     * create passes whatever value it holds at that moment.
     */
    private CKApp cubeApp;
    private InitParams initParams;
    /**
     * Package-visible so SetupRunnable and UCSetupListener can store and clear the running UC
     * install; destroy stops it if it is still set.
     */
    UCSetup ucSetup;
    /**
     * Counted down by onSetupFinish or onSetupFail. It has a single count, so init's task is
     * released by whichever of them comes first.
     */
    private CountDownLatch setupLatch = new CountDownLatch(1);
    /**
     * Written on the setup thread before the latch is counted down and read by init's thread after
     * the wait; volatile makes that write visible.
     */
    private volatile boolean setupFailed = false;
    private String appId;

    public CubeEngine(Context context, Node node, String appId) {
        super(context, node);
        this.appId = appId;
        NXLogger.d(M.b(21623), M.b(21622) + appId);
    }

    @Override
    public NXView create(Activity activity, Node node, CreateParams params) {
        NXLogger.d(M.b(21636), M.b(21637));
        // Each call builds a new page from the current cubeApp and initParams and the container
        // size in params, and registers it so destroyViews can reach it.
        CubePage page = new CubePage(this, activity, node, cubeApp, initParams, params.containerWidth, params.containerHeight);
        addView(page);
        NXLogger.d(M.b(21636), M.b(21638));
        return page;
    }

    @Override
    public void destroy() {
        // The parent's teardown runs first, then the views, then the Cube app, then any unfinished
        // UC install.
        super.destroy();
        NXLogger.d(M.b(21640), M.b(21639) + appId);
        destroyViews();
        if (cubeApp != null) {
            cubeApp.onDestroy();
            cubeApp = null;
        }
        if (ucSetup != null) {
            ucSetup.destroy();
            ucSetup = null;
        }
    }

    @Override
    public WorkerProxy getWorkerProxy() {
        // This engine has no worker, so callers get null.
        return null;
    }

    @Override
    public String getInstanceId() {
        // Null until init has built the app, and again after destroy.
        if (cubeApp != null) {
            return cubeApp.getAppInstanceId();
        }
        return null;
    }

    @Override
    public void init(final InitParams params, final EngineInitCallback callback) {
        NXLogger.d(M.b(21641), M.b(21642));
        // Stored before the task is queued, so getStartParams and create can read it even while
        // init is still running.
        this.initParams = params;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                long begin = SystemClock.elapsedRealtime();
                String mainResource = null;
                // The main resource is fetched before the wait below, so this download can overlap
                // with setup.
                if (!TextUtils.isEmpty(params.mainResourceUrl)) {
                    mainResource = loadMainResource(params.mainResourceUrl, true);
                }
                try {
                    // Blocks until setup signals finish or failure, or until the thread is
                    // interrupted.
                    setupLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long cost = SystemClock.elapsedRealtime() - begin;
                NXLogger.d(M.b(129719), M.b(129718) + cost);

                // True only if onSetupFail ran before the latch opened.
                if (setupFailed) {
                    NXLogger.d(M.b(129719), M.b(129720));
                    callback.initResult(false);
                    return;
                }

                Bundle ckParams = new Bundle();
                ckParams.putInt(M.b(129721), 1);
                // Only when no main resource text was loaded is a start-param value copied in
                // under its own key.
                if (TextUtils.isEmpty(mainResource)) {
                    String paramValue = H5Utils.getString(params.startParams, M.b(129722));
                    ckParams.putString(M.b(129723), paramValue);
                }
                String mainResourceUrl = params.mainResourceUrl;
                ckParams.putString(M.b(129724), mainResourceUrl);

                NXProxy.get(EventTracker.class).stub(node, TrackId.ck_get_ua);
                String userAgent = UserAgentBuilder.buildUserAgent(appContext, params.startParams, true);
                ckParams.putString(M.b(129725), userAgent);
                ckParams.putBundle(M.b(129726), params.startParams);

                NXLogger.d(M.b(129719), M.b(129727) + userAgent);
                NXProxy.get(EventTracker.class).stub(node, TrackId.ck_app_crt);

                // Any Throwable from app creation, errors included, is reported as
                // initResult(false) rather than escaping the executor task.
                try {
                    cubeApp = CubeAppFactory.createApp(node, mainResource, ckParams, params.startParams);
                } catch (Throwable t) {
                    NXLogger.e(M.b(129719), M.b(129728));
                    callback.initResult(false);
                    return;
                }
                callback.initResult(true);
            }
        };
        ExecutorUtils.execute(M.b(21643), task);
    }

    @Override
    public void setup(final Bundle startBundle, final Bundle renderParams, final EngineSetupCallback setupCallback) {
        // Wraps the caller's callback so the failure flag and the latch are updated before the
        // caller hears, and a null caller callback is allowed.
        final EngineSetupCallback internalCallback = new EngineSetupCallback() {
            @Override
            public void showLoading() {
                if (setupCallback != null) {
                    setupCallback.showLoading();
                }
            }

            @Override
            public void onSetupFinish() {
                setupLatch.countDown();
                if (setupCallback != null) {
                    setupCallback.onSetupFinish();
                }
            }

            @Override
            public void onSetupFail(String reason) {
                setupFailed = true;
                setupLatch.countDown();
                if (setupCallback != null) {
                    setupCallback.onSetupFail(reason);
                }
            }
        };
        // Runs on the calling thread, before the background task is queued.
        CubeSetup.preLoad(node);
        Runnable task = new SetupRunnable(this, internalCallback, startBundle);
        ExecutorUtils.execute(M.b(21644), task);
    }

    /**
     * Called by SetupRunnable or UCSetupListener. Once CubeSetup reports it is already set up, the
     * script load is skipped and setup finishes at once. Every branch must end in onSetupFinish or
     * onSetupFail, because that is what releases the latch init waits on.
     */
    void setupCube(final String setupPath, final EngineSetupCallback setupCallback) {
        NXLogger.d(M.b(21630), M.b(21629) + setupPath);
        if (!CubeSetup.isSetuped()) {
            NXProxy.get(EventTracker.class).stub(node, TrackId.ck_jsfm_load);
            String jsfm = loadGlobalResource2(M.b(21631));

            // An empty or missing global script fails setup without calling CubeSetup.
            if (TextUtils.isEmpty(jsfm)) {
                setupCallback.onSetupFail(M.b(21632));
                return;
            }

            try {
                NXProxy.get(EventTracker.class).stub(node, TrackId.ck_lib_setup_start);
                // The outcome arrives later through this listener, on whichever thread CubeSetup
                // uses.
                CubeSetup.setup(setupPath, jsfm, new ICubeKitSDK.CubeKitLoadListener() {
                    @Override
                    public void onCubeLoaded() {
                        NXLogger.d(M.b(129716), M.b(129717));
                        NXProxy.get(EventTracker.class).stub(node, TrackId.ck_lib_setup_end);
                        setupCallback.onSetupFinish();
                    }

                    @Override
                    public void onCubeLoadError(CKException ckException) {
                        NXLogger.e(M.b(129713), M.b(129712) + ckException);
                        EngineError engineError = new EngineError();
                        engineError.engineType = EngineType.CUBE;
                        engineError.title = ckException.getTitle();
                        engineError.description = ckException.toString();
                        engineError.engineErrorType = CubeEngineUtils.toErrorType(ckException);

                        setupCallback.onSetupFail(M.b(129714));
                        // The failure is also recorded with the tracker as a fatal event for this
                        // node.
                        Event.Fatal fatal = new Event.Fatal(TrackId.CubeStartFailed, ckException.toString(), M.b(129715));
                        NXProxy.get(EventTracker.class).event(node, fatal);
                    }
                });
            } catch (Throwable throwable) {
                // A synchronous throw from CubeSetup.setup also becomes onSetupFail.
                NXLogger.e(M.b(21630), M.b(21633), throwable);
                setupCallback.onSetupFail(M.b(21634));
            }
        } else {
            NXLogger.d(M.b(21630), M.b(21635));
            setupCallback.onSetupFinish();
        }
    }

    /**
     * Returns the resource body as text. It returns null when the response, its web response or
     * its data is missing, or when loading throws.
     */
    private String loadGlobalResource2(String url) {
        try {
            long begin = SystemClock.elapsedRealtime();
            ResourcesLoadPoint ep = ExtensionPoint.as(ResourcesLoadPoint.class).node(node).create();
            ResourcesLoadResponse response = ep.loadGlobalResource(url);
            long cost = SystemClock.elapsedRealtime() - begin;
            NXLogger.d(M.b(21624), M.b(21625) + cost);
            if (response == null || response.webResourceResponse == null || response.webResourceResponse.getData() == null) {
                return null;
            } else {
                return IOUtils.read(response.webResourceResponse.getData());
            }
        } catch (Exception e) {
            NXLogger.e(M.b(21624), M.b(21626), e);
            return null;
        }
    }

    /**
     * Uses the same null rules as loadGlobalResource2, but loads through a context that marks the
     * URL as the main document, with this node as the source.
     */
    private String loadMainResource(String url, boolean isMainDocument) {
        try {
            ResourcesLoadPoint ep = ExtensionPoint.as(ResourcesLoadPoint.class).node(node).create();
            ResourcesLoadResponse response = ep.load(ResourcesLoadContext.newBuilder().uri(Uri.parse(url)).isMainDoc(isMainDocument).originUrl(url).sourceNode(node).build());
            if (response == null || response.webResourceResponse == null || response.webResourceResponse.getData() == null) {
                return null;
            } else {
                return IOUtils.read(response.webResourceResponse.getData());
            }
        } catch (Exception e) {
            NXLogger.e(M.b(21627), M.b(21628), e);
            return null;
        }
    }

    @Override
    public String getAppId() {
        // Returns the id given at construction, not one taken from initParams.
        return appId;
    }

    @Override
    public Bundle getStartParams() {
        // Needs init to have run first; initParams is null before that.
        return initParams.startParams;
    }
}
