package com.alipay.mobile.rome.syncsdk.config;

import android.content.Context;

import java.util.HashMap;

/**
 * The app's and the device's identity as the long link reports it: set from SyncInitInfo and
 * the login events, read by the handshake and the sync stores.
 */
public class LongLinkAppInfo {
    private static final LongLinkAppInfo INSTANCE = new LongLinkAppInfo();
    private static final String PREFS = "sync_longlink_app_info";
    private static final String KEY_CDID = "cdid";

    private volatile String appName;
    private volatile String productId;
    private volatile String productVersion;
    private volatile String deviceId;
    private volatile String userId;
    private volatile String sessionId;
    private volatile HashMap<String, String> extParaMap;

    public static LongLinkAppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppName() { return appName; }

    public void setAppName(String appName) { this.appName = appName; }

    /** The main app is the one set through setAppName. */
    public String getMainAppName() { return appName; }

    public boolean isCurrentMainApp() { return true; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductVersion() { return productVersion; }

    public void setProductVersion(String productVersion) { this.productVersion = productVersion; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public HashMap<String, String> getExtParaMap() { return extParaMap; }

    public void setExtParaMap(HashMap<String, String> extParaMap) { this.extParaMap = extParaMap; }

    /** The id the server gave this client in its init reply, kept across starts. */
    public String getCdid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CDID, null);
    }

    public void setCdid(Context context, String cdid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CDID, cdid).apply();
    }
}
