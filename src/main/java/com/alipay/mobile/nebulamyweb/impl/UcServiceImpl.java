/*
 * Plugs the MYWeb kernel into the H5 container as its UcService. onCreate registers HTTP-cache and
 * service-worker providers with the H5Service. init runs the SDK initialisation and publishes the
 * result two ways: through H5Flag.ucReady and initUcNormal, and through a local broadcast. The
 * createWebView variants initialise the SDK again before asking UCWebView for an instance, and a
 * failure clears both H5Flag fields and yields null instead of throwing. A private receiver can
 * re-run init on a background thread in the tiny-app process when the kernel is not ready and the
 * app is in the background.
 */
package com.alipay.mobile.nebulamyweb.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebResourceResponse;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5WebCoreConfig;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.provider.H5HttpCacheProvider;
import com.alipay.mobile.nebula.provider.H5ServiceWorkerPushProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulamyweb.provider.UCHttpCacheProvider;
import com.alipay.mobile.nebulamyweb.provider.UCServiceWorkerProvider;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebViewInit;
import com.alipay.mywebview.sdk.WebSettings;

import app.scanner.StringTable;

/**
 * 集成UC内核的Service
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class UcServiceImpl extends UcService {
    private static final String TAG = null;

    /**
     * Guards registration to at most once per instance. The receiver unregisters itself but never
     * clears this field, so any later registerUcInitSuccessReceiver call returns early.
     */
    private BroadcastReceiver mUcInitSuccessReceiver;

    static {
        StringTable.initNmT(UcServiceImpl.class, 2552);
    }


    @Override
    public String getUcVersion(String version) {
        // Ignores the argument and returns the same fixed UCWebView version constant as the
        // no-argument overload.
        return getUcVersion();
    }

    @Override
    public String getUcVersion() {
        return UCWebView.WEBVIEW_VERSION;
    }
    @Override
    protected void onCreate(Bundle arguments) {
        H5Utils.handleTinyAppKeyEvent(StringTable.getNmT(101244), StringTable.getNmT(101245));
        H5Log.d(StringTable.getNmT(101246), StringTable.getNmT(101247));
        H5Service h5Service = H5ServiceUtils.getH5Service();
        // With no H5Service found, neither provider is registered and onCreate still returns
        // normally.
        if (h5Service != null) {
            h5Service.getProviderManager().setProvider(H5HttpCacheProvider.class.getName(), new UCHttpCacheProvider());
            h5Service.getProviderManager().setProvider(H5ServiceWorkerPushProvider.class.getName(), new UCServiceWorkerProvider());
        }
    }

    @Override
    protected void onDestroy(Bundle arguments) {
        H5Log.d(StringTable.getNmT(101248), StringTable.getNmT(101249));
    }

    @Override
    public WebResourceResponse getResponse(String url) {
        // Always null, so this service never supplies a resource response itself.
        return null;
    }

    @Override
    public String getDefaultUserAgent(Context context) {
        // Delegates to the SDK's WebSettings rather than android.webkit, so the agent string comes
        // from the MYWeb kernel.
        return WebSettings.getDefaultUserAgent(context);
    }

    @Override
    public boolean init(boolean haEnable) {
        String tag = StringTable.getNmT(101236);
        H5Utils.handleTinyAppKeyEvent(tag, StringTable.getNmT(101237));
        // This boolean drives everything below: it is stored in both H5Flag fields and sent as the
        // broadcast's boolean extra.
        boolean initRet = MYWebViewInit.init(H5Utils.getContext().getApplicationContext());
        H5Utils.handleTinyAppKeyEvent(tag, StringTable.getNmT(101238));

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
        Intent intent = new Intent(StringTable.getNmT(101239));
        intent.putExtra(StringTable.getNmT(101240), initRet);

        String log = StringTable.getNmT(101241) + initRet;
        H5Log.d(StringTable.getNmT(101242), log);
        // Both flags are written before sendBroadcast, so receivers that read H5Flag.ucReady see
        // the new value.
        H5Flag.ucReady = initRet;

        H5Flag.initUcNormal = initRet;
        localBroadcastManager.sendBroadcast(intent);

        return initRet;
    }

    /**
     * 注册监听初始化完成的广播
     */
    private synchronized void registerUcInitSuccessReceiver(final boolean haEnable) {
        // A second call is a no-op because the receiver already exists.
        if (mUcInitSuccessReceiver != null) {
            return;
        }
        try {
            // The event handler is notified before registration. Any failure here, including the
            // cast, is only logged, so registration still goes ahead.
            H5EventHandler h5EventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if (h5EventHandlerService != null) {
                h5EventHandlerService.onUcInitAbandonedInLiteProcess();
            }
        } catch (Throwable e) {
            H5Log.w(StringTable.getNmT(101225), StringTable.getNmT(101226), e);
        }
        mUcInitSuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String TAG = StringTable.getNmT(100711);
                try {
                    H5Log.debug(TAG, StringTable.getNmT(100712));
                    // Re-initialisation happens only when all three conditions hold: tiny process,
                    // kernel not ready, and app in the background. Otherwise the receiver just
                    // logs the ready flag and stays registered.
                    if (H5Utils.isInTinyProcess() && !H5Flag.ucReady && ActivityHelper.isBackgroundRunning()) {
                        //后台执行
                        H5Utils.runNotOnMain(StringTable.getNmT(100713), new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Calls the enclosing service's init off the main thread. The
                                    // catch keeps errors from escaping the runnable.
                                    init(haEnable);
                                } catch (Throwable e) {
                                    H5Log.e(StringTable.getNmT(25947), StringTable.getNmT(25948), e);
                                }
                            }
                        });
                        //注销自己
                        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).unregisterReceiver(mUcInitSuccessReceiver);

                        //尝试通知ready成功
                        try {
                            // The success callback is issued right after the init task is handed
                            // off, without waiting for it. The ready flag logged below may
                            // therefore still be false.
                            H5EventHandler h5EventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
                            if (h5EventHandlerService != null) {
                                h5EventHandlerService.onUcReInitSuccessInLiteProcess();
                            }
                        } catch (Throwable e) {
                            H5Log.w(TAG, StringTable.getNmT(100714), e);
                        }

                        H5Log.debug(TAG, StringTable.getNmT(100715) + H5Flag.ucReady);
                    } else {
                        H5Log.debug(TAG, StringTable.getNmT(100716) + H5Flag.ucReady);
                    }
                } catch (Throwable e) {
                    // The outer catch keeps any exception from leaving onReceive.
                    H5Log.e(TAG, StringTable.getNmT(100717), e);
                }
            }
        };
        // Registered on the launcher application's context, the same one used to unregister inside
        // onReceive. Only intents whose action equals this table entry reach the receiver.
        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).registerReceiver(mUcInitSuccessReceiver, new IntentFilter(StringTable.getNmT(101227)));
    }


    @Override
    public APWebView createWebView(Context context, boolean tinyApp) {
        String TAG = StringTable.getNmT(101228);
        H5Log.d(TAG, StringTable.getNmT(101229));
        UCWebView ucWebView = null;
        // The SDK init is repeated on every call and its boolean result is ignored here. Only a
        // thrown error clears the two ready flags.
        try {
            //增加UCService的三方内核接入的SDK初始化
            MYWebViewInit.init(H5Utils.getContext().getApplicationContext());
            ucWebView = UCWebView.getInstance(context);
        } catch (Throwable e) {
            H5Log.e(TAG, StringTable.getNmT(101230), e);
            H5Flag.ucReady = false;
            H5Flag.initUcNormal = false;
        }
        H5Log.d(TAG, StringTable.getNmT(101231));
        // Null when creation threw, so callers must handle a missing view.
        return ucWebView;
    }

    @Override
    public APWebView createWebViewForNebulaX(Context context, boolean tinyApp, boolean useNebulaX) {
        String TAG = StringTable.getNmT(101232);
        H5Log.d(TAG, StringTable.getNmT(101233));
        UCWebView ucWebView = null;
        try {
            //增加UCService的三方内核接入的SDK初始化
            MYWebViewInit.init(H5Utils.getContext().getApplicationContext());
            // Same flow as createWebView, but getInstance gets true and useNebulaX; tinyApp is not
            // passed on.
            ucWebView = UCWebView.getInstance(context, true, useNebulaX);
        } catch (Throwable e) {
            H5Log.e(TAG, StringTable.getNmT(101234), e);
            H5Flag.ucReady = false;
            H5Flag.initUcNormal = false;
        }
        H5Log.d(TAG, StringTable.getNmT(101235));
        return ucWebView;
    }
    @Override
    public String initUC7zSo() {
        // Returns a fixed string-table entry and does no other work.
        return StringTable.getNmT(101243);
    }

    //判断当前线程名是否为空闲任务线程
    public static boolean isInLiteIdleTask() {
        String name = Thread.currentThread().getName();
        // Exact, case-sensitive match of the current thread's name against one fixed entry.
        return StringTable.getNmT(101224).equals(name);
    }

    @Override
    public APWebView createWebView(Context context, boolean loadUrl, WebViewType type) {
        // With multi-kernel support, only type MYWEB builds a view and any other type returns
        // null; without it, every type builds one. loadUrl is passed as the tinyApp argument, e.g.
        // loadUrl true becomes tinyApp true.
        if (H5WebCoreConfig.sSupportUnionWebCore) {//支持多内核
            if(type == WebViewType.MYWEB){
                return createWebView(context,loadUrl);
            }
        } else {
            return createWebView(context,loadUrl);
        }
        return null;
    }
}
