/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.appcenter.model;

/** An offline app's record from the app center: where its package and fall-back pages are. */
public class AppInfo {

    public String app_id;
    public String version;
    public String package_url;
    public String fallback_base_url;
    public String downloadRetryUrl;
}
