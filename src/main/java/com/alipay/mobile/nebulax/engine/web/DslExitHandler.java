/*
 * Runs a configured script in a third-party web view when the container asks to exit, and sends
 * the page an event if the script's answer asks for it. isAppExitable and isPageExitable decide
 * from the bundle, global switches and a JSON config whether this check applies. onExit reads that
 * config again, evaluates the script, and waits for either the script's answer or a 200 ms timer.
 * The checkingDsl flag is shared with those two asynchronous reporters so only one evaluation is
 * pending at a time. Every path except the one that finds a check already pending ends in
 * callback.afterProcess(false).
 */
package com.alipay.mobile.nebulax.engine.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.common.view.ExitController;

import app.scanner.StringTable;

public class DslExitHandler extends ExitController {
    private String TAG = StringTable.get(31444);
    private H5WebView webView;
    private Bundle bundle;
    private H5PageData pageData;
    private H5Page page;
    /**
     * True from the moment a script evaluation starts until its answer or the 200 ms timer
     * reports; while it is true, further onExit calls return without calling their callback.
     */
    private boolean checkingDsl;

    public DslExitHandler(H5WebView webView, Bundle bundle, NXBridge bridge, H5Page page) {
        super(bridge);
        this.webView = webView;
        this.bundle = bundle;
        pageData = page.getPageData();
        this.page = page;
    }

    @Override
    public boolean isAppExitable() {
        // All three must hold: the bundle flag (absent means false), NebulaUtil.isCloseCheckDsl(),
        // and a non-null web view of type THIRD_PARTY, so a system web view never qualifies.
        return H5Utils.getBoolean(bundle, StringTable.get(31459), false)
                && NebulaUtil.isCloseCheckDsl()
                && webView != null && webView.getType() == WebViewType.THIRD_PARTY;
    }

    @Override
    protected void onExit(ExitCallback callback) {
        if (checkingDsl) {
            return;
        }
        // The config is parsed afresh on every exit; a null or empty config, or missing page data,
        // ends the check at once with afterProcess(false).
        JSONObject dslConfig = H5Utils.parseObject(H5Environment.getConfig(StringTable.get(31445)));
        if (dslConfig == null || dslConfig.isEmpty() || pageData == null) {
            callback.afterProcess(false);
            return;
        }
        String type = H5Utils.getString(dslConfig, StringTable.get(31446));
        String dslAppId = H5Utils.getString(dslConfig, StringTable.get(31447));
        // NebulaUtil.dslJs is a static shared by all handlers and is filled from the config only
        // while empty, so the first non-empty script read is kept for later exits.
        if (TextUtils.isEmpty(NebulaUtil.dslJs)) {
            NebulaUtil.dslJs = H5Utils.getString(dslConfig, StringTable.get(31448));
        }
        int dslJsTimeout;
        // A missing or zero setting gives a threshold of one second.
        if (H5Utils.getInt(dslConfig, StringTable.get(31449)) != 0) {
            dslJsTimeout = H5Utils.getInt(dslConfig, StringTable.get(31449));
        } else {
            dslJsTimeout = 1;
        }
        long now = System.currentTimeMillis();
        long start = pageData.getStart();
        // Integer division makes timeout true while the page is younger than dslJsTimeout whole
        // seconds, and then the script is skipped; e.g. start 10,000 ms and now 10,800 ms give 800
        // / 1000 = 0, which is below 1, so timeout is true.
        boolean timeout = (now - start) / 1000 < dslJsTimeout;
        H5Log.d(TAG, StringTable.get(31450) + now + StringTable.get(31451) + start + StringTable.get(31452) + dslJsTimeout + StringTable.get(31453) + timeout);
        // The script runs only when the configured type and app id are set and match the page, the
        // page is old enough, and both the web view and the script exist.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(dslAppId) || TextUtils.isEmpty(pageData.getAppId()) ||
                !StringTable.get(31454).equalsIgnoreCase(type) ||
                !NebulaUtil.isAppIdMatch(dslAppId, pageData.getAppId()) ||
                timeout ||
                webView == null || TextUtils.isEmpty(NebulaUtil.dslJs)) {
            callback.afterProcess(false);
            return;
        }
        // Set before evaluation so that repeated exits see the pending run.
        checkingDsl = true;
        // A one-element array gives the two anonymous callbacks a mutable flag they can share,
        // since captured locals must be effectively final.
        final boolean[] reported = new boolean[1];
        webView.evaluateJavascript(NebulaUtil.dslJs,
                new ValueCallback() {
                    public void handleResult(String result) {
                        // Only the first of this answer and the timer below reports.
                        if (reported[0]) {
                            return;
                        }
                        reported[0] = true;
                        checkingDsl = false;
                        H5Log.d(TAG, StringTable.get(49796) + result);
                        JSONObject jsoner = H5Utils.parseObject(result);
                        if (jsoner != null) {
                            try {
                                if (jsoner.containsKey(StringTable.get(49795))) {
                                    // The event is sent only when the result holds this key with
                                    // the expected value, compared case-insensitively as a string;
                                    // a parse failure or exception still falls through to
                                    // afterProcess(false).
                                    if (StringTable.get(49797).equalsIgnoreCase(String.valueOf(jsoner.get(StringTable.get(49795)))))
                                        page.sendEvent(StringTable.get(49798), null);
                                }
                            } catch (Exception e) {
                                H5Log.e(TAG, e);
                            }
                        }
                        callback.afterProcess(false);
                    }

                    @Override
                    public void onReceiveValue(Object value) {
                        handleResult((String) value);
                    }
                });

        // Fall back if the script has not answered within 200 ms
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // If the script answered first, reported is already set and this timer does
                // nothing.
                if (!reported[0]) {
                    reported[0] = true;
                    H5Log.d(TAG, StringTable.get(49839) + checkingDsl);
                    checkingDsl = false;
                    callback.afterProcess(false);
                }
            }
        }, 200);
    }

    @Override
    protected void onEvent(String event, JSONObject param) {
        // Events from the base controller are forwarded unchanged to the page.
        page.sendEvent(event, param);
    }

    @Override
    public  boolean isPageExitable() {
        // Reads its own config entry and returns true only when it is a non-empty object, page
        // data exists, the type matches case-insensitively and the app ids match; unlike
        // isAppExitable it does not look at the web view type.
        JSONObject dslConfig = H5Utils.parseObject(H5Environment.getConfig(StringTable.get(31455)));
        if (dslConfig != null && !dslConfig.isEmpty() && pageData != null) {
            String type = H5Utils.getString(dslConfig, StringTable.get(31456));
            String dslAppId = H5Utils.getString(dslConfig, StringTable.get(31457));
            if (StringTable.get(31458).equalsIgnoreCase(type) &&
                    NebulaUtil.isAppIdMatch(dslAppId, pageData.getAppId())) {
                return true;
            }
        }
        return false;
    }
}
