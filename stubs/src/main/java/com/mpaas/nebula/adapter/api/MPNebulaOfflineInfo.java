/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.mpaas.nebula.adapter.api;

/** An offline package shipped in the assets: its file, app id and version. */
public class MPNebulaOfflineInfo {

    public final String offlinePackageName;
    public final String appId;
    public final String version;

    public MPNebulaOfflineInfo(String offlinePackageName, String appId, String version) {
        this.offlinePackageName = offlinePackageName;
        this.appId = appId;
        this.version = version;
    }
}
