/* Stand-in for the app framework's log context: app-wide values stamped on logs. */
package com.alipay.mobile.common.logging.api;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogContext {
    private final Context mContext;
    private volatile String birdNestVersion, bundleVersion, hotpatchVersion, hotpatchDesc, hotpatchBundleVersion;
    private final Map<String, String> bizExternParams = new ConcurrentHashMap<>();

    LogContext(Context context) {
        mContext = context;
    }

    public Context getApplicationContext() { return mContext; }
    public String getBirdNestVersion() { return birdNestVersion; }
    public void setBirdNestVersion(String v) { birdNestVersion = v; }
    public String getBundleVersion() { return bundleVersion; }
    public void setBundleVersion(String v) { bundleVersion = v; }
    public String getHotpatchVersion() { return hotpatchVersion; }
    public void setHotpatchVersion(String v) { hotpatchVersion = v; }
    public String getHotpatchDesc() { return hotpatchDesc; }
    public void setHotpatchDesc(String v) { hotpatchDesc = v; }
    public void setHotpatchBundleVersion(String v) { hotpatchBundleVersion = v; }
    public String getProductId() { return mContext == null ? null : mContext.getPackageName(); }
    public String getUserId() { return null; }
    public void putBizExternParams(String key, String value) { if (key != null && value != null) bizExternParams.put(key, value); }
    /** Bits of special running modes; this host runs in none. */
    public int runningBit() { return 0; }
    /** Logs are written straight to Android's log: nothing is buffered. */
    public void flush(boolean sync) { }
}
