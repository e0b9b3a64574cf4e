/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

public class H5PageData {

    private String appId;
    private String referUrl;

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

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }
}
