package com.alipay.mobile.rome.longlinkservice.syncmodel;

import java.util.HashMap;

/**
 * Settings the sync service starts from: the app, the device and the long-link server.
 */
public class SyncInitInfo {
    public String appName;
    public String productId;
    public String productVersion;
    public String deviceId;
    public String host;
    public String port;
    public boolean isUseSSL;
    public String verifyInfo;
    public HashMap<String, String> extParaMap;
}
