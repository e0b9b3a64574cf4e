/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

public class H5PageData {

    /** When a service worker first called a JS API (ms), 0 before. */
    public static long swFirstJsApiCallTime;

    private String appId;
    private String referUrl;
    private long start = System.currentTimeMillis();
    private String pageUrl;
    private String pageToken;

    /** No JS-API call records are kept here. */
    public H5JsCallData getJsapiInfo(String callId) {
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** When the page was created (ms). */
    public long getStart() {
        return start;
    }

    /** A load of the page starts now. */
    public void onPageStarted(String url) {
        pageUrl = url;
        start = System.currentTimeMillis();
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    /** Whether the page that made the third-party kernel's first web view reports its trace. */
    public static boolean sUcFirstWebView;

    private int multiProcessMode;

    public void setMultiProcessMode(int multiProcessMode) {
        this.multiProcessMode = multiProcessMode;
    }
}
