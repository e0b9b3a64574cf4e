/*
 * Builds the web view for a page, choosing among the NXRnService view, the NXUcService view and
 * Android's built-in AndroidWebView, and falls back to AndroidWebView when the preferred kind
 * yields nothing. H5WebViewChoose picks the requested type. For THIRD_PARTY while H5Flag.ucReady
 * is false, shouldUseSystemWebView decides whether to skip NXUcService. createWebView records a
 * failure flag and the resulting version in a JSON object sent as an event to the top page, logs
 * use of the built-in system view, and measures the whole creation time.
 */
package com.alipay.mobile.nebulax.engine.web;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.TestDataUtils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.env.H5WebViewChoose;
import com.alipay.mobile.nebulacore.util.H5TimeUtil;
import com.alipay.mobile.nebulacore.web.H5HardwarePolicy;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.proxy.NXRnService;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;

import app.scanner.StringTable;

public class WebViewFactory {
    /**
     * Created on the first getInstance call; the factory keeps no other state.
     */
    private static WebViewFactory instance;

    private WebViewFactory() {
    }

    public static WebViewFactory getInstance() {
        if (instance == null) {
            instance = new WebViewFactory();
        }
        return instance;
    }

    /**
     * Returns true to use AndroidWebView. The checks run in a fixed order and the first match
     * wins: initUcNormal unset gives true, a url in the configured list gives false,
     * useSysWebWillCrash gives false, autoFallback gives true, the start-param flag gives true, a
     * matching config value gives false, and otherwise true.
     */
    private boolean shouldUseSystemWebView(String url, Bundle startParams, boolean autoFallback) {
        if (!H5Flag.initUcNormal) {
            NXLogger.e(StringTable.get(31287), StringTable.get(31288));
            return true;
        }

        NXConfigService configService = NXProxy.get(NXConfigService.class);
        String configTag = StringTable.get(31289);

        if (configService != null) {
            JSONArray paramList = H5Utils.parseArray(configService.getConfig(StringTable.get(31290), configTag));
            // Example: with initUcNormal set and this url listed, false is returned before
            // autoFallback is looked at, so even a fallback request still gets the NXUcService
            // view.
            if (paramList != null && !paramList.isEmpty() && paramList.contains(url)) {
                return false;
            }
        }

        // Placed before the autoFallback check, so when the system view is expected to crash it is
        // avoided even on a fallback request.
        if (H5WebViewChoose.useSysWebWillCrash()) {
            return false;
        }


        if (autoFallback) {
            return true;
        }

        boolean forceSystem = H5Utils.getBoolean(startParams, StringTable.get(31291), false);
        if (forceSystem)
            return true;

        if (configService != null) {
            String h5CanUseSys = configService.getConfig(StringTable.get(31292), configTag);
            if (StringTable.get(31293).equalsIgnoreCase(h5CanUseSys))
                return false;
        }
        return true;
    }

    public APWebView createWebView(String url, Context context, Bundle startParams, boolean autoFallback) {
        long start = System.currentTimeMillis();
        APWebView webView = null;
        WebViewType webViewType = H5WebViewChoose.getWebViewType(url, context, startParams);

        // data collects what is reported to the top page: a failure flag set by either service
        // path and the version of whichever view is finally built.
        JSONObject data = new JSONObject();
        // A null NXRnService or an exception leaves webView null, so the AndroidWebView fallback
        // below takes over.
        if (webViewType == WebViewType.RN_VIEW) {
            NXRnService rnIntegrateService = NXProxy.get(NXRnService.class);
            if (rnIntegrateService != null) {
                try {
                    NXLogger.d(StringTable.get(31295), StringTable.get(31296));
                    webView = (APWebView)rnIntegrateService.createWebView(context);
                } catch (Throwable e) {
                    data.put(StringTable.get(31294), true);
                    NXLogger.e(StringTable.get(31295), StringTable.get(31297) + e);
                }
            } else {
                NXLogger.d(StringTable.get(31295), StringTable.get(31298));
            }
        }
        if (webViewType == WebViewType.THIRD_PARTY) {
            // When H5Flag.ucReady is true, shouldUseSystemWebView is not called at all; otherwise
            // it must return false for NXUcService to be tried.
            if (H5Flag.ucReady || !shouldUseSystemWebView(url, startParams, autoFallback)) {
                NXUcService ucIntegrateService = NXProxy.get(NXUcService.class);
                if (ucIntegrateService == null) {
                    NXLogger.d(StringTable.get(31295), StringTable.get(31302));
                } else {
                    try {
                        NXLogger.d(StringTable.get(31295), StringTable.get(31303));
                        // The hardware-acceleration argument comes from the per-page
                        // H5HardwarePolicy check when Nebula.disableHWACByUCStyle() is true, and
                        // from isAbove14Level() otherwise; autoFallback is passed through.
                        if (Nebula.disableHWACByUCStyle())
                            webView = (APWebView)ucIntegrateService.createWebView(context, !H5HardwarePolicy.disableHardwareAccelerate(startParams, url), autoFallback);
                        else
                            webView = (APWebView)ucIntegrateService.createWebView(context, H5HardwarePolicy.isAbove14Level(), autoFallback);
                    } catch (Throwable e) {
                        data.put(StringTable.get(31294), true);
                        NXLogger.e(StringTable.get(31295), StringTable.get(31304), e);
                        H5LogUtil.logNebulaTech(H5LogData.seedId(StringTable.get(31295)).param4().add(StringTable.get(31305), e));
                    }
                }

            } else {
                // Unlike the fallback below, a failure here is rethrown whatever autoFallback
                // says.
                try {
                    NXLogger.d(StringTable.get(31295), StringTable.get(31301));
                    webView = new AndroidWebView(context);
                } catch (Throwable e) {
                    NXLogger.e(StringTable.get(31295), StringTable.get(31300), e);
                    H5LogUtil.logNebulaTech(H5LogData.seedId(StringTable.get(31295)).param4().add(StringTable.get(31299), e));
                    throw e;
                }
            }
        }
        // Reached when no earlier path produced a view: a failed or missing service on the RN_VIEW
        // or THIRD_PARTY paths, or any other requested type.
        if (webView == null) {
            // Reports through sendUcReceiver(false) that a THIRD_PARTY request ended with no view
            // while H5Flag.ucReady was false.
            if (!H5Flag.ucReady && webViewType == WebViewType.THIRD_PARTY)
                H5WebViewChoose.sendUcReceiver(false);
            try {
                NXLogger.d(StringTable.get(31295), StringTable.get(31306));
                webView = new AndroidWebView(context);
            } catch (Throwable e) {
                NXLogger.e(StringTable.get(31295), StringTable.get(31300), e);
                H5LogUtil.logNebulaTech(H5LogData.seedId(StringTable.get(31295)).param4().add(StringTable.get(31299), e));
                // With autoFallback set the error is swallowed and null can be returned; then no
                // version is added to data and the built-in logging below is skipped.
                if (!autoFallback)
                    throw e;
            }
        }

        if (webView != null) {
            String webViewVersion = webView.getVersion();
            data.put(StringTable.get(31307), webViewVersion);
            NXLogger.d(StringTable.get(31295), StringTable.get(31308) + webViewVersion);
        }

        // The event goes only to the top page of the top session; if any link in that chain is
        // null nothing is sent.
        if (Nebula.getService() != null
                && Nebula.getService().getTopSession() != null
                && Nebula.getService().getTopSession().getTopPage() != null) {
            H5CoreNode node = Nebula.getService().getTopSession().getTopPage();
            if (node != null)
                node.sendEvent(StringTable.get(31309), data);
        }

        // Only SYSTEM_BUILD_IN views are logged, with the biz value and report flag taken from
        // startParams; the extra business report goes out only when that flag is true (it defaults
        // to false).
        if (webView != null && WebViewType.SYSTEM_BUILD_IN == webView.getType()) {
            String biz = H5Utils.getString(startParams, StringTable.get(31310));
            boolean reportbiz = H5Utils.getBoolean(startParams, StringTable.get(31311), false);
            H5LogUtil.logNebulaTech(
                    H5LogData.seedId(StringTable.get(31312))
                            .param1().add(biz, null)
                            .param2().add(StringTable.get(31313), null)
                            .param3().add(reportbiz + StringTable.get(31314), null)
                            .param4().add(StringTable.get(31315), null)
            );
            if (reportbiz) {
                H5Logger.mtBizReport(StringTable.get(31316), StringTable.get(31317), biz, null);
            }
        }

        // In debug builds the finish time is also stored through TestDataUtils.storeJSParams.
        if (Nebula.DEBUG) {
            Long t = System.currentTimeMillis();
            TestDataUtils.storeJSParams(StringTable.get(31318), t);
        }

        // cost spans the whole method, including failed attempts before a fallback.
        long cost = System.currentTimeMillis() - start;
        NXLogger.d(StringTable.get(31295), StringTable.get(31319) + cost);
        H5TimeUtil.timeLog(StringTable.get(31320), StringTable.get(31320), start);

        return webView;
    }
}
