/*
 * Carries the result of a network diagnosis check: whether the network was usable, plus an API
 * name, an RPC id, a scene and a map of extra details. The constructors set the flag and,
 * optionally, the API and then the RPC id. The API and RPC id have no setters, so they are fixed
 * at construction. The scene and the extra map stay null until their setters are called.
 */
package com.alipay.mobile.common.transport.ext.diagnose.inner;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class NetworkStateInfo {
    private String api;
    private Map<String, String> extInfo;
    private boolean networkAvailable;
    private String rpcId;
    private String scene;

    public NetworkStateInfo(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public NetworkStateInfo(boolean networkAvailable, String api) {
        this.networkAvailable = networkAvailable;
        this.api = api;
    }

    public NetworkStateInfo(boolean networkAvailable, String api, String rpcId) {
        this.networkAvailable = networkAvailable;
        this.api = api;
        this.rpcId = rpcId;
    }

    public String getAPI() {
        return this.api;
    }

    public Map<String, String> getExtInfo() {
        return this.extInfo;
    }

    public String getRpcId() {
        return this.rpcId;
    }

    public String getScene() {
        return this.scene;
    }

    public boolean isNetworkAvailable() {
        return this.networkAvailable;
    }

    /**
     * The map is stored by reference as given, so later changes made by the caller show through
     * getExtInfo.
     */
    public void setExtInfo(Map<String, String> map) {
        this.extInfo = map;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        // extInfo is left out of this text, and an API or RPC id that no constructor set prints as
        // null.
        return StringTable.get(63173) + this.networkAvailable + StringTable.get(63174) + this.api + '\'' + StringTable.get(63175) + this.scene + '\'' + StringTable.get(63176) + this.rpcId + '\'' + '}';
    }
}
