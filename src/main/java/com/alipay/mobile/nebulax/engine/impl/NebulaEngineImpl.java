/*
 * Engine that creates H5 web views for one app and owns its JS worker proxy. setup decides whether
 * UC kernel setup has to run, and every path ends in onSetupFinish or onSetupFail. Both of those
 * open a one-shot latch. init waits on that latch on an executor thread before reporting success,
 * or reports at once if the latch is already open. create checks that the parent node is an
 * H5Page, builds an H5EngineView from the stored init parameters and registers it. destroy
 * releases the worker, drops any pending UC setup and destroys the views.
 */
package com.alipay.mobile.nebulax.engine.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.ServiceWorkerControllerProviderProxy;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5WebViewChoose;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.common.AbstractEngineProxy;
import com.alipay.mobile.nebulax.engine.resource.ServiceWorkerController;
import com.alipay.mobile.nebulax.engine.impl.resource.impl.WorkerProxyImpl;
import com.alipay.mobile.nebulax.engine.resource.worker.JsWorkerProcessor;
import com.alipay.mobile.nebulax.engine.web.H5EngineView;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;
import com.alipay.mobile.nebulax.kernel.node.Node;

import app.scanner.M;

import java.util.concurrent.CountDownLatch;

/**
 * Nebula 引擎实现
 *
 */
public class NebulaEngineImpl extends AbstractEngineProxy {

    /**
     * Count of one, opened by either setup outcome, so waiting init callers wake even when setup
     * fails.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Assigned only in init, so create and getStartParams see null before init runs.
     */
    private InitParams initParams;
    private String appId;
    private WorkerProxy workerProxy;

    public NebulaEngineImpl(Context context, Node parentNode, String appId) {
        super(context, parentNode);

        this.appId = appId;

        workerProxy = new WorkerProxyImpl();
        // The worker gets a processor bound to this engine.
        workerProxy.init(new JsWorkerProcessor(this));

        // Runs on each construction and installs the ServiceWorkerController singleton on the
        // shared provider proxy.
        ServiceWorkerControllerProviderProxy.getInstance().setNxProvider(ServiceWorkerController.getInstance());

        NXLogger.d(M.b(80925), M.b(80924) + appId);
    }

    @Override
    public NXView create(Activity context, Node parentNode, CreateParams createParams) {
        NXLogger.d(M.b(80929), M.b(80930));
        // A null parent or a non-H5Page parent throws IllegalArgumentException before any view is
        // built.
        checkNode(parentNode);
        H5EngineView h5EngineView = new H5EngineView(this, context, parentNode, initParams, createParams);
        // add to list
        addView(h5EngineView);
        NXLogger.d(M.b(80929), M.b(80931) + h5EngineView.getWebView().getType());
        return h5EngineView;
    }

    @Override
    public void destroy() {
        super.destroy();

        NXLogger.d(M.b(80933), M.b(80932) + appId);

        if (workerProxy != null) {
            workerProxy.release();
            workerProxy = null;
        }

        // This only drops the reference; this method does not stop a UCSetup that has already
        // started.
        if (ucSetup != null) {
            ucSetup = null;
        }
        destroyViews();
    }

    @Override
    public String getInstanceId() {
        // Returns null once destroy has released the worker.
        return workerProxy == null ? null : workerProxy.getWorkerId();
    }

    @Override
    public void init(InitParams initParams, final EngineInitCallback callback) {
        // Each call overwrites the stored parameters, even when the latch is already open.
        this.initParams = initParams;
        if (initLatch.getCount() == 0) {
            // The latch is already open, so the callback runs synchronously on the caller's
            // thread.
            callback.initResult(true);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        // An interrupt ends the wait early, and the success callback below still
                        // runs.
                        initLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NXLogger.d(M.b(84019), M.b(84018) + (SystemClock.elapsedRealtime() - start));
                    callback.initResult(true);
                }
            };
            ExecutorUtils.execute(M.b(80934), runnable);
        }
    }

    private UCSetup ucSetup;

    @Override
    public void setup(Bundle startParams, Bundle extraInfo, final EngineSetupCallback callback) {
        // Wrapping makes sure the latch opens on success and failure alike and allows a null
        // caller callback.
        final EngineSetupCallback wrappedCallback = new EngineSetupCallback() {
            @Override
            public void showLoading() {
                if (callback != null) {
                    callback.showLoading();
                }
            }

            @Override
            public void onSetupFinish() {
                initLatch.countDown();
                if (callback != null) {
                    callback.onSetupFinish();
                }
            }

            @Override
            public void onSetupFail(String msg) {
                initLatch.countDown();
                if (callback != null) {
                    callback.onSetupFail(msg);
                }
            }
        };

        // When this boolean start parameter is true, UC setup is skipped and finish is reported
        // synchronously.
        if (H5Utils.getBoolean(startParams, M.b(80935), false)) {
            NXLogger.d(M.b(80936), M.b(80937));
            wrappedCallback.onSetupFinish();
            return;
        }

        if (H5WebViewChoose.notNeedInitUc(startParams)) {
            NXLogger.d(M.b(80936), M.b(80938));
            wrappedCallback.onSetupFinish();
            return;
        }

        NXLogger.d(M.b(80936), M.b(80939));
        // Loading is shown only on the path that actually runs UC setup.
        wrappedCallback.showLoading();
        ucSetup = new UCSetup(appContext, startParams, new UCSetup.SetupCallback() {
            @Override
            public void onSetupResult(boolean success) {
                // The reference is cleared before reporting, so the engine no longer holds the
                // finished setup.
                ucSetup = null;
                if (success) {
                    wrappedCallback.onSetupFinish();
                } else {
                    wrappedCallback.onSetupFail(M.b(83314));
                }
            }
        });
        // start is called after the assignment above, so the result callback can clear ucSetup.
        ucSetup.start();
    }

    private void checkNode(Node parentNode) {
        String tag = M.b(80926);
        if (parentNode == null) {
            String msg = M.b(80928);
            NXLogger.d(tag, msg);
            throw new IllegalArgumentException(msg);
        }
        if (!(parentNode instanceof H5Page)) {
            String msg = M.b(80927);
            NXLogger.d(tag, msg);
            throw new IllegalArgumentException(msg);
        }
    }

    public void setWorkerProxy(WorkerProxy workerProxy) {
        // The old proxy is released only if it is a different instance. Passing null throws a
        // NullPointerException at the init call below.
        if (this.workerProxy != null && this.workerProxy != workerProxy) {
            this.workerProxy.release();
        }
        this.workerProxy = workerProxy;
        this.workerProxy.init(new JsWorkerProcessor(this));
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Bundle getStartParams() {
        // Throws NullPointerException if init has not been called.
        return initParams.startParams;
    }

    @Override
    public WorkerProxy getWorkerProxy() {
        return workerProxy;
    }
}
