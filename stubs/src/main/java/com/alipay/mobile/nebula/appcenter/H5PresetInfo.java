/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.appcenter;

/** A preset offline package: app id, version and where it is downloaded from. */
public class H5PresetInfo {

    public String appId;
    public String version;
    public String downloadUrl;
}
