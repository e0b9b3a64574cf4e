/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.webkit.ValueCallback;

/** A web view that reports its start-up timings. */
public interface APWebViewPerformance {

    void getStartupPerformanceStatistics(ValueCallback<String> callback);
}
